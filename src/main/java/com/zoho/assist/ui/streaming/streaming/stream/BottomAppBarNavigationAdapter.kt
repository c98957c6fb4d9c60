/*
 * Supplies the bottom app bar's menu items to a list, using the item layout and never showing an
 * empty view. Each holder wraps its item in a BottomAppBarNavigationViewModel and binds it as the
 * layout's bottomItemViewModel variable. Taps flow from that view model through the holder to the
 * adapter's clickListener.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.app.Application

import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.BottomAppMenuItemBinding
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.base.BaseRecyclerAdapter

import androidx.lifecycle.AndroidViewModel

class BottomAppBarNavigationAdapter(
    val app: Application,
) : BaseRecyclerEmptyViewAdapter<BaseRecyclerAdapter.BaseViewHolder, BottomAppMenuItemBinding, BottomBarItem>(app) {

    override var showEmptyView: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.bottom_app_menu_item
    }

    /**
     * Passes the clickListener value as it is now, so it should be set before holders are created;
     * holders made earlier keep the old value, possibly null.
     */
    override fun getHolderInstance(binding: BottomAppMenuItemBinding): BottomAppBarViewHolder {
        return BottomAppBarViewHolder(app, binding,clickListener)
    }

    class BottomAppBarViewHolder(
        val application: Application,
        itemBinding: BottomAppMenuItemBinding,
        val clickListener: ((BottomBarItem) -> Unit)?
    ) : BaseRecyclerAdapter.ItemViewHolder<BottomBarItem>(
        itemBinding
    ) {
        override fun getBindingVariable(): Int {
            return com.zoho.assist.ui.streaming.BR.bottomItemViewModel
        }

        override fun getViewModelInstance(item: BottomBarItem): AndroidViewModel {
            val bottomAppBarNavigationViewModel =
                BottomAppBarNavigationViewModel(application, item)
            // Wraps the holder's listener with a safe call, so a tap does nothing when no listener
            // was given.
            bottomAppBarNavigationViewModel.clickListener = { bottomBarItem ->
                clickListener?.invoke(bottomBarItem)
            }
            return bottomAppBarNavigationViewModel
        }
    }

    var clickListener: ((BottomBarItem) -> Unit)? = null

}
