/*
 * Fills a Material bottom app bar from a list of BottomBarItem, showing a few items directly and
 * opening a BottomAppBarNavigation sheet with the full list from the navigation icon. Taps on
 * either the bar's menu items or the sheet's rows reach the single clickListener. initialize must
 * be called before items can appear or clicks be delivered.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomappbar.BottomAppBar
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem

class AssistBottomAppBar : BottomAppBar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var clickListener:((BottomBarItem)->(Unit))? = null

    /**
     * Requires items.size >= openMenuItemCount, otherwise the loop throws
     * IndexOutOfBoundsException. The menu is cleared first, so calling this again replaces the
     * items instead of adding more.
     */
    fun initialize(items: ArrayList<BottomBarItem>, fragmentManager: FragmentManager, openMenuItemCount: Int = 3){
        menu.clear()

        //adding open items
        for(i in 0 until openMenuItemCount){
            val menuItem = menu.add(0, items[i].itemId, 0, items[i].itemTitle)
            menuItem.setIcon(items[i].itemImageRes)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        //adding more item
        val moreItem = items.size - 1
        // The last item is added as an extra button only when it lies beyond the open ones. With 5
        // items and count 3, indices 0–2 and 4 are shown and index 3 is reachable only through the
        // sheet. With 3 items, index 2 < 3, so nothing extra is added.
        if (moreItem >= openMenuItemCount) {
            val menuItem = menu.add(0, items[moreItem].itemId, 0, items[moreItem].itemTitle)
            menuItem.setIcon(items[moreItem].itemImageRes)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        //handling click
        setOnMenuItemClickListener { item ->
            getItemWithId(items, item.itemId)?.let { clickListener?.invoke(it) }
            // Returning true marks every menu click as handled, even when no item matches.
            true
        }
        setNavigationOnClickListener {
                // A new sheet is created on each tap with the full item list, and its selections
                // are forwarded to this bar's listener.
                BottomAppBarNavigation.newInstance(items).apply {
                    show(fragmentManager, "Navigation")
                    clickListener = {
                        this@AssistBottomAppBar.clickListener?.invoke(it)
                    }
                }
        }
    }

    /**
     *  return [BottomBarItem] for [BottomBarItem.itemId]
     */
    fun getItemWithId(items: ArrayList<BottomBarItem>, itemId: Int): BottomBarItem? {
        // Linear search that returns the first item with a matching id.
        for (item in items) {
            if (item.itemId == itemId) {
                return item
            }
        }
        return null
    }

    /**
     *  return [BottomBarItem] for [BottomBarItem.itemId]
     */
    fun getItem(items:ArrayList<BottomBarItem>, itemId: Int):BottomBarItem?{
        // Gives the same result as getItemWithId, returning the first match or null.
        items.forEachIndexed { index, item ->
            if (item.itemId == itemId){
                return items[index]
            }
        }
        return null
    }
}
