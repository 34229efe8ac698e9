package com.evrerex.entorno.utilities.dialogs;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

/**
 * The program's dialogs, reached through SystemVariables.DISPLAY_MESSAGE.
 */
public class DialogMessage {

    /** Shows a message without waiting for it to be closed. */
    public void showInfoDialog(Window owner, String message, NotificationType type) {
        // Any type but ERROR, null included, shows as information.
        Alert alert = new Alert(type == NotificationType.ERROR ? Alert.AlertType.ERROR : Alert.AlertType.INFORMATION, message);
        alert.initOwner(owner);
        alert.setHeaderText(null);
        alert.show();
    }

    /** True when the user answers yes. */
    public boolean showConfirmDialog(Window owner, String message) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, message, ButtonType.YES, ButtonType.NO);
        alert.initOwner(owner);
        alert.setHeaderText(null);
        // An empty result counts as no.
        return alert.showAndWait().orElse(ButtonType.NO) == ButtonType.YES;
    }

    /** 1 when the user picks remove, 2 for discount, 0 when the dialog is cancelled. */
    public int showConfirmDialogDiscounted(Window owner, String message) {
        ButtonType remove = new ButtonType("Remove");
        ButtonType discount = new ButtonType("Discount");
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, message, remove, discount,
                new ButtonType("Cancel", ButtonBar.ButtonData.CANCEL_CLOSE));
        alert.initOwner(owner);
        alert.setHeaderText(null);
        Optional<ButtonType> answer = alert.showAndWait();
        // Buttons are compared by identity with the two made above. Cancel, or no choice, gives 0.
        return answer.map(b -> b == remove ? 1 : b == discount ? 2 : 0).orElse(0);
    }

    /** The text entered, or null when the dialog is cancelled. */
    public String showInputDialog(Window owner, String message, String defaultValue) {
        TextInputDialog dialog = new TextInputDialog(defaultValue);
        dialog.initOwner(owner);
        dialog.setHeaderText(message);
        // OK on an empty field returns "", not null.
        return dialog.showAndWait().orElse(null);
    }
}
