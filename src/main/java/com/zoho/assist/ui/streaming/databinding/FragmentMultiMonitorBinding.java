/*
 * Gives the multi-monitor screen a typed reference to its monitor grid and a slot for the stream
 * screen view model. The subclass supplies the grid from the mapped layout and implements
 * setMultiMonitorViewModel, the target setVariable uses for this layout's id.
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
 * Binding of fragment_multi_monitor: the grid of the remote monitors.
 */
public abstract class FragmentMultiMonitorBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView monitorsList;

    @Bindable
    protected StreamScreenViewModel mMultiMonitorViewModel;

    /**
     * monitorsList is stored as passed; the subclass gives 0 for _localFieldCount.
     */
    protected FragmentMultiMonitorBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView monitorsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.monitorsList = monitorsList;
    }

    /**
     * Accepts null.
     */
    public abstract void setMultiMonitorViewModel(@Nullable StreamScreenViewModel multiMonitorViewModel);
}
