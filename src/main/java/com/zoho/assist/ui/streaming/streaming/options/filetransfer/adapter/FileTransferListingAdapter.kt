/*
 * Binds AssistFile items into file-transfer rows of a RecyclerView that has an empty-state view.
 * Each row holder builds a FileTransferRowViewModel for its item and hands it to the layout under
 * the fileTransferRowViewModel binding variable. Diffing is delegated to FileTransferDiffCallback.
 * A cancel click in a row travels from the row view model up to this adapter's cancelCallback,
 * which the owner assigns.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zoho.asissttechnician.model.AssistFile
import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferRowItemBinding
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel
import com.zoho.base.BaseDiffCallback
import com.zoho.base.BaseRecyclerAdapter

import java.util.ArrayList

class FileTransferListingAdapter(val app: Application) :
    BaseRecyclerEmptyViewAdapter<FileTransferListingAdapter.FileTransferRowViewHolder, FragmentFileTransferRowItemBinding, AssistFile>(
        app
    ) {
    /**
     * Empty-state content is the "no_files.json" asset name plus a prompt text, read from app
     * resources when the adapter is constructed.
     */
    override var successEmptyView: EmptyView =
        EmptyView("no_files.json", app.resources.getString(R.string.remote_support_common_start_sharing_files))

    /**
     * The owner sets this to handle cancel requests from any row. While it is null, cancel clicks
     * are dropped.
     */
    var cancelCallback: ((AssistFile) -> Unit)? = null

    inner class FileTransferRowViewHolder(
        val application: Application,
        binding: FragmentFileTransferRowItemBinding
    ) :
        BaseRecyclerAdapter.ItemViewHolder<AssistFile>(binding) {
        override fun getBindingVariable(): Int {
            return BR.fileTransferRowViewModel
        }

        override fun getViewModelInstance(item: AssistFile): AndroidViewModel {
            // The lambda reads the adapter's cancelCallback at click time, so a callback assigned
            // after the rows are bound still receives the event.
            return FileTransferRowViewModel(item, application).apply {
                // Forward row cancel requests to the adapter's callback
                this.cancelCallback = {
                    this@FileTransferListingAdapter.cancelCallback?.invoke(it)
                }
            }
        }
    }

    override fun getDiffCallBack(
        oldList: ArrayList<AssistFile>,
        newList: ArrayList<AssistFile>
    ): BaseDiffCallback<AssistFile> {
        return FileTransferDiffCallback(oldList, newList)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_file_transfer_row_item
    }

    override fun getHolderInstance(binding: FragmentFileTransferRowItemBinding): FileTransferRowViewHolder {
        return FileTransferRowViewHolder(app, binding)
    }
}
