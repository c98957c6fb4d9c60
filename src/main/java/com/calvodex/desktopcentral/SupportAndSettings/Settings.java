/*
 * Shows a read-only settings screen inside the drawer framework, with a sign-out action in the
 * options menu. onCreate inflates the layout, sizes the title and opens the shared preferences.
 * Every onResume rebuilds the list from preferences, the app locker and the package info, so
 * values changed elsewhere, such as the app lock status, appear on return. Server, domain and auto
 * log-out rows are built only for non-cloud connections. The app lock row is the only one that
 * reacts to taps.
 */
package com.calvodex.desktopcentral.SupportAndSettings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.LogoutAlertDialogListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.LogIn.LoginActionHandler;
import com.calvodex.desktopcentral.appLocker.DCAppLocker;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

public class Settings extends BaseDrawerActivity{
    /** The row that shows whether the app lock is on, and opens its settings. */
    private static final String APP_LOCK = "App Lock";
     /**
      * Assigned in onCreate and read by convertToString; onResume always follows onCreate, so it
      * is set before the list is built.
      */
     SharedPreferences sharedPref;
    ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.settings, frameLayout);
        // On phones only, a 50 dp left margin is applied to the title; for example, at a display
        // density of 2.0 this becomes 100 px, and the int cast drops any fraction.
        if (!Utilities.isTablet(getResources())) {
             int marginEndInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            params.setMargins(marginEndInDp, 0, 0, 0);
         }
        listView = (ListView) findViewById(R.id.detail);
        listView.setDividerHeight(1);
        titleText.setText("Settings");
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPref = getSharedPreferences(getString(R.string.shared_preference_name), 0);
        setSupportActionBar(toolbar);
    }

    /**
     * Builds the whole list again on each call and installs a new adapter, so no rows carry over
     * from a previous pass. Rows built with an empty value and the flag true hold only a section
     * title; the others pair a stored value with its label.
     */
    public void convertToString() {
        ArrayList<DetailViewListItem> settingsList = new ArrayList<>();
        if (!Utilities.isCloudConnection(this)) {
            settingsList.add(new DetailViewListItem("", "Server Settings", "", true));
            // A key missing from preferences gives an empty string, so the row shows blank instead
            // of null.
            settingsList.add(new DetailViewListItem(sharedPref.getString(getString(R.string.server_name), ""), "Server Name", "", false));
            settingsList.add(new DetailViewListItem(sharedPref.getString(getString(R.string.port_number), ""), "Port", "", false));
            settingsList.add(new DetailViewListItem(sharedPref.getString(getString(R.string.build_number), ""), "Build Number", "", false));
        }
        settingsList.add(new DetailViewListItem("", "Authentication", "", true));
        settingsList.add(new DetailViewListItem(sharedPref.getString(getString(R.string.user_name), ""), "User Name", "", false));
        // The lock status is read again on every rebuild, which keeps the row current after the
        // user returns from the lock settings.
        settingsList.add(new DetailViewListItem(DCAppLocker.getAppLockStatus(), APP_LOCK, "", false));
        if (!Utilities.isCloudConnection(this)) {

            settingsList.add(new DetailViewListItem(sharedPref.getString(getString(R.string.domain), ""), "Domain", "", false));
            settingsList.add(new DetailViewListItem("", "Auto log-out settings", "", true));
            // This row uses a different constructor that takes the list of timeout choices and the
            // index to preselect.
            settingsList.add(new DetailViewListItem("Log-out if the session is inactive", true, "Time", Utilities.getAutoLogoutTimingsList() , getSelectedAutoLogoutTimePosition()));
        }

        settingsList.add(new DetailViewListItem("", "About", "", true));
        String currentVersion = "";
        // If the package lookup throws, the version row keeps the empty string.
        try {
             currentVersion = currentVersion + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex){}
        settingsList.add(new DetailViewListItem(currentVersion, "App Version", "", false));
        listView.setAdapter(new DetailViewAdapter(this, settingsList) {
            @Override
            public boolean isEnabled(int position) {
                // Only rows whose key equals APP_LOCK are enabled, so headers and value rows
                // ignore taps.
                return items.get(position).key.equals(APP_LOCK);
            }
        });
        // The position is ignored; ListView sends no clicks for disabled rows, so in practice only
        // the app lock row reaches this.
        listView.setOnItemClickListener((parent, view, position, id) -> DCAppLocker.startSettingsActivity(this));
    }
    /**
     * Defaults to the index of 15, which is -1 if 15 is not among the choices. The loop then
     * replaces it with the index of the stored timing when that timing is in the list. For
     * example, with choices [5, 15, 30], a stored 30 gives 2 and a stored 45 gives 1. indexOf
     * returns the first match, so duplicate timings resolve to their first position.
     */
    private int getSelectedAutoLogoutTimePosition(){
        ArrayList<Integer> autoLogoutTimingsList =  Utilities.getAutoLogoutTimingsList();
        int listPosition = autoLogoutTimingsList.indexOf(15);
        for (int timing : autoLogoutTimingsList){
            if(timing ==  Utilities.getSelectedAutoLogoutTiming(this)){
                listPosition = autoLogoutTimingsList.indexOf(timing);
            }
        }
        return listPosition;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.sign_out, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back when the launching intent asked for a back icon; otherwise it opens the
        // drawer.
        switch (item.getItemId()){
            case android.R.id.home:
                if(getIntent().getBooleanExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", false)){
                    onBackPressed();
                }else {
                    navigationDrawer.openDrawer();
                }
                break;
            case R.id.sign_out:
                LoginActionHandler.showAlertDialogForLogout(this, new LogoutAlertDialogListener() {
                    @Override
                    public void onOk(DialogInterface dialog, int which) {
                        LoginActionHandler.logout(Settings.this);
                        finish();
                    }
                    @Override
                    public void onCancel(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }
    @Override
    protected void onResume() {
        // Sends the shared network error snackbars to this screen before the base onResume runs.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(Settings.this);
        super.onResume();
        setItemSelectedInNavDrawer(5, false);
        // Rebuilding here rather than in onCreate refreshes values such as the lock status each
        // time the screen becomes visible.
        convertToString();
    }
    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // This screen is not a root navigation screen.
        return false;
    }
}
