/*
 * Adapter that shows one row per remote office with its name, DS version and managed computer
 * count, or a single placeholder row when there are none. setData copies these three texts from
 * the primary list into parallel lists that getView reads by position. Drawing a row near the end
 * of the loaded rows asks the base adapter for the next page, and tapping a row opens the detail
 * screen through RemoteOfficeDetailWrapper.
 */
package com.calvodex.desktopcentral.Som.RemoteOffice;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Som.RemoteOffice.Data.RemoteOfficeData;
import com.calvodex.desktopcentralmsp.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SomRemoteOfficeListView<T extends Serializable> extends ListViewAdapter {

    ArrayList RemoteOfficeDetailsList;
    /**
     * Row cursor of this adapter. setData resumes from it, so a later call copies only
     * rows not yet copied.
     */
    int copiedRowCount;
    /**
     * MainText, SideText and BottomText stay in step: entry n of each comes from row n of the
     * primary list, which getView relies on when it indexes them by position.
     */
    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();

    public ArrayList<String> Status = new ArrayList<String>();

    SomRemoteOfficeListView(Context context, ArrayList RemoteOfficeDetailsList, Object object, PageInfo page, String URL,Boolean isErrorBoolean) {
        // Hands the list, page info, endpoint and error flag to the base class's ListView method
        // before any rows are copied.
        super.ListView(context, RemoteOfficeDetailsList, object, page,URL,isErrorBoolean);
        // Must be reset before setData so that copying starts from the first row.
        copiedRowCount = 0;
        setData();
    }

    @Override
    public void setData() {

        RemoteOfficeDetailsList = getPrimaryList();
        while (copiedRowCount < RemoteOfficeDetailsList.size()) {
            RemoteOfficeData remoteOfficeData = (RemoteOfficeData) RemoteOfficeDetailsList.get(copiedRowCount);
            MainText.add(remoteOfficeData.RemoteOffice);
            BottomText.add(remoteOfficeData.DsVersion);
            SideText.add(remoteOfficeData.ManagedComputers);
            copiedRowCount++;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Holder holder = new Holder();
        // With no rows, one placeholder view is shown: the no data icon after a successful empty
        // load, or the unable to fetch text after a failed request.
        if (PrimaryList.size() == 0) {
            View view1 = inflater.inflate(R.layout.no_data_list_view, null);
            if(!isErrorBoolean){
            ImageView noIcon = (ImageView) view1.findViewById(R.id.no_data);
            noIcon.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
        }else{
            TextView tv = (TextView)view1.findViewById(R.id.no_data_text);
            tv.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
        }
            return view1;
        } else {
            View view1 = inflater.inflate(R.layout.custom_list_view, null);
            holder.MainText = (TextView) view1.findViewById(R.id.user);
            holder.BottomText = (TextView) view1.findViewById(R.id.count);
            holder.SideText = (TextView) view1.findViewById(R.id.numb);
            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));
            // Pagination starts when the row 25 places from the end of the loaded rows is drawn,
            // and only while position is below the server's total; for example, with 50 rows
            // loaded, drawing row 25 calls doPagination.
            if(position < Page.total) {
                if (position == PrimaryList.size() - 25) {
                    doPagination();
                }
            }

            // dataHolder must hold the row list before the wrapper is created, because its
            // constructor reads the offices from there.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                    new RemoteOfficeDetailWrapper(position,context);
                }
            });

            return view1;
        }
}
    }
