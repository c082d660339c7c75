/*
 * Wraps one private SharedPreferences file named "kinozona_pref". A single editor made in the
 * constructor is reused by every setter, and each setter commits at once. Getters return the
 * caller's default when the key is absent.
 */
package com.bridanex.zonatube.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        String PREF_NAME = "kinozona_pref";
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is kept for this instance's lifetime instead of a new one per write.
        editor = sharedPreferences.edit();

    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValueBoolean) {

        // The contains check returns the default for a missing key; a key stored with another type
        // still throws ClassCastException.
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, defValueBoolean);
        } else
            return defValueBoolean;
    }

    public String getString(String key, String defaultValueString) {

        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, defaultValueString);
        } else
            return defaultValueString;
    }

    /**
     * No default parameter: an absent key returns 0, so it cannot be told apart from a stored 0.
     */
    public int getInt(String key) {

        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getInt(key, 0);
        } else
            return 0;
    }
}
