package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description: the text PieChart draws in its lower right corner.
 */
public class Description {
    /**
     * Starts empty, where MPAndroidChart starts with "Description Label".
     */
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
