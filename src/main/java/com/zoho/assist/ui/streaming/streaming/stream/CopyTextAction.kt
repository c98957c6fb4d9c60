/*
 * Copies the stored text to the clipboard through the given activity, and does nothing when the
 * text is null.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import androidx.fragment.app.FragmentActivity
import com.zoho.assist.extensions.copyToClipBoard

class CopyTextAction(
    private val activity: FragmentActivity,
    private val copiedText: String?
) : () -> Unit {

    override fun invoke() {
        copiedText?.let { it.copyToClipBoard(activity) }
    }
}
