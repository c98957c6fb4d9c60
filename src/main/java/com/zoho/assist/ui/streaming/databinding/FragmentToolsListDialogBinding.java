/*
 * Declares the views and the one view-model variable that the tools dialog layout exposes;
 * FragmentToolsListDialogBindingImpl supplies the constructor arguments and the setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_tools_list_dialog: the search field and the tool groups.
 */
public abstract class FragmentToolsListDialogBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SearchView searchView;

    /**
     * Assigned by setToolsViewModel, which setVariable calls for BR.toolsViewModel.
     */
    @Bindable
    protected StreamScreenViewModel mToolsViewModel;

    /**
     * The local field count goes to ViewDataBinding as the number of observables the binding may
     * watch; the two views arrive already located by the subclass.
     */
    protected FragmentToolsListDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView list, SearchView searchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.searchView = searchView;
    }

    public abstract void setToolsViewModel(@Nullable StreamScreenViewModel toolsViewModel);
}
