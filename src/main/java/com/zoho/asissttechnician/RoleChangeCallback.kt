package com.zoho.asissttechnician

/**
 * Swap-screen (role change) events.
 */
interface RoleChangeCallback {
    fun onRoleChangeResponse(success: Boolean)

    fun onRoleChangeRequest(success: Boolean)
}
