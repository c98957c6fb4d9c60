/*
 * Exposes one BottomBarItem's icon, title and a fixed tint for data binding, and passes the item
 * to clickListener when tapped.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.app.Application
import android.graphics.Color
import android.view.View

import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.base.BaseViewModel

class BottomAppBarNavigationViewModel(
    application: Application,
    val item: BottomBarItem
) :
    BaseViewModel(application) {

    var clickListener: ((BottomBarItem) -> Unit)? = null


    val itemIcon: Int
        get() {
            return item.itemImageRes
        }

    val itemTitle: String
        get() {
            return item.itemTitle
        }

    /**
     * Gives every item the same gray tint, whatever the item is.
     */
    val colorFilter: Int
        get() {
            return Color.parseColor("#4A4A4A")
        }

    /**
     * Ignores the view and passes only this view model's item on.
     */
    fun onItemClicked(view: View) {
        clickListener?.invoke(item)
    }
}
