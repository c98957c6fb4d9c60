package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the data-binding adapters library's TextViewBindingAdapter (no runtime AAR is
 * served): sets a text view's text only when it differs, so the cursor and listeners are left
 * alone.
 */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
