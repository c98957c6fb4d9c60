package com.zoho.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders

/**
 * Base for data-bound dialog fragments. Subclasses give the layout, the ViewModel class and the
 * binding variable id that receives the ViewModel.
 */
abstract class BaseLifeCycleDialogFragment<B : ViewDataBinding, T : AndroidViewModel> : DialogFragment() {

    abstract val layoutId: Int

    abstract val bindingVariable: Int

    abstract val viewModelClass: Class<T>

    /**
     * Created on first access and scoped to this fragment.
     */
    protected open val viewModel: T by lazy { ViewModelProviders.of(this).get(viewModelClass) }

    lateinit var viewDataBinding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewDataBinding.setVariable(bindingVariable, viewModel))
            throw RuntimeException("ViewModel variable not set. Check the types")
        viewDataBinding.executePendingBindings()
    }
}
