/*
 * Binds one session option row to its item model: setting the model marks bit 0 dirty and requests
 * a rebind, and executeBindings then reads the icon, tint, title and click handler from the model
 * and writes them to the row's three views. A full rebind, bit 1, takes the same path. Clicks
 * reach the model through one reusable listener object whose setValue returns null for a null
 * model, so a row without a model gets no handler. Flags live in one word read and cleared under
 * this object's lock.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

/**
 * Binds one session option to a SessionListDialogItemViewModel: the icon and its tint, the title,
 * and a click listener on the row.
 */
public class FragmentSessionListDialogItemBindingImpl extends FragmentSessionListDialogItemBinding  {

    /**
     * Null since the row includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id; the three slots are filled without an id map.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The icon, at slot 1; it receives the tint and the image resource.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * The title, at slot 2.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private OnClickListenerImpl mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener;

    /**
     * Public entry point; mapBindings fills the array before the private constructor casts it.
     */
    public FragmentSessionListDialogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the row at 0, icon at 1, title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSessionListDialogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views go to the parent, and zero local fields are observed.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each mapped view's tag is cleared after mapping; the root then gets the binding through
        // setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass writes defaults or the model's values into
        // all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites with 0x2, flag 1 below; a pending bit 0 is dropped, but 0x2 alone
                // still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The word starts as all ones, so a new row reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the row model's id is handled; other ids return false.
        if (BR.sessionListDialogItemViewModel == variableId) {
            setSessionListDialogItemViewModel((com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSessionListDialogItemViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel SessionListDialogItemViewModel) {
        // Stored before the flag is set, so the pass triggered below reads the new model.
        this.mSessionListDialogItemViewModel = SessionListDialogItemViewModel;
        synchronized(this) {
            // ORs in bit 0, keeping a pending full-rebind bit if one is set.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners on this binding that the model changed.
        notifyPropertyChanged(BR.sessionListDialogItemViewModel);
        // Schedules executeBindings, which will see bit 0.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The word is copied and zeroed under the lock, so bits set during the pass trigger a
        // later one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the model is null: tint 0, no title, no listener, icon 0.
        int sessionListDialogItemViewModelColorFilter = 0;
        java.lang.String sessionListDialogItemViewModelItemTitle = null;
        android.view.View.OnClickListener sessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener = null;
        int sessionListDialogItemViewModelItemIcon = 0;
        // Read once into a local so all four values come from the same model even if the field
        // changes mid-pass.
        com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel sessionListDialogItemViewModel = mSessionListDialogItemViewModel;

        // 0x3 covers bit 0, model set, and bit 1, full rebind; example, right after construction
        // the word is 0x2 and 0x2 & 0x3 = 2, so values are read.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model the defaults above are kept and written to the views.
                if (sessionListDialogItemViewModel != null) {
                    // read sessionListDialogItemViewModel.colorFilter
                    sessionListDialogItemViewModelColorFilter = sessionListDialogItemViewModel.getColorFilter();
                    // read sessionListDialogItemViewModel.itemTitle
                    sessionListDialogItemViewModelItemTitle = sessionListDialogItemViewModel.getItemTitle();
                    // read sessionListDialogItemViewModel::onItemClicked
                    sessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener = ((mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener == null) ? (mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener).setValue(sessionListDialogItemViewModel);
                    // read sessionListDialogItemViewModel.itemIcon
                    sessionListDialogItemViewModelItemIcon = sessionListDialogItemViewModel.getItemIcon();
                }
        }
        // Same mask as the read block, so views change exactly on the passes that read values.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener replaces any handler bound for an earlier model.
            this.mboundView0.setOnClickListener(sessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener);
            // Receives 0 when the model is null.
            com.zoho.assist.ui.streaming.BindingAdaptersKt.setColorFilter(this.mboundView1, sessionListDialogItemViewModelColorFilter);
            // Also receives 0 for a null model.
            com.zoho.assist.ui.streaming.BindingAdaptersKt.setImageResource(this.mboundView1, sessionListDialogItemViewModelItemIcon);
            // The title becomes null when there is no model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, sessionListDialogItemViewModelItemTitle);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that receives clicks; the same listener object is reused and repointed on each
         * rebind.
         */
        private com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel value;
        /**
         * Returning null for a null model makes executeBindings set no listener, so onClick is
         * never reached with a null value.
         */
        public OnClickListenerImpl setValue(com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view, here the row, to the model.
            this.value.onItemClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sessionListDialogItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
