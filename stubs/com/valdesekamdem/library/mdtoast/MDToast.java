package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for MDToast, which the registry here does not serve: a plain toast with the text; the
 * type (info, success, warning, error) only styles the real one.
 */
public class MDToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static Toast makeText(Context context, String message, int duration, int type) {
        // Returns a plain Toast, where the library returns an MDToast.
        return Toast.makeText(context, message, duration);
    }
}
