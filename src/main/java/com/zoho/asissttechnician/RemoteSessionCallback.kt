package com.zoho.asissttechnician

/**
 * Replies of the remote computer to input blocking, screen blanking and invites.
 */
interface RemoteSessionCallback {
    fun onDisableRemoteInput(responseCode: Int, response: String)

    fun onEnableRemoteInput(responseCode: Int, response: String)

    fun onBlankScreen(responseCode: Int, response: String)

    fun onUnBlankScreen(responseCode: Int, response: String)

    fun onInviteResponse(responseCode: Int, response: String)
}
