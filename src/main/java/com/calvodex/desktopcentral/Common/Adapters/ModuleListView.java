package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

/**
 * Rows of an inventory or patch list (custom_list_view): the row's name, the text below it and
 * the text at its side, as RowText gives them. An empty list shows the "no data" row, or the
 * fetch-failure text after an error. As in the SoM lists, the next page is fetched when the row
 * 25 from the end is drawn.
 */
public class ModuleListView extends ListViewAdapter {

    /** The three texts of a row: main, bottom and side. */
    public interface RowText {
        String[] getRowText(Object row);
    }

    private final RowText rowText;

    public ModuleListView(Context context, ArrayList rows, PageInfo page, String url, Boolean isErrorBoolean, RowText rowText) {
        ListView(context, rows, null, page, url, isErrorBoolean);
        this.rowText = rowText;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (PrimaryList.isEmpty()) {
            View noData = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if (isErrorBoolean)
                ((TextView) noData.findViewById(R.id.no_data_text)).setText(context.getString(R.string.dc_mobileapp_unable_to_fetch_results));
            else
                ((ImageView) noData.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nodata_available_icon));
            return noData;
        }
        View row = inflater.inflate(R.layout.custom_list_view, parent, false);
        String[] texts = rowText.getRowText(PrimaryList.get(position));
        ((TextView) row.findViewById(R.id.user)).setText(texts[0]);
        ((TextView) row.findViewById(R.id.count)).setText(texts[1]);
        ((TextView) row.findViewById(R.id.numb)).setText(texts[2]);
        if (position < Page.total && position == PrimaryList.size() - 25)
            doPagination();
        return row;
    }

    @Override
    public boolean isEnabled(int position) {
        return !PrimaryList.isEmpty();
    }
}
