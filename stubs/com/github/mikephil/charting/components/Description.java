// Stand-in for MPAndroidChart (a chart renderer, not served here): a chart's caption, drawn at a given point or bottom right.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class Description {

    private String text = "";
    private float textSize = 8f;
    private boolean positioned;
    private float x;
    private float y;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setText(String text) {
        this.text = text != null ? text : "";
    }

    /** In dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    /** Where the text ends (right aligned), in pixels. */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        positioned = true;
    }

    /** Draws the caption on the chart; an empty caption draws nothing. */
    public void draw(Canvas canvas, View chart) {
        if (text.isEmpty()) {
            return;
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize * chart.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.RIGHT);
        float px = positioned ? x : chart.getWidth() - chart.getPaddingRight();
        float py = positioned ? y : chart.getHeight() - chart.getPaddingBottom() - paint.descent();
        canvas.drawText(text, px, py, paint);
    }
}
