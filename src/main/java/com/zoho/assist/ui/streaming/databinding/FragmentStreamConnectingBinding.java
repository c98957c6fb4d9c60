/*
 * Declares the connecting screen's binding, holding one bindable StreamScreenViewModel reference
 * and leaving to a subclass what setting it does to the views.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_stream_connecting, the animation shown while a session connects.
 */
public abstract class FragmentStreamConnectingBinding extends ViewDataBinding {

    /**
     * Written by FragmentStreamConnectingBindingImpl's setter, where no view reads it.
     */
    @Bindable
    protected StreamScreenViewModel mConnectingViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass watches;
     * FragmentStreamConnectingBindingImpl passes 0.
     */
    protected FragmentStreamConnectingBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setConnectingViewModel(@Nullable StreamScreenViewModel connectingViewModel);
}
