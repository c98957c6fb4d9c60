/*
 * Binds the bottom sheet display layout, a FrameLayout root with no id-mapped children. The
 * private constructor keeps the root, clears its layout tag, links the binding to it and raises
 * the whole-layout flag. setVariable accepts one BR id and stores the view model, and
 * executeBindings clears the flags without touching any view.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

/**
 * Binds fragment_bottom_sheet_display. No view reads the view model.
 */
public class FragmentBottomSheetDisplayBindingImpl extends FragmentBottomSheetDisplayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables

    public FragmentBottomSheetDisplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root is bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentBottomSheetDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed to the base is the local field count, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Raises flag 1 (0x2L), the whole-layout flag; the view model's bit 0x1L stays
                // clear.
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
        // A null variable passes the cast and clears the stored view model; a value of another
        // type throws ClassCastException.
        if (BR.bottomSheetDisplayViewModel == variableId) {
            setBottomSheetDisplayViewModel((com.zoho.assist.ui.streaming.streaming.options.BottomSheetDisplayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBottomSheetDisplayViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.BottomSheetDisplayViewModel BottomSheetDisplayViewModel) {
        // Only stores the reference; no flag is raised and no rebind is requested.
        this.mBottomSheetDisplayViewModel = BottomSheetDisplayViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step keeps a flag raised by another thread from
            // being lost between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomSheetDisplayViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
