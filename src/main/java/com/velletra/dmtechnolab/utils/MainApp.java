/*
 * Application subclass that wraps the base context with a LocaleHelper locale, then initializes
 * the Audience Network ads SDK in onCreate.
 */
package com.velletra.dmtechnolab.utils;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.velletra.dmtechnolab.SessionManager.SessionManager;

public class MainApp extends Application {

    Context context;
    SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AudienceNetworkAds.initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Built from the raw base context because attachBaseContext runs before onCreate, when
        // getApplicationContext is not yet usable.
        sessionManager = new SessionManager(base);
        // Apply the stored locale, falling back to English
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }
}
