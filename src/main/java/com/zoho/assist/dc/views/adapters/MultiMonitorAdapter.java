/*
 * Lists the remote computer's monitors as rows numbered from 1 and shows the row matching
 * selectedMonitor in bold. Positions start at 0, so rows and items add one. getView reads the
 * public selectedMonitor each time, so rows drawn after a change show the new choice.
 */
package com.zoho.assist.dc.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zoho.assist.R;

/**
 * The remote computer's monitors, "Monitor 1" to "Monitor n"; the one shown (selectedMonitor,
 * numbered from 1) in bold.
 */
public class MultiMonitorAdapter extends BaseAdapter {

    private final Context context;
    private final int noOfMonitors;
    public int selectedMonitor;

    public MultiMonitorAdapter(Context context, int noOfMonitors, int selectedMonitor) {
        this.context = context;
        this.noOfMonitors = noOfMonitors;
        this.selectedMonitor = selectedMonitor;
    }

    @Override
    public int getCount() {
        return noOfMonitors;
    }

    @Override
    public Object getItem(int position) {
        // Returns the monitor number; for example, position 2 gives 3, the numbering the "MONITOR
        // n" command uses.
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false));
        row.setText("Monitor " + (position + 1));
        // The typeface is set both ways because a recycled row may still be bold from another
        // position.
        row.setTypeface(null, position + 1 == selectedMonitor ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
