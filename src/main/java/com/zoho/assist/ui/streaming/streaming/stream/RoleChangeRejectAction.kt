/*
 * Rejects a role switch by sending a negative role-change acknowledgement over AssistSocket, then
 * logs SWITCH_ROLES_USER_REJECTED under the pro features group with the caller's properties.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.assist.ui.streaming.streaming.zanalytics.JAnalyticsEventDetails

class RoleChangeRejectAction(private val customProps:HashMap<String,Any>) : () -> Unit{
    override fun invoke() {
        AssistSocket.sendRoleChangeAck(false)
        JAnalyticsEventDetails.sendEvent(JAnalyticsEventDetails.GROUP_PRO_FEATURES,
            JAnalyticsEventDetails.SWITCH_ROLES_USER_REJECTED,
            customProps,
            true
        )
    }
}
