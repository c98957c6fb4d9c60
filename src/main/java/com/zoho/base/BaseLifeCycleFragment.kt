/*
 * Base fragment that inflates a data-binding layout, binds the fragment's ViewModel into it and
 * flushes the bindings right away. Subclasses supply the layout id, the ViewModel class and the
 * binding variable id. onCreateView must run before onViewCreated, because onViewCreated reads
 * viewDataBinding. The ViewModel is created lazily on its first access in onViewCreated.
 */
package com.zoho.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders

abstract class BaseLifeCycleFragment<B : ViewDataBinding, T : AndroidViewModel> : Fragment() {

    /**
     * Obtained on first access and scoped to this fragment through ViewModelProviders.
     */
    protected open val viewModel by lazy { ViewModelProviders.of(this).get(getViewModelClass()) }

    lateinit var viewDataBinding: B

    var rootView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun getViewModelClass(): Class<T>

    abstract fun getBindingVariable(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = viewDataBinding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setVariable returns false when the layout has no variable with that id or the value's
        // type does not fit, so a mismatch fails here instead of leaving the layout unbound.
        if (!viewDataBinding.setVariable(getBindingVariable(), viewModel))
            throw RuntimeException("ViewModel variable not set. Check the types")
        viewDataBinding.executePendingBindings()
    }

    open fun changeDepartment() {

    }


}
