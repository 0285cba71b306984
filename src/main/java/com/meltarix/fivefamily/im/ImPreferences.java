/*
 * Wraps one private SharedPreferences file named fivefamily behind a static instance, with typed
 * get and put methods. getInstance returns whatever the last init stored, so it is null until init
 * has run.
 */
package com.meltarix.fivefamily.im;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (keys in config.PrefKeys), kept in one SharedPreferences file. init(Context)
 * must run first (the Application does it).
 */
public class ImPreferences {

    private static ImPreferences instance;
    private final SharedPreferences preferences;

    private ImPreferences(Context context) {
        preferences = context.getSharedPreferences("fivefamily", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context so the instance never holds on to an Activity; calling
        // init again replaces the instance.
        instance = new ImPreferences(context.getApplicationContext());
    }

    public static ImPreferences getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the values in memory at once and writes them to disk in the background, so
        // put returns without waiting for the file.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
