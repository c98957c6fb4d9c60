/*
 * Shows the gesture help layout as a dialog fragment that a tap on its root view dismisses.
 */
package com.zoho.assist.dc.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zoho.assist.R;

/**
 * The gestures of the on-premise viewer; a tap anywhere closes it.
 */
public class GestureHelpFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.dc_rc_gesture_help, container, false);
        view.setOnClickListener(v -> dismiss());
        return view;
    }
}
