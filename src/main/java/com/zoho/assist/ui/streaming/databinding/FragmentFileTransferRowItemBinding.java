/*
 * Declares the typed binding for the file transfer row layout: one public final field for each
 * view the layout exposes, a bindable FileTransferRowViewModel slot, and static helpers that
 * inflate the layout or bind an existing view. The views are supplied once through the constructor
 * by a subclass and never reassigned. The subclass in this package implements the abstract setter
 * that stores the model and schedules a rebind. The inflate and bind overloads without a component
 * argument use the default component from DataBindingUtil; the deprecated ones pass a caller-given
 * component on to the ViewDataBinding helpers.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.base.ProgressFloatingActionButton;
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel;

/**
 * Callers use this abstract type; the concrete behaviour comes from
 * FragmentFileTransferRowItemBindingImpl.
 */
public abstract class FragmentFileTransferRowItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView cancelAction;

    @NonNull
    public final LottieAnimationView completedAnimation;

    @NonNull
    public final ConstraintLayout fileTransferItem;

    @NonNull
    public final Button fileTransferOpenFileButton;

    @NonNull
    public final TextView labelFileTransferFileName;

    @NonNull
    public final TextView labelFileTransferFileSize;

    @NonNull
    public final TextView labelFileTransferMode;

    @NonNull
    public final TextView labelFileTransferTimeRemaining;

    @NonNull
    public final ProgressBar progressBarFileItem;

    @NonNull
    public final ProgressFloatingActionButton progressLayout;

    @Bindable
    protected FileTransferRowViewModel mFileTransferRowViewModel;

    /**
     * The local field count goes straight to ViewDataBinding and tells it how many observable
     * fields the subclass will track; the views are stored as given and are treated as non-null.
     */
    protected FragmentFileTransferRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView cancelAction, LottieAnimationView completedAnimation, ConstraintLayout fileTransferItem,
            Button fileTransferOpenFileButton, TextView labelFileTransferFileName,
            TextView labelFileTransferFileSize, TextView labelFileTransferMode,
            TextView labelFileTransferTimeRemaining, ProgressBar progressBarFileItem,
            ProgressFloatingActionButton progressLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelAction = cancelAction;
        this.completedAnimation = completedAnimation;
        this.fileTransferItem = fileTransferItem;
        this.fileTransferOpenFileButton = fileTransferOpenFileButton;
        this.labelFileTransferFileName = labelFileTransferFileName;
        this.labelFileTransferFileSize = labelFileTransferFileSize;
        this.labelFileTransferMode = labelFileTransferMode;
        this.labelFileTransferTimeRemaining = labelFileTransferTimeRemaining;
        this.progressBarFileItem = progressBarFileItem;
        this.progressLayout = progressLayout;
    }

    /**
     * Implementations store the model and trigger a rebind; null is allowed.
     */
    public abstract void setFileTransferRowViewModel(@Nullable FileTransferRowViewModel fileTransferRowViewModel);

    /**
     * Returns the last model passed to the setter, or null before any has been set.
     */
    @Nullable
    public FileTransferRowViewModel getFileTransferRowViewModel() {
        return mFileTransferRowViewModel;
    }

    /**
     * Uses the default component; attachToRoot decides whether the inflated view is added to root,
     * as with LayoutInflater.
     */
    @NonNull
    public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.fragment_file_transfer_row_item through inflateInternal with an explicit
     * component.
     */
    @NonNull
    @Deprecated
    public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentFileTransferRowItemBinding>inflateInternal(inflater, R.layout.fragment_file_transfer_row_item, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root view is not attached anywhere.
     */
    @NonNull
    public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the parentless overload, but with a caller-given component.
     */
    @NonNull
    @Deprecated
    public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentFileTransferRowItemBinding>inflateInternal(inflater, R.layout.fragment_file_transfer_row_item, null, false, component);
    }

    /**
     * Binds a view that was already inflated from this layout, using the default component.
     */
    public static FragmentFileTransferRowItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast expects the view to come from R.layout.fragment_file_transfer_row_item; the layout
     * id is passed so the right binding can be built.
     */
    @Deprecated
    public static FragmentFileTransferRowItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (FragmentFileTransferRowItemBinding)bind(component, view, R.layout.fragment_file_transfer_row_item);
    }
}
