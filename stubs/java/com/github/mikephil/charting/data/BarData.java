package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart library (not served):  the x labels and the bar series a BarChart draws.
 */
public class BarData {
    private final List<String> xVals;
    private final BarDataSet dataSet;
    private ValueFormatter valueFormatter;
    private float yMax;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
        notifyDataChanged();
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Recomputes the largest value after the entries changed. */
    public void notifyDataChanged() {
        yMax = 0;
        for (Entry entry : dataSet.getEntries())
            yMax = Math.max(yMax, entry.getVal());
    }

    public float getYMax() {
        return yMax;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
