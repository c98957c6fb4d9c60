/*
 * Shows wake-on-LAN computer details page by page, and each page's item list ends with the
 * computer's identifier. That item is dropped from the display but kept in detailViewData, so the
 * wol menu action can read it for the current page.
 */
package com.calvodex.desktopcentral.Tools.wol

import android.view.MenuItem
import android.widget.ListView
import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Tools.ToolsActionClass
import com.calvodex.desktopcentralmsp.R
import java.util.ArrayList
import java.util.HashSet

class WolDetailActivity : DetailActivity() {

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.wol -> {
                val resIds = HashSet<String>()
                val listItems = detailViewData[currentPosition].detailViewListItems
                // The identifier is the last item that WolDetailWrapper appended for this
                // computer.
                resIds.add(listItems.get(listItems.size - 1).value)
                ToolsActionClass.onWolAction(this, resIds)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }

    /*
    * drops the trailing resource id item from each detail list before showing it
    * */
    override fun unWrap() {
        for (i in 0 until detailViewData.size) {
            // Copying the list leaves the identifier in detailViewData for onOptionsItemSelected.
            val newList = ArrayList(detailViewData[i].detailViewListItems)
            newList.removeAt(newList.size - 1)
            (listView[i] as ListView).adapter = DetailViewAdapter(this, newList)
        }
    }
}
