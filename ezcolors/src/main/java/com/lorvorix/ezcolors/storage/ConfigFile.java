package com.lorvorix.ezcolors.storage;

import com.lorvorix.ezcolors.EZColors;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file at a path in the plugin's data folder. With resource set, a missing file is first
 * seeded from the bundled copy at the same path.
 */
public class ConfigFile {

    private final File file;
    private final FileConfiguration config;

    public ConfigFile(String path, boolean resource) {
        this.file = new File(EZColors.getInstance().getDataFolder(), path);
        if (resource) EZColors.saveFileToResource(path, false);
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
