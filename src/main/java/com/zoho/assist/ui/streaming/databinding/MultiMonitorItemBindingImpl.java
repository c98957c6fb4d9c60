/*
 * Binds a monitor tile to a MultiMonitorItemViewModel: the text view shows the monitor index over
 * a background resource, and the tile root forwards clicks to the view model's onItemClicked.
 * setMonitorItemViewModel raises bit 0x1 and invalidateAll raises bit 0x2, and executeBindings
 * rereads all three values when either is set. One OnClickListenerImpl is made lazily and reused
 * across rebinds, with its target swapped through setValue. No observable is watched, so changes
 * inside the view model show only after it is set again or the binding is invalidated.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

/**
 * Binds one monitor tile to a MultiMonitorItemViewModel: its number, its image (selected or not)
 * and a click listener on the tile.
 */
public class MultiMonitorItemBindingImpl extends MultiMonitorItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private OnClickListenerImpl mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener;

    public MultiMonitorItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, the FrameLayout root at 0 and the text view at 1, found by their binding tags
        // since there is no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MultiMonitorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The flags become 0x2, so a first pass before any view model is set installs no listener,
        // background 0 and null text.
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
        if (BR.monitorItemViewModel == variableId) {
            setMonitorItemViewModel((com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonitorItemViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel MonitorItemViewModel) {
        this.mMonitorItemViewModel = MonitorItemViewModel;
        synchronized(this) {
            // Bit 0x1 selects the reread in executeBindings; notifyPropertyChanged tells this
            // binding's own listeners the variable changed, and requestRebind schedules the pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.monitorItemViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String monitorItemViewModelMonitorIndex = null;
        int monitorItemViewModelBackgroundDrawable = 0;
        android.view.View.OnClickListener monitorItemViewModelOnItemClickedAndroidViewViewOnClickListener = null;
        com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel monitorItemViewModel = mMonitorItemViewModel;

        // 0x3 covers both bits; the listener object is created on first need, then reused, and
        // setValue points it at the current view model.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null view model all three locals keep their defaults: null text, resource
                // 0 and no click listener.
                if (monitorItemViewModel != null) {
                    // read monitorItemViewModel.monitorIndex
                    monitorItemViewModelMonitorIndex = monitorItemViewModel.getMonitorIndex();
                    // read monitorItemViewModel.backgroundDrawable
                    monitorItemViewModelBackgroundDrawable = monitorItemViewModel.getBackgroundDrawable();
                    // read monitorItemViewModel::onItemClicked
                    monitorItemViewModelOnItemClickedAndroidViewViewOnClickListener = ((mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener == null) ? (mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener).setValue(monitorItemViewModel);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener clears the tile's click handler.
            this.mboundView0.setOnClickListener(monitorItemViewModelOnItemClickedAndroidViewViewOnClickListener);
            // The background is applied through an adapter in ChatRowViewModelKt before the text
            // is set.
            com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModelKt.setBackgroundResource(this.mboundView1, monitorItemViewModelBackgroundDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, monitorItemViewModelMonitorIndex);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to, replaced on every bind.
         */
        private com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel value;
        /**
         * Returns null for a null view model, so the tile then gets no listener and onClick only
         * runs with a non-null value.
         */
        public OnClickListenerImpl setValue(com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view on to onItemClicked of the view model stored by the last
         * setValue.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): monitorItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
