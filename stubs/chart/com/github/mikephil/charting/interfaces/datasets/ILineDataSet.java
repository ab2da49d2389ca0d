// Stand-in for MPAndroidChart's ILineDataSet (the chart library is not served here): what
// LineChart reads from one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    boolean isDrawCirclesEnabled();
}
