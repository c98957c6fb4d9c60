package com.calvodex.desktopcentral.Common.Framework;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.androidadvance.topsnackbar.TSnackbar;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentralmsp.R;

import java.lang.ref.WeakReference;

/**
 * Shows an outcome (ErrorObject) as a snackbar at the top of the screen set last: green for a
 * success, orange for a warning, red for an error.
 */
public class ErrorMessageBuilder {

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private WeakReference<View> view = new WeakReference<>(null);

    public void setDisplaySnackBarActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.view = new WeakReference<>(null);
    }

    public void setDisplaySnackBarView(View view) {
        this.view = new WeakReference<>(view);
    }

    /** The snackbar shown, or null when no screen is set to show it on. */
    public TSnackbar snackBarBuilder(ErrorObject errorObject) {
        View target = view.get();
        Activity screen = activity.get();
        if (target == null && screen != null && !screen.isFinishing())
            target = screen.findViewById(android.R.id.content);
        if (target == null)
            return null;
        TSnackbar snackbar = TSnackbar.make(target, errorObject.message, TSnackbar.LENGTH_LONG);
        int colour = errorObject.isSuccess() ? R.color.green : errorObject.isWarning() ? R.color.orange : R.color.red;
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(target.getContext(), colour));
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();
        return snackbar;
    }
}
