package com.zoho.asissttechnician

/**
 * No default bodies here, so implementers must handle all four.
 */
interface LeaveSessionCallback : AssistEvents {
    /**
     * Called when session gets ended due to expiry.
     */
    fun onSessionExpired()

    /**
     * Triggers only when the session is timed out due to inactiveness.
     */
    fun onSessionTimeOut()

    /**
     * This is called after onCustomerClosedSession(), which prompts customers to terminate the session on their end.
     */
    fun onDisconnected()

    /**
     * This Interface method is called when connection gets disconnected abruptly due to internet connection issues
     */
    fun onConnectError(exception: String)
}
