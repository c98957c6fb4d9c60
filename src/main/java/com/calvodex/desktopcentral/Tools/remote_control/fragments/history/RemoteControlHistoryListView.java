/*
 * Turns a page of remote-control history records into list rows showing computer and user, domain,
 * and start time with a short duration. An empty list becomes a single placeholder row whose
 * content depends on whether loading failed. Tapping a row hands the whole list to
 * HistoryDetailWrapper through the application's dataHolder. Drawing a row near the end of the
 * loaded records asks the base adapter for the next page.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.history;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

public class RemoteControlHistoryListView extends ListViewAdapter {

    /**
     * The same list object as PrimaryList, kept with its element type so its fields can be read.
     */
    private final ArrayList<HistoryData> historyData;
    /**
     * True when the list is empty because fetching failed, not because there are no records.
     */
    private final boolean isError;

    public RemoteControlHistoryListView(ArrayList<HistoryData> values, String url, boolean isError, PageInfo Page) {
        this.PrimaryList = values;
        this.historyData= values;
        this.isError=isError;
        this.Page=Page;
        this.murl=url;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no records, the row shows error text when isError is set and the no-data icon
        // otherwise.
        if (PrimaryList.size() == 0) {
            View rowView = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if(isError){
                TextView noDataText = (TextView)rowView.findViewById(R.id.no_data_text);
                noDataText.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            }else{
                ImageView noData = (ImageView)rowView.findViewById(R.id.no_data);
                noData.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),R.drawable.nodata_available_icon));
            }
            return rowView;
        }
        // A row is inflated fresh on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.custom_list_view, parent, false);
        TextView computer = (TextView) rowView.findViewById(R.id.user);
        TextView domain = (TextView) rowView.findViewById(R.id.count);
        TextView startTime = (TextView) rowView.findViewById(R.id.numb);


        String name = historyData.get(position).computerName + " - " + historyData.get(position).logonUserName;
        String domainName = historyData.get(position).domainNetbiosName;
        computer.setText(name);
        domain.setText(domainName);
        // A negative timeDuration leaves the start-time line blank.
        if (historyData.get(position).timeDuration.intValue() < 0) {
            startTime.setText("");
        } else {
            startTime.setText(historyData.get(position).startTime + " ~ " + historyData.get(position).shortDuration);
        }

        // HistoryDetailWrapper's constructor reads dataHolder, so the list must be stored there
        // before the wrapper is created.
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((DCApplication)v.getContext().getApplicationContext()).dataHolder = historyData;
                new HistoryDetailWrapper(position, v.getContext());

            }
        });
        // Pagination fires when the row 25 places before the loaded end is drawn and more records
        // exist. For example, with 50 loaded and a total of 120, drawing row 25 triggers it. With
        // fewer than 25 loaded the target index is negative, so it never fires.
        if(position < Page.total && position == PrimaryList.size()-25) {
            doPagination();
        }
        return rowView;
    }

}
