/*
 * Declares the empty-view layout's binding with one view-model variable and no exposed views;
 * LayoutEmptyViewBindingImpl does the binding.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel;

/**
 * Binding of layout_empty_view: the animation, texts and action shown by an empty list.
 */
public abstract class LayoutEmptyViewBinding extends ViewDataBinding {

    /**
     * Set through setEmptyViewModel; the subclass's executeBindings reads every bound value from
     * it.
     */
    @Bindable
    protected EmptyViewModel mEmptyViewModel;

    protected LayoutEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setEmptyViewModel(@Nullable EmptyViewModel emptyViewModel);
}
