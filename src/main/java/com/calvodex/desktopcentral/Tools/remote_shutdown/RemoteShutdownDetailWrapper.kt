/*
 * Turns the computer list held in the application's dataHolder into detail pages and opens the
 * detail screen at a chosen computer. Construction does all the work: init reads the list, and
 * setData builds one page per computer. setData then stores the pages in dataHolder in place of
 * the list and starts RemoteShutdownDetailActivity. The last item of each page carries the
 * computer's id for the detail screen's action menu.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

import android.content.Context
import android.content.Intent

import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers
import com.calvodex.desktopcentralmsp.R

class RemoteShutdownDetailWrapper(private val isRemoteAccessProduct: Boolean, position: Int, context: Context, private val hasActionPermission: Boolean){
    init {
        // dataHolder must hold the computer list when this runs, since setData replaces it with
        // the built pages.
        var dataSet = (context.applicationContext as DCApplication).dataHolder as ArrayList<RemoteShutdownComputers>
        setData(dataSet, context, position)
    }

    private fun setData(computerDatas: ArrayList<RemoteShutdownComputers>, context: Context, position : Int) {
        val detailViewDatas = ArrayList<com.calvodex.desktopcentral.Common.Data.DetailViewData>()
        // Every computer gets a page, not just the one tapped, so position only selects the page
        // shown first.
        for (i in 0 until computerDatas.size) {
            val detailViewListItems = ArrayList<com.calvodex.desktopcentral.Common.Data.DetailViewListItem>()
            val title = if(isRemoteAccessProduct) computerDatas[i].rapResName else computerDatas[i].resourceName
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem("", "Details", "", true))
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(computerDatas[i].domainNetbiosName, "Domain Name", "", false))
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(computerDatas[i].computerLiveStatus.value, "Status", computerDatas[i].computerLiveStatus.colour, false))
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(computerDatas[i].osName, "OS Platform", "", false))
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(computerDatas[i].lastOperation.title, "Last Operation", "", false))
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(Utilities.timeStampConversion(computerDatas[i].lastActionInitiatedOn), "Last Action Initiated On", "", false))
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(computerDatas[i].shutdownStatus, "Shutdown Status", "", false))
            // Remarks other than the "--" placeholder are looked up as a string resource name.
            // getIdentifier returns 0 when none matches, which leaves the text as it is. A match
            // overwrites remarks on the shared object itself.
            if(computerDatas[i].remarks != "--") {
                val id = context.resources.getIdentifier(computerDatas[i].remarks, "string", context.packageName)
                if (id != 0) computerDatas[i].remarks = context.getString(id)
            }
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(computerDatas[i].remarks, "Remarks", "", false))
            // This unlabelled id item is always last: the detail activity drops it from display
            // and reads it as the action target.
            detailViewListItems.add(com.calvodex.desktopcentral.Common.Data.DetailViewListItem(if(isRemoteAccessProduct) computerDatas[i].adObjectId else computerDatas[i].resId, "", "", false))
            detailViewDatas.add(com.calvodex.desktopcentral.Common.Data.DetailViewData(title, detailViewListItems))
        }

        (context.applicationContext as DCApplication).dataHolder = detailViewDatas
        val intent = Intent(context, RemoteShutdownDetailActivity::class.java)
        intent.putExtra("ComputerPosition", position)
        intent.putExtra("navigationDrawerPosition", 402)
        // Only users with action permission get the remote shutdown menu, whose item titles become
        // the operation.
        if(hasActionPermission)
            intent.putExtra("menuId", R.menu.remote_shutdown_detail_menu)
        else
            intent.putExtra("menuId", R.menu.detail_activity_menu)
        if(Utilities.isTablet(context.resources))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        (context).startActivity(intent)
    }
}
