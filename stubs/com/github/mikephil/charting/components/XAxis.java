// Stand-in for MPAndroidChart (a chart renderer, not served here): the bar chart's slot axis; its labels are written under the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    /** Set by the app; not used in drawing. */
    public int mLabelRotatedWidth;

    private float labelRotationAngle;
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
