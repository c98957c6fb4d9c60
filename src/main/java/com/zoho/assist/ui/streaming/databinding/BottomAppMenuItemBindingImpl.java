/*
 * Binds one bottom app bar menu item layout to a BottomAppBarNavigationViewModel. The view model's
 * colour filter and icon go to the icon view, its title goes to the title text, and its
 * onItemClicked handler goes to the whole row's root layout. Setting the view model or calling
 * invalidateAll sets a bit in mDirtyFlags and asks the data binding framework to rebind.
 * executeBindings later takes and clears those bits under the object lock and pushes every value
 * to the views in one pass. The view model's own properties are not observed, so changes inside it
 * appear only after it is set again or the binding is invalidated.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class BottomAppMenuItemBindingImpl extends BottomAppMenuItemBinding  {

    /**
     * No other layouts are included in this one, so mapBindings gets nothing to resolve for
     * includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The icon holder has an id but no binding expression, so it is looked up by id and placed
        // in slot 3 of the bindings array, which the private constructor passes on as the holder
        // ConstraintLayout.
        sViewsWithIds.put(R.id.bottom_bar_menu_icon_holder, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mBottomItemViewModelOnItemClickedAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated tree into a 4-slot array: 0 is the root layout, 1 the icon, 2
     * the title and 3 the icon holder found through sViewsWithIds.
     */
    public BottomAppMenuItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The order of steps matters here: the views are cast from their slots, their lookup tags are
     * cleared, the binding is stored on the root, and only then does invalidateAll schedule the
     * first bind.
     */
    private BottomAppMenuItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The tags were only needed for mapBindings to find these views; once the views are held
        // in fields the tags are set back to null.
        this.bottomBarMenuIcon.setTag(null);
        this.bottomBarMenuTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags with 0x2, so a pending 0x1 is dropped; this is harmless
     * because executeBindings treats any bit under the 0x3 mask the same way.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still waiting for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the bottomItemViewModel id; any other id returns false so the caller can tell
     * the variable does not belong to this layout, and the value is then ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.bottomItemViewModel == variableId) {
            setBottomItemViewModel((com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting flag 0x1 so the next executeBindings reads the new value;
     * notifyPropertyChanged tells observers of the binding itself, and requestRebind schedules the
     * view update.
     */
    @Override
    public void setBottomItemViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel BottomItemViewModel) {
        this.mBottomItemViewModel = BottomItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bottomItemViewModel);
        super.requestRebind();
    }

    /**
     * Returns false for every field because no observable fields are registered (the constructor
     * passes a local field count of 0).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and reset under the lock so that a setter that runs during the bind
     * marks a fresh rebind instead of being lost. Example: a model is set right after
     * construction, so the flags are 0x2 | 0x1 = 0x3; the copy is 0x3, and 0x3 & 0x3 is non-zero,
     * so all four view updates run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bottomItemViewModelColorFilter = 0;
        java.lang.String bottomItemViewModelItemTitle = null;
        android.view.View.OnClickListener bottomItemViewModelOnItemClickedAndroidViewViewOnClickListener = null;
        int bottomItemViewModelItemIcon = 0;
        com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel bottomItemViewModel = mBottomItemViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the defaults stay in place: colour filter 0, icon 0, null
                // title and a null click listener. The click listener instance is created once and
                // reused; setValue only swaps the model it calls into.
                if (bottomItemViewModel != null) {
                    // read bottomItemViewModel.colorFilter
                    bottomItemViewModelColorFilter = bottomItemViewModel.getColorFilter();
                    // read bottomItemViewModel.itemTitle
                    bottomItemViewModelItemTitle = bottomItemViewModel.getItemTitle();
                    // read bottomItemViewModel::onItemClicked
                    bottomItemViewModelOnItemClickedAndroidViewViewOnClickListener = ((mBottomItemViewModelOnItemClickedAndroidViewViewOnClickListener == null) ? (mBottomItemViewModelOnItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mBottomItemViewModelOnItemClickedAndroidViewViewOnClickListener).setValue(bottomItemViewModel);
                    // read bottomItemViewModel.itemIcon
                    bottomItemViewModelItemIcon = bottomItemViewModel.getItemIcon();
                }
        }
        // Uses the same 0x3 mask as the read block, so values are written only in a pass that also
        // read them.
        if ((dirtyFlags & 0x3L) != 0) {

            com.zoho.assist.ui.streaming.BindingAdaptersKt.setColorFilter(this.bottomBarMenuIcon, bottomItemViewModelColorFilter);
            com.zoho.assist.ui.streaming.BindingAdaptersKt.setImageResource(this.bottomBarMenuIcon, bottomItemViewModelItemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomBarMenuTitle, bottomItemViewModelItemTitle);
            // The click target is the root layout, not the icon or title, so a tap anywhere on the
            // item reaches the view model.
            this.mboundView0.setOnClickListener(bottomItemViewModelOnItemClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model that onClick forwards to; setValue replaces it on each rebind.
         */
        private com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel value;
        /**
         * Returns null for a null model, so setOnClickListener receives null and the root loses
         * its click handler instead of keeping a listener with nothing to call.
         */
        public OnClickListenerImpl setValue(com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to the current model's onItemClicked.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
