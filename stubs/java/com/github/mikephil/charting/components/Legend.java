package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart library (not served):  the legend under a chart (a colour box and label per bar).
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
