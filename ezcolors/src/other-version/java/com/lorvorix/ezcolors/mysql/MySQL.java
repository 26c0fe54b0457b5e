/*
 * Keeps one shared JDBC connection to a MySQL/MariaDB database and stores each player's chat color
 * as a row holding a uuid and a color text. The constructor takes settings, either given directly
 * or read from the plugin config, then connects once and records whether that worked. Every query
 * then goes through getConnection. It reconnects when the cached connection is missing, fails a
 * five-second validity check or is closed. Each new connection also runs the table creation, and
 * the table name is read from config on every call.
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
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MySQL {

    private MySQLSettings mySQLSettings;
    /**
     * Shared by all queries, and only ever closed when connect replaces it.
     */
    private Connection connection;
    private String url;

    /**
     * Reflects only the first attempt made by the constructor, because later reconnects do not
     * update it.
     */
    private boolean connected;

    public MySQL(MySQLSettings mySQLSettings) {
        this.mySQLSettings = mySQLSettings;
        // This URL is replaced immediately by connect with one that carries the Unicode and UTC
        // timezone parameters.
        this.url = "jdbc:mysql://" + mySQLSettings.getHost() + ":" + mySQLSettings.getPort() + "/" + mySQLSettings.getDatabase();
        this.connected = connect(true);
    }

    public MySQL(JavaPlugin plugin) {
        this(getFromConfig(plugin));
    }

    public static MySQLSettings getFromConfig(JavaPlugin plugin) {
        FileConfiguration config = plugin.getConfig();
        // The port is read as an int and turned into text, so a missing key becomes "0" under the
        // default of Bukkit's getInt.
        return new MySQLSettings(config.getString("MySQL.host"), String.valueOf(config.getInt("MySQL.port")),
                config.getString("MySQL.database"), config.getString("MySQL.username"), config.getString("MySQL.password"));
    }

    /**
     * Catches the SQLException, logs it to console and returns false, so the caller gets a flag
     * rather than an exception.
     */
    public boolean connect(boolean broadcast) {
        try {
            connect(broadcast, mySQLSettings.getDatabase());
            return true;
        } catch (SQLException e) {
            EZMessage.text("%prefix% &cAn error has occurred while trying to connect to the MySQL/MariaDB server. Storage type has been defaulted to YAML!").console();
            e.printStackTrace();
        }
        return false;
    }

    public void connect(boolean broadcast, String database) throws SQLException {
        this.url = "jdbc:mysql://" + mySQLSettings.getHost() + ":" + mySQLSettings.getPort() + "/" + database + "?useUnicode=true&useJDBCCompliantTimezoneShift=true&useLegacyDatetimeCode=false&serverTimezone=UTC";
        // A connection being replaced, such as one that failed the validity check, is closed first.
        if (connection != null) connection.close();
        connection = DriverManager.getConnection(url, mySQLSettings.getUsername(), mySQLSettings.getPassword());
        if (broadcast) {
            EZMessage.text("%prefix% &aSuccessfully connected to MySQL/MariaDB Server.").console();
        }
        // This runs on every new connection, including the silent reconnects made by
        // getConnection.
        createTableIfNotExists();
    }

    public Connection getConnection() throws SQLException {
        return getConnection(mySQLSettings.getDatabase());
    }

    public Connection getConnection(String database) throws SQLException {
        // isValid waits at most 5 seconds. A missing, invalid or closed connection is rebuilt
        // through connect, which also re-runs table creation.
        if (connection == null || !connection.isValid(5)) {
            connect(false, database);
        } else {
            if (connection.isClosed()) {
                connect(false, database);
            }
        }
        return connection;
    }

    public void createTableIfNotExists() {
        try (Statement statement = getConnection().createStatement()) {
            // Neither column has a key or unique constraint, so createUserIfNotExists looks for an
            // existing row before inserting.
            statement.execute("CREATE TABLE IF NOT EXISTS `" + getTableName() + "` (`uuid` TEXT NOT NULL , `color` TEXT NULL);"); //SQL Statement to create table
        } catch (SQLException e) {
            EZMessage.text("%prefix% &cSomething went wrong while trying to create the table!").console();
            e.printStackTrace();
        }
    }

    public boolean insertUser(UUID uuid) {
        try {
            PreparedStatement statement = getConnection().prepareStatement("INSERT INTO `" + getTableName() + "` (uuid, color) VALUES (?, NULL);");
            statement.setString(1, uuid.toString());
            boolean result = statement.execute();
            statement.close();
            return result;
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public void createUserIfNotExists(UUID uuid) {
        if (!userExists(uuid)) {
            insertUser(uuid);
        }
    }

    public boolean updateColor(UUID uuid, String color) {
        try {
            PreparedStatement statement = getConnection().prepareStatement("UPDATE `" + getTableName() + "` SET color= ? WHERE uuid= ?;");
            statement.setString(1, color);
            statement.setString(2, uuid.toString());
            // This is true when at least one row matched the uuid, while a player without a row
            // gets false and no row is created.
            boolean updated = statement.executeUpdate() > 0;
            statement.close();
            return updated;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public ChatColorUser getUser(UUID uuid, boolean create) {
        try (PreparedStatement statement = getConnection().prepareStatement("SELECT * from `" + getTableName() + "` WHERE uuid= ?;")) {
            statement.setString(1, uuid.toString());
            ResultSet rs = statement.executeQuery();

            if (rs.next()) {
                // Both a SQL NULL and the literal text "NULL", in any case, are turned into a null
                // color.
                ChatColorUser user = new ChatColorUser(uuid, (rs.getString("color") != null && !rs.getString("color").equalsIgnoreCase("NULL")) ? rs.getString("color") : null);
                statement.close();
                return user;
            } else {
                if (!create) return null;
                createUserIfNotExists(uuid);
                // The re-read passes create as false, so the recursion goes at most one level
                // deep, and if the insert left no row the result is null.
                return getUser(uuid, false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A SQL error is printed and gives null, the same result as a missing user when create is
        // false.
        return null;
    }

    public boolean userExists(UUID uuid) {
        // Runs a full select without creating anything, so a SQL error also counts as not
        // existing.
        return getUser(uuid, false) != null;
    }

    public boolean hasConnected() {
        return connected;
    }

    public String getTableName() {
        // Read on every call, so queries follow the current config value of MySQL.table.
        return EZColors.getInstance().getConfig().getString("MySQL.table");
    }
}
