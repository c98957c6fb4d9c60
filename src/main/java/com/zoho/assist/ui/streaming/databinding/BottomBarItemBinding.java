package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of bottom_bar_item, a layout with no views or variables of its own.
 */
public abstract class BottomBarItemBinding extends ViewDataBinding {

    protected BottomBarItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
