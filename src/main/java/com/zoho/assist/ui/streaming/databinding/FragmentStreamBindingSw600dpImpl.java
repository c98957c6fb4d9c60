/*
 * Connects the tablet (sw600dp) stream layout to a StreamScreenViewModel so that the local mouse
 * pointer takes its visibility from the view model, while the other views are only looked up and
 * passed to the base class. The flow matches the phone binding: setting the view model or
 * invalidating sets a bit, a rebind is requested, and executeBindings clears the bits and applies
 * the visibility. The layouts differ in slot 17, which here holds stream_options_list instead of
 * bottombar_downarrow, and in which view argument is null. The visibility is not observed, so it
 * changes on screen only after the view model is set again or the binding is invalidated.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

/**
 * Binds the tablet layout of fragment_stream (layout-sw600dp) to the session's StreamScreenViewModel: the local pointer shows
 * while the technician may control the remote computer. The other views are found by id.
 */
public class FragmentStreamBindingSw600dpImpl extends FragmentStreamBinding  {

    /**
     * There are no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id its slot in the bindings array. The root (slot 0) and the pointer view
     * (slot 1) are not listed and are placed by mapBindings by other means, so 16 ids need 18
     * slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.stream_render_view, 2);
        sViewsWithIds.put(R.id.waiting_state, 3);
        sViewsWithIds.put(R.id.lottie_image, 4);
        sViewsWithIds.put(R.id.text, 5);
        sViewsWithIds.put(R.id.remote_mouse_pointer, 6);
        sViewsWithIds.put(R.id.android_action_bar, 7);
        sViewsWithIds.put(R.id.android_action_bar_toggle, 8);
        sViewsWithIds.put(R.id.toggle_arrow, 9);
        sViewsWithIds.put(R.id.android_actionbar_back, 10);
        sViewsWithIds.put(R.id.android_actionbar_home, 11);
        sViewsWithIds.put(R.id.android_actionbar_recents, 12);
        sViewsWithIds.put(R.id.keyboard_floating_layout, 13);
        sViewsWithIds.put(R.id.special_keys_list, 14);
        sViewsWithIds.put(R.id.keyboard_input, 15);
        sViewsWithIds.put(R.id.bottom_app_bar, 16);
        sViewsWithIds.put(R.id.stream_options_list, 17);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // variables

    public FragmentStreamBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 18-element array from the view tree first, so every cast in the
        // private constructor reads a slot set here, or null if the view is not found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentStreamBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are matched to the base constructor's parameters by position only. The 0 means no
        // observed fields, so onFieldChange has nothing to handle. The seventh view position is
        // null in this binding, and the fourteenth gets the options RecyclerView from slot 17, the
        // reverse of the phone binding, so code touching either field must allow null.
        super(bindingComponent, root, 0
            , (com.zoho.assist.ui.streaming.streaming.view.AndroidActionsView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.zoho.assist.ui.streaming.streaming.stream.AssistBottomAppBar) bindings[16]
            , null
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.EditText) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            );
        // The tags on the pointer view and root are cleared after mapping, and the root is tagged
        // with this binding so the root view leads back to this object.
        this.localMousePointer.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the invalidate bit set so the first pass writes the pointer visibility even
        // without a view model, in which case it writes 0, View.VISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than adds to pending bits, leaving 0x2, which is enough for the
                // 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, including the all-ones value the field holds until
            // invalidateAll overwrites it in the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the streamViewModel id and returns false for every other id. A wrong-typed
        // value under this id throws ClassCastException at the cast.
        if (BR.streamViewModel == variableId) {
            setStreamViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStreamViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel StreamViewModel) {
        // The new view model is stored before its bit is set, so the scheduled pass reads it;
        // passing null shows the pointer.
        this.mStreamViewModel = StreamViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the variable change to observers of this binding, apart from the view update
        // that requestRebind schedules next.
        notifyPropertyChanged(BR.streamViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed as one locked step, so a bit set concurrently either lands
        // in this pass or stays for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults to 0, View.VISIBLE, for a null view model. Example: invalidateAll leaves 0x2,
        // 0x2 & 0x3 is nonzero, and the pointer is set to 0 if no view model exists, or otherwise
        // to the getter's value.
        int streamViewModelLocalMousePointerVisibility = 0;
        com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel streamViewModel = mStreamViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                if (streamViewModel != null) {
                    // read streamViewModel.localMousePointerVisibility
                    streamViewModelLocalMousePointerVisibility = streamViewModel.getLocalMousePointerVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.localMousePointer.setVisibility(streamViewModelLocalMousePointerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
