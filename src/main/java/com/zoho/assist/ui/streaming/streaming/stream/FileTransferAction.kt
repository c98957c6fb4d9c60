/*
 * Opens the file transfer dialog as a child of the stream fragment, but only from inside the block
 * that askGDPRConfirmation runs for the file transfer feature.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.view.FileTransferFragment

class FileTransferAction(private val streamFragment: StreamFragment) : () -> Unit {
    override fun invoke() {
        // Confirmation is requested only when agent settings exist and
        // confirmationNeededForFileTransfer equals 1; null settings pass false.
        streamFragment.askGDPRConfirmation(
            Feature.FILE_TRANSFER,
            streamFragment.viewModel.agentSettings != null && streamFragment.viewModel.agentSettings?.confirmationNeededForFileTransfer == 1
        ) {
            val fileTransferFragment = FileTransferFragment.newInstance()
            fileTransferFragment.show(streamFragment.childFragmentManager, "FileTransfer")
        }
    }
}
