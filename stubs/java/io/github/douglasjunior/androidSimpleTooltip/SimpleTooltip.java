/*
 * Builds a tooltip as a dark-grey TextView inside a focusable popup window, closed by a tap on the
 * text; show() measures that text so Gravity.TOP can lift it above the anchor.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the simple-tooltip library: a text bubble in a popup window next to its anchor
 * view, closed by a tap.
 */
public class SimpleTooltip {

    private final View anchorView;
    private final int gravity;
    private final PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        TextView text = new TextView(builder.context);
        text.setText(builder.text);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);
        int padding = (int) (8 * builder.context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        if (builder.animated)
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        text.setOnClickListener(v -> dismiss());
    }

    public void show() {
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Every gravity but TOP shows below the anchor in this stub, unlike the library, which
        // also places a tooltip at the anchor's start or end.
        int yOffset = gravity == Gravity.TOP ? -(anchorView.getHeight() + content.getMeasuredHeight()) : 0;
        popupWindow.showAsDropDown(anchorView, 0, yOffset);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
