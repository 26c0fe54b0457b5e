// Stand-in for the Bukkit API: a configuration kept as nested maps, with defaults for missing values.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected FileConfiguration defaults;
    boolean copyDefaults;

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        try (BufferedReader in = new BufferedReader(reader)) {
            loadFromString(in.lines().collect(Collectors.joining("\n")));
        }
    }

    public Object get(String path) {
        Object value = find(map, path);
        return value != null || defaults == null ? value : defaults.get(path);
    }

    public void set(String path, Object value) { put(map, path, value); }

    public boolean contains(String path) { return get(path) != null; }

    /**
     * Bukkit's isSet also counts defaults when copyDefaults is on; here only values actually set
     * count.
     */
    public boolean isSet(String path) { return find(map, path) != null; }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            // Bukkit keeps only strings and boxed primitives; this stub adds every element that is
            // not a map or list, by toString.
            list.stream().filter(o -> o != null && !(o instanceof Map || o instanceof List))
                    .forEach(o -> result.add(o.toString()));
        }
        return result;
    }

    /** deep: every dotted path. */
    public Set<String> getKeys(boolean deep) {
        // Bukkit adds the defaults' keys here when copyDefaults is on; this stub lists only set
        // values, and defaults show up only in values().
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(map, "", deep, keys);
        return keys;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    public FileConfiguration getDefaults() { return defaults; }

    /** The values as nested maps, with the defaults merged in when copyDefaults is on. */
    protected Map<String, Object> values() {
        Map<String, Object> values = copy(map);
        if (copyDefaults && defaults != null) {
            for (String key : defaults.getKeys(true)) {
                Object value = defaults.get(key);
                if (!(value instanceof Map) && find(values, key) == null) {
                    put(values, key, value);
                }
            }
        }
        return values;
    }

    static Object find(Map<String, Object> root, String path) {
        Object current = root;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map<?, ?> m)) {
                return null;
            }
            current = m.get(key);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value instanceof Map<?, ?> m ? copy(m) : value);
        }
    }

    static Map<String, Object> copy(Map<?, ?> source) {
        Map<String, Object> result = new LinkedHashMap<>();
        source.forEach((k, v) -> result.put(String.valueOf(k), v instanceof Map<?, ?> m ? copy(m) : v));
        return result;
    }

    private static void collectKeys(Map<?, ?> section, String prefix, boolean deep, Set<String> keys) {
        section.forEach((k, v) -> {
            keys.add(prefix + k);
            if (deep && v instanceof Map<?, ?> m) {
                collectKeys(m, prefix + k + ".", true, keys);
            }
        });
    }
}
