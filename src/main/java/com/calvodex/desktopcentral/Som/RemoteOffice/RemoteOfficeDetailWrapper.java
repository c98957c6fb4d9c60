/*
 * Builds the detail screen content for every remote office held in the application's dataHolder
 * and opens DetailActivity with a given position. For each RemoteOfficeData it makes a
 * DetailViewData titled with the office name, holding two groups of value and label rows, with
 * colour codes for the DS enabled and DS status rows. The new list replaces dataHolder before the
 * activity is started, and the tapped index goes along as the "ComputerPosition" extra.
 */
package com.calvodex.desktopcentral.Som.RemoteOffice;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Som.RemoteOffice.Data.RemoteOfficeData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

public class RemoteOfficeDetailWrapper {

    /**
     * Construction does all the work, so dataHolder must already hold the RemoteOfficeData list
     * when this runs; the list adapter sets it just before creating the wrapper.
     */
    RemoteOfficeDetailWrapper(int position, Context context) {
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, position);
    }

    /**
     * pos selects no office here: every office is converted, and pos only travels in the intent.
     */
    private void setData(ArrayList<RemoteOfficeData> primaryList, Context context, int pos) {
        int i;
        ArrayList<DetailViewData> data = new ArrayList<DetailViewData>();
        for (i = 0; i < primaryList.size(); i++) {
            ArrayList<DetailViewListItem> detailViewList = new ArrayList<DetailViewListItem>();
            Enums enums = new Enums();

            // A Remarks value other than "--" is treated as the name of a string resource. If
            // getIdentifier finds one, a non-zero id, the localized text replaces the value inside
            // the shared RemoteOfficeData object, so the change stays in that list; a name with no
            // matching resource gives 0 and the text is kept.
            if (!primaryList.get(i).Remarks.equals("--")) {
                int resId = context.getResources().getIdentifier(primaryList.get(i).Remarks, "string", context.getPackageName());
                 if (resId != 0) {
                     primaryList.get(i).Remarks=context.getString(resId);
                 }
            }

            // Rows built with an empty value and true open the two groups, while every data row
            // passes false.
            detailViewList.add(new DetailViewListItem("", "Distribution Server (DS) Details", "", true));
            // The shown value is the display form RealDsEnabled, while the colour is chosen from
            // the raw DsEnabled code; the DS Status row follows the same pattern with RealDsStatus
            // and DsStatus.
            detailViewList.add(new DetailViewListItem(primaryList.get(i).RealDsEnabled, "DS Enabled", enums.enablestatuscolour(primaryList.get(i).DsEnabled),false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).DsComputer, "DS Computer", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).DsVersion, "DS Version", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).RealDsStatus, "DS Status", enums.Dsstatuscolour(primaryList.get(i).DsStatus),false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).DnsName, "DNS Name", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).IpAddress, "IP Address", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).DsPort, "DS Port", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).LastContact, "Last Contact", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).Remarks, "Remarks", "",false));

            detailViewList.add(new DetailViewListItem("","Other Details", "", true));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).RemoteOffice, "RemoteOffice", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).ManagedComputers, "Managed Computers", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).UpdatedTime, "Updated Time", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).PollingInterval, "Polling Interval", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).Protocol, "Protocol", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).DataTransferRate, "Data Transfer Rate", "", false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).Description, "Description", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).CompressionType, "Compression Type (Remote Control)", "",false));
            detailViewList.add(new DetailViewListItem(primaryList.get(i).ColourQuality, "Color Quality (Remote Control)", "",false));
            data.add(new DetailViewData(primaryList.get(i).RemoteOffice, detailViewList));
        }

        ((DCApplication) context.getApplicationContext()).dataHolder = data;
        // dataHolder now holds DetailViewData instead of RemoteOfficeData, so code reading it from
        // here on gets the detail list. Tablets skip the launch animation.
        Intent detailIntent = new Intent(context, DetailActivity.class);
        detailIntent.putExtra("ComputerPosition",pos);
        detailIntent.putExtra("navigationDrawerPosition", 103);
        detailIntent.putExtra("menuId", R.menu.detail_activity_menu);
        if (Utilities.isTablet(context.getResources())) {
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(detailIntent);
    }
}
