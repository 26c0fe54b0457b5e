/*
 * Plugin entry point that, on enable, saves the default config, starts EazyAPI, prepares locale
 * files, picks YAML or MySQL storage from the StorageType key and checks anvil GUI version
 * support. It then builds the storage, command manager and chat listener, and hooks PlaceholderAPI
 * and metrics. Everything it builds is kept in static fields so other classes reach it through the
 * static getters, which return null until onEnable has assigned them. The selection, rainbow, GUI
 * and cache settings are read from the live config on each call rather than kept.
 */
package com.lorvorix.ezcolors;

import com.lorvorix.ezcolors.anvil.version.VersionMatcher;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.languages.OnlineLanguagesManager;
import com.lorvorix.ezcolors.listeners.ChatListener;
import com.lorvorix.ezcolors.manager.CommandManager;
import com.lorvorix.ezcolors.metrics.bukkit.Metrics;
import com.lorvorix.ezcolors.metrics.charts.SimplePie;
import com.lorvorix.ezcolors.mysql.MySQL;
import com.lorvorix.ezcolors.papi.EZColorsPAPI;
import com.lorvorix.ezcolors.storage.ChatColorStorage;
import com.lorvorix.ezcolors.storage.ChatColorStorageYAML;
import com.lorvorix.ezcolors.types.GUIType;
import com.lorvorix.ezcolors.types.RainbowType;
import com.lorvorix.ezcolors.types.SelectionType;
import com.lorvorix.ezcolors.types.StorageType;
import com.lorvorix.ezcolors.versions.MinecraftVersion;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class EZColors extends JavaPlugin {

    /**
     * Set first in onEnable because shouldCache and the other static config readers go through
     * getInstance, and shouldCache is already needed when MySQL is constructed.
     */
    private static EZColors instance;
    private static CommandManager cmdManager;
    private static ChatColorStorage storage;
    private static ChatColorStorageYAML storageYAML;
    private static MySQL mysql;
    /**
     * True only when StorageType is MYSQL and the connection reported success; a failed connection
     * leaves this false while mysql stays non-null.
     */
    private static boolean usingMySQL;
    private static MinecraftVersion version;

    @Override
    public void onEnable() {
        // Start time for the load duration reported at the end of onEnable.
        long time = System.currentTimeMillis();

        instance = this;

        // Writes the bundled config only when none exists, so the getConfig reads below find their
        // keys.
        saveDefaultConfig();
        EazyAPI.init(this);
        loadDefaultLocales();
        EazyAPI.getLanguageManager().checkLanguages();

        usingMySQL = false;

        // requireNonNull turns a missing StorageType key into a NullPointerException that aborts
        // enabling.
        StorageType storageType = StorageType.getFromString(Objects.requireNonNull(getConfig().getString("StorageType")));

        if (storageType.equals(StorageType.MYSQL)) {
            mysql = new MySQL(this, shouldCache());
            usingMySQL = mysql.hasConnected();
        }

        EZMessage.text("%prefix% &fLoading &bEZColors &8v" + getDescription().getVersion() + "&f!").console();

        version = MinecraftVersion.getServersVersion(true);

        // Anvil version matching is tried only for a recognised server version; a RuntimeException
        // from match is logged and start-up carries on.
        if(version != MinecraftVersion.UNKNOWN) {
            try {
                new VersionMatcher().match();
            } catch (RuntimeException ex) {
                EZMessage.text("%prefix% &cCould not find a compatible Minecraft Version for AnvilGUI. Issues may occur. You're using: (" + version + ")").console();
            }
        }

        storage = new ChatColorStorage();
        storageYAML = new ChatColorStorageYAML();
        cmdManager = new CommandManager();
        ChatListener.register(Objects.requireNonNull(getConfig().getString("ChatListener")));

        if (EazyAPI.usingPlaceholderAPI()) {
            EZMessage.text("%prefix% &fFound &bPlaceholderAPI. &aLoading hook!").console();
            // A false result is only logged; enabling continues without the placeholder hook.
            boolean registered = new EZColorsPAPI().register();

            if (!registered) {
                EZMessage.text("%prefix% &fPlaceholder Hook didn't register for some reason!").console();
            }
        }

        loadMetrics();
        EZMessage.text("%prefix% &fSuccessfully Loaded &bEZColors &8v" + getDescription().getVersion() + " &fin " + (System.currentTimeMillis() - time) + "ms!").console();
    }

    @Override
    public void onDisable() {
        // The next enable opens a new connection.
        if (mysql != null) mysql.close();
        EZMessage.text("%prefix% &fGoodbye, I hope to see you soon!").console();
    }

    public static EZColors getInstance() {
        return instance;
    }

    public static ChatColorStorage getStorage() {
        return storage;
    }

    public static CommandManager getCmdManager() {
        return cmdManager;
    }

    public static SelectionType getSelectionType() {
        // Read from config on every call, so a config reload changes it without a restart; a
        // missing Selection key throws NullPointerException.
        return SelectionType.getFromString(Objects.requireNonNull(getInstance().getConfig().getString("Selection")));
    }

    public static RainbowType getRainbowType() {
        return RainbowType.getFromString(getInstance().getConfig().getString("RainbowType"));
    }

    public static GUIType getGUIType() {
        return GUIType.getFromString(getInstance().getConfig().getString("GUIType"));
    }

    public static boolean shouldCache() {
        // False when the Cache key is absent, otherwise its boolean value.
        return getInstance().getConfig().contains("Cache") && getInstance().getConfig().getBoolean("Cache");
    }

    public static MySQL getMySQL() {
        return mysql;
    }

    public static boolean usingMySQL() {
        return usingMySQL;
    }

    public void loadDefaultLocales() {
        File file = new File(getDataFolder() + "/locales");

        // Just in case the locales folder doesn't exist
        if (!file.exists()) {
            file.mkdir();
        }

        // If the online download reports failure, the bundled copies of the listed locales are
        // written instead.
        boolean success = OnlineLanguagesManager.getLanguagesAndDownload();

        if (!success) {
            EZMessage.text("%prefix% &cFailed to download languages online. Fetching local languages! (These may be outdated)").console();
            saveAllLocales(true, "en", "uken", "de", "es", "it", "zh", "nl", "sr", "id", "th", "ua");
        }
    }

    public static void saveAllLocales(boolean override, String... locales) {
        Arrays.stream(locales).forEach(l -> saveFileToResource("locales/locale_" + l + ".yml", override));
    }

    public static void saveFileToResource(String name, boolean override) {
        // The override flag only reaches saveResource when the file is absent, so an existing
        // locale file is never replaced here.
        if (!new File(getInstance().getDataFolder(), name).exists()) {
            getInstance().saveResource(name, override);
        }
    }

    public static MinecraftVersion getVersion() {
        return version;
    }

    public static ChatColorStorageYAML getStorageYAML() {
        return storageYAML;
    }

    private void loadMetrics() {
        int pluginId = 6605;
        Metrics metrics = new Metrics(this, pluginId);

        metrics.addCustomChart(new SimplePie("used_language", () -> EazyAPI.getLanguageManager().getLanguage()));
        metrics.addCustomChart(new SimplePie("selection_type", () -> getSelectionType().getName()));
        metrics.addCustomChart(new SimplePie("using_mysql", () -> usingMySQL() ? "Yes" : "No"));
        // Reports the second hyphen-separated part of the server version string.
        metrics.addCustomChart(new SimplePie("serverSoftware", () -> Bukkit.getVersion().split("-")[1]));
    }
}
