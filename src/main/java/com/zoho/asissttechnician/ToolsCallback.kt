package com.zoho.asissttechnician

/**
 * The remote computer's reply to a tools action.
 */
interface ToolsCallback {
    fun onResponse(response: String)
}
