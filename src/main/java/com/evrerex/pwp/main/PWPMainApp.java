/*
 * Starts the desktop application. main gets the MainClass instance, builds an app instance, fixes
 * the user profile, makes sure the data and report folders exist, records the report folder path
 * and launches JavaFX. The constructor creates the tables, fills the VAT and month lookup maps and
 * preloads the main view into FXMLLoaderUtil.MAIN_WINDOW. start loads the same view again, applies
 * the stylesheet and shows it maximized.
 */
package com.evrerex.pwp.main;

import com.evrerex.entorno.classes.MainClass;
import com.evrerex.entorno.utilities.SystemFunctions;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.FXMLLoaderUtil;
import com.evrerex.pwp.utilities.PWPTablesCreator;
import com.evrerex.pwp.utilities.PWPVariables;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class PWPMainApp extends Application {

    public static void main(String[] args) {
        MainClass.getInstance();   
        // launch builds another instance through the no-argument constructor, so the constructor
        // runs twice; its map puts reuse the same keys, so the second run writes identical
        // entries.
        new PWPMainApp();
        SystemVariables.USER_PROFILE="USER001";
        
        
                // mkdirs also creates any missing parent folders.
                File file = SystemFunctions.pathname();
        if (!file.exists()) {
            file.mkdirs();
        }
        
        
        file = SystemFunctions.reportspath("PWP/REPORTS");
        if (!file.exists()) {
            file.mkdirs();
        }
        
        // The trailing slash lets a file name be appended straight onto this path.
        SystemVariables.REPORT_FOLDER = SystemFunctions
                .reportspath("PWP/REPORTS")
                .getAbsolutePath() 
                + "/";
        launch(args);
    }

    public PWPMainApp() {
        new PWPTablesCreator();

        PWPVariables.VAT_VALUES.put(1, "VATABLE");
        PWPVariables.VAT_VALUES.put(2, "ZERO RATED");
        PWPVariables.VAT_VALUES.put(3, "EXEMPTED");

        PWPVariables.MONTHS_VALUES.put("01", "JANUARY");
        PWPVariables.MONTHS_VALUES.put("02", "FEBRUARY");
        PWPVariables.MONTHS_VALUES.put("03", "MARCH");
        PWPVariables.MONTHS_VALUES.put("04", "APRIL");
        PWPVariables.MONTHS_VALUES.put("05", "MAY");
        PWPVariables.MONTHS_VALUES.put("06", "JUNE");
        PWPVariables.MONTHS_VALUES.put("07", "JULY");
        PWPVariables.MONTHS_VALUES.put("08", "AUGUST");
        PWPVariables.MONTHS_VALUES.put("09", "SEPTEMBER");
        PWPVariables.MONTHS_VALUES.put("10", "OCTOBER");
        PWPVariables.MONTHS_VALUES.put("11", "NOVEMBER");
        PWPVariables.MONTHS_VALUES.put("12", "DECEMBER");
        try {

            FXMLLoaderUtil.MAIN_WINDOW = FXMLLoader.load(getClass().getResource("/com/evrerex/pwp/views/MainUI_1.fxml"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void start(Stage stage) throws Exception {
        // Loads a fresh copy of the view for this stage instead of using MAIN_WINDOW.
        Parent parent = FXMLLoader.load(getClass().getResource("/com/evrerex/pwp/views/MainUI_1.fxml"));
        URL url = getClass().getResource("/com/evrerex/pwp/views/css/JMetroLightTheme.css");

        // Exits with -1 when the stylesheet is missing, before toExternalForm would be called on
        // null.
        if (url == null) {
            System.exit(-1);
        }
        Scene scene = new Scene(parent);
        scene.getStylesheets().add(url.toExternalForm());

        stage.setScene(scene);
        stage.setMaximized(true);
        stage.show();
    }

}
