/*
 * Declares the footer layout's binding, which exposes no views and one view-model variable;
 * LayoutFooterViewBindingImpl supplies the setter and the binding.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel;

/**
 * Binding of layout_footer_view: the loading row at the end of a list.
 */
public abstract class LayoutFooterViewBinding extends ViewDataBinding {

    /**
     * Set through setFooterViewModel; its loading text feeds the footer's text view.
     */
    @Bindable
    protected FooterViewModel mFooterViewModel;

    protected LayoutFooterViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFooterViewModel(@Nullable FooterViewModel footerViewModel);
}
