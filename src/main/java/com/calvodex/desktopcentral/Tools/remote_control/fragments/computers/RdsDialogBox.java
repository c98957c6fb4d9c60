/*
 * Shows a connect dialog for one remote computer where the user picks a logged-on user to shadow
 * and types a reason and ticket ID, then requests a remote session and opens MainActivity with the
 * returned connection URI. showDialog builds the dialog and fills the view and activity fields
 * that sendMessage, display, reasonTitleText and sendRdsRequest later read, so it must run first.
 * Spinner selection writes shadowUser and the Connect click writes reason and sdpID.
 * sendRdsRequest turns those values into optional JSON keys. The static rdsViewApi stands apart:
 * it requests a view-only session for a resource and launches the same activity.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.EventTracking;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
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
    private Dialog dialog;
    private Spinner spinner;
    private ProgressBar progressBar;
    private ProgressBar progressBarButton;
    private Button dialogButton;
    private Activity activity;
    /**
     * Filled from the two text boxes on each Connect click and read by sendRdsRequest, which calls
     * isEmpty on both, so a request must only follow a click.
     */
    private String reason;
    private String sdpID;
    /**
     * Starts empty so that a request sent before any spinner selection, or with entry 0 selected,
     * leaves out the shadow_user key.
     */
    private String shadowUser = "";
    /**
     * Caller's callback; of all connect failures only RDS_SAME_SHARED_USER is passed on to its
     * error().
     */
    private API api;

    /**
     * Builds and shows the dialog, starts loading logged-on users and wires the Connect and close
     * controls. activity must be assigned before sendMessage and reasonTitleText run, because
     * display builds its adapter from it and the title colour is looked up through it. A null
     * settingsData hides both the reason and ticket inputs and also drops the rule that a reason
     * is required.
     */
    public void showDialog(final Context context, final RemoteDesktopData remoteDesktopData, Activity activity, final API api, final SettingsData settingsData) {
        this.activity = activity;
        this.api = api;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside taps do not close it; only the cross image or a request outcome
        // does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.settings_dialog_box);
        progressBarButton = dialog.findViewById(R.id.progress_bar_button);
        // The spinner inside the button stays hidden until a connect request is in flight.
        progressBarButton.setVisibility(View.INVISIBLE);
        progressBar = (dialog).findViewById(R.id.progress_bar);
        TextView titleText = (TextView) dialog.findViewById(R.id.title_text);
        spinner = dialog.findViewById(R.id.users_list);
        progressBar.setVisibility(View.VISIBLE);
        // Runs before the remaining views are looked up; it only needs spinner, progressBar and
        // activity, which are already set.
        sendMessage("tools/computer/loggedonusers",remoteDesktopData);
        TextView sdpTicketView;
        final EditText sdptext = dialog.findViewById(R.id.sdptext);
        final EditText reasonsEditText = dialog.findViewById(R.id.reasontoconnect);
        TextView reasonsView = dialog.findViewById(R.id.reasons);
        sdpTicketView = dialog.findViewById(R.id.sdp_ticket);
        reasonsView.setText(reasonTitleText());

        dialogButton = dialog.findViewById(R.id.connect_button);

        ImageView crossImage = dialog.findViewById(R.id.cross);

        if (settingsData == null || !settingsData.isReasonBoxEnabled) {
            reasonsEditText.setVisibility(View.GONE);
            reasonsView.setVisibility(View.GONE);
        }
        if (settingsData == null || !settingsData.isSdpRdsEnabled) {
           sdptext.setVisibility(View.GONE);
           sdpTicketView.setVisibility(View.GONE);
        }
        dialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdpID = sdptext.getText().toString();
                reason = reasonsEditText.getText().toString();
                // Sends only when no reason is required or one was typed; with the reason box
                // enabled and empty text nothing is sent and the shake below runs instead. The two
                // conditions are exact opposites, so each click does exactly one of the two.
                if(!(settingsData != null && settingsData.isReasonBoxEnabled && reason.equals(""))) {
                  TrackingService.INSTANCE.addEvent(EventTracking.RDS_CONNECT);
                  sendRdsRequest(context, remoteDesktopData.resourceId, dialog);
                }

                if (settingsData != null && settingsData.isReasonBoxEnabled && reason.equals("")) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                    reasonsEditText.startAnimation(animation);
                    dialogButton.startAnimation(animation);
                }

            }
        });
        // Closing here sends no request; a logged-on users request already started still runs its
        // callbacks afterwards.
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Puts the Connect button in a busy state, posts resource_id plus the non-empty optional
     * fields to the connect endpoint and, on success, launches MainActivity with the returned URI.
     * For example reason "patch", an empty ticket and shadow user "user1" give {resource_id,
     * reason: patch, shadow_user: user1}.
     */
    private void sendRdsRequest(final Context context, String resourceId, final Dialog dialog) {
        progressBarButton.setVisibility(View.VISIBLE);
        // Text is cleared so the button's progress bar shows in its place; error() puts the label
        // back.
        dialogButton.setText("");
        dialogButton.setEnabled(false);
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("resource_id", resourceId);
            if(!reason.isEmpty()) {
                jsonobject.put("reason", reason);
            }
            if(!sdpID.isEmpty()) {
                jsonobject.put("sdp_ticket_id", sdpID);
            }
            if(!shadowUser.isEmpty()) {
                jsonobject.put("shadow_user", shadowUser);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/connect", jsonobject, new API() {
            @Override
            public void success(JSONObject Response) {
                try {
                    Intent intent = new Intent(context, MainActivity.class);
                    // A missing computers object throws JSONException and skips the launch, while
                    // a missing connection_uri yields an empty string from optString.
                    intent.putExtra("rdsSettings", Response.getJSONObject("computers").optString("connection_uri"));
                    try {
                        // The dialog is closed before the activity starts; a cancel failure is
                        // only logged and does not stop the launch.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    } catch (IllegalArgumentException e2) {
                        e2.printStackTrace();
                    }
                    context.startActivity(intent);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_Success);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                // Each failure is tracked with its message and actual error under one of three
                // events, chosen by identity comparison against the shared ErrorObject constants.
                HashMap<String, String> data = new HashMap<>();
                data.put("message", errorObject.message);
                data.put("actualError",errorObject.actualError);
                if(errorObject == ErrorObject.UNABLE_TO_REACH) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server, data);
                } else if(errorObject == ErrorObject.RDS_CANT_ESTABLISH_CONN) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established, data);
                } else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Failed, data);
                }

                // Undoes the busy state that sendRdsRequest set on the button.
                progressBarButton.setVisibility(View.INVISIBLE);
                dialogButton.setText("Connect");
                dialogButton.setEnabled(true);
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // Only a same-shared-user failure reaches the caller; every other failure just
                // closes the dialog.
                if (errorObject == ErrorObject.RDS_SAME_SHARED_USER) {
                    api.error(errorObject);
                }
            }
        });
    }

    /**
     * Seeds the spinner with the computer's own name and icon as entry 0 and shows it at once.
     * Entry 0 means connecting without shadowing, because display maps it to an empty shadowUser.
     * The logged-on users are then fetched for that resource and redisplayed.
     */
    private void sendMessage(String url, RemoteDesktopData remoteDesktopData) {
        final LoggedOnUsersData loggedOnUsersData = new LoggedOnUsersData();
        loggedOnUsersData.userList.add(remoteDesktopData.resourceName);
        loggedOnUsersData.userImage.add(R.drawable.computer);
        display(loggedOnUsersData);
        // Mac machines, or a platform string containing "3", get no users request, so the spinner
        // keeps only the seeded entry.
        if(remoteDesktopData.osName.contains("Mac") || remoteDesktopData.osPlatform.contains("3")) {
            progressBar.setVisibility(View.GONE);
        } else {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("resource_id", remoteDesktopData.resourceId);
            NetworkConnection.getInstance(activity).sendRequest(new API() {
                @Override
                public void success(JSONObject Response) {
                    // Rebuilds the adapter from whatever list ParseJSON returns for the response.
                    display(loggedOnUsersData.ParseJSON(Response));
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void error(ErrorObject errorObject) {
                    progressBar.setVisibility(View.GONE);
                    // An API_ERROR_TOOLS_USERS failure leaves the dialog open with just the seeded
                    // entry; any other failure closes it.
                    if (errorObject != ErrorObject.API_ERROR_TOOLS_USERS) {
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, url, requestParams, "", "");
        }

    }

    /**
     * Replaces the spinner adapter and listener on each call. Position 0 clears shadowUser and any
     * other position picks that name from the same list the adapter draws.
     */
    private void display(LoggedOnUsersData loggedOnUsersData) {
        SpinnerListAdapter spinnerListAdapter = new SpinnerListAdapter(activity, loggedOnUsersData.userImage, loggedOnUsersData.userList);
        spinner.setAdapter(spinnerListAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0) {
                    shadowUser = "";
                } else {
                    shadowUser = loggedOnUsersData.userList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds "Reason to connect *" with only the trailing " *" in red: the span runs from 17, the
     * length of the first part, to 19, the full length.
     */
    private Spannable reasonTitleText(){
        String text_1 = "Reason to connect";
        String text_2 =  " *";
        Spannable spannable = new SpannableString(text_1 + text_2);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red)), text_1.length(), (text_1+text_2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Requests a view-only session for resourceId and launches MainActivity with the returned
     * connection URI. The passed view is re-enabled after either outcome, so a caller can disable
     * it while the request runs.
     */
    static void rdsViewApi(final Context context, String resourceId, final View view) {
        JSONObject object = new JSONObject();
        try {
            object.put("resource_id", resourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/view", object, new API() {
            @Override
            public void success(JSONObject Response) {
                try {
                    Log.d("URI", Response.getJSONObject("computers").optString("connection_uri"));
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("rdsSettings", Response.getJSONObject("computers").optString("connection_uri"));
                    TrackingService.INSTANCE.addEvent(EventTracking.RDS_VIEW_DESKTOP);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                view.setEnabled(true);
            }

            @Override
            public void error(ErrorObject errorObject) {
                view.setEnabled(true);
            }
        });
    }

}
