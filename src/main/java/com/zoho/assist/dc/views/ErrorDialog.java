/*
 * Wraps a platform AlertDialog built once in the constructor and forwards show and dismiss to it.
 * The OK button's click handler is attached only when the dialog shows, and it closes the dialog
 * before it runs the optional action.
 */
package com.zoho.assist.dc.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A message dialog of the viewer: CONFIRM_MSG asks (OK runs the action, Cancel closes), INFO_MSG
 * only tells and closes on OK.
 */
public class ErrorDialog {

    public enum DialogType {CONFIRM_MSG, INFO_MSG}

    private final AlertDialog dialog;

    public ErrorDialog(Context context, String message, String title, DialogType type, final View.OnClickListener onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (type == DialogType.CONFIRM_MSG) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.setPositiveButton(android.R.string.ok, null);
        dialog = builder.create();
        // getButton returns the button only once the dialog is shown, so the OK handler is set
        // here; with a null onConfirm, OK just closes the dialog.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {
            dialog.dismiss();
            if (onConfirm != null) onConfirm.onClick(button);
        }));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
