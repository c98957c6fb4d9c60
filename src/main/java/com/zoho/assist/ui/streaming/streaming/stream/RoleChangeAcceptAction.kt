/*
 * Accepts a role switch by sending a positive role-change acknowledgement over AssistSocket, then
 * logs SWITCH_ROLES_ACCEPTED under the pro features group with the caller's properties.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.assist.ui.streaming.streaming.zanalytics.JAnalyticsEventDetails

class RoleChangeAcceptAction(private val customProps:HashMap<String,Any>) : () -> Unit{
    override fun invoke() {
        AssistSocket.sendRoleChangeAck(true)
        JAnalyticsEventDetails.sendEvent(JAnalyticsEventDetails.GROUP_PRO_FEATURES,
            JAnalyticsEventDetails.SWITCH_ROLES_ACCEPTED,
            customProps,
            true
        )
    }
}
