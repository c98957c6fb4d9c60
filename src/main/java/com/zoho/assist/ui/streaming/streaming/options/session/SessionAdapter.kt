/*
 * Supplies rows for the session options list: each row is inflated from the session item layout
 * and wrapped in a SessionListItemViewHolder that receives the adapter's click callback.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.app.Application
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogItemBinding
import com.zoho.base.BaseRecyclerAdapter

class SessionAdapter(application: Application) :
    BaseRecyclerEmptyViewAdapter<SessionListItemViewHolder, FragmentSessionListDialogItemBinding, SessionDialogFragment.SessionOptionItem>(
        application
    ) {

    var clickListener: ((SessionDialogFragment.SessionOptionItem) -> Unit)? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_session_list_dialog_item
    }

    override fun getHolderInstance(binding: FragmentSessionListDialogItemBinding): BaseRecyclerAdapter.BaseViewHolder {
        // The listener is read when each holder is created, so assign it before rows exist; later
        // changes don't reach existing holders.
        return SessionListItemViewHolder(application, clickListener, binding)
    }
}
