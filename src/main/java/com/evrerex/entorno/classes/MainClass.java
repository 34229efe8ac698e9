/*
 * Loads pwp.properties once, then loads the JDBC driver named by the "driver" key and connects
 * with "url", "user" and "password". It publishes the connection, a plain statement, the
 * institution name and today's date into SystemVariables, where the models and reports read them.
 * Calling getInstance is what fills SystemVariables.connection. Any failure in reading, loading or
 * connecting surfaces as one IllegalStateException.
 */
package com.evrerex.entorno.classes;

import com.evrerex.entorno.utilities.SystemVariables;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.DriverManager;
import java.time.LocalDate;
import java.util.Properties;

/**
 * Reads the settings file (pwp.properties in the working folder) and opens the one database
 * connection that the whole program shares through SystemVariables.
 */
public class MainClass {

    public static final String SETTINGS_FILE = "pwp.properties";
    public static final Properties SETTINGS = new Properties();
    private static MainClass instance;

    private MainClass() {
        try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
            SETTINGS.load(in);
            SystemVariables.CLASS_NAME = SETTINGS.getProperty("driver");
            // Defaults to empty, so report headers and watermarks never get null text.
            SystemVariables.INSTITUTION_NAME = SETTINGS.getProperty("institution", "");
            // The driver must be loaded before DriverManager is asked; a wrong class name fails as
            // a ReflectiveOperationException.
            Class.forName(SystemVariables.CLASS_NAME);
            SystemVariables.connection = DriverManager.getConnection(SETTINGS.getProperty("url"),
                    SETTINGS.getProperty("user"), SETTINGS.getProperty("password"));
            SystemVariables.statement = SystemVariables.connection.createStatement();
            // Set once at startup in yyyy-MM-dd form, so a session running past midnight keeps the
            // earlier date.
            SystemVariables.SYSTEM_DATE = LocalDate.now().toString();
        } catch (IOException | ReflectiveOperationException | java.sql.SQLException e) {
            throw new IllegalStateException("Cannot connect with the settings in " + SETTINGS_FILE, e);
        }
    }

    /**
     * Synchronized so two first callers cannot each open a connection.
     */
    public static synchronized MainClass getInstance() {
        if (instance == null) {
            instance = new MainClass();
        }
        return instance;
    }
}
