/*
 * Declares the binding for one row of the session options list, with no public views of its own
 * and a slot for that row's item view model. The subclass keeps the row's views privately and
 * implements setSessionListDialogItemViewModel, which drives the rebind.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel;

/**
 * Binding of fragment_session_list_dialog_item: one session option with its icon.
 */
public abstract class FragmentSessionListDialogItemBinding extends ViewDataBinding {

    @Bindable
    protected SessionListDialogItemViewModel mSessionListDialogItemViewModel;

    /**
     * No view references are passed, because the subclass holds the row, icon and title itself.
     */
    protected FragmentSessionListDialogItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The implementation also marks the binding dirty and requests a rebind.
     */
    public abstract void setSessionListDialogItemViewModel(@Nullable SessionListDialogItemViewModel sessionListDialogItemViewModel);
}
