/*
 * Connects the invite layout to a StreamScreenViewModel so the session key TextView shows the
 * current value of the view model's sessionKeyDashes ObservableField. Two routes lead to
 * executeBindings: replacing the view model through setInviteScreenViewModel, and a change
 * notification from the observed field, which arrives in onFieldChange through the single
 * registration slot. Each pass reads the field from whichever view model is current, moves the
 * listener to that field with updateRegistration, and writes the field's string into the key view.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

/**
 * Binds fragment_streaming_invite to the session's StreamScreenViewModel: the
 * session key, in groups of three, follows the view model's key. The other views are found by id.
 */
public class FragmentStreamingInviteBindingImpl extends FragmentStreamingInviteBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 and 1, the root and the session key view, are not listed here and are placed by
        // mapBindings by other means, giving 15 slots for 13 ids.
        sViewsWithIds.put(R.id.invite_leftguideline, 2);
        sViewsWithIds.put(R.id.invite_rightguideline, 3);
        sViewsWithIds.put(R.id.invite_card, 4);
        sViewsWithIds.put(R.id.invite_view, 5);
        sViewsWithIds.put(R.id.invite_icon, 6);
        sViewsWithIds.put(R.id.invite_title, 7);
        sViewsWithIds.put(R.id.invite_desc, 8);
        sViewsWithIds.put(R.id.invite_share_button, 9);
        sViewsWithIds.put(R.id.invite_button, 10);
        sViewsWithIds.put(R.id.waiting_state, 11);
        sViewsWithIds.put(R.id.lottie_image, 12);
        sViewsWithIds.put(R.id.text, 13);
        sViewsWithIds.put(R.id.invite_exit_button, 14);
    }
    // views
    // variables

    public FragmentStreamingInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15-element array is filled from the view tree before the private constructor casts
        // each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentStreamingInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, used for the session key field; the views follow
        // the base constructor's parameter order.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            );
        // Tags are cleared only on the root and the session key view, the two views reached
        // without the id table, and the root is then tagged with this binding.
        this.container.setTag(null);
        this.inviteSessionKey.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit; it replaces any other pending bits but still passes
                // the 0x7 test.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any of the three bits means a pass is due, including the all-ones starting value
            // that invalidateAll replaces during construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only inviteScreenViewModel is accepted; other ids return false, and a wrong-typed value
        // throws ClassCastException at the cast.
        if (BR.inviteScreenViewModel == variableId) {
            setInviteScreenViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInviteScreenViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel InviteScreenViewModel) {
        this.mInviteScreenViewModel = InviteScreenViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model itself. The next pass reads the key field from the new
            // model, so swapping models updates the text even though the old field never changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.inviteScreenViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, the key field; any other id returns false and asks
        // for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInviteScreenViewModelSessionKeyDashes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInviteScreenViewModelSessionKeyDashes(androidx.databinding.ObservableField<java.lang.String> InviteScreenViewModelSessionKeyDashes, int fieldId) {
        // An ObservableField notifies with BR._all when its value is set, which raises bit 0x1.
        // Returning true makes the base class schedule a rebind, while notifications for other
        // field ids return false and cause none.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a key change that arrives mid-pass keeps its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both stay null when the view model is null, so the pass unregisters slot 0 and sets the
        // key text to null.
        androidx.databinding.ObservableField<java.lang.String> inviteScreenViewModelSessionKeyDashes = null;
        java.lang.String inviteScreenViewModelSessionKeyDashesGet = null;
        com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel inviteScreenViewModel = mInviteScreenViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                if (inviteScreenViewModel != null) {
                    // read inviteScreenViewModel.sessionKeyDashes
                    inviteScreenViewModelSessionKeyDashes = inviteScreenViewModel.getSessionKeyDashes();
                }
                // Registering on every pass moves the listener from the previous model's field to
                // the current one, and a null argument drops it, so a replaced view model no
                // longer drives this view.
                updateRegistration(0, inviteScreenViewModelSessionKeyDashes);
                if (inviteScreenViewModelSessionKeyDashes != null) {
                    // read inviteScreenViewModel.sessionKeyDashes.get()
                    inviteScreenViewModelSessionKeyDashesGet = inviteScreenViewModelSessionKeyDashes.get();
                }
        }
        // Example: the key field is set, bit 0x1 is raised, and 0x1 & 0x7 is nonzero, so get() is
        // read and written. TextViewBindingAdapter.setText leaves the view untouched if the text
        // equals what it already shows.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inviteSessionKey, inviteScreenViewModelSessionKeyDashesGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inviteScreenViewModelSessionKeyDashes
        flag 1 (0x2L): inviteScreenViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
