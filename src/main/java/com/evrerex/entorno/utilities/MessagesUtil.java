package com.evrerex.entorno.utilities;

import com.evrerex.entorno.utilities.dialogs.NotificationType;

/**
 * Messages shown by the models, through the shared SystemVariables.DISPLAY_MESSAGE dialogs. Type 1
 * is information, any other type an error; the exception, when given, is printed.
 */
public class MessagesUtil {

    /**
     * Title and message share one dialog, with the title on the first line. The dialog does not
     * block the caller.
     */
    public static void displayMessage(String title, String message, int type, Exception ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(null, title + "\n" + message,
                type == 1 ? NotificationType.INFORMATION : NotificationType.ERROR);
    }

    /**
     * Always shown as information.
     */
    public static void displayAlert(String title, String message) {
        displayMessage(title, message, 1, null);
    }
}
