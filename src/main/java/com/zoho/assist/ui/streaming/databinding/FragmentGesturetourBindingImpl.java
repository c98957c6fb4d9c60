/*
 * Turns an already inflated gesture tour layout into a binding by mapping the root and five
 * id-tagged views into an array and handing them, cast, to the abstract parent. All rebind
 * bookkeeping sits in one dirty-flag word: the constructor marks it with the full-rebind bit,
 * hasPendingBindings reports any set bit, and executeBindings takes and clears the word under the
 * same lock. The view model setter stores the reference and leaves the flags alone.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

/**
 * Binds fragment_gesturetour. Its views are found by id; no view reads the view model.
 */
public class FragmentGesturetourBindingImpl extends FragmentGesturetourBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to the array slot mapBindings fills with that view; slot 0 is kept
        // for the root, so these ids use slots 1 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.control_type, 1);
        sViewsWithIds.put(R.id.switch_control_type, 2);
        sViewsWithIds.put(R.id.skip_gesture_button, 3);
        sViewsWithIds.put(R.id.gesture_viewpager, 4);
        sViewsWithIds.put(R.id.dots, 5);
    }
    // views
    // variables

    public FragmentGesturetourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 must cover the root plus the highest slot in sViewsWithIds, 5, or the dots
        // view would have no place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentGesturetourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to match the parent's alphabetical parameters: 1 control
        // type, 5 dots, 0 root layout, 4 pager, 3 skip, 2 switch; each cast must agree with the
        // slot sViewsWithIds gave that id. Zero local fields means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        // Clears the root's layout tag once mapBindings has read it; setRootTag then records this
        // binding on the root.
        this.gestureTourLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the scheduled first pass sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1 in the mapping at the end, the full-rebind bit; it replaces rather
                // than ORs the word, so earlier bits are dropped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; the word starts as all ones, so a fresh binding
            // reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id leaves the binding untouched and returns false, telling the caller the
        // variable is not part of this layout.
        if (BR.gestureTourViewModel == variableId) {
            setGestureTourViewModel((com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGestureTourViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel GestureTourViewModel) {
        // Only stores the reference; mDirtyFlags and the rebind schedule are not changed here.
        this.mGestureTourViewModel = GestureTourViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered there is nothing to react to, so no change is
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and resets them inside the lock, so a bit set by another thread
            // after this point waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gestureTourViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
