/*
 * Shows a non-cancelable dialog that lets the user pick a session on a managed computer,
 * optionally enter a reason and an sdp ticket id, and then, after an authentication prompt, posts
 * a connect request. showDialog builds the views and starts getLoggedOnUsers, which fills the
 * spinner at once with only the computer name and may later replace that list with users fetched
 * from the server. The spinner listener set in display writes shadowUser, and the connect click
 * writes reason and sdpID; sendRdsRequest reads all three to build its JSON body. On success it
 * opens a cloud remote support session or starts MainActivity with the returned connection URI.
 * The static view-desktop method sends a similar request without any dialog.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.APIProtocol;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Tools.remote_control.cloud.CloudRemoteControl;
import com.calvodex.desktopcentral.Tools.remote_control.cloud.model.RemoteControlConnect;
import com.calvodex.desktopcentral.Tools.remote_control.data.LoggedOnUsersData;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RdsDialogBox {
    private Spinner spinner;
    Dialog dialog;
    private EditText reasonsEditText,sdpText;
    private ProgressBar progressBarButton,progressBar;
    private String reason;
    private Button dialogButton;
    /**
     * Empty means no shadow_user key is sent; it stays empty while the first spinner entry, the
     * computer itself, is selected.
     */
    private String shadowUser = "";
    private String sdpID;
    /**
     * Caller's callback; sendRdsRequest forwards only the RDS_SAME_SHARED_USER error to it.
     */
    private API api;

    /**
     * Must run before sendRdsRequest, which reads the views and fields set up here and the reason
     * and sdpID captured by the connect click handler.
     */
    public void showDialog(final Context context, final RemoteDesktopData rdsComputerData, API api, SettingsData rdsSettingsData) {
        this.api = api;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.settings_dialog_box);
        spinner = (Spinner) dialog.findViewById(R.id.users_list);
        progressBarButton = (ProgressBar) dialog.findViewById(R.id.progress_bar_button);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        TextView sdp_ticket = dialog.findViewById(R.id.sdp_ticket);
        sdpText = dialog.findViewById(R.id.sdptext);
        reasonsEditText = (EditText) dialog.findViewById(R.id.reasontoconnect);
        TextView reasonTitle = (TextView) dialog.findViewById(R.id.reasons);
        dialogButton = (Button) dialog.findViewById(R.id.connect_button);
        ImageView cancelDialogButton = (ImageView) dialog.findViewById(R.id.cross);
        // The button's progress bar stays hidden until connect is pressed, while the main one
        // shows during the user lookup.
        progressBarButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Runs before the settings checks so the spinner already holds the computer entry when the
        // dialog appears.
        getLoggedOnUsers(context, rdsComputerData);

        reasonTitle.setText(getReasonTitleText(context));

        // A null settings object hides both optional inputs, and it also skips the required-reason
        // check in the click handler.
        if(rdsSettingsData == null || !rdsSettingsData.isReasonBoxEnabled){
            reasonsEditText.setVisibility(View.GONE);
            reasonTitle.setVisibility(View.GONE);
        }

        if(rdsSettingsData == null || !rdsSettingsData.isSdpRdsEnabled){
            sdpText.setVisibility(View.GONE);
            sdp_ticket.setVisibility(View.GONE);
        }

        dialog.show();

        dialogButton.setOnClickListener( view -> {
            sdpID= sdpText.getText().toString();
            reason = reasonsEditText.getText().toString();

            // A reason is required only when the reason box is enabled: an empty one shakes the
            // field and button and sends nothing.
            if (rdsSettingsData != null && rdsSettingsData.isReasonBoxEnabled && reason.equals("")) {
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                reasonsEditText.startAnimation(shake);
                dialogButton.startAnimation(shake);
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Remote_Control_Connect_Btn_Clicked);
                // The connect request is sent only after the prompt reports success, and the
                // dialog stays open until a response arrives.
                AuthUtil.authenticationPrompt(context, new APIProtocol() {
                    @Override
                    public void authenticationSuccess() {
                        sendRdsRequest(context,rdsComputerData.resourceId,dialog);
                    }
                });

            }

        });

        cancelDialogButton.setOnClickListener(view -> dialog.dismiss());
    }
    /**
     * The asterisk is coloured by spanning from the end of the label text to the end of the
     * combined string. For a 6-character label, the span runs from index 6 to 8 and covers " *".
     */
    private Spannable getReasonTitleText(Context context) {
        String reason = context.getString(R.string.dc_mobileapp_rc_reason_to_connect);
        Spannable wordToSpan = new SpannableString(reason + " *");
        wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), reason.length(), (reason + " *").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }

    /**
     * Index 0 is always the computer itself, so the spinner is never empty, and selecting it means
     * connecting without a shadow user.
     */
    private void getLoggedOnUsers(final Context context, final RemoteDesktopData rdsComputerData) {
        TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.Remote_Control_User_Select_Dialog_Initiated);
        final LoggedOnUsersData usersData = new LoggedOnUsersData();
        usersData.userList.add(rdsComputerData.resourceName);
        usersData.userImage.add(R.drawable.computer);
        this.display(context,usersData);
        // Users are fetched only on a non-cloud connection to a computer whose platform name
        // contains "Windows" or whose platform code contains "1". Otherwise only the computer
        // entry remains.
        if(!(Utilities.isCloudConnection(context)) && (rdsComputerData.osPlatformName.contains("Windows") || rdsComputerData.osPlatform.contains("1"))) {
            HashMap<String, String> params = new HashMap<>();
            params.put("resource_id", rdsComputerData.resourceId);
            NetworkConnection.getInstance(context).sendRequest(new API() {
                @Override
                public void success(JSONObject response) {
                    // The parsed list goes through display again, which replaces the adapter and
                    // the selection listener.
                    LoggedOnUsersData loggedOnUsersData = usersData.ParseJSON(response);
                    display(context, loggedOnUsersData);
                    progressBar.setVisibility(View.INVISIBLE);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.LoggedOn_Users_List_Fetch_Success);
                }

                @Override
                public void error(ErrorObject errorObject) {
                    HashMap<String, String> loggedOnUserList = new HashMap<>();
                    loggedOnUserList.put("actualError",errorObject.actualError);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.LoggedOn_Users_List_Fetch_Failure,loggedOnUserList);
                    progressBar.setVisibility(View.GONE);
                    // API_ERROR_TOOLS_USERS keeps the dialog open with the computer entry only;
                    // any other error closes it. The catch keeps a failed cancel from crashing the
                    // callback.
                    if(errorObject != ErrorObject.API_ERROR_TOOLS_USERS) {
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }catch (IllegalArgumentException ex){
                            //ignored
                        }
                    }
                }
            }, "tools/computer/loggedonusers", params,"","");

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on each call. The listener captures this list, so selected positions
     * map to the names most recently displayed.
     */
    private void display(Context context, final LoggedOnUsersData loggedOnUsersData) {
        RdsSpinnerListAdapter dataAdapter = new RdsSpinnerListAdapter(context, loggedOnUsersData.userImage, loggedOnUsersData.userList);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the computer entry, so it clears shadowUser instead of naming a
                // user.
                if (i == 0) {
                    shadowUser = "";
                } else {
                    shadowUser = loggedOnUsersData.userList.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Blanks and disables the button behind its progress bar so repeated clicks cannot send
     * duplicate requests. Empty strings are left out of the body: with reason "", sdpID "42" and
     * shadowUser "", the body holds only resource_id and sdp_ticket_id "42".
     */
    final void sendRdsRequest(final Context context, String resourceId, final Dialog dialog) {
        progressBarButton.setVisibility(View.VISIBLE);
        dialogButton.setText("");
        dialogButton.setEnabled(false);
        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Initiated);
        JSONObject json=new JSONObject();
        try {
            json.put("resource_id",resourceId);
            if(!reason.isEmpty()) {
                json.put("reason", reason);
            }
            if(!sdpID.isEmpty()) {
                json.put("sdp_ticket_id", sdpID);
            }
            if(!shadowUser.isEmpty()) {
                json.put("shadow_user", shadowUser);
            }
        } catch (JSONException e) {
            //ignored
        }

        NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/connect", json, new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_Success);
                // Cloud connections on non-MSP builds parse the response for cloud remote support.
                // Others pass computers.connection_uri to MainActivity. If the computers object is
                // missing, the JSONException is ignored and nothing is launched, but the dialog is
                // still cancelled below.
                if(Utilities.isCloudConnection(context) && !BuildConfigConstants.isDCMSP(context)) {
                    RemoteControlConnect cloudRdsConnectData = RemoteControlConnect.parseJSON(response);
                    CloudRemoteControl.startRemoteSupport(context,cloudRdsConnectData);
                } else {
                    try {
                        Intent rdsSettingsIntent = new Intent(context, MainActivity.class);
                        rdsSettingsIntent.putExtra("rdsSettings", response.getJSONObject("computers").optString("connection_uri"));
                        context.startActivity(rdsSettingsIntent);
                    } catch (JSONException e) {
                        //ignored
                    }
                }
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                }catch(IllegalArgumentException e){
                    //ignored
                }

            }
            @Override
            public void error(ErrorObject errorObject) {
                // Each failure is tracked with its actualError, and the event is chosen by the
                // error type.
                HashMap<String, String> rdsConnect = new HashMap<String, String>();
                rdsConnect.put("actualError",errorObject.actualError);
                if(errorObject == ErrorObject.UNABLE_TO_REACH){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server,rdsConnect);
                }else if(errorObject == ErrorObject.RDS_CANT_ESTABLISH_CONN){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established,rdsConnect);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Failed,rdsConnect);
                }
                // The button is restored before the dialog is cancelled. RDS_SAME_SHARED_USER is
                // then handed to the caller's callback, and every other error is only tracked.
                progressBarButton.setVisibility(View.INVISIBLE);
                dialogButton.setText(context.getString(R.string.dc_mobileapp_common_connect));
                dialogButton.setEnabled(true);
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                }catch(IllegalArgumentException e){
                    //ignored
                }
                if(errorObject == ErrorObject.RDS_SAME_SHARED_USER){
                    api.error(errorObject);
                }


            }
        });
    }

    /**
     * Static and dialog-free: it sends only resource_id and uses the same cloud or MainActivity
     * launch as sendRdsRequest. The passed view is re-enabled in both the success and error
     * callbacks.
     */
    public static void sendRDSViewDesktopRequest(final Context context, String resourceId,final View view){
        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop);
        JSONObject json=new JSONObject();
        try {
            json.put("resource_id",resourceId);
        } catch (JSONException e) {
            //ignored
        }
        NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/view", json, new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop_connect_success);
                if(Utilities.isCloudConnection(context) && !BuildConfigConstants.isDCMSP(context)) {
                    RemoteControlConnect cloudRdsConnectData = RemoteControlConnect.parseJSON(response);
                    CloudRemoteControl.startRemoteSupport(context,cloudRdsConnectData);
                } else {
                    try {
                        Intent rdsSettingsIntent = new Intent(context, MainActivity.class);
                        rdsSettingsIntent.putExtra("rdsSettings", response.getJSONObject("computers").optString("connection_uri"));
                        context.startActivity(rdsSettingsIntent);
                    } catch (JSONException e) {
                        //ignored
                    }
                }
                view.setEnabled(true);
            }
            @Override
            public void error(ErrorObject errorObject) {
                HashMap<String, String> rdsViewDesktopConnect = new HashMap<String, String>();
                rdsViewDesktopConnect.put("actualError",errorObject.actualError);
                if(errorObject == ErrorObject.UNABLE_TO_REACH){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server,rdsViewDesktopConnect);
                }else if(errorObject == ErrorObject.RDS_CANT_ESTABLISH_CONN){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established,rdsViewDesktopConnect);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop_connect_failed,rdsViewDesktopConnect);
                }
                view.setEnabled(true);
            }
        });
    }
}
