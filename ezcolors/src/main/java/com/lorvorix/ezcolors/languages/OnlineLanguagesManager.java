package com.lorvorix.ezcolors.languages;

import com.lorvorix.ezcolors.EazyAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Downloads the locale files from the config's LanguagesURL: <address>/languages.txt lists the
 * short names, one a line, and each comes from <address>/locale_<short>.yml.
 */
public class OnlineLanguagesManager {

    // Answers whether every listed file arrived; an empty address fails at once.
    public static boolean getLanguagesAndDownload() {
        JavaPlugin plugin = EazyAPI.getPluginAPI();
        String address = plugin.getConfig().getString("LanguagesURL");
        if (address.isEmpty()) return false;

        try {
            String list;
            try (InputStream in = open(address + "/languages.txt")) {
                list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }

            for (String shortName : list.trim().split("\\s+")) {
                String name = "locale_" + shortName + ".yml";
                try (InputStream in = open(address + "/" + name)) {
                    Files.copy(in, new File(plugin.getDataFolder(), "locales/" + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static InputStream open(String address) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
        con.setConnectTimeout(3000);
        con.setReadTimeout(3000);
        // Throws for an error status such as 404.
        return con.getInputStream();
    }
}
