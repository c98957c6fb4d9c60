/*
 * Inflates a data-binding layout chosen by the subclass, then binds a fragment-scoped ViewModel to
 * it. onCreateView inflates the layout and stores the binding and its root, and onViewCreated
 * hands the lazily created ViewModel to the binding variable the subclass names. The binding is
 * lateinit, so it can only be read after onCreateView has run.
 */
package com.zoho.assist.ui.streaming.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders

abstract class BaseLifeCycleFragment<B : ViewDataBinding, T : AndroidViewModel> :
    Fragment() {
    lateinit var viewDataBinding: B
    var rootView: View? = null
    /**
     * Created on first access, which is in onViewCreated, and kept per fragment by
     * ViewModelProviders.
     */
    protected open val viewModel: T by lazy {
        ViewModelProviders.of(this).get(getViewModelClass())
    }
    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun getBindingVariable(): Int
    abstract fun getViewModelClass(): Class<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets subclasses add their own toolbar menu items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the view to the container to the fragment manager.
        viewDataBinding = DataBindingUtil.inflate<B>(inflater, getLayoutId(), container, false)
        rootView = viewDataBinding.root
        return rootView

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.setVariable(getBindingVariable(), viewModel)
        viewDataBinding.executePendingBindings()
    }
}
