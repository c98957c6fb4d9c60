package com.zoho.assist.ui.streaming.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.databinding.LayoutEmptyViewBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel
import com.zoho.base.BaseRecyclerAdapter

/**
 * The base holder takes the binding as a plain ViewDataBinding. The concrete type only fixes
 * which layout this holder is built with.
 */
class EmptyHolder(binding: LayoutEmptyViewBinding, val context : Application) : BaseRecyclerAdapter.EmptyViewHolder<EmptyView>(binding) {
    override fun getBindingVariable(): Int = BR.emptyViewModel

    override fun getViewModelInstance(item: EmptyView): AndroidViewModel {
        // A new EmptyViewModel is built directly on each call. It does not come from a
        // ViewModelProvider, so nothing retains it.
        return EmptyViewModel(item,context)
    }

}
