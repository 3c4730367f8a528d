// Stand-in for MPAndroidChart (a chart renderer, not served here): names axis slot i by the i-th label.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter {

    private final List<String> labels;

    public IndexAxisValueFormatter(Collection<String> labels) {
        this.labels = labels != null ? new ArrayList<>(labels) : new ArrayList<String>();
    }

    /** The label of the nearest whole slot, or "" outside the labels. */
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
