/*
 * Lists the rainbow modes with display names and parses config text into one.
 */
package com.lorvorix.ezcolors;

import com.lorvorix.ezcolors.color.EZMessage;

public enum RainbowType {

    NORMAL("Normal"), SPACE("Space");

    private final String name;

    RainbowType(String n) {
        this.name = n;
    }

    public String getName() {
        return name;
    }

    public static RainbowType getFromString(String s) {
        try {
            // Case is ignored, so "space" gives SPACE; any exception, even from a null string,
            // logs a console error and returns NORMAL.
            return RainbowType.valueOf(s.toUpperCase());
        } catch(Exception e) {
            EZMessage.text("%prefix% &4ERROR: &fCould not read RainbowType from config. Defaulting NORMAL.").console();
            return RainbowType.NORMAL;
        }
    }

}
