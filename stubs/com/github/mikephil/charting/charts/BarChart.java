// Stand-in for MPAndroidChart's bar chart (a chart renderer, not served here): keeps the data it is given and draws it plainly
// as bars in the data set's colours from the left axis' minimum up, with the x axis' labels below and values above. No animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Kept only for its switch: no legend is drawn even while it is enabled, unlike
     * MPAndroidChart, which draws one when enabled.
     */
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Values are written above the bars, or else just inside their tops. */
    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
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

    public Legend getLegend() {
        return legend;
    }

    /** No animation: the chart is drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data draws no bars and no text, unlike MPAndroidChart, which writes its no-data
        // text instead.
        if (data != null) {
            drawBars(canvas);
        }
        if (description != null) {
            description.draw(canvas, this);
        }
    }

    private void drawBars(Canvas canvas) {
        float min = axisLeft.getAxisMinimum();
        float max = min;
        int slots = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                max = Math.max(max, e.getY());
                slots = Math.max(slots, Math.round(e.getX()) + 1);
            }
        }
        if (slots == 0) {
            return;
        }

        // room for the x labels below the bars: a line of text, or the longest label when turned
        paint.setTextSize(dp(xAxis.getTextSize()));
        float labelHeight = 0f;
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
            float longest = 0f;
            for (int i = 0; i < slots; i++) {
                longest = Math.max(longest, paint.measureText(xAxis.getValueFormatter().getFormattedValue(i)));
            }
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float line = paint.descent() - paint.ascent();
            labelHeight = (float) (Math.abs(Math.sin(angle)) * longest + Math.abs(Math.cos(angle)) * line) + dp(4f);
        }
        float valueHeight = data.getValueTextSize() > 0f && drawValueAboveBar ? dp(data.getValueTextSize()) * 1.5f : 0f;

        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + valueHeight;
        float bottom = getHeight() - getPaddingBottom() - labelHeight;
        if (right <= left || bottom <= top) {
            return;
        }
        float slotWidth = (right - left) / slots;
        float range = max > min ? max - min : 1f;

        // No grid lines are drawn, whatever isDrawGridLinesEnabled returns, unlike MPAndroidChart,
        // which draws them by default.
        paint.setStrokeWidth(dp(1f));
        paint.setColor(axisLeft.getTextColor());
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, paint);
        }
        paint.setColor(xAxis.getTextColor());
        canvas.drawLine(left, bottom, right, bottom, paint);

        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = left + (e.getX() + 0.5f) * slotWidth;
                float barTop = bottom - (Math.max(e.getY(), min) - min) / range * (bottom - top);
                paint.setColor(set.getColor(i));
                canvas.drawRect(cx - slotWidth * 0.4f, barTop, cx + slotWidth * 0.4f, bottom, paint);
                if (data.getValueTextSize() > 0f) {
                    paint.setColor(axisLeft.getTextColor());
                    paint.setTextSize(dp(data.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? barTop - paint.descent() : barTop - paint.ascent();
                    // Values are written with String.valueOf, not through a value formatter as in
                    // MPAndroidChart.
                    canvas.drawText(String.valueOf(e.getY()), cx, y, paint);
                }
            }
        }

        if (labelHeight > 0f) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            float angle = xAxis.getLabelRotationAngle();
            paint.setTextAlign(angle == 0f ? Paint.Align.CENTER : Paint.Align.LEFT);
            for (int i = 0; i < slots; i++) {
                float cx = left + (i + 0.5f) * slotWidth;
                float y = bottom + dp(2f);
                canvas.save();
                canvas.rotate(angle, cx, y);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(i), cx,
                        angle == 0f ? y - paint.ascent() : y - (paint.ascent() + paint.descent()) / 2f, paint);
                canvas.restore();
            }
        }
    }
}
