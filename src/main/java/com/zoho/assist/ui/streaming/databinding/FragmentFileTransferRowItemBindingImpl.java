/*
 * Drives one file transfer row from a FileTransferRowViewModel: the file name, size, status and
 * time remaining as text; the visibility of the completion animation, the open button, the time
 * label and the progress layout; the progress value; the cancel icon; whether the completion
 * animation plays; and two click handlers. Setting the model marks bit 0x1, invalidateAll marks
 * bit 0x2, and each asks the framework to rebind. executeBindings takes and clears the bits under
 * the lock, reads every value once, and applies them together. Two listener instances are kept per
 * binding and reused on every pass. Properties inside the model are not observed, so updates need
 * the model to be set again or the binding to be invalidated.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

public class FragmentFileTransferRowItemBindingImpl extends FragmentFileTransferRowItemBinding  {

    /**
     * No included layouts and no id-only views; every bound view is found through its binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // variables
    @Nullable
    private OnClickListenerImpl mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener;
    /**
     * Cached listener for the open button, kept apart from the cancel listener because each
     * forwards to a different model method.
     */
    @Nullable
    private OnClickListenerImpl1 mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener;

    /**
     * Ten slots: 0 the root ConstraintLayout (exposed as fileTransferItem), 1 the completion
     * animation, 2 the progress layout, 3 the progress bar, 4 the cancel icon, 5 the status label,
     * 6 the file name, 7 the file size, 8 the time remaining and 9 the open button.
     */
    public FragmentFileTransferRowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The root is slot 0 and doubles as the fileTransferItem field, so unlike the other rows it
     * needs no separate root field here.
     */
    private FragmentFileTransferRowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[3]
            , (com.zoho.assist.ui.streaming.base.ProgressFloatingActionButton) bindings[2]
            );
        // Clears the lookup tags that mapBindings used on each of the ten views, after which the
        // binding is attached to the root and the first bind is requested.
        this.cancelAction.setTag(null);
        this.completedAnimation.setTag(null);
        this.fileTransferItem.setTag(null);
        this.fileTransferOpenFileButton.setTag(null);
        this.labelFileTransferFileName.setTag(null);
        this.labelFileTransferFileSize.setTag(null);
        this.labelFileTransferMode.setTag(null);
        this.labelFileTransferTimeRemaining.setTag(null);
        this.progressBarFileItem.setTag(null);
        this.progressLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 0x2 rather than OR-ing; since any bit under 0x3 causes the same full
     * rebind, dropping a pending 0x1 changes nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any setter or invalidateAll call until executeBindings zeroes the flags.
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
     * Only the fileTransferRowViewModel id is recognised; other ids return false and leave the
     * binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fileTransferRowViewModel == variableId) {
            setFileTransferRowViewModel((com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileTransferRowViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel FileTransferRowViewModel) {
        this.mFileTransferRowViewModel = FileTransferRowViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fileTransferRowViewModel);
        super.requestRebind();
    }

    /**
     * Returns false for every field, since the constructor passed a local field count of 0 and
     * nothing inside the model is watched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and resets the flags under the lock so that a model set while this pass runs
     * schedules another pass instead of being cleared. Example: a model set right after
     * construction gives flags 0x3; the copy is 0x3, and the mask test passes for both blocks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fileTransferRowViewModelTransferTimeRemaining = null;
        int fileTransferRowViewModelCompletedAnimationVisibility = 0;
        int fileTransferRowViewModelCancelButtonSrc = 0;
        android.view.View.OnClickListener fileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener = null;
        java.lang.String fileTransferRowViewModelFileName = null;
        int fileTransferRowViewModelTransferProgress = 0;
        int fileTransferRowViewModelProgressBarVisibility = 0;
        java.lang.String fileTransferRowViewModelFileSize = null;
        android.view.View.OnClickListener fileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener = null;
        // A null model leaves this false, so the animation adapter is told not to play; the ints
        // stay 0, the strings null and both listeners null.
        boolean fileTransferRowViewModelCompletedAnimationPlayActivation = false;
        int fileTransferRowViewModelOpenButtonVisibility = 0;
        com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel fileTransferRowViewModel = mFileTransferRowViewModel;
        int fileTransferRowViewModelTransferTimeVisibility = 0;
        java.lang.String fileTransferRowViewModelFiletransferStatus = null;

        // One mask covers both causes, a new model (0x1) and invalidateAll (0x2), so there is no
        // partial update path; every property is read again each time.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each listener is created on first use and then reused, and setValue points it at
                // the current model; with a null model this block is skipped and both listeners
                // stay null.
                if (fileTransferRowViewModel != null) {
                    // read fileTransferRowViewModel.transferTimeRemaining
                    fileTransferRowViewModelTransferTimeRemaining = fileTransferRowViewModel.getTransferTimeRemaining();
                    // read fileTransferRowViewModel.completedAnimationVisibility
                    fileTransferRowViewModelCompletedAnimationVisibility = fileTransferRowViewModel.getCompletedAnimationVisibility();
                    // read fileTransferRowViewModel.cancelButtonSrc
                    fileTransferRowViewModelCancelButtonSrc = fileTransferRowViewModel.getCancelButtonSrc();
                    // read fileTransferRowViewModel::cancelClicked
                    fileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener = ((mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener == null) ? (mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener).setValue(fileTransferRowViewModel);
                    // read fileTransferRowViewModel.fileName
                    fileTransferRowViewModelFileName = fileTransferRowViewModel.getFileName();
                    // read fileTransferRowViewModel.transferProgress
                    fileTransferRowViewModelTransferProgress = fileTransferRowViewModel.getTransferProgress();
                    // read fileTransferRowViewModel.progressBarVisibility
                    fileTransferRowViewModelProgressBarVisibility = fileTransferRowViewModel.getProgressBarVisibility();
                    // read fileTransferRowViewModel.fileSize
                    fileTransferRowViewModelFileSize = fileTransferRowViewModel.getFileSize();
                    // read fileTransferRowViewModel::openClicked
                    fileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener = ((mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener == null) ? (mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener).setValue(fileTransferRowViewModel);
                    // read fileTransferRowViewModel.completedAnimationPlayActivation
                    fileTransferRowViewModelCompletedAnimationPlayActivation = fileTransferRowViewModel.getCompletedAnimationPlayActivation();
                    // read fileTransferRowViewModel.openButtonVisibility
                    fileTransferRowViewModelOpenButtonVisibility = fileTransferRowViewModel.getOpenButtonVisibility();
                    // read fileTransferRowViewModel.transferTimeVisibility
                    fileTransferRowViewModelTransferTimeVisibility = fileTransferRowViewModel.getTransferTimeVisibility();
                    // read fileTransferRowViewModel.filetransferStatus
                    fileTransferRowViewModelFiletransferStatus = fileTransferRowViewModel.getFiletransferStatus();
                }
        }
        // Applies every value read above, including the defaults when the model was null; zero
        // visibility values are passed through unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            // The cancel icon gets both its click handler and, through a custom adapter, its image
            // resource id from cancelButtonSrc.
            this.cancelAction.setOnClickListener(fileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener);
            com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModelKt.setImageResource(this.cancelAction, fileTransferRowViewModelCancelButtonSrc);
            // Whether the animation plays and whether it is visible come from two separate model
            // values, so each must be kept consistent in the model.
            com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModelKt.setLottiePlay(this.completedAnimation, fileTransferRowViewModelCompletedAnimationPlayActivation);
            this.completedAnimation.setVisibility(fileTransferRowViewModelCompletedAnimationVisibility);
            // The open button's handler and visibility are set together; a null listener removes
            // the handler.
            this.fileTransferOpenFileButton.setOnClickListener(fileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener);
            this.fileTransferOpenFileButton.setVisibility(fileTransferRowViewModelOpenButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferFileName, fileTransferRowViewModelFileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferFileSize, fileTransferRowViewModelFileSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferMode, fileTransferRowViewModelFiletransferStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferTimeRemaining, fileTransferRowViewModelTransferTimeRemaining);
            this.labelFileTransferTimeRemaining.setVisibility(fileTransferRowViewModelTransferTimeVisibility);
            // The progress value goes to the ProgressBar, while the visibility value goes to the
            // surrounding progress layout, so hiding the layout hides the bar as well.
            this.progressBarFileItem.setProgress(fileTransferRowViewModelTransferProgress);
            this.progressLayout.setVisibility(fileTransferRowViewModelProgressBarVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that the cancel click is forwarded to, replaced on each rebind through
         * setValue.
         */
        private com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value;
        /**
         * Returning null for a null model makes setOnClickListener clear the cancel handler
         * instead of installing a listener with nothing to call.
         */
        public OnClickListenerImpl setValue(com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view on to the current model's cancelClicked.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.cancelClicked(arg0); 
        }
    }
    /**
     * Separate listener class for the open action, with the same setValue contract as the cancel
     * listener.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value;
        /**
         * Returns null when the model is null, which removes the open button's click handler on
         * the next write.
         */
        public OnClickListenerImpl1 setValue(com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view on to the current model's openClicked.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileTransferRowViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
