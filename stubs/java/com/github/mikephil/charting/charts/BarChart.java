package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart library (not served): a bar chart drawn on a Canvas from its
 * data, with a value axis, bar labels, value texts, an optional legend and description, and taps
 * reported per bar. It has no zoom or drag.
 */
public class BarChart extends View {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private BarData data;
    private String description = "Description";
    private float phaseY = 1f;
    private int highlighted = -1;
    private OnChartValueSelectedListener listener;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Grows the bars from the bottom over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void notifyDataSetChanged() {
        if (data != null)
            data.notifyDataChanged();
    }

    // The stand-in never zooms or drags, so these settings have nothing to switch off.
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = paint.getTextSize();
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", getPaddingLeft(), getHeight() / 2f, paint);
            return;
        }
        // Only one data set is drawn, whereas the library's BarData can hold several and places
        // their bars side by side in groups.
        BarDataSet set = data.getDataSet();
        List<String> labels = data.getXVals();
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? paint.measureText(format(maxValue())) + 6 * density : 0);
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? paint.measureText(format(maxValue())) + 6 * density : 0);
        float top = getPaddingTop() + textHeight * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        if (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)
            bottom -= textHeight;
        if (legend.isEnabled())
            bottom -= textHeight * 1.5f;
        if (!description.isEmpty())
            bottom -= textHeight;
        viewPortHandler.setContentRect(left, top, right, bottom);

        float min = axisLeft.getAxisMinValue();
        float range = Math.max(maxValue() - min, 1f);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
        // There are always four grid lines, and only the minimum and the maximum get axis labels,
        // whereas the library picks rounded steps from its label count and labels each one.
        if (axisLeft.isDrawGridLinesEnabled())
            for (int i = 1; i <= 4; i++) {
                float y = bottom - (bottom - top) * i / 4f;
                canvas.drawLine(left, y, right, y, paint);
            }
        if (axisLeft.isDrawZeroLineEnabled() || axisLeft.isEnabled())
            canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(Color.DKGRAY);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawText(format(min), getPaddingLeft(), bottom, paint);
            canvas.drawText(format(maxValue()), getPaddingLeft(), top + textHeight / 2, paint);
        }
        if (axisRight.isEnabled())
            canvas.drawText(format(maxValue()), right + 3 * density, top + textHeight / 2, paint);

        float slot = (right - left) / Math.max(labels.size(), set.getEntries().size());
        for (BarEntry entry : set.getEntries()) {
            RectF bar = barRect(entry, slot, left, top, bottom, min, range);
            paint.setColor(set.getColor(entry.getXIndex()));
            canvas.drawRect(bar, paint);
            if (entry.getXIndex() == highlighted && set.isHighlightEnabled()) {
                paint.setColor(Color.argb(120, 0, 0, 0));
                canvas.drawRect(bar, paint);
            }
            String value = data.getValueFormatter() == null ? format(entry.getVal())
                    : data.getValueFormatter().getFormattedValue(entry.getVal(), entry, 0, viewPortHandler);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(value, bar.centerX() - paint.measureText(value) / 2, bar.top - 2 * density, paint);
        }
        float y = bottom + textHeight * 1.2f;
        if (xAxis.isEnabled()) {
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? y : top - 2 * density;
            for (int i = 0; i < labels.size(); i += xAxis.getLabelsToSkip() + 1) {
                float width = paint.measureText(labels.get(i));
                float x = left + slot * i + slot / 2 - width / 2;
                if (xAxis.isAvoidFirstLastClippingEnabled())
                    x = Math.max(left, Math.min(x, right - width));
                canvas.drawText(labels.get(i), x, labelY, paint);
            }
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)
                y += textHeight * 1.2f;
        }
        if (legend.isEnabled()) {
            float x = left;
            for (int i = 0; i < labels.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - textHeight * 0.8f, x + textHeight * 0.8f, y, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(labels.get(i), x + textHeight, y, paint);
                x += textHeight * 1.5f + paint.measureText(labels.get(i));
            }
            y += textHeight * 1.5f;
        }
        if (!description.isEmpty())
            canvas.drawText(description, right - paint.measureText(description), y, paint);
    }

    private RectF barRect(BarEntry entry, float slot, float left, float top, float bottom, float min, float range) {
        float space = slot * data.getDataSet().getBarSpacePercent() / 100f / 2f;
        // A value at or below the axis minimum gives an empty bar, whereas the library draws a
        // negative value as a bar hanging below zero. For example, with min 0 and range 10, a
        // value of 5 fills half of the content height, times phaseY.
        float height = (bottom - top) * Math.max(0, entry.getVal() - min) / range * phaseY;
        float x = left + slot * entry.getXIndex();
        return new RectF(x + space, bottom - height, x + slot - space, bottom);
    }

    private float maxValue() {
        return data == null ? 0 : data.getYMax();
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null)
            return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RectF content = viewPortHandler.getContentRect();
            List<BarEntry> entries = data.getDataSet().getEntries();
            float slot = content.width() / Math.max(data.getXVals().size(), entries.size());
            BarEntry tapped = null;
            for (BarEntry entry : entries)
                if (slot > 0 && event.getX() >= content.left + slot * entry.getXIndex()
                        && event.getX() < content.left + slot * (entry.getXIndex() + 1))
                    tapped = entry;
            // A tap on the bar that is already highlighted keeps it highlighted and reports it
            // again, whereas the library's touch handling clears that highlight and reports that
            // nothing is selected.
            highlighted = tapped == null ? -1 : tapped.getXIndex();
            invalidate();
            if (listener != null) {
                if (tapped != null)
                    listener.onValueSelected(tapped, 0, new Highlight(tapped.getXIndex(), 0));
                else
                    listener.onNothingSelected();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
