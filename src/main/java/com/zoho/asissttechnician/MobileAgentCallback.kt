package com.zoho.asissttechnician

/**
 * The empty default body lets implementers ignore this event entirely.
 */
interface MobileAgentCallback : AssistEvents {
    /**
     * This interface method is called when an error occurs while establishing connection for Mobile Agent protocol
     * @param mobileAgentStatus
     */
    fun onMobileAgentProtocol(mobileAgentStatus: MobileAgentStatus) {

    }
}
