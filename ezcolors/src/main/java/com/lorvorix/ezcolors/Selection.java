/*
 * Lists where a feature is offered, with display names, and parses config text into one,
 * defaulting to BOTH.
 */
package com.lorvorix.ezcolors;

import com.lorvorix.ezcolors.color.EZMessage;

public enum Selection {

    BOTH("Both"), GUI("GUI"), COMMAND("Command");

    private final String name;

    Selection(String s) {
        this.name = s;
    }

    public String getName() {
        return name;
    }

    public static Selection getFromString(String s) {
        // "cmd" in any case is rewritten to COMMAND; other text is matched against the constant
        // names ignoring case, so "gui" gives GUI.
        final String sel = s.toUpperCase().equals("CMD") ? "COMMAND" : s;
        try {
            return Selection.valueOf(sel.toUpperCase());
        } catch(IllegalArgumentException e) {
            EZMessage.text("%prefix% &4ERROR: &fCould not read Selection from config. Defaulting to BOTH.").console();
            return Selection.BOTH;
        }
    }

}
