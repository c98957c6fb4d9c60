package com.zoho.assist.dc.listeners;

import android.content.Context;
import android.view.View;

import com.zoho.assist.views.DragDropView;

/**
 * The floating bar's buttons. The popup ones get the bar's drop position, the tapped button as
 * the popup's anchor, and the height and width of the area the bar floats in.
 */
public interface FloatingBarListener {
    void onCloseSession(View v);

    void onKeyboardButton();

    void onRefreshView();

    void onHelpButton();

    void onView(Context c, DragDropView.DropPositions dropPositions, View v, int height, int width);

    void onMultiMonitor(Context c, DragDropView.DropPositions dropPositions, View v, int height, int width);

    void onQuickLaunch(Context c, DragDropView.DropPositions dropPositions, View v, int height, int width);

    void onAction(Context c, DragDropView.DropPositions dropPositions, View v, int height, int width);

    /** The bar was moved and its open popup, if any, no longer fits its place. */
    void onCloseSettings();
}
