/*
 * An ArrayAdapter of strings whose drop-down rows mark one chosen position. setSelection stores
 * that position and redraws the rows on screen.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentralmsp.R;

/**
 * The choices of a CustomSpinner or a choice dialog; the chosen one shows in bold blue.
 */
public class FilterDialog extends ArrayAdapter<String> {

    /**
     * The value -1 matches no row, so nothing is marked until setSelection is called.
     */
    private int selection = -1;

    public FilterDialog(Context context, int resource, String[] items) {
        super(context, resource, items);
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast needs the adapter's layout resource to be a single TextView.
        TextView row = (TextView) super.getDropDownView(position, convertView, parent);
        boolean chosen = position == selection;
        // Both styles are set on every call because rows are reused; otherwise a reused row that
        // once showed the chosen entry would stay bold and blue.
        row.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        row.setTextColor(ContextCompat.getColor(getContext(), chosen ? R.color.title_blue : R.color.textblack));
        return row;
    }
}
