package com.zoho.assist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zoho.assist.R;
import com.zoho.assist.dc.listeners.FloatingBarListener;

/**
 * The area over the remote screen the floating bar floats in. The bar is dragged by its toggle
 * and dropped at the nearest of six places (top or bottom; left, centre or right); a tap on the
 * toggle opens or closes the bar's buttons. The popups of the buttons open away from the edge the
 * bar sits at, so the listener gets the drop position with each popup button.
 */
public class DragDropView extends FrameLayout {

    public enum DropPositions {TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT}

    /** Moves shorter than this (in pixels) are a tap, not a drag. */
    static final int TOUCH_SLOP = 10;

    private DropPositions dropPosition = DropPositions.TOP_CENTER;
    private View bar;
    private float downX, downY;
    private boolean dragging;

    public DragDropView(Context context) {
        super(context);
    }

    public DragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropPositions getDropPosition() {
        return dropPosition;
    }

    /** Wires the floating bar (the child with id rds_floating_bar) to the listener. */
    public void setFloatingBarListener(final FloatingBarListener listener) {
        bar = findViewById(R.id.rds_floating_bar);
        bar.findViewById(R.id.rds_bar_close).setOnClickListener(listener::onCloseSession);
        bar.findViewById(R.id.rds_bar_keyboard).setOnClickListener(v -> listener.onKeyboardButton());
        bar.findViewById(R.id.rds_bar_refresh).setOnClickListener(v -> listener.onRefreshView());
        bar.findViewById(R.id.rds_bar_help).setOnClickListener(v -> listener.onHelpButton());
        bar.findViewById(R.id.rds_bar_view).setOnClickListener(v -> listener.onView(getContext(), dropPosition, v, getHeight(), getWidth()));
        bar.findViewById(R.id.rds_bar_monitor).setOnClickListener(v -> listener.onMultiMonitor(getContext(), dropPosition, v, getHeight(), getWidth()));
        bar.findViewById(R.id.rds_bar_quick_launch).setOnClickListener(v -> listener.onQuickLaunch(getContext(), dropPosition, v, getHeight(), getWidth()));
        bar.findViewById(R.id.rds_bar_action).setOnClickListener(v -> listener.onAction(getContext(), dropPosition, v, getHeight(), getWidth()));
        bar.findViewById(R.id.rds_bar_toggle).setOnTouchListener((v, event) -> onToggleTouch(event, listener));
    }

    private boolean onToggleTouch(MotionEvent event, FloatingBarListener listener) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - bar.getX();
                downY = event.getRawY() - bar.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                if (!dragging && Math.abs(x - bar.getX()) < TOUCH_SLOP && Math.abs(y - bar.getY()) < TOUCH_SLOP) return true;
                if (!dragging) listener.onCloseSettings();
                dragging = true;
                bar.setX(x);
                bar.setY(y);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) drop();
                else toggleItems();
                return true;
        }
        return false;
    }

    /** Places the bar at the drop position nearest to where it was let go. */
    private void drop() {
        float centreX = bar.getX() + bar.getWidth() / 2f;
        int column = Math.min(2, Math.max(0, (int) (centreX * 3 / Math.max(1, getWidth()))));
        boolean bottom = bar.getY() + bar.getHeight() / 2f > getHeight() / 2f;
        dropPosition = DropPositions.values()[(bottom ? 3 : 0) + column];
        bar.setX(column == 0 ? 0 : column == 1 ? (getWidth() - bar.getWidth()) / 2f : getWidth() - bar.getWidth());
        bar.setY(bottom ? getHeight() - bar.getHeight() : 0);
    }

    private void toggleItems() {
        View items = bar.findViewById(R.id.rds_bar_items);
        items.setVisibility(items.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Closes the bar's buttons, leaving the toggle. */
    public void closeLayouts(View floatingView) {
        floatingView.findViewById(R.id.rds_bar_items).setVisibility(GONE);
    }
}
