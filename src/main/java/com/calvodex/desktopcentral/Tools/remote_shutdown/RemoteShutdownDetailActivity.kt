/*
 * Shows paged details of remote shutdown computers and sends the chosen menu operation for the
 * computer on screen. Each page carries a hidden identifier as its last item.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

import android.view.MenuItem
import android.widget.ListView

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Tools.ToolsActionClass

class RemoteShutdownDetailActivity:  DetailActivity(){
     override fun onOptionsItemSelected(item: MenuItem?): Boolean {
         val operation = item?.title.toString()
         val selectedList = HashSet<String>()
         val detailViewListItems =(detailViewData[currentPosition].detailViewListItems)
         // The last item holds the computer's id, which stays in detailViewData even though unWrap
         // hides it. The menu item's title names the operation.
         selectedList.add(detailViewListItems[detailViewListItems.size-1].value)
         ToolsActionClass.onRemoteShutdownAction(this, operation, selectedList)
         return super.onOptionsItemSelected(item)
     }

    override fun unWrap() {
        for(i in 0..detailViewData.size-1){
            // A copy without the id is shown, which leaves the original list intact for
            // onOptionsItemSelected.
            val dataList = ArrayList(detailViewData[i].detailViewListItems)
            dataList.removeAt(dataList.size-1)
            val listView = listView[i] as ListView
            val adapter = DetailViewAdapter(this, dataList)
            listView.setAdapter(adapter)
        }
    }

    override fun isRootNavigationActivity() : Boolean {
        return false
    }
}
