package com.lorvorix.ezcolors.animations;

/**
 * Text animations for menu items. Menus redraw every tick, so each call gives the frame for the
 * current tick; colours are '&' or '§' codes such as "&b&l".
 */
public class Animation {

    /**
     * The current server tick. A tick is 50 ms.
     */
    private static long tick() {
        return System.currentTimeMillis() / 50;
    }

    /**
     * The text in colour1 for ticks1 ticks, then in colour2 for ticks2 ticks, over and over.
     */
    public static String flashing(String colour1, int ticks1, String colour2, int ticks2, String text) {
        return (tick() % (ticks1 + ticks2) < ticks1 ? colour1 : colour2) + text;
    }

    /**
     * The text in colour1 with a band of width characters in colour2 moving along it, one
     * character a tick. The band enters at the start and leaves past the end, then starts again.
     */
    public static String wave(String colour1, String colour2, int width, String text) {
        int start = (int) (tick() % (text.length() + width)) - width;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(i >= start && i < start + width ? colour2 : colour1).append(text.charAt(i));
        }
        return sb.toString();
    }

}
