package controller;

import DB.Database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Shared helpers of the process classes: the database connection and the conversions of the
 * values read from a JSON body or a row.
 */
public class Main {

    /**
     * Opens a new connection for one call, from db.url, db.user and db.password in
     * myphi.properties; a system property of the same name takes precedence. A connection that
     * cannot be opened leaves the Database empty, and its first statement fails.
     */
    public static Database createAndConnectDB() {
        Properties settings = settings();
        Connection connection = null;
        try {
            connection = DriverManager.getConnection(setting(settings, "db.url"),
                    setting(settings, "db.user"), setting(settings, "db.password"));
        } catch (Exception e) {
            System.out.println("createAndConnectDB: " + e.getMessage());
        }
        return new Database(connection);
    }

    /** The named setting of myphi.properties; a system property of the same name takes precedence. */
    public static String setting(String name) {
        return setting(settings(), name);
    }

    private static Properties settings() {
        Properties settings = new Properties();
        try (InputStream in = Main.class.getResourceAsStream("/myphi.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    private static String setting(Properties settings, String name) {
        return System.getProperty(name, settings.getProperty(name, ""));
    }

    /** The value as trimmed text; null gives "". */
    public static String trim(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /** The value as text, spaces kept; null gives "". */
    public static String noTrim(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The value as a whole number; empty or not a number gives 0. */
    public static int toInt(Object value) {
        try {
            return (int) Double.parseDouble(trim(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as a number; empty or not a number gives 0. */
    public static double toDouble(Object value) {
        try {
            return Double.parseDouble(trim(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
