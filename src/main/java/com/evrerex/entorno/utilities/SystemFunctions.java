package com.evrerex.entorno.utilities;

import java.awt.Desktop;
import java.io.File;
import java.text.DecimalFormat;

/**
 * File locations and formatting used across the program.
 */
public class SystemFunctions {

    /** The program's own folder in the user's home. */
    public static File pathname() {
        return new File(System.getProperty("user.home"), "PWP");
    }

    /** A folder under the user's home, e.g. reportspath("PWP/REPORTS"). */
    public static File reportspath(String path) {
        return new File(System.getProperty("user.home"), path);
    }

    public static String formatCurrency(double amount) {
        // Always two decimals with thousands grouped, so 1234.5 gives "1,234.50". The separators
        // follow the default locale.
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /** Opens a written report with the desktop's viewer, where the desktop has one. */
    public static void openfile(String file) {
        // Runs on its own thread so the caller does not wait for the viewer. A failure is only
        // printed.
        new Thread(() -> {
            try {
                if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                    Desktop.getDesktop().open(new File(file));
                }
            } catch (Exception e) {
                System.out.println("Cannot open " + file + ": " + e.getMessage());
            }
        }).start();
    }
}
