/*
 * Keeps the app's sign-in state through static helpers that write to one private SharedPreferences
 * file: the cloud-or-on-premise choice, an encrypted on-premise auth token, a device token, and
 * the user's name, email, id and read/write/admin permission sets. login stores the profile, then
 * starts notifications and tracking and opens the first screen through openLoggedInView.
 * onCloudAPIAuthSuccess parses a cloud response and feeds it into login. logout picks a start
 * screen by connection type, clears app-locker and notification state, starts that screen, then
 * blanks the auth token and the cloud flag. isAppLoggedIn counts a non-empty stored token or a
 * signed-in IAM user as logged in.
 */
package com.calvodex.desktopcentral.LogIn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Som.Computer.AlertDialogView;
import com.calvodex.desktopcentral.Common.Data.LogIn.CloudAuthorizationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Framework.Encryption;
import com.calvodex.desktopcentral.Common.Interfaces.LogoutAlertDialogListener;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.appLocker.DCAppLocker;
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity;
import com.calvodex.desktopcentral.Introduction.DemoServerHelper;
import com.calvodex.desktopcentral.Introduction.IntroductionActivity;
import com.calvodex.desktopcentral.msp.AllCustomersActivity;
import com.calvodex.desktopcentral.notifications.framework.NotificationHandler;
import com.calvodex.desktopcentral.notifications.utility.NotificationHelper;
import com.calvodex.desktopcentral.Tools.remote_control.RemoteDesktopActivity;
import com.calvodex.desktopcentral.Tools.remote_shutdown.RemoteShutdownActivity;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class LoginActionHandler {

    /**
     * Stores whether cloud login was chosen. Choosing cloud also drops the saved server URL
     * through ServerData, while choosing on-premise keeps it. The flag is written with apply,
     * which updates the in-memory preferences at once and saves to disk later.
     */
    public static void setCloudOrOnPremiseLogin(Context context, boolean isSelectCloud){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(context.getString(R.string.is_cloud_login),isSelectCloud);

        if(isSelectCloud) {
            ServerData.removeServerUrl(context);
        }
        editor.apply();
    }

    /**
     * The token is passed through Encryption.encryptAuthToken before it is stored, so readers of
     * this key get the encrypted form; isAppLoggedIn only checks that the stored value is
     * non-empty.
     */
    public static void setOnPremiseAuthToken(Context context,String authToken){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.auth_token), Encryption.encryptAuthToken(context, authToken));
        editor.apply();
    }

    public static void setDeviceToken(Context context,String deviceToken){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.device_token), deviceToken);
        editor.apply();
    }

    /**
     * Invalidation writes an empty string instead of removing the key, so reads that default to ""
     * see the same value either way.
     */
    public static void invalidateDeviceToken(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.device_token), "");
        editor.apply();
    }

    /**
     * After this, the on-premise side of isAppLoggedIn reads as signed out; only a signed-in IAM
     * user can still make it return true.
     */
    public static void invalidateOnPremiseAuthToken(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.auth_token),"");
        editor.apply();
    }

    /**
     * Persists the user's identity and permission sets, then triggers notifications, tracking and
     * navigation. The three lists must be non-null, since HashSet.addAll throws on null.
     */
    public static void login(Context context, String userName, String email, ArrayList<String> read, ArrayList<String> write, ArrayList<String> admin, String userId) {

        SharedPreferences sharedPreferences= context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(context.getString(R.string.user_name), userName);
        editor.putString(context.getString(R.string.email), email);

        //Saving user permissions
        Set<String> permissionArrayList = new HashSet<>();
        // Each permission key gets its own fresh HashSet, which also collapses duplicates: a read
        // list of ["a","a","b"] is stored as {"a","b"}.
        permissionArrayList.addAll(read);
        editor.putStringSet(context.getString(R.string.read_permission), permissionArrayList);

        permissionArrayList = new HashSet<>();
        permissionArrayList.addAll(write);
        editor.putStringSet(context.getString(R.string.write_permission), permissionArrayList);

        permissionArrayList = new HashSet<>();
        permissionArrayList.addAll(admin);
        editor.putStringSet(context.getString(R.string.admin_permission), permissionArrayList);

        editor.putString(context.getString(R.string.user_id), userId);

        // apply runs before the notification, tracking and navigation calls below, so code that
        // reads these preferences afterwards already sees the new user in memory.
        editor.apply();

        if (NotificationHelper.checkForNotificationsFeature(context))
            NotificationHandler.registerNotification(context);

        // Demo-server setups skip user, license and first-login tracking, while notification
        // registration above still runs.
        if(!DemoServerHelper.checkIfDemoServerSetup(context)) {
            TrackingService.INSTANCE.addUser(context);
            Utilities.trackUserLicense(context);
            Utilities.trackFirstTimeAppLogin(context);
        }

        // Passing true clears the existing task, so Back cannot return to the login screens.
        openLoggedInView(context, true);

    }

    /**
     * Chooses the next screen by setup. A cloud connection signs out of IAM and goes to
     * CloudOrOnPremiseSelector. A demo server has its data removed and goes to
     * IntroductionActivity. Any other setup goes to LoginActivity.
     */
    public static void logout(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);

        Intent intent;
        if (Utilities.isCloudConnection(context)) {
            // The IAM logout callbacks are empty, so this method neither waits for the logout nor
            // reacts to its failure; navigation goes on at once.
            IAMOAuth2SDK.getInstance(context).logoutAndRemove(IAMOAuth2SDK.getInstance(context).getCurrentUser(),
                    new IAMOAuth2SDK.OnLogoutListener() {
                        @Override
                        public void onLogoutSuccess() {
                        }

                        @Override
                        public void onLogoutFailed() {

                        }
                    });
            Utilities.setCheckForValidOnPremiseServer(context,false);
            // For DC builds, the cloud-or-on-premise page is set to appear again on the next
            // startup.
            if(BuildConfigConstants.isDC(context))
                Utilities.showCloudOrOnPremisePageOnStartup(context);
            intent = new Intent(context, CloudOrOnPremiseSelector.class);
        }
        else if(DemoServerHelper.checkIfDemoServerSetup(context)){
            DemoServerHelper.removeDemoServerData(context);
            intent = new Intent(context, IntroductionActivity.class);
        }
        else
            intent = new Intent(context, LoginActivity.class);

        DCAppLocker.clearAppLockerData();

        // Notification teardown is wrapped so that an exception there is only printed and the rest
        // of logout still runs.
        try {
            if (NotificationHelper.checkForNotificationsFeature(context)) {
                NotificationHandler.unRegisterNotification(context);
                NotificationHandler.cancelNotifications(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the task removes every logged-in screen from the back stack before the chosen
        // start screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        // invalidateOnPremiseAuthToken commits its own separate edit; this editor then sets the
        // cloud flag to false. These preference writes happen after startActivity, which only
        // queues the launch, so the new screen may start before or after them.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        invalidateOnPremiseAuthToken(context);
        editor.putBoolean(context.getString(R.string.is_cloud_login),false);
        editor.apply();

        // The tracking user is removed for every logout path, including demo setups, although
        // login skips addUser for those.
        TrackingService.INSTANCE.removeUser(context);
    }

    /**
     * Picks the home screen. MSP-compatible setups get the customer list. RAP builds get remote
     * desktop when the user has READ permission on the TOOL_RDS module, and remote shutdown
     * otherwise. Every other setup gets the dashboard. When clearBackTask is false, the screen
     * opens on top of the current task.
     */
    public static void openLoggedInView(Context context, boolean clearBackTask) {
        Intent intent;
        if(Utilities.isMSPCompatible(context))
        {
            intent = new Intent(context, AllCustomersActivity.class);
        }
        else if(BuildConfigConstants.isRAP(context)) {
            UserPermissions userPermissions = new UserPermissions(context);
            boolean enableRemoteDesktop = userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS);
            if (enableRemoteDesktop) {
                intent = new Intent(context, RemoteDesktopActivity.class);
            }
            else {
                intent = new Intent(context, RemoteShutdownActivity.class);
            }
        }
        else {
            intent = new Intent(context, DashBoardActivity.class);
        }
        if(clearBackTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Both login kinds are checked: an on-premise session leaves a non-empty auth token, and a
     * cloud session is reported by the IAM SDK. For example, after logout the token is "", so the
     * result rests only on isUserSignedIn.
     */
    public static boolean isAppLoggedIn(Context context) {
        String authToken = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.auth_token),"");
        if(!authToken.equals("") || IAMOAuth2SDK.getInstance(context).isUserSignedIn())
            return true;

        return false;
    }

    /**
     * Builds a Yes/No sign-out confirmation whose buttons only forward to the listener; the caller
     * decides what each choice does.
     */
    public static void showAlertDialogForLogout(Context context, LogoutAlertDialogListener logoutAlertDialogListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Sign Out");
        alertDialogBuilder.setMessage("Do you really want to sign out?");
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutAlertDialogListener.onCancel(dialog, which);
            }
        });

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutAlertDialogListener.onOk(dialog,which);
            }
        });

        AlertDialog alertDialog1 = alertDialogBuilder.create();
        alertDialog1.show();
        // The button colors are set after show(), because AlertDialog creates its buttons only
        // when it is shown and getButton returns null before that.
        Button negativeBtn = alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeBtn.setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        Button positiveBtn = alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveBtn.setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
    }

    /**
     * Parses the cloud authorization JSON into user data and permission lists and logs in with
     * them. Stored server data is removed afterwards, after login has already started the home
     * screen.
     */
    public static void onCloudAPIAuthSuccess(Context context, JSONObject jsonObject) {
        CloudAuthorizationResponse cloudAuthorizationResponse = new CloudAuthorizationResponse();
        cloudAuthorizationResponse.ParseJSON(jsonObject);
        login(context, cloudAuthorizationResponse.userData.UserName, cloudAuthorizationResponse.userData.Email, cloudAuthorizationResponse.Read, cloudAuthorizationResponse.Write, cloudAuthorizationResponse.Admin, cloudAuthorizationResponse.userData.UserId);
        ServerData.removeServerData(context);
    }

    /**
     * Tells the user that the cloud API authorization failed, then signs out the current IAM user.
     */
    public static void onCloudAPIAuthError(Activity activity) {
        AlertDialogView.DcAlertDialog builder =new AlertDialogView.DcAlertDialog(activity)
                .setMessage(activity.getString(R.string.dc_mobileapp_cloudAuth_API_Error))
                .setPositiveButton(activity.getString(R.string.dc_mobileapp_ok), (dialog, which) -> dialog.dismiss());
        // The dialog is shown only when the activity is not finishing, since showing a dialog on a
        // closing window can fail.
        if (!activity.isFinishing())
            builder.show().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.alert_dialog_btn_blue_color));
        // The IAM logout runs whether or not the dialog was shown, and its result is ignored.
        IAMOAuth2SDK.getInstance(activity).logoutAndRemove(IAMOAuth2SDK.getInstance(activity).getCurrentUser(),
                new IAMOAuth2SDK.OnLogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                    }

                    @Override
                    public void onLogoutFailed() {

                    }
                });
    }

}
