/*
 * Reads and writes boolean settings in a private preferences file named "weldanix_preferences",
 * through one instance per application context.
 */
package com.weldanix.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its default SharedPreferences file.
 */
public class PreferenceUtil {
    private static PreferenceUtil instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("weldanix_preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        // A new application context, as in each test's fresh app, rebuilds the instance on that
        // context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        preferences.edit().putBoolean(key, value).commit();
    }
}
