/*
 * Opens MainActivity in a fresh task and closes itself. Like every activity here, it first applies
 * the stored language through attachBaseContext.
 */
package com.velletra.dmtechnolab.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velletra.dmtechnolab.utils.LocaleHelper;

/**
 * The launcher; also started by Settings after a language change.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes resources load in the chosen language from the very
        // first view.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new MainActivity replaces every older screen, which may still show the old language.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
