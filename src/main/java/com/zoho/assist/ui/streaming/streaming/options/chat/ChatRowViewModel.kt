/*
 * Supplies data binding with per-message display values for one chat row, all chosen from the
 * message's `chatType`. Sent and received rows mirror each other: sent rows get the blue
 * background and align to the end with a 60dp start inset, while received rows get grey and align
 * to the start with a 60dp end inset. Dp values go through `convertDpToPixel` with the
 * application. The two top-level binding adapters apply the background id and the alignment flag
 * to a row's TextView.
 */
package com.zoho.assist.ui.streaming.streaming.options.chat

import android.app.Application
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.extensions.convertDpToPixel
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("NAME_SHADOWING")
class ChatRowViewModel(val chat: ChatModel, val app: Application) : AndroidViewModel(app) {

    fun getChatMessage(): String?{
        return chat.message
    }

    /**
     * Returns a mipmap id that the `android:background` adapter below applies.
     */
    fun getChatBackground(): Int {
        return when (chat.chatType) {
            ChatType.SENT -> R.mipmap.bg_blue
            ChatType.RECEIVED -> R.mipmap.bg_grey
        }
    }

    /**
     * Returned as a string because the `setAlignEnd` adapter compares its argument to "true".
     */
    fun getAlignEnd(): String {
        return when (chat.chatType) {
            ChatType.RECEIVED -> "false"
            ChatType.SENT -> "true"
        }
    }

    fun getPaddingStart(): Int {
        return when (chat.chatType) {
            ChatType.RECEIVED -> convertDpToPixel(20, app).toInt()
            ChatType.SENT -> convertDpToPixel(10, app).toInt()
        }
    }

    fun getPaddingEnd(): Int {
        return when (chat.chatType) {
            ChatType.RECEIVED -> convertDpToPixel(10, app).toInt()
            ChatType.SENT -> convertDpToPixel(20, app).toInt()
        }
    }

    fun getTimePaddingStart(): Int {
        return when (chat.chatType) {
            ChatType.RECEIVED -> convertDpToPixel(10, app).toInt()
            ChatType.SENT -> convertDpToPixel(0, app).toInt()
        }
    }

    fun getTimePaddingEnd(): Int {
        return when (chat.chatType) {
            ChatType.RECEIVED -> convertDpToPixel(0, app).toInt()
            ChatType.SENT -> convertDpToPixel(10, app).toInt()
        }
    }

    /**
     * The wide 60dp inset sits on the side opposite the bubble, pushing sent rows toward the end
     * and received rows toward the start.
     */
    fun getRowPaddingStart(): Int {
        return when (chat.chatType) {
            ChatType.RECEIVED -> convertDpToPixel(10, app).toInt()
            ChatType.SENT -> convertDpToPixel(60, app).toInt()
        }
    }

    fun getRowPaddingEnd(): Int {
        return when (chat.chatType) {
            ChatType.RECEIVED -> convertDpToPixel(60, app).toInt()
            ChatType.SENT -> convertDpToPixel(10, app).toInt()
        }
    }

    /**
     * Only received messages show a sender; a null `participantName` falls back to a fixed string.
     */
    fun getSenderName(): String {
        return when (chat.chatType) {
            ChatType.RECEIVED -> chat.sender.participantName ?: "4"
            ChatType.SENT -> ""
        }
    }

    /**
     * `timeStamp` is epoch milliseconds (the fragment stores `System.currentTimeMillis()`),
     * formatted as a 12-hour clock with an AM/PM marker in the default locale, e.g. 14:05 becomes
     * "02:05 PM".
     */
    fun getTimeStamp(): String {
        val timestamp = Timestamp(chat.timeStamp)
        val date = Date(timestamp.time)
        val format = SimpleDateFormat("hh:mm a", Locale.getDefault())
        return format.format(date)
    }

    fun getTimeStampGravity(): Int {
        return when (chat.chatType) {
            ChatType.RECEIVED -> Gravity.END
            ChatType.SENT -> Gravity.START
        }
    }

}

/**
 * An id of 0 leaves the existing background unchanged.
 */
@BindingAdapter("android:background")
fun setBackgroundResource(textView: TextView, resource: Int) {
    if (resource != 0) {
        textView.setBackgroundResource(resource)
    }
}

@BindingAdapter("android:layout_alignToEnd")
fun setAlignEnd(textView: TextView, toAlignEnd: String) {
    // The TextView must sit in a RelativeLayout, otherwise this cast throws.
    val params: RelativeLayout.LayoutParams = textView.getLayoutParams() as RelativeLayout.LayoutParams
    // A recycled row drops the rule of its previous message.
    params.removeRule(if (toAlignEnd.equals("true")) RelativeLayout.ALIGN_PARENT_START else RelativeLayout.ALIGN_PARENT_END)
    // The params are set again so the changed rule takes effect on the next layout.
    if (toAlignEnd.equals("true")) {
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        textView.setLayoutParams(params)
    } else {
        params.addRule(RelativeLayout.ALIGN_PARENT_START)
        textView.setLayoutParams(params)
    }
}
