package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for the MPAndroidChart library (not served):  the area of the chart that holds the bars.
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
