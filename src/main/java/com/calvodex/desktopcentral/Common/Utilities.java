package com.calvodex.desktopcentral.Common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.constants.Constants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.ZAnalyticsEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers: device and server checks, stored login flags, time texts and view tweaks.
 */
public class Utilities {

    /** The newest REST API version the app speaks, and the one before it. */
    public static final String LATEST_API_VERSION = "api/1.4";
    public static final String OLDER_API_VERSION = "api/1.3";

    public static boolean isTablet(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isCloudConnection(Context context) {
        return SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(R.string.is_cloud_login), false);
    }

    public static boolean isBuildGreaterThanOrEqualTo(Context context, int buildNumber) {
        Integer build = ServerDiscoverDataKt.getBuildNumber(context);
        return build != null && build >= buildNumber;
    }

    /** Whether the server's build lies between the two, both included. */
    public static boolean isBuildInRange(Context context, int from, int to) {
        Integer build = ServerDiscoverDataKt.getBuildNumber(context);
        return build != null && build >= from && build <= to;
    }

    /** The MSP app works with an MSP server of build 100225 or later. */
    public static boolean isMSPCompatible(Context context) {
        return BuildConfigConstants.isDCMSP(context) && ServerData.getIsMsp(context) && isBuildGreaterThanOrEqualTo(context, 100225);
    }

    /** The API version discovery settled on (see NetworkConnection.getRequestServerSettings). */
    public static String getApiVersionToBeUsed(Context context) {
        return SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.api_version), LATEST_API_VERSION);
    }

    public static void janalyticsInit(Application application, boolean enableTracking) {
        ZAnalyticsEvents.setEnabled(enableTracking);
    }

    public static void setCheckForValidOnPremiseServer(Context context, boolean isValid) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.Has_A_Valid_server, isValid);
    }

    public static boolean hasValidOnPremiseServer(Context context) {
        return SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(R.string.Has_A_Valid_server), false);
    }

    /** Makes the next start offer the choice between cloud and on-premise again. */
    public static void showCloudOrOnPremisePageOnStartup(Context context) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_onpremise_selected_flag, false);
    }

    public static void setClickableForAllChildViews(View view, boolean clickable) {
        view.setClickable(clickable);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                setClickableForAllChildViews(((ViewGroup) view).getChildAt(i), clickable);
    }

    /** The scopes the cloud sign-in asks for: read and update of the stored API service. */
    public static String getApiScope(Context context) {
        String service = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.api_service), "");
        return service + Constants.API_READ_SCOPE + "," + service + Constants.API_UPDATE_SCOPE;
    }

    public static void trackUserLicense(Context context) {
        String license = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.server_license_type), "").toLowerCase(Locale.ROOT);
        ZAEvents.User_License_Tracking event = ZAEvents.User_License_Tracking.Unknown_License;
        if (license.contains("free"))
            event = ZAEvents.User_License_Tracking.Free_License_User;
        else if (license.contains("trial"))
            event = ZAEvents.User_License_Tracking.Trial_License_User;
        else if (license.contains("professional"))
            event = ZAEvents.User_License_Tracking.Professional_License_User;
        else if (license.contains("enterprise"))
            event = ZAEvents.User_License_Tracking.Enterprise_License_User;
        else if (license.contains("uem"))
            event = ZAEvents.User_License_Tracking.UEM_License_User;
        TrackingService.INSTANCE.addEvent(event);
    }

    public static void trackFirstTimeAppLogin(Context context) {
        trackOnce(context, R.string.first_time_app_login, ZAEvents.First_time_app_open_and_login.First_time_app_login);
    }

    public static void trackFirstTimeAppOpen(Context context) {
        trackOnce(context, R.string.first_time_app_open, ZAEvents.First_time_app_open_and_login.First_time_app_open);
    }

    private static void trackOnce(Context context, int key, ZAEvents.First_time_app_open_and_login event) {
        if (!SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(key), false)) {
            TrackingService.INSTANCE.addEvent(event);
            SharedPrefHelper.INSTANCE.putBoolean(context, key, true);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether some app on the device can place the call. */
    public static boolean isCallingSupported(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Whether some app on the device can open the intent. */
    public static boolean isExplicitAppIntentSupported(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Explains why a denied permission is needed and offers the app's system settings. */
    public static void promptForPermissionViaSettings(Activity activity, int message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }

    public static String getCurrentMobileAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The auto log-out choices, in minutes of inactivity. */
    public static ArrayList<Integer> getAutoLogoutTimingsList() {
        return new ArrayList<>(Arrays.asList(5, 10, 15, 30, 60));
    }

    public static int getSelectedAutoLogoutTiming(Context context) {
        return SharedPrefHelper.INSTANCE.getInstance(context).getInt(context.getString(R.string.auto_logout_timing), 15);
    }

    /** Lets pull-to-refresh start only while the list is scrolled to its top. */
    public static void resolveSwipeAndListScroll(ListView listView, SwipeRefreshLayout swipeRefreshLayout) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean atTop = view.getChildCount() == 0 || (firstVisibleItem == 0 && view.getChildAt(0).getTop() >= 0);
                swipeRefreshLayout.setEnabled(atTop);
            }
        });
    }

    /** A server time in milliseconds as a date text; "--" for none. */
    public static String timeStampConversion(long millis) {
        if (millis <= 0)
            return "--";
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }

    /** The time between two server times as hh:mm:ss; "--" when either is missing. */
    public static String timeDifference(long start, long end) {
        if (start <= 0 || end <= 0 || end < start)
            return "--";
        long seconds = (end - start) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The time between two server times in short form, such as "1h 5m" or "40s". */
    public static String shortTimeDifference(long start, long end) {
        if (start <= 0 || end <= 0 || end < start)
            return "--";
        long seconds = (end - start) / 1000;
        if (seconds >= 3600)
            return seconds / 3600 + "h " + seconds / 60 % 60 + "m";
        if (seconds >= 60)
            return seconds / 60 + "m " + seconds % 60 + "s";
        return seconds + "s";
    }

    /**
     * Remarks that name a string resource become its text, filled in with the arguments
     * (separated by "@@@"); any other remarks are shown as they are.
     */
    public static String formatArgString(Context context, String remarks, String args) {
        if (remarks == null)
            return "";
        int id = context.getResources().getIdentifier(remarks, "string", context.getPackageName());
        if (id == 0)
            return remarks;
        String text = context.getString(id);
        return args == null || args.isEmpty() ? text : String.format(text, (Object[]) args.split("@@@"));
    }

    /** Sizes the search box text for phones and tablets alike. */
    public void SearchBarAdjustments(EditText searchEditText, Resources resources) {
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTablet(resources) ? 18 : 14);
    }
}
