/*
 * Pushes an EmptyViewModel's values onto a five-view layout: root, animation, text, sub text and
 * action button. Four dirty bits drive the work: 0x1 and 0x2 mark a change in the two padding
 * observables, 0x4 a new view model and 0x8 a full invalidate. setEmptyViewModel and the
 * observable callbacks raise bits, requestRebind schedules a pass, and executeBindings takes the
 * bits under the lock, rereads only the groups whose mask they hit and applies them. The padding
 * observables are re-registered on each pass that touches them, so replacing the view model moves
 * the listeners to the new fields.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

/**
 * Binds the empty view of a list to an EmptyViewModel: the animation and its size, the text, the
 * optional sub text, and the action button with its paddings, which the view model may set later.
 */
public class LayoutEmptyViewBindingImpl extends LayoutEmptyViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: mapBindings finds all five views through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.airbnb.lottie.LottieAnimationView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    // variables

    public LayoutEmptyViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, matching the mboundView fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutEmptyViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches actionPaddingStart and slot 1 watches actionPaddingEnd,
        // the numbers used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.airbnb.lottie.LottieAnimationView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8, which lies in all three masks 0xc, 0xd and 0xe, so the next pass
                // rebinds every view.
                mDirtyFlags = 0x8L;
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
        if (BR.emptyViewModel == variableId) {
            setEmptyViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel EmptyViewModel) {
        this.mEmptyViewModel = EmptyViewModel;
        synchronized(this) {
            // Bit 0x4 also lies in all three masks, so a new view model rereads every group;
            // notifyPropertyChanged tells this binding's own listeners that the variable changed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.emptyViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyViewModelActionPaddingStart((androidx.databinding.ObservableField<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeEmptyViewModelActionPaddingEnd((androidx.databinding.ObservableField<java.lang.Float>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyViewModelActionPaddingStart(androidx.databinding.ObservableField<java.lang.Float> EmptyViewModelActionPaddingStart, int fieldId) {
        // ObservableField reports its change as BR._all, which here marks just the padding-start
        // group; returning true asks ViewDataBinding for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyViewModelActionPaddingEnd(androidx.databinding.ObservableField<java.lang.Float> EmptyViewModelActionPaddingEnd, int fieldId) {
        // Same for the end padding, with bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the view model is null: null texts, zero sizes and visibility 0,
        // which is View.VISIBLE.
        java.lang.String emptyViewModelEmptyViewResource = null;
        float emptyViewModelWidth = 0f;
        float emptyViewModelHeight = 0f;
        java.lang.String emptyViewModelEmptyViewText = null;
        java.lang.String emptyViewModelSubText = null;
        int emptyViewModelSubTextAvailable = 0;
        java.lang.String emptyViewModelActionText = null;
        int emptyViewModelActionVisibility = 0;
        androidx.databinding.ObservableField<java.lang.Float> emptyViewModelActionPaddingStart = null;
        java.lang.Float emptyViewModelActionPaddingStartGet = null;
        androidx.databinding.ObservableField<java.lang.Float> emptyViewModelActionPaddingEnd = null;
        java.lang.Float emptyViewModelActionPaddingEndGet = null;
        // Read once into a local, so the whole pass works on one view model even if
        // setEmptyViewModel replaces the field meanwhile.
        com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel emptyViewModel = mEmptyViewModel;

        // 0xf is the union of all four bits; when none is set, the apply steps below share the
        // same masks, so nothing is written.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xc = 0x4 | 0x8: the plain getters are reread only for a new view model or a full
            // invalidate, not for a padding change.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (emptyViewModel != null) {
                        // read emptyViewModel.emptyViewResource
                        emptyViewModelEmptyViewResource = emptyViewModel.getEmptyViewResource();
                        // read emptyViewModel.width
                        emptyViewModelWidth = emptyViewModel.getWidth();
                        // read emptyViewModel.height
                        emptyViewModelHeight = emptyViewModel.getHeight();
                        // read emptyViewModel.emptyViewText
                        emptyViewModelEmptyViewText = emptyViewModel.getEmptyViewText();
                        // read emptyViewModel.subText
                        emptyViewModelSubText = emptyViewModel.getSubText();
                        // read emptyViewModel.subTextAvailable
                        emptyViewModelSubTextAvailable = emptyViewModel.getSubTextAvailable();
                        // read emptyViewModel.actionText
                        emptyViewModelActionText = emptyViewModel.getActionText();
                        // read emptyViewModel.actionVisibility
                        emptyViewModelActionVisibility = emptyViewModel.getActionVisibility();
                    }
            }
            // 0xd = 0x1 | 0x4 | 0x8. Example: after actionPaddingStart.set(16f) only bit 0x1 is
            // set, so this group and the padding-start step run while the other groups are
            // skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (emptyViewModel != null) {
                        // read emptyViewModel.actionPaddingStart
                        emptyViewModelActionPaddingStart = emptyViewModel.getActionPaddingStart();
                    }
                    // Registers this binding on the current observable in slot 0, replacing the
                    // one from the previous view model; with a null field the slot is left without
                    // a listener.
                    updateRegistration(0, emptyViewModelActionPaddingStart);
                    if (emptyViewModelActionPaddingStart != null) {
                        // read emptyViewModel.actionPaddingStart.get()
                        emptyViewModelActionPaddingStartGet = emptyViewModelActionPaddingStart.get();
                    }
            }
            // 0xe = 0x2 | 0x4 | 0x8, the padding-end group.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (emptyViewModel != null) {
                        // read emptyViewModel.actionPaddingEnd
                        emptyViewModelActionPaddingEnd = emptyViewModel.getActionPaddingEnd();
                    }
                    // Same for slot 1 and the end padding.
                    updateRegistration(1, emptyViewModelActionPaddingEnd);
                    if (emptyViewModelActionPaddingEnd != null) {
                        // read emptyViewModel.actionPaddingEnd.get()
                        emptyViewModelActionPaddingEndGet = emptyViewModelActionPaddingEnd.get();
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Height, width and animation file are applied to the animation view through adapters
            // in EmptyViewModelKtKt, in this order.
            com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModelKtKt.setLayoutHeight(this.mboundView1, emptyViewModelHeight);
            com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModelKtKt.setLayoutWidth(this.mboundView1, emptyViewModelWidth);
            com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModelKtKt.setLottieFileName(this.mboundView1, emptyViewModelEmptyViewResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, emptyViewModelEmptyViewText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, emptyViewModelSubText);
            // Passed straight to setVisibility, so the value must be View.VISIBLE, INVISIBLE or
            // GONE.
            this.mboundView3.setVisibility(emptyViewModelSubTextAvailable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, emptyViewModelActionText);
            this.mboundView4.setVisibility(emptyViewModelActionVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null observable or a null value gives a padding of 0f; for example, a field
            // holding null yields no start padding.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView4, emptyViewModelActionPaddingStartGet == null ? 0f : emptyViewModelActionPaddingStartGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView4, emptyViewModelActionPaddingEndGet == null ? 0f : emptyViewModelActionPaddingEndGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyViewModelActionPaddingStart
        flag 1 (0x2L): emptyViewModelActionPaddingEnd
        flag 2 (0x4L): emptyViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
