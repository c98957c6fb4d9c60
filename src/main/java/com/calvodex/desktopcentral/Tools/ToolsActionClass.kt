/*
 * Turns a chosen power action, or a wake-on-LAN request, for a set of computer resource IDs into a
 * tracked event and a PostActionBuilder.AlertDialogBuilder call. Each branch records its
 * EventTracking value first. It then passes on the IDs, an endpoint path (given twice), a question
 * naming the count, and the key "resource_ids".
 */
package com.calvodex.desktopcentral.Tools

import android.content.Context

import com.calvodex.desktopcentral.Common.tracking.EventTracking
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentralmsp.R

object ToolsActionClass
{
    // The action is found by comparing actionString with localized strings from resources, so the
    // caller must pass text taken from those same resources. A string that matches none of the
    // five does nothing and records no event.
    fun onRemoteShutdownAction(context: Context, actionString: String, resIDs: HashSet<String>)
    {
        if (actionString == context.getString(R.string.dc_mobileapp_shutdown)) {
            TrackingService.addEvent(EventTracking.SHUTDOWN)
            // Counts of one or fewer take the singular: one ID gives "Shutdown 1 computer?", while
            // three give "Shutdown 3 computers?".
            PostActionBuilder.AlertDialogBuilder(context, resIDs, "remoteshutdown/computers/shutdown", "Shutdown ${resIDs.size} ${if (resIDs.size <= 1) "computer?" else "computers?"}", "remoteshutdown/computers/shutdown", "resource_ids")
        } else if (actionString == context.getString(R.string.dc_mobileapp_restart)) {
            TrackingService.addEvent(EventTracking.RESTART)
            PostActionBuilder.AlertDialogBuilder(context, resIDs, "remoteshutdown/computers/restart", "Restart ${resIDs.size} ${if (resIDs.size <= 1) "computer?" else "computers?"}", "remoteshutdown/computers/restart", "resource_ids")
        } else if (actionString == context.getString(R.string.dc_mobileapp_hibernate)) {
            TrackingService.addEvent(EventTracking.HIBERNATE)
            PostActionBuilder.AlertDialogBuilder(context, resIDs, "remoteshutdown/computers/hibernate", "Hibernate ${resIDs.size} ${if (resIDs.size <= 1) "computer?" else "computers?"}", "remoteshutdown/computers/hibernate", "resource_ids")
        } else if (actionString == context.getString(R.string.dc_mobileapp_stand_by)) {
            TrackingService.addEvent(EventTracking.STANDBY)
            PostActionBuilder.AlertDialogBuilder(context, resIDs, "remoteshutdown/computers/standby", "Standby ${resIDs.size} ${if (resIDs.size <= 1) "computer?" else "computers?"}", "remoteshutdown/computers/standby", "resource_ids")
        } else if (actionString == context.getString(R.string.dc_mobileapp_lock)) {
            TrackingService.addEvent(EventTracking.LOCK)
            PostActionBuilder.AlertDialogBuilder(context, resIDs, "remoteshutdown/computers/lock", "Lock ${resIDs.size} ${if (resIDs.size <= 1) "computer?" else "computers?"}", "remoteshutdown/computers/lock", "resource_ids")
        }
    }

    // Unlike onRemoteShutdownAction there is no action to choose: it always records WOL and uses
    // the wake endpoint.
    fun onWolAction(context: Context, resIDs: HashSet<String>)
    {
        TrackingService.addEvent(EventTracking.WOL)
        PostActionBuilder.AlertDialogBuilder(context, resIDs, "wakeonlan/computers/wake", "Wake on LAN ${resIDs.size} computers?", "wakeonlan/computers/wake", "resource_ids")
    }
}
