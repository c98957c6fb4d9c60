package com.zoho.assist.ui.streaming.streaming

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.view.FileTransferFragment

/**
 * File transfer on tablets: the phone's file transfer sheet, shown as a dialog in the middle of
 * the screen.
 */
class FileTransfer_tablet : FileTransferFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AppCompatDialog(requireContext())

    companion object {
        fun newInstance(): FileTransfer_tablet = FileTransfer_tablet()
    }
}
