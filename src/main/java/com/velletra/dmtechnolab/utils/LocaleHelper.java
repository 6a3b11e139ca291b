/*
 * Every activity passes its base context through onAttach, which reads the saved language, or else
 * the device language, and returns a context configured for it. setLocale saves a new choice and
 * returns a context in that language. Activities already open keep their old resources until they
 * are made again, which SplashScreen brings about by clearing the task.
 */
package com.velletra.dmtechnolab.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.velletra.dmtechnolab.SessionManager.SessionManager;

import java.util.Locale;

/**
 * Applies the language stored as "selected_language" to a context, so that its resources come
 * from values, values-gu or values-hi.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "selected_language";

    public static Context onAttach(Context context) {
        return onAttach(context, Locale.getDefault().getLanguage());
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        // The default is applied but not stored, so no language counts as chosen until the user
        // picks one.
        return updateResources(context, new SessionManager(context).getPrefrence(SELECTED_LANGUAGE, defaultLanguage));
    }

    public static Context setLocale(Context context, String language) {
        new SessionManager(context).setPrefrences(SELECTED_LANGUAGE, language);
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Only a language is set, with no region, so a saved "hi" picks the values-hi resources.
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
