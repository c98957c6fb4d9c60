/*
 * Base type for the bottom sheet display layout: it exposes no views and holds only a
 * BottomSheetDisplayViewModel, set through the abstract setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.options.BottomSheetDisplayViewModel;

/**
 * Binding of fragment_bottom_sheet_display, an empty sheet with its view model.
 */
public abstract class FragmentBottomSheetDisplayBinding extends ViewDataBinding {

    /**
     * Written by the subclass setter, either directly or through setVariable.
     */
    @Bindable
    protected BottomSheetDisplayViewModel mBottomSheetDisplayViewModel;

    protected FragmentBottomSheetDisplayBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setBottomSheetDisplayViewModel(@Nullable BottomSheetDisplayViewModel bottomSheetDisplayViewModel);
}
