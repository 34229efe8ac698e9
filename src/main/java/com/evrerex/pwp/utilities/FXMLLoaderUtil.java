/*
 * Static slots shared by the whole program, null until assigned, that hold the main window's root
 * and one pane per screen; nothing here loads or checks them.
 */
package com.evrerex.pwp.utilities;

import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;

/**
 * Each screen, loaded once by MainUIController and shown again from its menu button.
 */
public class FXMLLoaderUtil {

    /**
     * Typed as Parent rather than AnchorPane, unlike every other slot.
     */
    public static Parent MAIN_WINDOW;
    public static AnchorPane MATERIAL_REGISTRATION;
    public static AnchorPane ITEMS_SETUP;
    public static AnchorPane EMPLOYEE_SETUP;
    public static AnchorPane SUPPLIERS_CLIENTS_REGISTRATION;
    public static AnchorPane SEWING_MATRICES;
    public static AnchorPane ITEM_SUPPLIES;
    public static AnchorPane ITEMS_STOCKING;
    public static AnchorPane MATERIAL_STOCKING;
    public static AnchorPane EMPLOYEE;
    public static AnchorPane REPORTS;
    public static AnchorPane SUPPLY_REPORTS;
    public static AnchorPane JOBS;
}
