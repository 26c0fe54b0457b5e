/*
 * Creates the plugin's storage subfolder and keeps a list of StorageFile entries that can be
 * looked up by name. init() must run before addFile or getFileFromName, because it creates the
 * list.
 */
package com.lorvorix.ezcolors.system;

import com.lorvorix.ezcolors.EazyAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Used to handle different instances of data storage in the ConfigFiles.
 */
public class StorageManager {

    private File folder;
    private FileConfiguration config;
    private List<StorageFile> storageFiles;

    public void init() {
        setupDirectory();
        this.storageFiles = new ArrayList<>();
    }

    public void addFile(StorageFile sf) {
        storageFiles.add(sf);
    }

    private void setupDirectory() {
        this.folder = new File(EazyAPI.getPluginAPI().getDataFolder() + "/storage");
        // mkdir does nothing if the folder already exists.
        folder.mkdir();
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

    public File getFolder() {
        return this.folder;
    }

    public StorageFile getFileFromName(String name) {
        // The name match ignores case and returns the first match in insertion order. No match
        // throws ArrayIndexOutOfBoundsException from the empty array.
        return storageFiles.stream().filter(storageFile -> storageFile.getName().equalsIgnoreCase(name)).toArray(StorageFile[]::new)[0];
    }

}
