// Stand-in for MPAndroidChart's LineChart (the chart library is not served here): a View, inflated
// from a layout, that keeps its data and axis settings and draws each data set as a plain line in
// its colour, with axis labels, grid lines and an animated reveal. It has no gestures.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private static final int LABELS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean touchEnabled = true;
    // Animation progress: the share of the x range drawn and the factor applied to y values.
    private float phaseX = 1f;
    private float phaseY = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Only stored in this stub, which handles no touch events, so the chart never pans.
     * MPAndroidChart's LineChart pans on drag while this is on.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Only stored here. MPAndroidChart's LineChart turns all of its touch handling on or off with
     * this flag.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = 10 * getResources().getDisplayMetrics().density;
        paint.setTextSize(text);
        paint.setStrokeWidth(text / 10);
        if (data == null || data.getXMin() > data.getXMax()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        boolean labelsBelow = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = axisLeft.isEnabled() ? text * 4 : text;
        float right = getWidth() - (axisRight.isEnabled() ? text * 4 : text);
        float top = labelsBelow ? text : text * 2;
        float bottom = getHeight() - (labelsBelow ? text * 2 : text);
        float xMin = data.getXMin();
        float xRange = Math.max(data.getXMax() - xMin, 1f);
        // This stub ignores a custom minimum set on the right axis and labels both sides from the
        // left axis's range. MPAndroidChart applies a right-axis minimum to that axis's own range.
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin();
        float yRange = Math.max(data.getYMax() - yMin, 1f);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        if (drawBorders) {
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Value axes: LABELS evenly spaced values of the left axis's range, on each enabled side.
        for (int i = 0; i < LABELS; i++) {
            float value = yMin + yRange * i / (LABELS - 1);
            float y = bottom - (bottom - top) * i / (LABELS - 1);
            for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
                if (!axis.isEnabled()) {
                    continue;
                }
                if (axis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(axis == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis),
                        axis == axisLeft ? left - text / 2 : right + text / 2, y + text / 3, paint);
            }
        }

        // X axis: about LABELS labels, a whole number of granularity steps apart.
        if (xAxis.isEnabled()) {
            float g = xAxis.getGranularity();
            float step = Math.max(g, (float) Math.ceil(xRange / (LABELS - 1) / g) * g);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float value = (float) Math.ceil(xMin / step) * step; value <= xMin + xRange; value += step) {
                float x = left + (right - left) * (value - xMin) / xRange;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value, xAxis), x,
                        labelsBelow ? bottom + text * 1.5f : top - text / 2, paint);
            }
        }

        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > xMin + xRange * phaseX) {
                    break;
                }
                float x = left + (right - left) * (e.getX() - xMin) / xRange;
                float y = bottom - (bottom - top) * (e.getY() * phaseY - yMin) / yRange;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, text / 2.5f, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
