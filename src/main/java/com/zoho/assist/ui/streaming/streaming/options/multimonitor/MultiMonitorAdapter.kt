/*
 * Supplies the rows of the monitor picker, binding each Monitor to its own
 * MultiMonitorItemViewModel and relaying that row's clicks up to the adapter's clickListener.
 * Which row looks selected comes from the shared MultiMonitorItemViewModel.currentMonitor, so
 * changing it takes a full rebind to show.
 */
package com.zoho.assist.ui.streaming.streaming.options.multimonitor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.MultiMonitorItemBinding
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.base.BaseRecyclerAdapter

class MultiMonitorAdapter(val app: Application): BaseRecyclerEmptyViewAdapter<BaseRecyclerAdapter.BaseViewHolder, MultiMonitorItemBinding, Monitor>(app) {
    override fun getLayoutResId(): Int = R.layout.multi_monitor_item

    override fun getHolderInstance(binding: MultiMonitorItemBinding): BaseViewHolder {
        return MultiMonitorViewHolder(app, binding)
    }

    /**
     * Every row reads the shared index while binding, so all rows are rebound to move the
     * highlight.
     */
    fun setCurrentMonitorIndex(currentMonitorIndex : Int){
        MultiMonitorItemViewModel.currentMonitor = currentMonitorIndex
        notifyDataSetChanged()
    }

    var clickListener : ((Monitor)->Unit)? = null

    inner class MultiMonitorViewHolder(val application: Application, binding: MultiMonitorItemBinding) : ItemViewHolder<Monitor>(binding){
        override fun getBindingVariable(): Int {
            return com.zoho.assist.ui.streaming.BR.monitorItemViewModel
        }

        override fun getViewModelInstance(item: Monitor): AndroidViewModel {
            return MultiMonitorItemViewModel(item, application).apply {
                // The adapter's listener is looked up at click time, so one assigned after binding
                // still receives the click.
                this@apply.clickListener = {
                    this@MultiMonitorAdapter.clickListener?.invoke(it)
                }
            }
        }
    }
}
