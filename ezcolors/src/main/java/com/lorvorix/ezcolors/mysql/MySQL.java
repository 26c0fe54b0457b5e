/*
 * Keeps each player's chat color in a MySQL table keyed by UUID text, optionally mirrored in an
 * in-memory map. A single Connection is reopened lazily by getConnection when missing, closed or
 * invalid, and every query goes through it. Connecting also creates the table if needed. When
 * caching is on, lookups try the map first, and reads and updates write into it; with caching off
 * the map stays null and every access is guarded by the cache flag.
 */
package com.lorvorix.ezcolors.mysql;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.storage.ChatColorUser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MySQL {

    private MySQLSettings mySQLSettings;
    private Connection connection;
    private String url;
    private boolean connected;
    private boolean cache;
    private HashMap<UUID, ChatColorUser> cacheMap;

    public MySQL(MySQLSettings mySQLSettings, boolean cache) {
        this.mySQLSettings = mySQLSettings;
        this.cache = cache;
        if (cache) {
            // Runs before url is set and before connect(true); getConnection opens a connection on
            // demand for this read, which connect(true) then closes and replaces. An SQL failure
            // leaves the map empty.
            cacheMap = getAllUsers();
        }
        url = "jdbc:mysql://" + mySQLSettings.getHost() + ":" + mySQLSettings.getPort() + "/" + mySQLSettings.getDatabase();
        // connected records only this first attempt; later reconnects through getConnection do not
        // change it.
        connected = connect(true);
    }

    public MySQL(JavaPlugin plugin, boolean cache) {
        this(getFromConfig(plugin), cache);
    }

    public static MySQLSettings getFromConfig(JavaPlugin plugin) {
        FileConfiguration config = plugin.getConfig();
        // Port is read as an int and turned into text; Bukkit's getInt returns 0 when the key is
        // absent.
        return new MySQLSettings(config.getString("MySQL.host"), String.valueOf(config.getInt("MySQL.port")), config.getString("MySQL.database"), config.getString("MySQL.username"), config.getString("MySQL.password"));
    }

    public boolean connect(boolean broadcast) {
        try {
            connect(broadcast, mySQLSettings.getDatabase());
            return true;
        } catch (SQLException e) {
            EZMessage.text("%prefix% &cAn error has occurred while trying to connect to the MySQL/MariaDB server. Storage type has been defaulted to YAML!").console();
            e.printStackTrace();
            return false;
        }
    }

    public void connect(boolean broadcast, String database) throws SQLException {
        // The database comes from the argument, and the appended query options set Unicode and UTC
        // timezone handling for the driver.
        url = "jdbc:mysql://" + mySQLSettings.getHost() + ":" + mySQLSettings.getPort() + "/" + database + "?useUnicode=true&useJDBCCompliantTimezoneShift=true&useLegacyDatetimeCode=false&serverTimezone=UTC";
        // A connection being replaced, such as one that failed the validity check, is closed first.
        if (connection != null) connection.close();
        connection = DriverManager.getConnection(url, mySQLSettings.getUsername(), mySQLSettings.getPassword());
        if (broadcast) EZMessage.text("%prefix% &aSuccessfully connected to MySQL/MariaDB Server.").console();
        // Runs after the new connection is stored, so its own getConnection call finds it usable
        // and does not reconnect.
        createTableIfNotExists();
    }

    public Connection getConnection() throws SQLException {
        return getConnection(mySQLSettings.getDatabase());
    }

    public Connection getConnection(String database) throws SQLException {
        // isValid waits up to five seconds; the null test comes first, so a fresh instance
        // short-circuits before any call on connection.
        if (connection == null || !connection.isValid(5) || connection.isClosed())
            connect(false, database);

        return connection;
    }

    public void createTableIfNotExists() {
        try (Statement statement = getConnection().createStatement()) {
            // Both columns are TEXT, and color stays NULL until a color is set.
            statement.execute("CREATE TABLE IF NOT EXISTS `" + getTableName() + "` (`uuid` TEXT NOT NULL , `color` TEXT NULL);");
        } catch (SQLException e) {
            EZMessage.text("%prefix% &cSomething went wrong while trying to create the table!").console();
            e.printStackTrace();
        }
    }

    public boolean insertUser(UUID uuid) {
        try {
            PreparedStatement statement = getConnection().prepareStatement("INSERT INTO `" + getTableName() + "` (uuid, color) VALUES (?, NULL);");
            statement.setString(1, uuid.toString());

            // JDBC's execute returns true only when the first result is a ResultSet, which an
            // INSERT does not yield, so this is false after a successful insert too.
            boolean result = statement.execute();

            statement.close();
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void createUserIfNotExists(UUID uuid) {
        if (!userExists(uuid)) insertUser(uuid);
    }

    public boolean updateColor(UUID uuid, String color) {
        try {
            if (cache) {
                // The cache entry is replaced before the database write, so it holds the new color
                // even if the UPDATE then matches no row or throws.
                cacheMap.put(uuid, new ChatColorUser(uuid, color));
            }

            PreparedStatement statement = getConnection().prepareStatement("UPDATE `" + getTableName() + "` SET color= ? WHERE uuid= ?;");
            statement.setString(1, color);
            statement.setString(2, uuid.toString());
            // True only when at least one row changed; a UUID with no row yields 0 and false.
            boolean updated = statement.executeUpdate() > 0;

            statement.close();
            return updated;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public ChatColorUser getUser(UUID uuid, boolean create) {
        if (cache && cacheMap.containsKey(uuid)) {
            return cacheMap.get(uuid);
        }

        try (PreparedStatement statement = getConnection().prepareStatement("SELECT * from `" + getTableName() + "` WHERE uuid= ?;")) {
            statement.setString(1, uuid.toString());
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                // A SQL NULL or the text "NULL" in any letter case both become a null color.
                ChatColorUser user = new ChatColorUser(uuid, (rs.getString("color") != null && !rs.getString("color").equalsIgnoreCase("NULL") ? rs.getString("color") : null));

                statement.close();
                if (cache) cacheMap.put(uuid, user);
                return user;
            } else if (create) {
                createUserIfNotExists(uuid);
                // create is passed as false, so the insert-then-read recursion stops after one
                // level; if the row is still missing the call returns null.
                return getUser(uuid, false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public HashMap<UUID, ChatColorUser> getAllUsers() {
        HashMap<UUID, ChatColorUser> users = new HashMap<>();

        try {
            PreparedStatement statement = getConnection().prepareStatement("SELECT * from `" + getTableName() + "`;");
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                UUID uuid = UUID.fromString(rs.getString("uuid"));
                // Same null-color rule as getUser; an SQLException partway through returns the
                // rows collected so far.
                ChatColorUser user = new ChatColorUser(uuid, (rs.getString("color") != null && !rs.getString("color").equalsIgnoreCase("NULL") ? rs.getString("color") : null));
                users.put(uuid, user);
            }

            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return users;
    }

    public boolean userExists(UUID uuid) {
        return getUser(uuid, false) != null;
    }

    public boolean hasConnected() {
        return connected;
    }

    public void close() {
        try {
            // The field keeps the closed connection, so a later getConnection sees it as closed
            // and reconnects.
            if (connection != null) connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getTableName() {
        return EZColors.getInstance().getConfig().getString("MySQL.table");
    }

}
