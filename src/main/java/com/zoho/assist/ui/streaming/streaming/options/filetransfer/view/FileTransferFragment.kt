/*
 * Runs the file-transfer bottom sheet of a streaming session: the user picks files to send or
 * starts a receive, and the transfers appear in a list. Sending asks for read permission and opens
 * a system chooser. onActivityResult turns the chosen URIs into AssistFile objects and hands them
 * to the shared view model through setFilesToUpload. Receiving asks for write permission, calls
 * startFileReceive and closes the sheet. The view model's live data drives the list: send and
 * receive events reload every row from totalFilesList, while progress and completion events
 * replace only the row whose ftId matches.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.util.logDebug
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.Constants.FILE_TRANSFER_CHOOSER_REQUEST_CODE
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferBinding
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter.FileTransferListingAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment
import com.zoho.base.PermissionResult
import com.zoho.base.askForPermission
import java.io.File

/**
 * Binds the fragment_file_transfer layout to StreamScreenViewModel through the
 * fileTransferViewModel binding variable.
 */
open class FileTransferFragment: BottomSheetDialogBaseFragment<FragmentFileTransferBinding, StreamScreenViewModel>() {
    override fun getBindingVariable(): Int = BR.fileTransferViewModel

    override fun getLayoutId(): Int = R.layout.fragment_file_transfer

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    override var shouldMatchParentHeight: Boolean = true

    companion object {
        /**
         * Takes no arguments; all state comes from the shared view model.
         */
        fun newInstance(): FileTransferFragment {
            return FileTransferFragment()
        }
    }

    // Shares the activity's view model when attached, otherwise falls back to the base one
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        }?: super.viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // AppCompatResources loads the compound and background drawables so vector resources also
        // work on platform versions without native vector support.
        viewDataBinding.sendFileButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_send), null, null, null)

        viewDataBinding.receiveFileButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_receive), null, null, null)

        viewDataBinding.fileTransferCloseButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_close_black)
        // The list and its adapter are wired up before the observers start delivering events.
        setupRecyclerView()
        setupClickListener()
        setupObservers()
    }

    private fun setupObservers() {
        // The fragment itself is the lifecycle owner here. Any non-null event reloads the whole
        // list from the view model's totalFilesList, not from the emitted value.
        viewModel.fileTransferLiveData.observe(this, {
            if(it != null) {
                viewModel.totalFilesList?.let { totalFiles ->
                    fileTransferAdapter.updateListItems(totalFiles)
                }
            }
        })
        // Progress and completion events each carry one AssistFile, so they patch a single row
        // instead of reloading the list.
        viewModel.fileTransferProgressLiveData.observe(this, {
            updateAdapterUI(it)
        })
        viewModel.fileTransferCompletedLiveData.observe(this, {
            updateAdapterUI(it)
        })
        viewModel.fileTransferCancelledLiveData.observe(this, {
            // The flag lives in the shared view model, so it outlasts a re-created sheet. This
            // code only sets it to true, which limits the toast to the first cancellation seen.
            // The emitted value is formatted into the message.
            if(!viewModel.isFileCancelledMessageShown) {
                Toast.makeText(
                    StreamApplication.assistApplicationContext,
                    getString(R.string.remote_support_dialog_file_send_denied, it),
                    Toast.LENGTH_SHORT
                ).show()
                viewModel.isFileCancelledMessageShown = true
            }
        })
        viewModel.fileReceiveRequestLiveData.observe(this, {
            if(it != null) {
                viewModel.totalFilesList?.let { totalFiles ->
                    fileTransferAdapter.updateListItems(totalFiles)
                }
            }
        })
    }

    /**
     * Finds the row by ftId and swaps in the new object. A null file or an unknown ftId changes
     * nothing. Example: for rows with ids [a, b, c], an update for b replaces index 1 and only
     * that row is redrawn.
     */
    private fun updateAdapterUI(assistFile: AssistFile?) {
        assistFile?.run {
            val index = fileTransferAdapter.listItems.indexOfFirst {
                it.ftId == ftId
            }
            if(index != -1) {
            fileTransferAdapter.listItems[index] = this
                fileTransferAdapter.notifyItemChanged(index)
            }
        }
    }

    private fun setupRecyclerView() {
        viewDataBinding.fileTransferList.layoutManager = LinearLayoutManager(requireContext())
        viewDataBinding.fileTransferList.adapter = fileTransferAdapter
        (viewDataBinding.fileTransferList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        fileTransferAdapter.setResponseState(1, arrayListOf())
    }

    private fun setupClickListener() {
        viewDataBinding.sendFileButton.setOnClickListener {
            // When permission is denied, shouldShowRequestPermissionRationale is true if the user
            // can still be asked again. It is false after a permanent denial, which gets the
            // never-show-again message instead.
            askForPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) {
                when(it) {
                    PermissionResult.GRANTED -> {
                        openChooserIntentForFileSend()
                    }
                    PermissionResult.DENIED -> {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_session_error_permission_denied), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_common_never_show_again), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

        }

        viewDataBinding.receiveFileButton.setOnClickListener {
            askForPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                when(it) {
                    PermissionResult.GRANTED -> {
                        // The receive itself runs in the view model, so the sheet can be dismissed
                        // at once.
                        viewModel.startFileReceive()
                        dismiss()
                    }
                    PermissionResult.DENIED -> {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_session_error_permission_denied), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_common_never_show_again), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // A cancel tapped on an adapter row is passed straight to the view model's
        // stopFileTransfer with whatever value the adapter supplies.
        fileTransferAdapter.cancelCallback = {
            viewModel.stopFileTransfer(it)
        }

        viewDataBinding.fileTransferCloseButton.setOnClickListener{
            dismiss()
        }
    }

    /**
     * Created on first use through requireActivity(), so it must first be touched while the
     * fragment is attached; onViewCreated satisfies this.
     */
    val fileTransferAdapter: FileTransferListingAdapter  by lazy { FileTransferListingAdapter(requireActivity().application) }

    internal fun openChooserIntentForFileSend() {
        try {
            // Accepts any MIME type, only openable and on-device content, and lets the user pick
            // several items. If no activity can handle the intent, a toast asks the user to
            // install a file manager.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            startActivityForResult(
                Intent.createChooser(intent, activity?.getString(R.string.remote_support_file_file_upload_chooser_title)),
                FILE_TRANSFER_CHOOSER_REQUEST_CODE
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, getString(R.string.remote_support_common_please_install_a_file_manager), Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code passed to startActivityForResult in openChooserIntentForFileSend.
        if (requestCode == FILE_TRANSFER_CHOOSER_REQUEST_CODE) {
            // When data is null, nothing happens. URIs rejected by getAssistFile are dropped, and
            // the view model is called only if at least one file remains.
            val assistFiles = arrayListOf<AssistFile>()
            if (data != null) {
                getSelectedUris(data)?.forEach {
                    getAssistFile(it)?.run {
                        assistFiles.add(this)
                    }
                }
                if(assistFiles.isNotEmpty()) viewModel.setFilesToUpload(assistFiles)
            }

        }
    }

    // Multiple selections come through clip data, a single one through the intent data
    private fun getSelectedUris(resultIntent: Intent): List<Uri>? {
        // An empty clip falls through to the single data URI. When neither is present, the method
        // returns null and the caller's safe call skips the loop.
        val clipData = resultIntent.clipData
        if (clipData != null && clipData.itemCount != 0) {
            return (0 until clipData.itemCount).map { clipData.getItemAt(it).uri  }
        }

        resultIntent.data?.let {
            return listOf(it)
        }

        return null
    }

    /**
     * For content URIs, reads the display name and size from the content resolver. Any other
     * scheme is treated as a plain file path. The size is carried as text and converted to a Long
     * only at the limit check.
     */
    private fun getAssistFile(uri: Uri): AssistFile? {
        var returnCursor: Cursor?
        var name = ""
        var size: String
        if ("content" == uri.scheme) {
            size = "-1"
            // If the resolver returns no cursor, name stays empty and size stays -1, and the file
            // is still accepted.
            returnCursor = context?.contentResolver?.query(uri, null, null, null, null)
            if (returnCursor != null) {
                try {
                    // An empty cursor or a missing display name rejects the URI. The finally block
                    // still closes the cursor on those early returns.
                    if (!returnCursor.moveToFirst()) return null
                    val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                    name = returnCursor.getString(nameIndex) ?: return null
                    // An unknown size keeps -1, as with no cursor.
                    size = returnCursor.getString(sizeIndex) ?: size
                } finally {
                    returnCursor.close()
                }
            }
        } else {
            val file = File(uri.path)
            name = file.name
            size = file.length().toString()
        }

        // Logs the URI, name and size under the SendFiles tag.
        logDebug(uri.toString() + " " + name + " " + size, "SendFiles")
        // Files larger than 2 GiB are rejected
        return if (size.toLong() > 2147483648L) {
            Toast.makeText(StreamApplication.assistApplicationContext, getString(R.string.remote_support_file_upload_size_limit_restriction), Toast.LENGTH_SHORT)
                .show()
            null
        } else {
            AssistFile(name, size.toLong(), uri)
        }

    }
}
