/*
 * Generic RecyclerView adapter that shows data rows, a single empty-state row or a trailing
 * loading footer. Each row is bound through data binding to a ViewModel that its holder creates.
 * getItemCount and getItemViewType pick the row type for each position from listItems,
 * showEmptyView and IS_LOADING. onCreateViewHolder and onBindViewHolder then follow that choice.
 * Replacing the data goes through updateListItems, which diffs the old list against the new one
 * with the subclass's callback before replacing the contents.
 */
package com.zoho.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T : BaseRecyclerAdapter.BaseViewHolder, B : ViewDataBinding, M : BaseModel, EM : BaseModel, EB : ViewDataBinding, LM : BaseModel, LB : ViewDataBinding> :
    RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder>() {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private var VIEW_TYPE_LIST = 0
    private val VIEW_TYPE_EMPTY = 1
    private val VIEW_TYPE_LOADING = 2

    /**
     * The setter copies the given items into the list this adapter owns, so later changes to the
     * caller's list do not show up here. It then redraws every row.
     */
    var listItems: ArrayList<M> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * While this is true and the list is not showing its empty state, one footer position follows
     * the data.
     */
    var IS_LOADING = false

    abstract fun getDiffCallBack(oldList: ArrayList<M>, newList: ArrayList<M>): BaseDiffCallback<M>

    abstract fun getLayoutResId(): Int

    abstract val emptyLayoutResId: Int

    abstract val footerLayoutResId: Int

    abstract var showEmptyView: Boolean

    abstract var successEmptyView: EM

    abstract var errorEmptyView: EM

    abstract var loadingEmptyView: EM

    abstract var emptyViewData: EM

    abstract var footerViewData: LM

    abstract fun getEmptyData(): EM

    abstract fun getFooterData(): LM

    abstract fun getHolderInstance(binding: B): T

    abstract fun getEmptyHolderInstance(binding: EB): T

    abstract fun getLoadingHolderInstance(binding: LB): T

    abstract fun setResponseState(state: Int, list: ArrayList<M> = ArrayList()): Boolean

    /**
     * Ignores the argument and always turns stable ids on, with ids taken from getItemId.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        val listSize = listItems.size

        // With 3 items and IS_LOADING, the count is 4 and position 3 equals the size, so that
        // position becomes the footer. With 0 items and showEmptyView, the single position is the
        // empty row. The empty check comes first because position 0 would otherwise also match the
        // footer case.
        val viewType = when {
            listSize == 0 && showEmptyView -> VIEW_TYPE_EMPTY
            listSize == position -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_LIST
        }

        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        val inflater = LayoutInflater.from(parent.context)

        // All three bindings are inflated on each call, and only the one matching viewType is
        // handed to a holder.
        val binding: B = DataBindingUtil.inflate(inflater, getLayoutResId(), parent, false)
        val emptyBinding: EB =
            DataBindingUtil.inflate(inflater, emptyLayoutResId, parent, false)
        val footerBinding: LB =
            DataBindingUtil.inflate(inflater, footerLayoutResId, parent, false)

        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                getEmptyHolderInstance(emptyBinding)
            }
            VIEW_TYPE_LOADING -> {
                getLoadingHolderInstance(footerBinding)

            }
            else -> {
                getHolderInstance(binding)
            }
        }


    }


    override fun getItemCount(): Int {
        // For example, 0 items with showEmptyView gives 1 (the empty row), 5 items with IS_LOADING
        // gives 6, and 5 items otherwise gives 5.
        return if (listItems.size != 0 || !showEmptyView) {
            if (IS_LOADING)
                listItems.size.plus(1)
            else
                listItems.size
        } else {
            1
        }
    }

    override fun getItemId(position: Int): Long {
        // Uses the item's hashCode as its stable id, so items with the same hash share an id.
        return listItems[position].hashCode().toLong()
    }

    fun updateListItems(newList: ArrayList<M>) {
        // The callback holds the same list object that the setter below clears and refills, so
        // calculateDiff must run before the assignment to compare the real old items.
        val diffCallback = getDiffCallBack(listItems, newList)

        val diffResult = DiffUtil.calculateDiff(diffCallback)

        listItems = newList
        // The setter has already called notifyDataSetChanged, and the diff's finer notifications
        // are dispatched after it.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Exceptions while binding are printed and swallowed, including the RuntimeException a
        // holder throws for a missing variable, so the row stays unbound.
        try {
            when (getItemViewType(position)) {
                VIEW_TYPE_EMPTY ->
                    holder.bind(getEmptyData())

                VIEW_TYPE_LOADING ->
                    holder.bind(getFooterData())

                else ->
                    holder.bind(listItems[position])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Holders receive a nullable BaseModel. Each subclass below casts it to its own model type and
     * throws RuntimeException if the layout rejects the variable.
     */
    abstract class BaseViewHolder(val itemBinding: ViewDataBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        abstract fun bind(item: BaseModel?)
    }

    abstract class EmptyViewHolder<EM : BaseModel>(itemBinding: ViewDataBinding) :
        BaseViewHolder(itemBinding) {

        override fun bind(item: BaseModel?) {
            val bindingVariable = getBindingVariable()
            // The cast to the generic type is unchecked, so a wrong model type surfaces only when
            // getViewModelInstance uses it.
            if (!itemBinding.setVariable(bindingVariable, getViewModelInstance(item as EM)))
                throw RuntimeException("ViewModel variable not set. Check the types")
        }

        abstract fun getBindingVariable(): Int

        abstract fun getViewModelInstance(item: EM): AndroidViewModel
    }

    /**
     * Same binding rule as EmptyViewHolder, applied to the loading-footer model.
     */
    abstract class FooterViewHolder<LM : BaseModel>(itemBinding: ViewDataBinding) :
        BaseViewHolder(itemBinding) {

        override fun bind(item: BaseModel?) {
            val bindingVariable = getBindingVariable()
            if (!itemBinding.setVariable(bindingVariable, getViewModelInstance(item as LM)))
                throw RuntimeException("ViewModel variable not set. Check the types")
        }

        abstract fun getBindingVariable(): Int

        abstract fun getViewModelInstance(item: LM): AndroidViewModel
    }

    /**
     * Same binding rule, applied to the data-row model.
     */
    abstract class ItemViewHolder<M : BaseModel>(itemBinding: ViewDataBinding) :
        BaseViewHolder(itemBinding) {

        override fun bind(item: BaseModel?) {
            val bindingVariable = getBindingVariable()
            if (!itemBinding.setVariable(bindingVariable, getViewModelInstance(item as M)))
                throw RuntimeException("ViewModel variable not set. Check the types")
        }

        abstract fun getBindingVariable(): Int

        abstract fun getViewModelInstance(item: M): AndroidViewModel
    }
}
