/*
 * Builds the detail screen for one remote-control history entry. The constructor reads the history
 * list from the application's dataHolder and passes it to setData, which turns every entry into a
 * titled DetailViewData with labelled rows, stores that converted list back in dataHolder, and
 * starts DetailActivity at the chosen position. The caller must put the HistoryData list in
 * dataHolder before constructing, as RemoteControlHistoryListView's click handler does.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.history;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

public class HistoryDetailWrapper {
    /**
     * Constructing the object does all the work, including starting the activity; the instance
     * keeps no state.
     */
    public HistoryDetailWrapper(int position, Context context){
        setData(((DCApplication)context.getApplicationContext()).dataHolder, context, position);

    }
    public void setData(ArrayList<HistoryData> historyData, Context context, int position){
        // Raw list because dataHolder ends up holding DetailViewData rather than HistoryData;
        // there is one entry per history item, so position still points at the same record.
        ArrayList dataHolder = new ArrayList();
        for (int i = 0; i < historyData.size(); i++) {

            ArrayList<DetailViewListItem> listItems = new ArrayList<>();

            // "--" is shown as it is; any other value is taken as a string resource name and
            // replaced with its localized text when a resource matches (id 0 means no match, so
            // the raw value stays). The HistoryData object itself is changed, so a later pass sees
            // the translated text.
            if(!historyData.get(i).userConfirmationStatus.equals("--")) {
                int id = context.getResources().getIdentifier(historyData.get(i).userConfirmationStatus, "string", context.getPackageName());
                if (id != 0)
                    historyData.get(i).userConfirmationStatus = context.getString(id);
            }
            // The first row is a section header, flagged true and with no value.
            listItems.add(new DetailViewListItem("", "History", "", true));
            listItems.add(new DetailViewListItem(historyData.get(i).computerName, "Computer", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).logonUserName, "User Name", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).startTime, "Start Time", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).endTime, "End Time", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).duration, "Time duration(hh:mm:ss)", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).viewerIp, "Viewer IP", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).domainNetbiosName, "Domain", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).userConfirmationStatus, "User Confirmation Status", "", false));
            listItems.add(new DetailViewListItem(historyData.get(i).connectionId, "Connection Id", "", false));

            dataHolder.add(new DetailViewData(historyData.get(i).computerName, listItems));
        }
        ((DCApplication)context.getApplicationContext()).dataHolder = dataHolder;

        // dataHolder now holds the converted list, which is what DetailActivity receives; the
        // position extra picks which entry it opens on.
        Intent startDetailActivity = new Intent(context, DetailActivity.class);
        startDetailActivity.putExtra("ComputerPosition", position);
        startDetailActivity.putExtra("navigationDrawerPosition", 401);
        startDetailActivity.putExtra("menuId", R.menu.detail_activity_menu);
        // On tablets the screen opens without a transition animation.
        if(Utilities.isTablet(context.getResources())) {
            startDetailActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(startDetailActivity);
    }
}
