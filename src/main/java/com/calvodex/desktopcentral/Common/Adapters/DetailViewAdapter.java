/*
 * Builds each detail row afresh from its DetailViewListItem and picks the layout by the item: a
 * header when isHeader is set, a spinner cell when options is non-null, and a key/value cell
 * otherwise. A spinner choice is written back to the item and to shared preferences, so a redrawn
 * row shows the last choice. Every call inflates a new row.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

/**
 * The rows of a detail page: section headers, label and value rows (the value coloured when the
 * row names a colour), and spinner rows. The only spinner row is the auto log-out time, which is
 * stored when chosen.
 */
public class DetailViewAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ArrayList<DetailViewListItem> items;

    public DetailViewAdapter(Context context, ArrayList<DetailViewListItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row reacts to list taps. The spinner takes its own touches inside the row.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewListItem item = items.get(position);
        // Headers are checked first, so an item that is a header and also has options is drawn as
        // a header.
        if (item.isHeader) {
            View row = inflater.inflate(R.layout.detail_view_header, parent, false);
            ((TextView) row.findViewById(R.id.header_title)).setText(item.key);
            return row;
        }
        if (item.options != null) {
            View row = inflater.inflate(R.layout.detail_view_spinner_cell, parent, false);
            ((TextView) row.findViewById(R.id.Key)).setText(item.key);
            CustomSpinner spinner = row.findViewById(R.id.detail_spinner);
            spinner.Title = item.spinnerTitle;
            // Each option number becomes a label, so 15 becomes "15 minutes". Label index equals
            // option index, which lets a chosen position map back to its number.
            String[] labels = new String[item.options.size()];
            for (int i = 0; i < labels.length; i++)
                labels[i] = item.options.get(i) + " minutes";
            FilterDialog adapter = new FilterDialog(context, R.layout.custom_spinner, labels);
            spinner.setAdapter(adapter);
            // The spinner and the FilterDialog get the same position, so the shown value and the
            // marked entry agree. selectedPosition must lie within options.
            spinner.setSelection(item.selectedPosition);
            adapter.setSelection(item.selectedPosition);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {
                    // Keeping the choice in the item lets a later redraw, which builds a new
                    // spinner, start at it. The preference stores the option's number (for example
                    // 30), not its index.
                    item.selectedPosition = selected;
                    adapter.setSelection(selected);
                    SharedPrefHelper.INSTANCE.putInt(context, R.string.auto_logout_timing, item.options.get(selected));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            return row;
        }
        View row = inflater.inflate(R.layout.detail_view_cell, parent, false);
        ((TextView) row.findViewById(R.id.Key)).setText(item.key);
        TextView value = row.findViewById(R.id.Value);
        // An empty value is shown as "--"; item.value and item.type must be non-null, since both
        // are read with isEmpty.
        value.setText(item.value.isEmpty() ? "--" : item.value);
        // item.type names a colour resource, so "green" looks up the app's color/green.
        // getIdentifier gives 0 when no such colour exists. In that case, as with an empty type,
        // the value keeps its layout colour.
        int colour = item.type.isEmpty() ? 0 : context.getResources().getIdentifier(item.type, "color", context.getPackageName());
        if (colour != 0)
            value.setTextColor(ContextCompat.getColor(context, colour));
        return row;
    }
}
