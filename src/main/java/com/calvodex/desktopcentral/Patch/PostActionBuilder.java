/*
 * Two dialog helpers for patch screens. AlertDialogBuilder shows a confirmation, and only its OK
 * button calls post. post wraps the selected ids under the caller's key, sends them with
 * NetworkConnection, and hands the server's reply, parsed as a ScanResponse, to that connection's
 * snackbar builder. openAlert is a separate plain message dialog.
 */
package com.calvodex.desktopcentral.Patch;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.ScanResponse;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentralmsp.R;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirm-then-post for actions on selected records: after OK the ids go to the action's path as
 * {jsonKey: [ids]}, and the outcome the server reports shows as a snackbar.
 */
public class PostActionBuilder {

    /**
     * The request goes to url; actionUrl names the same action (every caller passes the same
     * path twice).
     */
    public static void AlertDialogBuilder(Context context, HashSet<String> ids, String url, String title, String actionUrl, String jsonKey) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                .setPositiveButton("OK", (d, which) -> post(context, ids, url, jsonKey))
                .show();
        // getButton is only usable after show(), because the buttons are created when the dialog
        // is shown; before that it returns null.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_negative_button));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_positive_button));
    }

    private static void post(Context context, HashSet<String> ids, String url, String jsonKey) {
        JSONObject body = new JSONObject();
        try {
            // The set becomes a JSON array in HashSet iteration order, which is unspecified, so
            // ids {"12", "7"} may be sent as {jsonKey: ["7", "12"]} or in the reverse order.
            body.put(jsonKey, new JSONArray(ids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same connection object sends the request and, in success, supplies the snackbar
        // builder.
        NetworkConnection connection = NetworkConnection.getInstance(context);
        connection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                connection.errorMessageBuilder.snackBarBuilder(new ScanResponse().ParseJSON(jsonObject));
            }

            @Override
            public void error(ErrorObject errorObject) {
            }
        }, url, body);
    }

    /** A message with an OK button. */
    public static void openAlert(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("OK", (d, which) -> d.cancel())
                .show();
        // The only button is the negative one labelled OK, so only it is recoloured.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_negative_button));
    }
}
