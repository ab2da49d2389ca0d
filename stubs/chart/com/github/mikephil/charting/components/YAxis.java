// Stand-in for MPAndroidChart's YAxis (the chart library is not served here): a value axis of a
// LineChart, drawn at its left or right edge.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
