package com.calvodex.desktopcentral.Common.Framework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Puts a list's filter choices into effect: the search layout keeps them for the filter screen,
 * each chosen filter sets its request parameter (and the others are taken out), the chosen ones
 * show as tags in the filter header (added to the list's headers while it stays within
 * maxHeaders), and the list reloads. Tapping a tag asks the screen to apply the choices without
 * that filter.
 */
public class ApplyFilter {

    public void applyFilter(Activity activity, SearchLayout searchLayout, ArrayList<FilterView> filters, HashMap<String, String> params,
                            ListView listView, FilterTags tags, View filterHeader, ApplyFilterListener listener, int maxHeaders) {
        if (filters == null)
            return;
        for (FilterView filter : filters) {
            boolean known = false;
            for (int i = 0; i < searchLayout.filterViews.size(); i++)
                if (searchLayout.filterViews.get(i).filter == filter.filter) {
                    searchLayout.filterViews.set(i, filter);
                    known = true;
                }
            if (!known)
                searchLayout.filterViews.add(filter);
        }
        ArrayList<FilterView> selected = new ArrayList<>();
        for (FilterView filter : searchLayout.filterViews) {
            params.remove(filter.filter.filterModel.key);
            if (filter.isSelected) {
                params.put(filter.filter.filterModel.key, filter.getRequestValue());
                selected.add(filter);
            }
        }
        tags.setTags(selected, removed -> {
            ArrayList<FilterView> remaining = new ArrayList<>();
            for (FilterView filter : searchLayout.filterViews)
                remaining.add(filter == removed ? new FilterView(filter.filter, false, -1, "") : filter);
            listener.onFilterRefresh(new Intent().putExtra("filterTags", remaining));
        });
        listView.removeHeaderView(filterHeader);
        if (!selected.isEmpty() && listView.getHeaderViewsCount() < maxHeaders)
            listView.addHeaderView(filterHeader);
        listener.onApplyFilter();
    }
}
