/*
 * Turns the computer list held by the application into one detail page per computer, then opens
 * RdsDetailActivity on those pages. The constructor reads the application's dataHolder as the
 * RemoteDesktopData list and hands it to setData. setData builds the rows, writes the pages back
 * into that same dataHolder and starts the activity. The pages reach the activity through the
 * shared holder, while the raw list, settings, position and connect flag travel as intent extras.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.content.Context;
import android.content.Intent;

import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

public class ComputerDetailWrapper {
    /**
     * Starting the detail screen is a side effect of construction; the object keeps no state of
     * its own.
     */
    public ComputerDetailWrapper(int currentPosition, Context context, boolean canConnectRds, SettingsData settingsData) {
        setData(((DCApplication) context.getApplicationContext()).dataHolder, context, currentPosition, canConnectRds, settingsData);
    }

    /**
     * Builds one page per list entry, in list order, so page i matches remoteDesktopData entry i
     * and the position sent below picks both. An empty list gives no pages, but the activity is
     * still started.
     */
    public void setData(ArrayList<RemoteDesktopData> remoteDesktopData, Context context, int currentPosition, boolean canConnectRds, SettingsData settingsData) {
        ArrayList<DetailViewData> detailViewDataList = new ArrayList<>();
        new Enums();

        for (int i = 0; i < remoteDesktopData.size(); i++) {
            ArrayList<DetailViewListItem> detailViewListItems = new ArrayList<>();
            detailViewListItems.add(new DetailViewListItem("", "Remote Control", "", true));
            // Connection Status must stay at index 1, right after the section title row, because
            // RdsComputerDetailAdapter finds its status row by that index and draws it with the
            // action icon.
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).statusId.value, "Connection Status", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).agentLoggedOnUsers, "Logged On Users", "", false));
            // The remarks text is built by filling rcRemarks with remarksArgs through
            // Utilities.formatArgString.
            detailViewListItems.add(new DetailViewListItem(Utilities.formatArgString(context, remoteDesktopData.get(i).rcRemarks, remoteDesktopData.get(i).remarksArgs), "Remarks", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).meetingStartupTime, "Start Time", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).meetingRequestTime, "Last Connected Time", "", false));
            detailViewListItems.add(new DetailViewListItem("", "Computer Details", "", true));
            // Live Status is the only row here given a colour, taken from the status enum, as its
            // third argument.
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).computerLiveStatus.value, "Live Status", remoteDesktopData.get(i).computerLiveStatus.colour, false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).resourceName, "Computer", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).domainNetbiosName, "Domain", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).branchOfficeName, "Remote Office", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).agentLastContactTime, "Last Contact", "", false));
            // installationStatus is turned into display text by Enums.Dsstatus rather than shown
            // as stored.
            detailViewListItems.add(new DetailViewListItem(new Enums().Dsstatus(remoteDesktopData.get(i).installationStatus), "Agent Installation Status", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).agentVersion, "Agent Version", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).osPlatformName, "Platform", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).osName, "Operating System", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).osVersion, "OS Version", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).servicePack, "Service Pack", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).ipAddress, "IP Address", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).macAddress, "MAC Address", "", false));
            // loginId and rcResourceId must stay the last two rows, with blank keys. The adapter
            // hides them and reads them by position: loginId at size-2, rcResourceId at size-1,
            // the id that disconnect and view send, as in the list.
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).loginId, "  ", "", false));
            detailViewListItems.add(new DetailViewListItem(remoteDesktopData.get(i).rcResourceId, "  ", "", false));
            // Each page is titled with the computer's resource name.
            detailViewDataList.add(new DetailViewData(remoteDesktopData.get(i).resourceName, detailViewListItems));
        }

        ((DCApplication) context.getApplicationContext()).dataHolder = detailViewDataList;
        // From here on the shared holder carries the built pages instead of the computer list it
        // held on entry. The activity takes its pages from the holder, and the list itself goes as
        // an extra.
        Intent rdsDetailActivityIntent = new Intent(context, RdsDetailActivity.class);
        // ComputerPosition is the tapped computer's index into both the list and the pages.
        rdsDetailActivityIntent.putExtra("ComputerPosition",currentPosition);
        rdsDetailActivityIntent.putExtra("navigationDrawerPosition",401);
        // The list and settings go as serializable extras, and RdsDetailActivity reads them back
        // for each page's adapter.
        rdsDetailActivityIntent.putExtra("remoteDesktopData", remoteDesktopData);
        rdsDetailActivityIntent.putExtra("settingsData", settingsData);
        rdsDetailActivityIntent.putExtra("menuId", R.menu.detail_activity_menu);
        // canConnectRds is read back with a default of true, so only an explicit false hides the
        // connection icon.
        rdsDetailActivityIntent.putExtra("canConnectRds", canConnectRds);
        // On tablets the detail screen opens without a transition animation.
        if (Utilities.isTablet(context.getResources()))
            rdsDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(rdsDetailActivityIntent);
    }
}
