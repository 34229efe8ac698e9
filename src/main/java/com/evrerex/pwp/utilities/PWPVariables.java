package com.evrerex.pwp.utilities;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Values shared across screens. Both maps start empty.
 */
public class PWPVariables {

    public static LoadUI UILoader = new LoadUI();
    public static HashMap<Integer, String> VAT_VALUES = new HashMap<>();
    /** Month names by two-digit key, "01" to "12", in month order. */
    public static TreeMap<String, String> MONTHS_VALUES = new TreeMap<>();
}
