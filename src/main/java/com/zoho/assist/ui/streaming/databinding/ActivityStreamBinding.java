/*
 * Declares the binding for the stream screen layout. It holds a reference to the layout's
 * FrameLayout container and a bindable view model field, which concrete subclasses set through
 * setStreamScreenViewModel.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of activity_stream: the container the stream screen's fragments are placed in.
 */
public abstract class ActivityStreamBinding extends ViewDataBinding {

    /**
     * Non-null: the container is a view the layout always has.
     */
    @NonNull
    public final FrameLayout streamScreenContainer;

    @Bindable
    protected StreamScreenViewModel mStreamScreenViewModel;

    protected ActivityStreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout streamScreenContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.streamScreenContainer = streamScreenContainer;
    }

    public abstract void setStreamScreenViewModel(@Nullable StreamScreenViewModel streamScreenViewModel);
}
