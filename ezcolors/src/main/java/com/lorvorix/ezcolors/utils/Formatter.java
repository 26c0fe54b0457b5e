package com.lorvorix.ezcolors.utils;

public class Formatter {

    /**
     * A duration such as "2m 5s" or "1h 0m 5s"; under a minute just "5s".
     */
    public static String time(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) return h + "h " + m + "m " + s + "s";
        if (m > 0) return m + "m " + s + "s";
        return s + "s";
    }

}
