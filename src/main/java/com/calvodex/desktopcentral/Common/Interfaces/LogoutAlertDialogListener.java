package com.calvodex.desktopcentral.Common.Interfaces;

import android.content.DialogInterface;

/**
 * The two answers of the sign-out confirmation dialog.
 */
public interface LogoutAlertDialogListener {
    void onOk(DialogInterface dialog, int which);

    void onCancel(DialogInterface dialog, int which);
}
