/*
 * Shows the stream screen's chat in a bottom sheet and lets the user send messages from it. The
 * view model is fetched from the hosting activity, so this sheet and the stream screen share one
 * instance. Messages come from the static `StreamScreenViewModel.chatLiveData`, which is observed
 * for the life of the view. Each update replaces the adapter's data and scrolls to the newest row.
 * Sending by button or by Enter/Done trims the text, adds a SENT `ChatModel` through `addNewChat`,
 * hides the keyboard and clears the field.
 */
package com.zoho.assist.ui.streaming.streaming.options.chat

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.util.hideKeyboardExplicit
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentChatBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment
import java.util.ArrayList

class ChatFragment : BottomSheetDialogBaseFragment<FragmentChatBinding, StreamScreenViewModel>() {
    override var shouldMatchParentHeight: Boolean = false
    override var keyboardAlwaysVisible: Boolean = true

    /**
     * Scoped to the activity so chat state survives the sheet being dismissed and reopened; if no
     * activity is attached it falls back to the base class's model.
     */
    override val viewModel: StreamScreenViewModel by lazy {
        this.activity?.run {
            ViewModelProviders.of(this).get(viewModelClass)
        } ?: super.viewModel
    }

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /**
     * Lazy and needs an attached activity on first use, which is `setUpAdapter` during
     * `onViewCreated`.
     */
    val chatAdapter: ChatAdapter by lazy {
        ChatAdapter(requireActivity().application)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat
    }

    override fun getBindingVariable(): Int {
        return BR.chatViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewDataBinding.chatCloseButton.background = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_close_black)
        keyboardAlwaysVisible = true
        setUpAdapter()
        loadChat()
        setUpClickListeners()
        // While a finger is down on the field, the parent is told not to intercept, so the text
        // scrolls inside the field instead of scrolling the parent; `ACTION_UP` hands control
        // back. Returning false lets the EditText still handle the touch itself.
        viewDataBinding.chatEdittext.setOnTouchListener { v, event ->
            // Disallow the touch request for parent scroll on touch of child view
            v.parent.requestDisallowInterceptTouchEvent(true)

            val action = event.action
            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> // Allow the touch request for parent scroll on touch of child view
                    v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Posted so focus is requested after the view has been attached and laid out.
        viewDataBinding.chatEdittext.post {
            viewDataBinding.chatEdittext.requestFocus()
        }

        // Any change in the list's height, such as the keyboard opening and shrinking it, scrolls
        // to the last row; with 5 items it scrolls to position 4.
        viewDataBinding.chatRecyclerview.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if(v.height!= oldBottom - oldTop) { // keyboard visible
                viewDataBinding.chatRecyclerview.smoothScrollToPosition((viewDataBinding.chatRecyclerview.adapter?.itemCount ?: 1) - 1)
            }
        }

    }

    private fun setUpAdapter() {
        viewDataBinding.chatRecyclerview.adapter = chatAdapter
        viewDataBinding.chatRecyclerview.layoutManager = LinearLayoutManager(activity)
    }

    private fun loadChat() {
        activity?.let {
            // Bound to `viewLifecycleOwner`, so the observer goes away with the view and is added
            // again when the view is recreated; LiveData delivers the current list as soon as the
            // view is started.
            StreamScreenViewModel.chatLiveData.observe(viewLifecycleOwner, Observer<ArrayList<ChatModel>> { chatList ->
                if (chatList != null) {
                    chatAdapter.setResponseState(1, chatList)
                    // Posted so the scroll runs after the adapter's new data is laid out; the size
                    // check avoids asking for position -1 on an empty list.
                    viewDataBinding.chatRecyclerview.post {
                        if (chatList.size > 0) viewDataBinding.chatRecyclerview.smoothScrollToPosition(chatList.size  - 1)
                    }
                }
            })
        }
    }

    fun setUpClickListeners() {
        viewDataBinding.chatSendButton.setOnClickListener {
            // Input that is only whitespace trims to empty and is not sent, but the field is still
            // cleared below.
            val message = viewDataBinding.chatEdittext.text.trim().toString()
            if (message != ""){
                viewModel.addNewChat(ChatModel(StreamScreenViewModel.selfParticipantDetails, message, System.currentTimeMillis(), ChatType.SENT))
                activity?.let { hideKeyboardExplicit(it, viewDataBinding.chatEdittext) }
            }
            viewDataBinding.chatEdittext.setText("")
        }

        // Triggers on a hardware Enter key event or on the keyboard's Done action and repeats the
        // send-button logic; returning false leaves default editor handling in place.
        viewDataBinding.chatEdittext.setOnEditorActionListener { v, actionId, event ->
            if (((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE) ) {
                val message = viewDataBinding.chatEdittext.text.trim().toString()
                if (message != ""){
                    viewModel.addNewChat(ChatModel(StreamScreenViewModel.selfParticipantDetails, message, System.currentTimeMillis(), ChatType.SENT))
                    activity?.let { hideKeyboardExplicit(it, viewDataBinding.chatEdittext) }
                }
                viewDataBinding.chatEdittext.setText("")
            }
            false
        }

        viewDataBinding.chatCloseButton.setOnClickListener {
            dismiss()
        }
    }

}
