/*
 * Gives the session options dialog a typed handle on its list and a slot for the stream screen
 * view model. The subclass passes the list from the mapped layout and implements
 * setSessionViewModel.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_session_list_dialog: the list of session options.
 */
public abstract class FragmentSessionListDialogBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView sessionlist;

    @Bindable
    protected StreamScreenViewModel mSessionViewModel;

    /**
     * sessionlist is stored as given; the subclass passes 0 observables.
     */
    protected FragmentSessionListDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView sessionlist) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sessionlist = sessionlist;
    }

    /**
     * A null model is accepted.
     */
    public abstract void setSessionViewModel(@Nullable StreamScreenViewModel sessionViewModel);
}
