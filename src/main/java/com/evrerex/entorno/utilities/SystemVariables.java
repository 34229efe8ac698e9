package com.evrerex.entorno.utilities;

import com.evrerex.entorno.utilities.dialogs.DialogMessage;
import com.evrerex.pwp.utilities.LoadUI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * State shared by the whole program: the one database connection with its statements, the
 * settings read by MainClass, the logged-in profile and the shared dialogs.
 */
public class SystemVariables {

    /**
     * Every model reassigns preparedStatement and resultSet, so a result must be read to the end
     * before another query runs.
     */
    public static Connection connection;
    public static Statement statement;
    public static PreparedStatement preparedStatement;
    public static ResultSet resultSet;

    /** JDBC driver class from the settings file. */
    public static String CLASS_NAME = "";
    public static String INSTITUTION_NAME = "";
    /** Today as yyyy-MM-dd, set when MainClass connects. */
    public static String SYSTEM_DATE;
    /**
     * Written into the userId column of every insert and update. It is null until it is set.
     */
    public static String USER_PROFILE;
    /** Folder the PDF reports are written to, ending with a slash. */
    public static String REPORT_FOLDER;
    /** Comparison operator the search queries put between a column and its pattern. */
    public static String SEARCH_VALUE = "LIKE";

    /**
     * Created when the class loads. Its methods build JavaFX dialogs, so call them on the JavaFX
     * thread.
     */
    public static DialogMessage DISPLAY_MESSAGE = new DialogMessage();
    public static LoadUI UILoader = new LoadUI();
}
