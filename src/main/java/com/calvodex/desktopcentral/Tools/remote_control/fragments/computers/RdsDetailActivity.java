/*
 * Opens the remote control detail screen and gives each computer's page an
 * RdsComputerDetailAdapter built from the data sent in the intent.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.os.Bundle;

import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;

import java.util.ArrayList;

public class RdsDetailActivity extends DetailActivity {

    ArrayList<RemoteDesktopData> remoteDesktopData;
    SettingsData settingsData;
    boolean canConnectRds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set for any
        // base-class code run from it; canConnectRds defaults to true.
        canConnectRds = getIntent().getBooleanExtra("canConnectRds",true);
        settingsData=(SettingsData)getIntent().getSerializableExtra("settingsData");
        remoteDesktopData = (ArrayList<RemoteDesktopData>) getIntent().getSerializableExtra("remoteDesktopData");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void unWrap()
    {
        // Page index i is passed as the adapter's currentPosition, linking page i to
        // remoteDesktopData entry i.
        for(int i = 0; i< detailViewData.size(); i++)
            listView.get(i).setAdapter(new RdsComputerDetailAdapter(this, detailViewData.get(i).detailViewListItems,i,canConnectRds,remoteDesktopData,settingsData));

    }
}
