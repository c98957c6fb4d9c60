package com.zoho.assist.dc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.views.ErrorDialog;

/**
 * The on-premise viewer's dialogs and strings, shown over the session screen.
 */
public class Util {

    /** How long an information dialog stays before it closes by itself. */
    static final long INFO_DIALOG_MS = 2000;
    /** Every this many ended sessions, the user is offered to rate the app. */
    static final int SESSIONS_PER_RATING = 5;

    private static ErrorDialog viewOnlyModeDialog;

    private static Activity session() {
        return MainActivity.socketClient.activity;
    }

    public static String getString(int id) {
        return session().getString(id);
    }

    public static ErrorDialog showDialogConfirmMsg(String message, String title, ErrorDialog.DialogType type, View.OnClickListener onConfirm) {
        ErrorDialog dialog = new ErrorDialog(session(), message, title, type, onConfirm);
        dialog.show();
        return dialog;
    }

    public static ErrorDialog showDialogWithoutConfirmMsg(String message, String title, ErrorDialog.DialogType type) {
        return showDialogConfirmMsg(message, title, type, null);
    }

    /** Closes the dialog after INFO_DIALOG_MS, unless the user has closed it first. */
    public static void hideDialog(final ErrorDialog dialog) {
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, INFO_DIALOG_MS);
    }

    /** Tells that the session is in view-only mode, once at a time. */
    public static void showViewOnlyModeDialog() {
        hideViewOnlyModeDialog();
        viewOnlyModeDialog = showDialogWithoutConfirmMsg(getString(R.string.dc_rc_viewer_no_viewer_control), getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG);
    }

    public static void hideViewOnlyModeDialog() {
        if (viewOnlyModeDialog != null) {
            viewOnlyModeDialog.dismiss();
            viewOnlyModeDialog = null;
        }
    }

    /**
     * Counts the ended sessions; at every SESSIONS_PER_RATING-th, opens the app's page in the app
     * store when one is installed.
     */
    public static void checkAndShowInAppRating(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("dc_rc_viewer", Context.MODE_PRIVATE);
        int sessions = preferences.getInt("ended_sessions", 0) + 1;
        preferences.edit().putInt("ended_sessions", sessions).apply();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (sessions % SESSIONS_PER_RATING == 0 && store.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(store);
        }
    }
}
