// Stand-in for MPAndroidChart's pie chart (a chart renderer, not served here): keeps the data it is given and draws it plainly
// as slices in the data set's colours, with a hole, a centre text and the values if their text size is above 0. No animation.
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
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept only for its switch: no legend is drawn even while it is enabled, unlike
     * MPAndroidChart, which draws one when enabled.
     */
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Values are handed to the formatter as shares of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** In percent of the pie's radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** A see-through ring of the hole's colour around the hole, in percent of the pie's radius. */
    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDescription(Description description) {
        this.description = description;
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
        // Null data draws no slices, unlike MPAndroidChart, which writes its no-data text instead.
        if (data != null && data.getDataSet() != null) {
            drawSlices(canvas, data.getDataSet());
        }
        if (description != null) {
            description.draw(canvas, this);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set) {
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.max(0f, e.getValue());
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f;
        if (total <= 0f || r <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / r);
        paint.setStyle(Paint.Style.FILL);

        float start = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            if (sweep > gap) {
                canvas.drawArc(oval, start + gap / 2f, sweep - gap, true, paint);
            }
            start += sweep;
        }

        if (drawHole) {
            paint.setColor(holeColor);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }

        // Entry labels are never drawn here, unlike MPAndroidChart, which draws them by default.
        if (data.getValueTextSize() > 0f) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(data.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = drawHole ? r * (1f + holeRadius / 100f) / 2f : r * 0.7f;
            start = 270f;
            for (PieEntry e : entries) {
                float value = Math.max(0f, e.getValue());
                float mid = (float) Math.toRadians(start + value / total * 180f);
                float shown = usePercentValues ? value / total * 100f : value;
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
                canvas.drawText(text, cx + labelRadius * (float) Math.cos(mid),
                        cy + labelRadius * (float) Math.sin(mid), paint);
                start += value / total * 360f;
            }
        }

        if (centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }
}
