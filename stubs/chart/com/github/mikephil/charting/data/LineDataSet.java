// Stand-in for MPAndroidChart's LineDataSet (the chart library is not served here): one named line
// of entries, with its colour and whether its points get circles.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override public String getLabel() {
        return label;
    }

    @Override public int getEntryCount() {
        return entries.size();
    }

    @Override public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override public int getColor() {
        return color;
    }

    @Override public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}
