// Stand-in for MPAndroidChart's XAxis (the chart library is not served here): the x axis of a
// LineChart, its labels drawn above the plot (TOP, the default) or below it (BOTTOM).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
