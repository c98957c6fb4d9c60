/*
 * Replaces the spinner's normal drop-down with an AlertDialog whenever its adapter is a
 * FilterDialog. The dialog's header shows Title, and its list is the FilterDialog seen through a
 * DropDownAdapter, so the rows are drawn as drop-down rows.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.calvodex.desktopcentralmsp.R;

/**
 * A spinner whose choices open as a dialog headed by Title.
 */
public class CustomSpinner extends AppCompatSpinner {

    public String Title = "";

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // Any other adapter keeps the normal spinner behaviour.
        if (!(getAdapter() instanceof FilterDialog))
            return super.performClick();
        View header = View.inflate(getContext(), R.layout.spinner_header, null);
        ((TextView) header.findViewById(R.id.title)).setText(Title);
        // A tap on a row sets the spinner's selection to that position, and a list dialog closes
        // itself after the tap. Title starts empty, so the header stays blank until Title is set.
        new AlertDialog.Builder(getContext())
                .setCustomTitle(header)
                .setAdapter(new DropDownAdapter((FilterDialog) getAdapter()), (dialog, which) -> setSelection(which))
                .show();
        return true;
    }
}
