/*
 * Holds typed references to the three views of one session-action row: an icon, a label and the
 * LinearLayout that contains them. The constructor only stores the views it receives. The Impl
 * subclass finds these views in the inflated layout and passes them up.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of session_startitems_layout: one row of the tablet's list of session actions.
 */
public abstract class SessionStartitemsLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView sessionIcon;

    @NonNull
    public final LinearLayout sessionItems;

    @NonNull
    public final TextView sessionText;

    protected SessionStartitemsLayoutBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView sessionIcon, LinearLayout sessionItems,
            TextView sessionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sessionIcon = sessionIcon;
        this.sessionItems = sessionItems;
        this.sessionText = sessionText;
    }
}
