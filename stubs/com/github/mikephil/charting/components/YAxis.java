// Stand-in for MPAndroidChart (a chart renderer, not served here): a bar chart's value axis, drawn as a line at the chart's side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float axisMinimum;

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }
}
