/*
 * Inflated from XML through its single constructor; setting the typeface after super overrides any
 * typeface or style given in the layout attributes.
 */
package com.velletra.dmtechnolab.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the built-in regular typeface.
 */
public class CustomFontRegular extends AppCompatTextView {

    public CustomFontRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT);
    }
}
