package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieDataSet: the entries and the colours their slices take in turn.
 * The label names the set in the real library's legend; this legend shows the entries' labels only.
 */
public class PieDataSet {
    private final List<PieEntry> values;
    private int[] colors = {0xFF888888};

    public PieDataSet(List<PieEntry> values, String label) {
        // The label is not stored, where MPAndroidChart keeps it for getLabel.
        this.values = values;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }
}
