/*
 * Static access to one private preferences file. Writes go through the stored SharedPreferences,
 * while isDeviceRegistered opens the file through the context it is given.
 */
package com.selteria.osmanmir.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App flags kept in SharedPreferences; initialize must run before saveBooleanVal.
 */
public class UserSettings {
    private static final String PREF_NAME = "UserSettings";
    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanVal(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean isDeviceRegistered(Context context) {
        // Reads the "isRegistrationDone" flag directly, so it works even before initialize; a
        // missing flag reads as false.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("isRegistrationDone", false);
    }
}
