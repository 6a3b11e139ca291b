/*
 * Reads and writes string settings in one private preferences file; every SessionManager made from
 * any context of the app sees the same stored values.
 */
package com.velletra.dmtechnolab.SessionManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's settings, such as "selected_language", in the app's shared preferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "velletra_session";
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPrefrence(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setPrefrences(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
