/*
 * Turns the WolComputers list held in the application's dataHolder into one DetailViewData page
 * per computer, then opens WolDetailActivity at the chosen position. All the work happens in the
 * constructor. It reads the list and builds a header, labelled fields and a trailing unlabelled
 * identifier for each computer. It then overwrites dataHolder with the pages and starts the
 * activity. The menu passed to the activity depends on hasActionPermission.
 */
package com.calvodex.desktopcentral.Tools.wol

import android.content.Context
import android.content.Intent
import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.Tools.wol.data.WolComputers
import com.calvodex.desktopcentralmsp.R
import java.util.ArrayList

class WolDetailWrapper(
    private val isRemoteAccessProduct: Boolean,
    position: Int,
    context: Context,
    private val hasActionPermission: Boolean
) {
    init {
        // The cast expects dataHolder to hold WolComputers, but once setData has run it holds
        // DetailViewData pages instead.
        val dataHolder = (context.applicationContext as DCApplication).dataHolder as ArrayList<WolComputers>
        setData(dataHolder, context, position)
    }

    private fun setData(computerDatas: ArrayList<WolComputers>, context: Context, position: Int) {
        val overAllList: ArrayList<DetailViewData> = ArrayList()
        for (count in 0 until computerDatas.size) {
            val resource = ArrayList<DetailViewListItem>()
            val computerName: String
            if (isRemoteAccessProduct)
                computerName = computerDatas[count].rapResName
            else
                computerName = computerDatas[count].resourceName
            // Any remark other than "--" is treated as a string resource name. When getIdentifier
            // finds one (non-zero), the localized text replaces the remark on the WolComputers
            // object itself; otherwise the raw value stays.
            if(computerDatas[count].remarks != "--") {
                val identifier = context.resources.getIdentifier(computerDatas[count].remarks,"string", context.packageName)
                if(identifier != 0) {
                    computerDatas[count].remarks = context.getString(identifier)
                }
            }
            resource.add(DetailViewListItem("", "Detail", "", true))
            resource.add(DetailViewListItem(computerDatas[count].domainNetbiosName, "Domain Name", "", false))
            resource.add(DetailViewListItem(computerDatas[count].computerLiveStatus.value, "Status", computerDatas[count].computerLiveStatus.colour, false))
            resource.add(DetailViewListItem(computerDatas[count].macAddress, "MAC Address", "", false))
            resource.add(DetailViewListItem(computerDatas[count].ipAddress, " IP Address   ", "", false))
            resource.add(DetailViewListItem(computerDatas[count].subnetMask, "Subnet Mask", "", false))
            resource.add(DetailViewListItem(computerDatas[count].broadcastAddress, "Broadcast Address", "", false))
            resource.add(DetailViewListItem(Utilities.timeStampConversion(computerDatas[count].statusUpdateTime), "Status Update Time", "", false))
            resource.add(DetailViewListItem(computerDatas[count].remarks, "Remarks", "", false))
            // The identifier goes last with an empty label, because WolDetailActivity hides the
            // last item and reads it for the wake action.
            if (isRemoteAccessProduct)
                resource.add(DetailViewListItem(computerDatas[count].adObjectId, "", "", false))
            else
                resource.add(DetailViewListItem(computerDatas[count].resId, "", "", false))
            overAllList.add(DetailViewData(computerName, resource))
        }
        (context.applicationContext as DCApplication).dataHolder = overAllList
        val intent = Intent(context, WolDetailActivity::class.java)
        intent.putExtra("ComputerPosition", position)
        intent.putExtra("navigationDrawerPosition", 403)
        // wol_detail_menu is used only when hasActionPermission is true; otherwise the plain
        // detail menu is passed.
        if (hasActionPermission)
            intent.putExtra("menuId", R.menu.wol_detail_menu)
        else
            intent.putExtra("menuId", R.menu.detail_activity_menu)
        if (Utilities.isTablet(context.resources)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(intent)
    }
}
