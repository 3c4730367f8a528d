// Stand-in for MPAndroidChart (a chart renderer, not served here): the legend switch (the app draws its own legend; charts here draw none).
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
