package com.zoho.assist.ui.streaming.base

import android.app.Application
import androidx.databinding.ViewDataBinding
import com.zoho.assist.extensions.isNetAvailable
import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.model.base.FooterView
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.LayoutEmptyViewBinding
import com.zoho.assist.ui.streaming.databinding.LayoutFooterViewBinding
import com.zoho.base.BaseDiffCallback
import com.zoho.base.BaseModel
import com.zoho.base.BaseRecyclerAdapter

/**
 * <p>
 * @param <T> Generic type - Holder type extending base view holder, represents the ViewHolder class that will be responsible for binding the data.
 * @param <B> Generic type - Binding type extending layout specific binding, represents the DataBinding class generated for a small data item layout.
 * @param <M> Generic type - Data type extending base model type, represents the list item data.
</p> */
abstract class BaseRecyclerEmptyViewAdapter<T: BaseRecyclerAdapter.BaseViewHolder, B : ViewDataBinding, M: BaseModel> (val application: Application)
    : BaseRecyclerAdapter<BaseRecyclerAdapter.BaseViewHolder, B, M, EmptyView, LayoutEmptyViewBinding, FooterView, LayoutFooterViewBinding>(){
    /**
     * getEmptyData returns this field, and setResponseState replaces it. Until a state arrives,
     * the generic error view is shown.
     */
    override var emptyViewData: EmptyView = EmptyView("error.json", application.resources.getString(R.string.remote_support_common_error_somethingWentWrong))
    override var loadingEmptyView: EmptyView = EmptyView("loader.json", "",false,"",75f,75f)
    override var successEmptyView: EmptyView = EmptyView("no_network.json", application.resources.getString(R.string.remote_support_common_error_noNetworkConnection))
    /**
     * Holds the same instance as the initial emptyViewData, not a copy.
     */
    override var errorEmptyView: EmptyView = emptyViewData
    override var footerViewData: FooterView = FooterView("single_wave_loader.json","")
    override var showEmptyView: Boolean = true
        get() = field
    override val emptyLayoutResId: Int = R.layout.layout_empty_view
    override val footerLayoutResId: Int = R.layout.layout_footer_view

    override fun getEmptyData(): EmptyView {
        return emptyViewData
    }

    override fun getFooterData(): FooterView {
        return footerViewData
    }

    override fun getLoadingHolderInstance(binding: LayoutFooterViewBinding): BaseRecyclerAdapter.BaseViewHolder {
        return FooterHolder((binding), application)
    }

    override fun getEmptyHolderInstance(binding: LayoutEmptyViewBinding): BaseRecyclerAdapter.BaseViewHolder {
        return EmptyHolder(binding, application)
    }

    /**
     * State codes are 0 loading, 1 success and 2 error. Any other value keeps the current empty
     * view but still updates the list. Always returns true.
     */
    override fun setResponseState(
        state: Int,
        list: ArrayList<M>
    ) : Boolean {
        when (state) {
            0 -> { //Loading State
                emptyViewData = loadingEmptyView
            }
            1 -> { //Successful State
                emptyViewData = successEmptyView
            }
            2 -> { //Error State
                // The network is checked when the error arrives. When offline, a fresh no-network
                // view is built each time instead of errorEmptyView.
                emptyViewData = if (!application.isNetAvailable()) {
                    EmptyView("no_network.json", application.resources.getString(R.string.remote_support_common_error_noNetworkConnection))
                } else {
                    errorEmptyView
                }
            }
        }
        // The empty view is chosen before the list update, so any rebind this triggers reads the
        // new state.
        updateListItems(list)
        return true
    }

    override fun getDiffCallBack(
        oldList: ArrayList<M>,
        newList: ArrayList<M>
    ): BaseDiffCallback<M> {
        return BaseDiffCallback<M>(oldList,newList)
    }

}
