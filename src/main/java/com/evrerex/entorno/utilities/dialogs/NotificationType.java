/*
 * Chooses between the error and information alerts DialogMessage shows.
 */
package com.evrerex.entorno.utilities.dialogs;

public enum NotificationType {
    INFORMATION, ERROR
}
