/*
 * Binds a session option row: for each item it builds a SessionListDialogItemViewModel, exposed as
 * the layout's sessionListDialogItemViewModel variable, whose clicks reach the listener given at
 * construction.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogItemBinding
import com.zoho.base.BaseRecyclerAdapter

/**
 * A null clickListener makes every row click a no-op.
 */
class SessionListItemViewHolder(val application: Application, val clickListener: ((SessionDialogFragment.SessionOptionItem) -> Unit)?, itemBinding: FragmentSessionListDialogItemBinding) :
    BaseRecyclerAdapter.ItemViewHolder<SessionDialogFragment.SessionOptionItem>(itemBinding) {
    override fun getBindingVariable(): Int {
        // Must match the variable declared in the item layout, or the view model won't be bound.
        return BR.sessionListDialogItemViewModel
    }

    override fun getViewModelInstance(item: SessionDialogFragment.SessionOptionItem): AndroidViewModel {
        val viewModel = SessionListDialogItemViewModel(application, item)
        // Forward item clicks from the view model to the holder's listener
        viewModel.clickListener = {
            clickListener?.let { it1 -> it1(it) }
        }
        return viewModel
    }
}
