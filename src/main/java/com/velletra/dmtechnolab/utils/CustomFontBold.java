/*
 * Has only the two-argument constructor, so it is meant for inflation from XML; the typeface set
 * after super replaces any typeface from the attributes.
 */
package com.velletra.dmtechnolab.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the built-in bold typeface.
 */
public class CustomFontBold extends AppCompatTextView {

    public CustomFontBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
