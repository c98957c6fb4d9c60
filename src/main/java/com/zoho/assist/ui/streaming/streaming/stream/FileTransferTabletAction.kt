/*
 * Invoked with no arguments, shows a new tablet file transfer dialog in the stream fragment's
 * child fragment manager.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.assist.ui.streaming.streaming.FileTransfer_tablet

class FileTransferTabletAction(private val fragment: StreamFragment) : () -> Unit {
    override fun invoke() {
        val dialog = FileTransfer_tablet.newInstance()
        dialog.show(fragment.childFragmentManager, "FileTransfer_tablet")
    }
}
