/*
 * Supplies the recycler adapter's diffing over AssistFile lists. Rows count as the same item when
 * their ftId values match, and a matched row counts as unchanged while its transferProgress is
 * equal.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.adapter

import com.zoho.asissttechnician.model.AssistFile
import com.zoho.base.BaseDiffCallback

import java.util.ArrayList

class FileTransferDiffCallback(
    oldList: ArrayList<AssistFile>,
    newList: ArrayList<AssistFile>
) : BaseDiffCallback<AssistFile>(
    oldList,
    newList
) {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList.get(oldItemPosition).ftId == newList[newItemPosition].ftId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only transferProgress is compared here, and no other field of a same-ftId row is
        // checked.
        return oldList.get(oldItemPosition).transferProgress == newList[newItemPosition].transferProgress
    }
}
