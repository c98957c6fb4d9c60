/*
 * An ArrayAdapter whose drop-down rows each get the baseline_background drawable, which draws the
 * line under each choice. The closed spinner's own view is left as ArrayAdapter makes it.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvodex.desktopcentralmsp.R;

/**
 * Spinner choices drawn with a line under each one.
 */
public class FilterDialogWithBaseline extends ArrayAdapter<Object> {

    public FilterDialogWithBaseline(Context context, int resource, Object[] items) {
        super(context, resource, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = super.getDropDownView(position, convertView, parent);
        row.setBackgroundResource(R.drawable.baseline_background);
        return row;
    }
}
