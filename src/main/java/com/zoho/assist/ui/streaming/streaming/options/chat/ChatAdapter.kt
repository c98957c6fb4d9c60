/*
 * Lists chat messages in a RecyclerView. Each ChatModel is inflated with chat_row_layout and
 * bound, through ChatViewHolder, to a ChatRowViewModel wrapping that item. The adapter also gives
 * its base class an EmptyView made from no_chat.json and a start-conversation string.
 */
package com.zoho.assist.ui.streaming.streaming.options.chat

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.ChatRowLayoutBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.base.BaseRecyclerAdapter

class ChatAdapter(val app: Application) : BaseRecyclerEmptyViewAdapter<BaseRecyclerAdapter.BaseViewHolder, ChatRowLayoutBinding, ChatModel> (app) {

    override var successEmptyView: EmptyView = EmptyView("no_chat.json",app.resources.getString(
        R.string.remote_support_session_startConversation))

    /**
     * Starts as the same object as successEmptyView.
     */
    override var emptyViewData: EmptyView = successEmptyView

    class ChatViewHolder(val application: Application, itemBinding: ChatRowLayoutBinding) : BaseRecyclerAdapter.ItemViewHolder<ChatModel>(itemBinding) {

        override fun getBindingVariable(): Int {
            return BR.chatViewModel
        }

        /**
         * Builds a new ChatRowViewModel around the given item each time it is called.
         */
        override fun getViewModelInstance(item: ChatModel): AndroidViewModel {
            return ChatRowViewModel(item,application)
        }

    }

    override fun getHolderInstance(binding: ChatRowLayoutBinding): BaseRecyclerAdapter.BaseViewHolder {
        return ChatViewHolder(app, binding)
    }

    override fun getLayoutResId(): Int {
        return R.layout.chat_row_layout
    }

}
