package com.zoho.asissttechnician

/**
 * Text copied on the remote computer.
 */
interface ClipboardCallback {
    fun onClipboardCopy(copiedText: String)
}
