package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's ColorTemplate: bright slice colours, each readable under black text.
 */
public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {0xFFEF5350, 0xFFFFA726, 0xFFFFEE58, 0xFF66BB6A, 0xFF42A5F5};
}
