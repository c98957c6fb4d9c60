package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart library (not served):  a value axis, with its lowest value and a zero line.
 */
public class YAxis extends AxisBase {
    private boolean drawZeroLine;
    private float axisMinValue;

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}
