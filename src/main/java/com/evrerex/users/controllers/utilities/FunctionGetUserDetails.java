package com.evrerex.users.controllers.utilities;

import com.evrerex.entorno.classes.MainClass;

public class FunctionGetUserDetails {

    /** The full name the settings file gives for a profile id. */
    public static String getFullName(String profile) {
        // An unknown profile gives an empty string, never null.
        return MainClass.SETTINGS.getProperty(String.valueOf(profile), "");
    }
}
