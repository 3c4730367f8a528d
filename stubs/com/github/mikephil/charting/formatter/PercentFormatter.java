// Stand-in for MPAndroidChart (a chart renderer, not served here): writes a pie value as a percentage.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter {

    /** The chart gives the values already as percentages when asked to, so it is not needed here. */
    public PercentFormatter(PieChart chart) {
    }

    public String getFormattedValue(float value) {
        return String.format("%.1f %%", value);
    }
}
