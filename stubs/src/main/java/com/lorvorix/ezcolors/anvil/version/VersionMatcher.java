// Stand-in for AnvilGUI's VersionMatcher: checks the server's version tag is one AnvilGUI knows.
package com.lorvorix.ezcolors.anvil.version;

import java.util.Set;
import org.bukkit.Bukkit;

public class VersionMatcher {
    private static final Set<String> KNOWN = Set.of("v1_18_R1", "v1_18_R2", "v1_19_R1", "v1_19_R2", "v1_19_R3");

    /** Returns the version tag, or throws a RuntimeException when it is not a known one. */
    public String match() {
        String tag = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        if (!KNOWN.contains(tag)) {
            throw new RuntimeException("Your server version (" + tag + ") isn't supported in AnvilGUI!");
        }
        return tag;
    }
}
