/*
 * Static helpers that send agent and computer actions for a set of resource ids. openUninstall and
 * openRemove ask for confirmation first and call sendMessage only when OK is pressed, while
 * openInstall sends at once. sendMessage wraps the ids in a JSON body and posts it to a path under
 * the shared base url. DcAlertDialog is a chainable wrapper around AlertDialog.Builder whose show
 * skips finishing activities, reports show failures to tracking and colours the buttons.
 */
package com.calvodex.desktopcentral.Som.Computer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.widget.Button;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogView {

    /**
     * Base path that each action extends, for example "som/computers/uninstallagent".
     */
    static String url = "som/computers";

    public static void openUninstall(final Context context, final HashSet<String> resourceids) {
        String title = "" ;
        // A plural title is used only for more than one id; an empty set or a single id gets the
        // singular.
        if (resourceids.size() > 1) {
            title =  "Uninstall Agents?";
        }
        else {
            title =  "Uninstall Agent?";
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        // The set is read when OK is pressed, not now, so ids added or removed before then are
        // included.
        builder.setPositiveButton("OK", (dialog, which) -> AlertDialogView.sendMessage(AlertDialogView.url + "/uninstallagent" ,resourceids,context));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_negative_button));
    }

    public static void openInstall(final Context context, final HashSet<String> resourceids) {
         // Sends with no confirmation dialog.
         sendMessage(AlertDialogView.url + "/installagent", resourceids , context);
    }

    public static void openRemove(final Context context, final HashSet<String> resourceids) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(resourceids.size() >1 ? "Remove Computers?" : "Remove Computer?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogView.sendMessage(AlertDialogView.url + "/removecomputer" ,resourceids,context);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_negative_button));
    }

    /**
     * Posts {"resourceids":[...]} to the given path. The array order follows HashSet iteration,
     * not the order the ids were added; for ids "5" and "9", either order may appear.
     */
    public static void sendMessage(String URL, HashSet<String> resourceids, Context context){
        NetworkConnection networkConnection =  NetworkConnection.getInstance(context);
        JSONObject jsonObject =  new JSONObject() ;
        JSONArray jsonArray =  new JSONArray() ;
        Iterator<String> iterator =  resourceids.iterator() ;
        while (iterator.hasNext()) {
            jsonArray.put(iterator.next());
        }


        try {
            // The key is a non-null literal and the value is an array, so this put does not throw
            // in practice.
            jsonObject.put("resourceids",jsonArray) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        networkConnection.sendRequestPost( new API() {

            @Override
            public void success(JSONObject jsonObject) {

            }

            @Override
            public void error(ErrorObject error) {

            }
        }, URL,jsonObject );
    }

    /**
     * Each setter forwards to the builder and returns this, so calls can be chained before show().
     */
    public static class DcAlertDialog  {
        private AlertDialog.Builder alertDialog;
        private Context context;

        public DcAlertDialog(Context context) {
            this.alertDialog = new AlertDialog.Builder(context);
            this.context = context;
        }

        public DcAlertDialog setTitle(String title) {
            alertDialog.setTitle(title);
            return this;
        }

        public DcAlertDialog setMessage(String message) {
            alertDialog.setMessage(message);
            return this;
        }

        public DcAlertDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            alertDialog.setNegativeButton(text, listener);
            return this;
        }

        public DcAlertDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            alertDialog.setPositiveButton(text, listener);
            return this;
        }

        public DcAlertDialog setCancelable(Boolean value) {
            alertDialog.setCancelable(value);
            return this;
        }

        public DcAlertDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
            alertDialog.setOnCancelListener(listener);
            return this;
        }

        public AlertDialog show() {
            // Each call creates a new dialog from the builder's current settings.
            AlertDialog alertDialog = this.alertDialog.create();
            try {
                // Showing a dialog over a finishing activity's window can fail, so the dialog is
                // only created then, not shown. The cast needs an Activity context; a
                // ClassCastException from another context lands in the catch below.
                if (!(((Activity)this.context).isFinishing())) {
                    alertDialog.show();
                }
            } catch (Exception e) {
                // Any failure is recorded as a tracking event carrying the exception's text, and
                // the method goes on, so the caller still gets a dialog back.
                HashMap<String, String> propertiesMap = new HashMap<>();
                propertiesMap.put("Exception", e.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.AlertDialogCrash.CrashCheck, propertiesMap);
            }
            // Buttons only exist once the dialog has been shown
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_negative_button));
            }
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_positive_button));
            }
            // Returned even when it was not shown, in which case both buttons were null and stayed
            // uncoloured.
            return alertDialog;
        }
    }
}
