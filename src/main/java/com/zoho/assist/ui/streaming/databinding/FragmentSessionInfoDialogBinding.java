/*
 * Declares the session info dialog's three text views, for the session key, customer name and
 * duration, as typed public fields, plus a slot for the stream screen view model. The subclass
 * supplies the three views in field-name order and implements setViewViewModel.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_session_info_dialog: the session key, customer name and duration.
 */
public abstract class FragmentSessionInfoDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView infoDialogCustomerName;

    @NonNull
    public final TextView infoDialogDuration;

    @NonNull
    public final TextView infoDialogSessionKey;

    @Bindable
    protected StreamScreenViewModel mViewViewModel;

    /**
     * Takes the texts in alphabetical order, customer name, duration, session key, and stores them
     * unchanged.
     */
    protected FragmentSessionInfoDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView infoDialogCustomerName, TextView infoDialogDuration,
            TextView infoDialogSessionKey) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoDialogCustomerName = infoDialogCustomerName;
        this.infoDialogDuration = infoDialogDuration;
        this.infoDialogSessionKey = infoDialogSessionKey;
    }

    /**
     * The subclass implements it and setVariable calls it for the viewViewModel id.
     */
    public abstract void setViewViewModel(@Nullable StreamScreenViewModel viewViewModel);
}
