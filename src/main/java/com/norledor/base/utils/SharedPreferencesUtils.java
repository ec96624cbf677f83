/*
 * Wraps one private SharedPreferences file behind a static instance created on the first init
 * call. Every put writes through the single shared editor and commits synchronously, so the value
 * is stored when the call returns. Getters fall back to 0, false or null for a missing key, and
 * their try blocks also turn a value stored under another type into that fallback.
 */
package com.norledor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves variables locally.
 * Has to be initialized with init(Context) before getInstance() is used.
 */
public class SharedPreferencesUtils {

    private static String preferencesName = "Shared_preferences";
    private static SharedPreferencesUtils instance;
    public SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Public, so separate instances can also be built; they all read and write the same file named
     * by preferencesName.
     */
    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void init(Context context) {
        // Later calls do nothing once an instance exists, so the context from the first call is
        // the one kept.
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
    }

    public static SharedPreferencesUtils getInstance() {
        if (instance == null)
            throw new IllegalArgumentException("Should use init(Context) at least once before using this method.");
        return instance;
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        try {
            return preferences.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key) {
        try {
            return preferences.getLong(key, 0L);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getLongWithDefault(String key, long def) {
        // Returns def for a missing key; with no try block here, a value stored under another type
        // throws instead of falling back.
        return preferences.getLong(key, def);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        try {
            return preferences.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        try {
            return preferences.getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

}
