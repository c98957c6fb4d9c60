package androidx.databinding.adapters;

import android.view.View;

/**
 * Stand-in for the data-binding adapters library's ViewBindingAdapter (no runtime AAR is served):
 * the relative paddings, in pixels, that leave the other sides as they are.
 */
public class ViewBindingAdapter {
    public static void setPaddingStart(View view, float paddingStart) {
        view.setPaddingRelative(Math.round(paddingStart), view.getPaddingTop(),
                view.getPaddingEnd(), view.getPaddingBottom());
    }

    public static void setPaddingEnd(View view, float paddingEnd) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(),
                Math.round(paddingEnd), view.getPaddingBottom());
    }
}
