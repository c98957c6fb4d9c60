/*
 * Declares the binding for one monitor tile, exposing no views and one view-model variable;
 * MultiMonitorItemBindingImpl implements the setter and the binding.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel;

/**
 * Binding of multi_monitor_item: one remote monitor of the grid.
 */
public abstract class MultiMonitorItemBinding extends ViewDataBinding {

    /**
     * Set through setMonitorItemViewModel; it supplies the tile's text, background and click
     * handler.
     */
    @Bindable
    protected MultiMonitorItemViewModel mMonitorItemViewModel;

    protected MultiMonitorItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMonitorItemViewModel(@Nullable MultiMonitorItemViewModel monitorItemViewModel);
}
