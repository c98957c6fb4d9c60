/*
 * A FrameLayout with the menu buttons anchored to its right edge and the row content added last,
 * so the content draws on top. SwipeMenuListView drives it: slideTo follows the finger, and open
 * or close then settles the row by animating the content's translationX, with isOpenedMoreThanHalf
 * deciding which.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row with its swipe menu lying behind it on the right; sliding the row to the left
 * uncovers the menu. The menu is hidden, and takes no touch, while the row is shut.
 */
class SwipeMenuLayout extends FrameLayout {

    final View content;
    final SwipeMenu menu;
    final int position;
    private final int menuWidth;
    private final LinearLayout buttons;

    SwipeMenuLayout(Context context, View content, SwipeMenu menu, int position, SwipeMenuListView listView) {
        super(context);
        this.content = content;
        this.menu = menu;
        this.position = position;
        buttons = new LinearLayout(context);
        buttons.setVisibility(INVISIBLE);
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            int index = i;
            // The click goes through the list, which passes this row's position and the button's
            // index to its listener.
            button.setOnClickListener(view -> listView.onMenuItemClick(this, index));
            buttons.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        // The sum of the item widths: two 200 px buttons give 400, which is the farthest the row
        // can slide.
        menuWidth = width;
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        // The row keeps the height its own layout params asked for, or wraps its content if it has
        // none.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height));
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    /** Slides the row by the given distance (negative is left), within the menu's width. */
    void slideTo(float offset) {
        // With a 200 px menu, an offset of -250 stops at -200 and +30 stops at 0.
        content.setTranslationX(Math.max(-menuWidth, Math.min(0, offset)));
        buttons.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    float getOffset() {
        return content.getTranslationX();
    }

    void open() {
        buttons.setVisibility(VISIBLE);
        content.animate().translationX(-menuWidth).setDuration(150).start();
    }

    void close() {
        // The buttons stay visible until the slide back ends, so they do not vanish while still
        // partly uncovered.
        content.animate().translationX(0).setDuration(150).withEndAction(() -> buttons.setVisibility(INVISIBLE)).start();
    }

    boolean isOpenedMoreThanHalf() {
        // Worked example: at -120 with a 200 px menu, 120 > 100, so the row opens.
        return -content.getTranslationX() > menuWidth / 2f;
    }
}
