/*
 * Turns sideways drags on rows into sliding swipe menus while leaving vertical scrolling to
 * ListView. trackSwipe, called from both onInterceptTouchEvent and onTouchEvent, records the
 * touched row on ACTION_DOWN and decides on a swipe during ACTION_MOVE. Once a swipe starts, the
 * list takes the touch from its children, moves the row, and opens or closes it on release. Only
 * one row is kept as openRow, and touching another row closes it.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide to the left to show a menu of buttons (see SwipeMenuAdapter). Rows
 * slide only while canSlide is set.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Checked only when a swipe is about to start; clearing it does not close a row that is
     * already open.
     */
    public boolean canSlide = true;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    /**
     * The touch-down point and the touched row's offset at that moment, so dragging an already
     * open row continues from where it is.
     */
    private float downX, downY, startOffset;
    private SwipeMenuLayout touchedRow, openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    /** Slides the open row's menu shut. */
    public void smoothCloseMenu() {
        if (openRow != null)
            openRow.close();
        openRow = null;
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        // With no listener, or when the listener returns false, the menu closes after the tap.
        boolean keepOpen = onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen)
            smoothCloseMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true once a swipe starts makes the list receive the rest of the gesture
        // instead of the row under the finger.
        return trackSwipe(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping && trackSwipe(event)) {
            // The list stops scrolling or pressing the row once the touch turns into a swipe.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The row follows the finger from its starting offset: a row open at -200 dragged
                // 50 px to the right goes to -150.
                touchedRow.slideTo(startOffset + event.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Release settles the row fully open or fully shut, and only a row left open is
                // remembered.
                if (touchedRow.isOpenedMoreThanHalf()) {
                    touchedRow.open();
                    openRow = touchedRow;
                } else {
                    touchedRow.close();
                    openRow = null;
                }
                break;
        }
        return true;
    }

    /** Follows a touch; true once it has become a sideways swipe of a row that has a menu. */
    private boolean trackSwipe(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            swiping = false;
            // pointToPosition gives an adapter position, so the first visible position is
            // subtracted to index the child views. A touch between rows yields no child, and
            // therefore no touched row.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).hasMenu() ? (SwipeMenuLayout) child : null;
            if (openRow != null && openRow != touchedRow)
                smoothCloseMenu();
            startOffset = touchedRow == null ? 0 : touchedRow.getOffset();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping) {
            float dx = event.getX() - downX;
            // A swipe needs sideways motion past the touch slop that is also larger than the
            // vertical motion, so a slightly slanted scroll still scrolls the list.
            swiping = canSlide && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
        }
        return swiping;
    }
}
