/*
 * Wraps a FilterDialog for a dialog list. The count and items come from it, and each row is its
 * drop-down view, so the chosen entry keeps its bold blue look.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows a FilterDialog's choices as the rows of a dialog list.
 */
public class DropDownAdapter extends BaseAdapter {

    private final FilterDialog adapter;

    public DropDownAdapter(FilterDialog adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * Rows have no ids of their own, so the position serves as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getDropDownView(position, convertView, parent);
    }
}
