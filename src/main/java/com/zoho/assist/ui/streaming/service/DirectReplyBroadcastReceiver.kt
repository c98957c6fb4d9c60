/*
 * Handles a reply typed inline into a chat notification. The text is read from the RemoteInput
 * results and wrapped as a sent ChatModel. It is added to StreamScreenViewModel's companion-level
 * chat list and passed to its technician, and the notification is then dismissed. Failures while
 * building, sending or dismissing are caught and only printed.
 */
package com.zoho.assist.ui.streaming.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class DirectReplyBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val remoteInput = RemoteInput.getResultsFromIntent(intent)
        if (remoteInput != null) {
            // Falls back to id 1 when the intent carries no Notif_id extra.
            val notificationId = intent.getIntExtra("Notif_id", 1)
            val replyMessage = remoteInput.getCharSequence("KEY_TEXT_REPLY") as String
            try {
                val chatModel = ChatModel(
                    StreamScreenViewModel.selfParticipantDetails,
                    replyMessage,
                    System.currentTimeMillis(),
                    ChatType.SENT
                )
                addNewChat(chatModel)
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.cancel(notificationId)
                CommonUtils.clearNotifications(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun addNewChat(chatModel: ChatModel) {
        StreamScreenViewModel.chatList.add(chatModel)
        // The same mutable list instance is posted each time, so observers receive every chat so
        // far, including this one.
        StreamScreenViewModel.chatLiveData.postValue(StreamScreenViewModel.chatList)
        // Only sent chats go to the technician; a null message is sent as an empty string.
        if (chatModel.chatType == ChatType.SENT) {
            StreamScreenViewModel.technician.sendChatMessage(chatModel.message?:"")
        }
    }
}
