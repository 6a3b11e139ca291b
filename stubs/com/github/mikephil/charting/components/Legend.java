package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend: where PieChart draws its legend.
 */
public class Legend {
    public enum LegendPosition {
        /**
         * MPAndroidChart's LegendPosition has many more positions than these two.
         */
        LEFT_OF_CHART, RIGHT_OF_CHART
    }

    private LegendPosition position = LegendPosition.RIGHT_OF_CHART;

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
