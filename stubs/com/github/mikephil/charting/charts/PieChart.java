package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart, which the registry here does not serve: draws a slice
 * per entry in the data set's colours with its formatted value (percent when percent values are
 * on), and a legend. animateY draws at once.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, where MPAndroidChart's PieChart writes its "No chart data
        // available." message in the view instead.
        if (data == null) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getValues();
        int[] colors = data.getDataSet().getColors();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total == 0) {
            return;
        }
        float textSize = data.getValueTextSize() * getResources().getDisplayMetrics().density;
        float legendWidth = getWidth() / 3f;
        boolean legendLeft = legend.getPosition() == Legend.LegendPosition.LEFT_OF_CHART;
        float chartWidth = getWidth() - legendWidth;
        float radius = Math.min(chartWidth, getHeight()) * 0.45f;
        float centerX = (legendLeft ? legendWidth : 0) + chartWidth / 2;
        float centerY = getHeight() / 2f;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360;
            paint.setColor(colors[i % colors.length]);
            // Each slice fills the whole wedge to the centre, where MPAndroidChart draws a centre
            // hole by default unless setDrawHoleEnabled(false) is called.
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            float value = usePercentValues ? entries.get(i).getValue() / total * 100 : entries.get(i).getValue();
            paint.setColor(data.getValueTextColor());
            canvas.drawText(data.getValueFormatter().getFormattedValue(value),
                    centerX + (float) Math.cos(middle) * radius * 0.6f,
                    centerY + (float) Math.sin(middle) * radius * 0.6f + textSize / 3, paint);
            start += sweep;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float x = legendLeft ? textSize / 2 : getWidth() - legendWidth + textSize / 2;
        float y = centerY - entries.size() * textSize * 0.75f;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(colors[i % colors.length]);
            canvas.drawRect(x, y, x + textSize, y + textSize, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(entries.get(i).getLabel(), x + textSize * 1.5f, y + textSize * 0.85f, paint);
            y += textSize * 1.5f;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth(), getHeight() - textSize / 2, paint);
    }
}
