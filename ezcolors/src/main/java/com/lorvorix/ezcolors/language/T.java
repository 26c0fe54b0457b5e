package com.lorvorix.ezcolors.language;

import com.lorvorix.ezcolors.EazyAPI;
import com.lorvorix.ezcolors.color.EZMessage;

import java.util.Arrays;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Texts of the current language. A key that no file holds is returned as it is.
 */
public class T {

    public static String t(String key) {
        FileConfiguration texts = getLanguageManager().getTexts(key);
        return texts == null ? key : texts.getString(key);
    }

    /**
     * A text of several lines (a YAML list), each line starting with colour code c, e.g. "7" gives
     * "&7".
     */
    public static String[] tN(String key, String c) {
        FileConfiguration texts = getLanguageManager().getTexts(key);
        if (texts == null) return new String[]{"&" + c + key};
        return texts.getStringList(key).stream().map(line -> "&" + c + line).toArray(String[]::new);
    }

    public static String[] tNColored(String key, String c) {
        return Arrays.stream(tN(key, c)).map(line -> EZMessage.text(line).colored()).toArray(String[]::new);
    }

    public static LanguageManager getLanguageManager() {
        return EazyAPI.getLanguageManager();
    }
}
