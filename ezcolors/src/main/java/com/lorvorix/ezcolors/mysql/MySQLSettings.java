/*
 * Holds the five connection values as final fields. MySQL.getFromConfig builds it from the config,
 * and MySQL reads the getters to build its JDBC url and to log in.
 */
package com.lorvorix.ezcolors.mysql;

/**
 * The connection settings read from the config's MySQL section.
 */
public class MySQLSettings {

    private final String host;
    /**
     * Kept as text because it is only joined into the JDBC url between host and database.
     */
    private final String port;
    private final String database;
    private final String username;
    private final String password;

    public MySQLSettings(String host, String port, String database, String username, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    /**
     * The default database. MySQL can connect to another through connect(broadcast, database)
     * without changing this value.
     */
    public String getDatabase() {
        return database;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

}
