/*
 * When the remote side offers files, asks the user in a dialog that shows the file count. OK opens
 * the file transfer sheet as a child of the stream fragment and acknowledges the request through
 * the view model; Cancel closes the dialog without acknowledging. Nothing happens if the fragment
 * has no activity.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import androidx.lifecycle.Observer
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.view.FileTransferFragment

internal class FileReceiveObserver(private val fragment: StreamFragment) : Observer<java.util.ArrayList<AssistFile>> {
    override fun onChanged(fileList: ArrayList<AssistFile>?) {
        fragment.activity?.let { activity ->
            activity.showDialog(
                fragment.getString(R.string.remote_support_file_receive_files_dialog_title),
                fragment.getString(R.string.remote_support_file_receive_files_dialog_msg, fileList?.size),
                showNegativeButton = true,
                positiveClick = {
                    FileTransferFragment.newInstance().show(fragment.childFragmentManager, "FileTransfer")
                    fragment.viewModel.acknowledgeFileReceiveRequest(fileList)
                },
                negativeClick = {},
                positiveActionText = fragment.getString(R.string.remote_support_common_ok),
                negativeActionText = fragment.getString(R.string.remote_support_common_cancel)
            )
        }
    }
}
