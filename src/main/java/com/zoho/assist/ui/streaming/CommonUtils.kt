/*
 * Builds and posts chat-message notifications and clears them. getNewChatNotification reads the
 * session key, auth key and auth type saved by PreferencesUtil and packs them with the ChatModel
 * into an intent that reopens StreamActivity. On Android N and later it posts a group summary plus
 * one notification per message, each message carrying an inline reply action that broadcasts to
 * DirectReplyBroadcastReceiver. Below N it posts a single inbox-style summary. In both paths
 * nothing is posted while StreamActivity.isAppForeground is true.
 * StreamApplication.assistApplicationContext is lateinit, so StreamApplication.onCreate must have
 * run before any of this is called.
 */
package com.zoho.assist.ui.streaming

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.zoho.assist.ui.streaming.Constants.KEY_REPLY
import com.zoho.assist.ui.streaming.Constants.MAIN_ACTION
import com.zoho.assist.ui.streaming.Constants.NEW_CHAT_MESSAGE
import com.zoho.assist.ui.streaming.Constants.NOTIF_ID
import com.zoho.assist.ui.streaming.Constants.REPLY_ACTION
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.service.DirectReplyBroadcastReceiver
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity

object CommonUtils {

    /**
     * cancelAll removes every notification this app has posted, so it clears the fixed-id summary
     * and each per-message notification together.
     */
    public fun clearNotifications(context: Context) {
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancelAll()
    }

    fun getNewChatNotification(context: Context, model: ChatModel) {
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Messages with equal timestamps get the same id, so the later one replaces the earlier
        // notification. The id is also the PendingIntent request code, so each message keeps its
        // own extras instead of FLAG_UPDATE_CURRENT overwriting another message's intent.
        val notificationId: Int = model.timeStamp.hashCode()

        val intent =
            Intent(StreamApplication.assistApplicationContext, StreamActivity::class.java).apply {
                action = MAIN_ACTION
            }

        val sessionKey = PreferencesUtil.getSessionKey(context)
        val authKey: String? = PreferencesUtil.getAuthKey(context)
        val authType: String? = PreferencesUtil.getAuthType(context)
        // Extras are added only when a session key is saved; otherwise the notification just opens
        // StreamActivity with MAIN_ACTION. The auth key and auth type may still be null here,
        // because only the session key is checked.
        if (sessionKey != null) {
            intent.putExtra(Constants.IntentExtras.MEETING_ID, sessionKey)
            intent.putExtra(Constants.IntentExtras.AUTH_KEY, authKey)
            intent.putExtra(Constants.IntentExtras.AUTH_TYPE, authType)
            intent.putExtra(Constants.IntentExtras.IS_FROM_NOTIFICATION, true)
            intent.putExtra(Constants.IntentExtras.CHAT_MODEL, model)
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code and intent, and FLAG_IMMUTABLE stops other parties from changing them.
        val contentIntent = PendingIntent.getActivity(
            StreamApplication.assistApplicationContext,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Inline replies through RemoteInput in notifications start at Android N; older devices
        // take the else branch, which has no reply action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The typed reply arrives in the results bundle under KEY_REPLY, so the receiver must
            // read it with the same key.
            val remoteInput: RemoteInput = RemoteInput
                .Builder(KEY_REPLY)
                .setLabel(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_reply))
                .build()
            // Passing notificationId both as the request code and as the NOTIF_ID extra lets the
            // receiver tell which message notification a reply came from.
            val replyPendingIntent: PendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    notificationId,
                    getMessageReplyIntent(context, notificationId),
                    // Mutable, so the reply text can be filled in.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            val action: NotificationCompat.Action =
                NotificationCompat.Action.Builder(
                    android.R.drawable.sym_def_app_icon,
                    StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_reply),
                    replyPendingIntent
                )
                    .addRemoteInput(remoteInput)
                    .build()


            val notificationManagerCompat =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channelId = StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chat)
            val channelName = StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chat)

            // Channels are required from Android O. Creating a channel with an existing id again
            // does not reset settings the user has changed, such as importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel =
                    NotificationChannel(channelId, channelName, importance)
                notificationChannel.enableLights(true)
                notificationChannel.enableVibration(true)
                // Android reads this array as alternating off and on durations in milliseconds:
                // wait 100, vibrate 200, pause 300, vibrate 400, and so on.
                notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                notificationChannel.lightColor = Color.GREEN

                notificationManagerCompat.createNotificationChannel(notificationChannel)
            }

            // This summary gathers all message notifications under the NEW_CHAT_MESSAGE group. It
            // is always posted with id 1, so each new message updates one summary instead of
            // adding another.
            val summaryNotif = NotificationCompat.Builder(context, channelId)
                .setContentTitle(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationTitle))
                .setContentText(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationSummary))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setGroup(NEW_CHAT_MESSAGE)
                .setGroupSummary(true)
                .setContentIntent(contentIntent)
                .setVibrate(longArrayOf())

            val sender = model.sender
            // If participantName is null, the empty string fills the title format, so the title
            // shows no sender name.
            val rId = sender.participantName?:""

            // This notification is a member of the same group but not the summary, and it is the
            // only one that carries the reply action.
            val newMsgNotif = NotificationCompat.Builder(context, channelId)
                .setContentTitle(
                    String.format(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationNewMsgTitle),
                        rId))
                .setContentText(model.message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setGroup(NEW_CHAT_MESSAGE)
                .addAction(action)
                .setContentIntent(contentIntent)
                .setVibrate(longArrayOf())

            // Both builders are created in every case, but nothing is posted while the activity is
            // in the foreground. The summary is posted before the message that belongs to it.
            if (!StreamActivity.isAppForeground) {
                Log.i("onReceive", "Showing summarynotif with msg: ${model.message} and id: 1")
                notificationManager.notify(1, summaryNotif.build())
                Log.d("onReceive", "Showing notif with msg: ${model.message} and id: ${notificationId}")
                notificationManager.notify(notificationId, newMsgNotif.build())
            }

        } else {
            // Pre-N path: the user sees only a generic summary, and the message text does not
            // appear in the notification.
            val notification: Notification

            val inboxStyle = Notification.InboxStyle().apply {
                setSummaryText(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationSummary))
                setBigContentTitle(StreamApplication.assistApplicationContext.getString(R.string.app_name))
            }
            // Notification.Builder.setGroup and setGroupSummary exist from API 20 (KITKAT_WATCH),
            // so the else branch builds the same notification without grouping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    notification = Notification.Builder(context)
                        .setContentTitle(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationSummary))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(inboxStyle)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentText(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationSummary))
                        .setGroup(NEW_CHAT_MESSAGE)
                        .setGroupSummary(true)
                        .setContentIntent(contentIntent)
                        .setVibrate(longArrayOf())
                        .build()
                } else {
                    notification = Notification.Builder(context)
                        .setContentTitle(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationSummary))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(inboxStyle)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentText(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationSummary))
                        .setContentIntent(contentIntent)
                        .setVibrate(longArrayOf())
                        .build()
                }

            if(!StreamActivity.isAppForeground) {
                // Id 1 matches the summary id on newer devices, so each message replaces the
                // previous notification rather than adding one.
                notificationManager.notify(1, notification)
            }
        }
    }

    /**
     * This is an explicit intent to the receiver. FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast
     * reach the app even while it is in the stopped state.
     */
    private fun getMessageReplyIntent(context: Context?, notificationId: Int): Intent {
        return Intent(context, DirectReplyBroadcastReceiver::class.java)
            .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            .setAction(REPLY_ACTION).putExtra(NOTIF_ID, notificationId)
    }
}
