/*
 * Fills a FlexboxLayout with one tag per given FilterView, reading "title: value" followed by a
 * cross. tagContainer must be bound by FilterTags_ViewBinding before setTags runs. A tap only
 * hands that FilterView to the listener, and the tag stays on screen until setTags is called
 * again.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentralmsp.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import butterknife.BindView;

/**
 * The chosen filters of a list, shown as tags in the list's filter header (filter_tag_header).
 * Tapping a tag takes that filter off.
 */
public class FilterTags {

    public interface OnTagRemovedListener {
        void onTagRemoved(FilterView filterView);
    }

    @BindView(R.id.filter_tags)
    FlexboxLayout tagContainer;

    public void setTags(ArrayList<FilterView> selectedFilters, OnTagRemovedListener listener) {
        // Clearing first lets setTags run after each change without doubling the tags. An empty
        // list leaves the container empty.
        tagContainer.removeAllViews();
        for (FilterView filterView : selectedFilters) {
            TextView tag = new TextView(tagContainer.getContext());
            tag.setText(filterView.filter.filterModel.title + ": " + filterView.value + "  \u2715");
            tag.setTextColor(ContextCompat.getColor(tagContainer.getContext(), R.color.white));
            tag.setBackgroundResource(R.drawable.filter_tag_background);
            // This is 8 dp in pixels: at density 2 it gives 16 px of padding at the sides, 8 px
            // above and below, and 8 px margins all round.
            int padding = (int) (8 * tagContainer.getResources().getDisplayMetrics().density);
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
            tag.setOnClickListener(view -> listener.onTagRemoved(filterView));
            tagContainer.addView(tag, params);
        }
    }
}
