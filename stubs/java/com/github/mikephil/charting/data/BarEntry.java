package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart library (not served):  one bar's value and its x position.
 */
public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
