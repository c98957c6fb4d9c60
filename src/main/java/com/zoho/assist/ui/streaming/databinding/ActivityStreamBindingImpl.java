/*
 * Holds the binding for the stream screen's root FrameLayout and tracks, through a locked
 * dirty-flag word, whether a rebind is pending. The public constructor lets mapBindings collect
 * the single root view. The private constructor hands that view to the base as
 * streamScreenContainer, tags the root and marks the layout dirty. setVariable routes its one
 * known variable id to the setter, and executeBindings consumes the flags without writing to any
 * view.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

/**
 * Binds activity_stream. The view model variable is held for the fragments; no view reads it.
 */
public class ActivityStreamBindingImpl extends ActivityStreamBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    // variables

    public ActivityStreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a one-slot array: with no included layouts and no id table, slot 0
        // is the root itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityStreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view fills both slot 0 and the streamScreenContainer field passed to the base.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.streamScreenContainer.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1 in the mapping below, the whole-layout flag; the view model's bit
                // 0x1L is left clear.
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
        if (BR.streamScreenViewModel == variableId) {
            setStreamScreenViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStreamScreenViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel StreamScreenViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is scheduled, so
        // hasPendingBindings is unaffected.
        this.mStreamScreenViewModel = StreamScreenViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a flag raised after this point survives
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamScreenViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
