/*
 * Base type for the bottom app bar binding: it keeps the RecyclerView that lists the bar's items
 * and a StreamScreenViewModel slot, and leaves the setter to a concrete binding.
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
 * Binding of bottom_app_bar_navigation: the list of every bottom bar item.
 */
public abstract class BottomAppBarNavigationBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView bottomAppBarMenuList;

    @Bindable
    protected StreamScreenViewModel mBottomAppBarViewModel;

    protected BottomAppBarNavigationBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView bottomAppBarMenuList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomAppBarMenuList = bottomAppBarMenuList;
    }

    public abstract void setBottomAppBarViewModel(@Nullable StreamScreenViewModel bottomAppBarViewModel);
}
