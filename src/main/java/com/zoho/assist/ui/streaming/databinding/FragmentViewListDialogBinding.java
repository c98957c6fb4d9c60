/*
 * Declares the list, the remote cursor row and its switch that the view dialog layout exposes,
 * plus the view-model variable; FragmentViewListDialogBindingImpl locates the views and implements
 * the setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_view_list_dialog: the view qualities and the remote cursor switch.
 */
public abstract class FragmentViewListDialogBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout remoteCursorToggleLayout;

    @NonNull
    public final SwitchCompat showHideRemoteCursorToggle;

    /**
     * Assigned by setViewViewModel, which setVariable calls for BR.viewViewModel.
     */
    @Bindable
    protected StreamScreenViewModel mViewViewModel;

    /**
     * Stores the three views handed over by the subclass; the local field count goes to
     * ViewDataBinding as the number of observables the binding may watch.
     */
    protected FragmentViewListDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView list, LinearLayout remoteCursorToggleLayout,
            SwitchCompat showHideRemoteCursorToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.remoteCursorToggleLayout = remoteCursorToggleLayout;
        this.showHideRemoteCursorToggle = showHideRemoteCursorToggle;
    }

    public abstract void setViewViewModel(@Nullable StreamScreenViewModel viewViewModel);
}
