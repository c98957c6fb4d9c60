/*
 * Supplies the remote control tabs to the pager. When an error object is given, there is one page
 * holding a NoDataDetailView. Otherwise RDS admins outside demo mode get Computers, Settings and
 * History, and everyone else gets Computers and History. Admin permission is checked once in the
 * constructor, so the titles, the count and the fragment at each position agree. Fragments receive
 * the connect flag and the settings through Bundles; the history fragment gets historyData through
 * a field instead.
 */
package com.calvodex.desktopcentral.Tools.remote_control;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.LogIn.UserPermissions;
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.RemoteControlComputers;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.RemoteControlHistory;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.RemoteControlSettings;

public class SwipeViewAdapter extends FragmentPagerAdapter {
  RemoteDesktopActivity remoteDesktopActivity;
  /**
   * Set once in the constructor; the index of each title matches the fragment getItem returns at
   * that position.
   */
  private String tabTitles[];
  UserPermissions permissions;
  boolean hasRdsAdminPermission;
  HistoryData historyData;
  SettingsData settingsData;
  RemoteDesktopData remoteDesktopData;
  boolean isDemoMode;
  private ErrorObject errorObject;
  boolean canConnect;

  public SwipeViewAdapter(FragmentManager fm, RemoteDesktopActivity remoteDesktopActivity, ErrorObject errorObject, boolean canConnect, SettingsData settingsData,
                   boolean isDemoMode) {
    super(fm);
    this.remoteDesktopActivity = remoteDesktopActivity;
    this.errorObject = errorObject;
    this.canConnect = canConnect;
    this.settingsData = settingsData;
    this.isDemoMode = isDemoMode;
    permissions = new UserPermissions(remoteDesktopActivity);
    // Read once here, so a permission change takes effect only when a new adapter is built.
    hasRdsAdminPermission = permissions.checkPermissions(UserPermissions.Permission.ADMIN, UserPermissions.Module.TOOL_RDS);
    if(hasRdsAdminPermission && !isDemoMode) {
      String[] titles = {"Computers", "Settings", "History"};
      tabTitles = titles;
    }
    else{
      String[] titles = {"Computers", "History"};
      tabTitles = titles;
    }
  }

  @Override
  public int getCount() {
     // An error overrides the permission-based count: 1, otherwise 3 for admins outside demo mode,
     // otherwise 2.
     if(errorObject != null)
       return 1;
      else if(hasRdsAdminPermission && !isDemoMode)
        return 3;
      else
        return 2;
  }

  @Override
  public Fragment getItem(int position) {
    // In error mode, every position returns a NoDataDetailView with an empty Bundle.
    if(errorObject != null) {
      Bundle data = new Bundle();
      NoDataDetailView scanningComputers = new NoDataDetailView();
      scanningComputers.setArguments(data);
      return scanningComputers;
    }else {
      switch (position) {
        case 0:
          RemoteControlComputers remoteControlComputers = new RemoteControlComputers();
          Bundle data = new Bundle();
          // settingsData is null when the activity skipped the request.
          data.putBoolean("canConnectRds", canConnect);
          data.putSerializable("settingsData", settingsData);
          remoteControlComputers.setArguments(data);
          return remoteControlComputers;
        case 1:
          // Position 1 is Settings only in the three-tab layout; in the two-tab layout it is
          // History.
          if (hasRdsAdminPermission && !isDemoMode) {
            RemoteControlSettings remoteControlSettings = new RemoteControlSettings();
            Bundle bundle = new Bundle();
            bundle.putSerializable("settingsData", settingsData);
            bundle.putBoolean("canConnectRds", canConnect);
            remoteControlSettings.setArguments(bundle);
            return remoteControlSettings;
          }else{
            RemoteControlHistory remoteControlHistory = new RemoteControlHistory();
            remoteControlHistory.historyData = historyData;
            return remoteControlHistory;
          }
        case 2:
          RemoteControlHistory remoteControlHistory = new RemoteControlHistory();
          remoteControlHistory.historyData = historyData;
          return remoteControlHistory;
      }
      // Reached only for positions above 2, which getCount never produces.
      return null;
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // In error mode, page 0 still takes its title from tabTitles[0].
    return tabTitles[position];
  }

  @Override
  public Parcelable saveState() {
    return null;
  }
}
