/*
 * Holds the settings SwipeMenuLayout copies into one TextView button when it builds the row.
 * Changing an item afterwards does not change buttons that are already built.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a row's swipe menu: its width in pixels, title, title size (sp) and colour, and
 * background.
 */
public class SwipeMenuItem {
    private final Context context;
    /**
     * Starts at 0, which gives a zero-width button. A menu whose widths sum to 0 counts as no
     * menu, and its row cannot slide.
     */
    private int width;
    private String title = "";
    private int titleSize = 14;
    private int titleColor = Color.WHITE;
    /**
     * Stays null until setBackground is called, which leaves the button with no background.
     */
    private Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** A colour or drawable resource. */
    public void setBackground(int resource) {
        // The resource is resolved at once, using this item's context.
        background = ContextCompat.getDrawable(context, resource);
    }

    public Drawable getBackground() {
        return background;
    }
}
