package com.zoho.base

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two lists of items by equality; subclasses narrow what counts as the same item.
 */
open class BaseDiffCallback<T : BaseModel>(
    val oldList: ArrayList<T>,
    val newList: ArrayList<T>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
