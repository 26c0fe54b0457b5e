// Stand-in for the Bukkit API: a tree of values addressed by dotted paths, with defaults.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface Configuration {
    Object get(String path);
    Object get(String path, Object def);
    void set(String path, Object value);
    boolean contains(String path);
    boolean isSet(String path);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path);
    int getInt(String path, int def);
    boolean getBoolean(String path);
    boolean getBoolean(String path, boolean def);
    List<String> getStringList(String path);
    Set<String> getKeys(boolean deep);
    void addDefault(String path, Object value);
    void setDefaults(Configuration defaults);
    Configuration getDefaults();
}
