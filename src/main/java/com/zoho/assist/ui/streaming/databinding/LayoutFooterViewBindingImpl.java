/*
 * Shows a FooterViewModel's loading text in the footer's single text view. setFooterViewModel
 * raises bit 0x1 and requests a rebind, invalidateAll raises 0x2, and executeBindings rereads and
 * applies the text whenever either bit is set. Nothing observable is watched, so a later change
 * inside the view model reaches the view only when the view model is set again or the binding is
 * invalidated.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

/**
 * Binds the footer row to a FooterViewModel: the loading text under the animation.
 */
public class LayoutFooterViewBindingImpl extends LayoutFooterViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings locates the root and the text view through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables

    public LayoutFooterViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root LinearLayout at 0 and the text view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutFooterViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first executeBindings writes the text even before a view
        // model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false and leave the binding unchanged.
        if (BR.footerViewModel == variableId) {
            setFooterViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFooterViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel FooterViewModel) {
        this.mFooterViewModel = FooterViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.footerViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock keeps any bit raised during the pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String footerViewModelLoadingText = null;
        com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel footerViewModel = mFooterViewModel;

        // 0x3 covers both bits; with a null view model the text stays null and the view receives
        // null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (footerViewModel != null) {
                    // read footerViewModel.loadingText
                    footerViewModelLoadingText = footerViewModel.getLoadingText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, footerViewModelLoadingText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): footerViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
