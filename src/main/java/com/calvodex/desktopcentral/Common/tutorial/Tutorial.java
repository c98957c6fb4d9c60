package com.calvodex.desktopcentral.Common.tutorial;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calvodex.desktopcentralmsp.R;

import butterknife.BindView;

/**
 * A two-step overlay (tutorial_layout) over a swipeable list: first a hand swipes across the first
 * row ("swipe for actions"), then it points at the top bar for selecting several rows. The button
 * reports whether there is a next step.
 */
public class Tutorial {

    public interface OnTutorialClickListener {
        void onClick(View view, boolean isNext);
    }

    @BindView(R.id.tutorial_highlight)
    View highlight;
    @BindView(R.id.tutorial_hand)
    ImageView hand;
    @BindView(R.id.tutorial_hint)
    TextView hint;
    @BindView(R.id.tutorial_next)
    TextView next;

    private final ListView listView;
    private View[] headers = new View[0];
    private int screenWidth;
    private boolean isLastStep;
    private ObjectAnimator swipe;

    public Tutorial(ListView listView) {
        this.listView = listView;
    }

    /** The list's headers lie above the first row, which the tutorial points at. */
    public void setTutorialHeight(View header) {
        headers = new View[]{header};
    }

    public void setTutorialHeight(View header, View filterHeader) {
        headers = new View[]{header, filterHeader};
    }

    public void setScreenWidthDp(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void slideTutorial() {
        int top = 0;
        for (View header : headers)
            top += header.getHeight();
        View firstRow = listView.getChildAt(headers.length);
        highlight.setTranslationY(top);
        if (firstRow != null)
            highlight.getLayoutParams().height = firstRow.getHeight();
        hand.setTranslationY(top);
        hint.setText(R.string.dc_mobileapp_tutorial_swipe);
        next.setText(R.string.dc_mobileapp_tutorial_next);
        swipe = ObjectAnimator.ofFloat(hand, "translationX", 0, -screenWidth / 3f);
        swipe.setDuration(1000);
        swipe.setRepeatCount(ValueAnimator.INFINITE);
        swipe.start();
    }

    public void setOnClickListener(OnTutorialClickListener listener) {
        next.setOnClickListener(view -> listener.onClick(view, !isLastStep));
    }

    /** The last step: select several rows by a long press, or use the top bar's menu. */
    public void multipleSelectTutorial(boolean multipleSelect, Toolbar toolbar) {
        isLastStep = true;
        if (swipe != null)
            swipe.cancel();
        highlight.setVisibility(multipleSelect ? View.VISIBLE : View.INVISIBLE);
        hand.setTranslationX(multipleSelect ? 0 : toolbar.getWidth() / 2f);
        hand.setTranslationY(multipleSelect ? highlight.getTranslationY() : 0);
        hint.setText(multipleSelect ? R.string.dc_mobileapp_tutorial_long_press : R.string.dc_mobileapp_tutorial_menu);
        next.setText(R.string.dc_mobileapp_tutorial_got_it);
    }
}
