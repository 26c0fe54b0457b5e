// Stand-in for the Bukkit API: the base class of a plugin's main class, with its data folder,
// config.yml and the resources bundled next to its plugin.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private boolean enabled;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File configFile;
    private String resourceBase;
    private Logger logger;
    private FileConfiguration newConfig;

    /** Stand-in helper: the server calls it right after creating the main class. */
    public final void init(PluginDescriptionFile description, File dataFolder, String resourceBase) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
        this.resourceBase = resourceBase;
        this.logger = CraftServer.newLogger("[" + description.getName() + "] ");
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** A plugin whose onEnable throws is disabled again; disabling drops its tasks and listeners. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        logger.info((enabled ? "Enabling " : "Disabling ") + description.getFullName());
        this.enabled = enabled;
        try {
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        } catch (Throwable t) {
            String action = enabled ? "enabling " : "disabling ";
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while " + action + description.getFullName(), t);
            setEnabled(false);
        }
        if (!enabled) {
            Bukkit.getScheduler().cancelTasks(this);
            HandlerList.unregisterAll(this);
        }
    }

    @Override
    public final boolean isEnabled() { return enabled; }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public final Server getServer() { return Bukkit.getServer(); }

    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    /** config.yml of the data folder, with the bundled one as defaults. */
    @Override
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            Reader reader = new InputStreamReader(defaults, StandardCharsets.UTF_8);
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(reader));
        }
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            saveResource("config.yml", false);
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        // There is no check for a null or empty path here, while Bukkit rejects one with
        // IllegalArgumentException.
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in "
                    + getName());
        }
        File outFile = new File(dataFolder, resourcePath);
        try (in) {
            outFile.getParentFile().mkdirs();
            if (!outFile.exists() || replace) {
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                logger.warning("Could not save " + outFile.getName() + " to " + outFile + " because it exists.");
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }

    @Override
    public InputStream getResource(String filename) {
        // Resources are read from resourceBase plus the file name, not from the plugin jar as in
        // Bukkit; with no base every resource reads as absent.
        if (resourceBase == null) {
            return null;
        }
        try {
            URLConnection connection = new URL(resourceBase + filename).openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public PluginCommand getCommand(String name) {
        // Only the name exactly as given is looked up, while Bukkit lowercases it and also tries
        // the pluginname:command form before giving null.
        PluginCommand command = getServer().getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }
}
