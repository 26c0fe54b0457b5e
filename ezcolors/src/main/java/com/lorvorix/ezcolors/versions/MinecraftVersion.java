/*
 * Finds the running server's version tag from its implementation package name and maps it to a
 * constant, and compares versions by their declaration order.
 */
package com.lorvorix.ezcolors.versions;

import com.lorvorix.ezcolors.color.EZMessage;

import org.bukkit.Bukkit;

public enum MinecraftVersion {

    /**
     * Declared first, so UNKNOWN ranks below every named version in comparisons.
     */
    UNKNOWN,
    V1_8_R1,
    V1_8_R2,
    V1_8_R3,
    V1_9_R1,
    V1_9_R2,
    V1_10_R1,
    V1_11_R1,
    V1_12_R1,
    V1_13_R1,
    V1_13_R2,
    V1_14_R1,
    V1_15_R1,
    V1_16_R1,
    V1_16_R2,
    V1_16_R3,
    V1_17_R1,
    V1_18_R1,
    V1_18_R2,
    V1_19_R1,
    V1_19_R2,
    ;

    /**
     * Relies on the constants being listed from oldest to newest, so a new version must be
     * appended in order.
     */
    public boolean isAboveOrEqual(MinecraftVersion compare) {
        return this.ordinal() >= compare.ordinal();
    }

    public static MinecraftVersion getServersVersion(){
        // Looks up the version silently, with no console messages.
        return getServersVersion(false);
    }

    public static MinecraftVersion getServersVersion(boolean announce){
        // The fourth segment of the server implementation's package name is the version tag
        String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3].toUpperCase();
        try {
            // A tag with no matching constant makes valueOf throw, and the catch then returns
            // UNKNOWN.
            MinecraftVersion mcVersion = MinecraftVersion.valueOf(version);
            if (announce) EZMessage.text("%prefix% &aFound a compatible version. Hooking into " + mcVersion + "!").console();
            return mcVersion;
        } catch (Exception ex) {
            if (announce) EZMessage.text("%prefix% &cCould not find a compatible minecraft version (" + version + ")").console();
            if (announce) EZMessage.text("%prefix% &cSome things may not work correctly.").console();
            return MinecraftVersion.UNKNOWN;
        }
    }

}
