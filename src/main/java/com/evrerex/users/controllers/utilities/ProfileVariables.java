/*
 * Two fixed lists of visible labels built with Arrays.asList, so an entry can be replaced but none
 * can be added or removed; any caller can also reassign the public static fields.
 */
package com.evrerex.users.controllers.utilities;

import java.util.Arrays;
import java.util.List;

/**
 * What the profile may see: the main window's menu-button labels and the screens' tab titles.
 * The one profile of this program sees every menu and every tab.
 */
public class ProfileVariables {

    /**
     * Twelve upper-case entries, one per menu label.
     */
    public static List<String> POS_MANAGEMENT_MENU = Arrays.asList("MATERIAL REGISTRATION", "ITEMS SETUP",
            "EMPLOYEE SETUP", "SUPPLIERS & CLIENTS", "SEWING MATRICES", "ITEM SUPPLIES", "ITEM STOCKING",
            "MATERIAL STOCKING", "EMPLOYEE", "JOBS", "REPORTS", "SUPPLY REPORTS");

    /**
     * Thirty-five tab titles in mixed case, each kept exactly as written, including the trailing
     * space after SKU Categories.
     */
    public static List<String> POS_MANAGEMENT_SUBMENUS = Arrays.asList("Fabric Registration",
            "Auxiliary Material Registration", "SKU Categories ", "SKU Registration", "Employee Registration",
            "Supplier Registration", "Client Registration", "Shop Registration", "Fabric Material Matrix",
            "Auxiliary Material Matrix", "Cutting & Sewing Cost Matrix", "Supply Items to Shops",
            "Generate Client Quotation", "Generate Client Invoice", "Clients Billing", "Clients Payments",
            "Stock Items from Supplier", "Stock Items from WorkShop", "Fabric Stock", "Auxiliary Material Stock",
            "Employee Salary Advance", "Create Jobs", "Cut Materials", "Assign Sewers Materials",
            "Assign Auxilliary Materials", "Sewing Finalised", "Repairs for Clients", "Current Stock Report",
            "Stocking Report", "Employee Jobs Report", "Employee Advance Report", "Employee Salaries Report",
            "Client Statement", "Print Invoice", "Print Quotation");
}
