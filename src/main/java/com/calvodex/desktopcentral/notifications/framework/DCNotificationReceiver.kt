/*
 * Turns incoming push data into Android notifications. showNotification first checks that the data
 * has a payload, title and message. It then drops the message if the app is logged out, which also
 * unregisters from notifications, or if the user lacks permission for the payload's moduleId.
 * After that it routes on the payload's n_type: marketing messages get an optional picture, and
 * product messages are stored before being shown, subject to the module's settings toggle. Both
 * paths build a child notification with getNonSummaryNotification and pass it to
 * displayNotification, which posts it under a new id from the shared companion counter together
 * with a group summary; incomplete messages are only tracked.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.LogIn.LoginActionHandler
import com.calvodex.desktopcentral.LogIn.UserPermissions
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationSettingsTools
import com.calvodex.desktopcentral.notifications.view.activity.NotificationsActivity
import com.calvodex.desktopcentral.notifications.view.browser.MarketingNotification
import com.calvodex.desktopcentralmsp.R
import com.calvodex.notificationlibrary.RemoteMessageWrapper
import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.notificationlibrary.persistence.PopulateDbAsync
import com.zoho.zanalytics.ZAEvents
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import org.json.JSONObject

class DCNotificationReceiver(private val context: Context) {

    companion object{
        /**
         * These counters live in the companion object, so all receiver instances in the process
         * share them and they start over when the process restarts.
         */
        private var counterBeginning : Int = 100
        /**
         * Incremented before each post, so the first notification gets id 101 and later ones do
         * not replace earlier ones.
         */
        private var singleNotificationId = counterBeginning
        /**
         * Every group summary is posted under this one id, so each new summary replaces the
         * previous one; JvmField exposes it as a plain static field to Java callers.
         */
        @JvmField
        var bundleNotificationId : Int = 0

        /**
         * All three keys must be present in the message data for full handling; otherwise the
         * message is only reported through trackInvalidNotificationData.
         */
        private val PAYLOAD_KEY_CONST = "payload"
        private val TITLE_KEY_CONST = "title"
        private val MESSAGE_KEY_CONST = "message"
    }

    fun showNotification(remoteMessage: RemoteMessageWrapper?) {
        if (remoteMessage == null){
            return
        }
        // A null data map fails this check too, because each safe call then yields null.
        if (remoteMessage.data?.get(PAYLOAD_KEY_CONST) != null &&
                remoteMessage.data?.get(TITLE_KEY_CONST) != null &&
                remoteMessage.data?.get(MESSAGE_KEY_CONST) != null){

            val jsonContent = JSONObject()
            // Copies every data entry as its string value, so the payload stays a JSON string
            // inside jsonContent rather than a nested object; this text is what gets stored for
            // product notifications.
            remoteMessage.data?.keys?.forEach {
                jsonContent.put(it, remoteMessage.data?.get(it))
            }

            // The JSONObject constructor and the indexed get throw JSONException on a malformed
            // payload or a missing n_type, and this happens before the login check.
            val payloadJson = JSONObject(remoteMessage.data?.get("payload"))
            val nType: Any = payloadJson["n_type"]
            // Reaching here while logged out means the registration is stale, so the device is
            // unregistered instead of showing anything.
            if (!LoginActionHandler.isAppLoggedIn(context)) {
                TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Logout)
                NotificationHandler.unRegisterNotification(context)
                return
            }
            // getInt throws JSONException when moduleId is missing, so later code can rely on an
            // integer module id.
            val moduleId = payloadJson.getInt("moduleId")
            val userPermissions = UserPermissions(context.applicationContext)
            // Drop notifications of modules the user has no permission for
            if (moduleId == 1 &&
                    !userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS) ||
                    moduleId == 2 &&
                    !userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.SWDEPLOY) ||
                    moduleId == 3 &&
                    !userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY) ||
                    moduleId in 4..10 &&
                    !userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH) ||
                    moduleId == 11 &&
                    !userPermissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.COMMON)) {

                TrackingService.addEvent( ZAEvents.Notification.Invalid_Notification_Permissions, hashMapOf("ModuleId" to moduleId.toString()))
                return
            }

            // nType is compared by equals against the string literals, so any n_type other than
            // these two produces no notification and no event.
            if (nType == "mktg") {
                getMarketingNotification(MarketingNotificationData(jsonContent, payloadJson))
                TrackingService.addEvent(ZAEvents.Notification.Marketing_Notification)
            } else if (nType == "prod") {
                // The notification is stored before the settings toggle is read, so it reaches the
                // database even when its module's notifications are switched off.
                val timeStamp = System.currentTimeMillis()
                val notification = Notification(
                        timeStamp,
                        moduleId,
                        jsonContent.toString()
                )

                PopulateDbAsync(context, notification).execute()

                // Show/Hide notification based on notification toggles.
                val sharedPreferences: SharedPreferences = NotificationSettingsTools.getSettingsSharedPreferences(context)
                val settings = NotificationSettingsTools.getSettingsJsonObject(sharedPreferences)
                // The module id indexes MODULES to find the toggle's key; getBoolean throws
                // JSONException if the settings object lacks that key.
                if (settings.getBoolean(NotificationConstants.MODULES[payloadJson.optInt("moduleId")])) {
                    getProductNotification(ProductNotificationData(jsonContent, payloadJson))
                    TrackingService.addEvent( ZAEvents.Notification.Valid_Product_Notification, hashMapOf("ModuleId" to moduleId.toString()))
                }
            }

        } else {
            // Any of these three may be null here; they are passed on so the tracking event names
            // exactly which ones are missing.
            val title = remoteMessage.data?.get("title")
            val message = remoteMessage.data?.get("message")
            val payload = remoteMessage.data?.get("payload")
            val data = trackInvalidNotificationData(title, message, payload)
            TrackingService.addEvent( ZAEvents.Notification.Invalid_Notification_Data, hashMapOf("Error" to data.first, "ModuleId" to data.second))
        }
    }

    /**
     * Builds a tracking error text that lists the null fields, and a module id taken from the
     * payload or, when there is no payload, inferred from the title. It returns "Cannot be found"
     * when no id is known.
     */
    private fun trackInvalidNotificationData(title: String?, message: String?, payload: String?) : Pair<String, String> {

        var error = "Notification "
        val moduleId: String
        if (payload != null) {
            // optInt yields 0 when the payload has no moduleId, and 0 is reported as "Cannot be
            // found" below.
            moduleId = JSONObject(payload).optInt("moduleId").toString()
            if (title == null) {
                error += "title,"
            }
            if (message == null) {
                error += "message,"
            }
        } else {
            error += "payload,"
            if (title != null) {
                if (message == null) {
                    error += "message,"
                }
                val lowerCaseTitle = title.lowercase()
                // Exact titles are checked before the patterns, because "patch database sync
                // completed" would otherwise match "patch.+" and give 4 instead of 6. For example,
                // the title "Patch Scan Done" lowercases to "patch scan done" and yields "4".
                moduleId =
                    when (lowerCaseTitle) {
                        "scheduled inventory scan is completed" -> "3"
                        "patch database size limit has exceeded" -> "5"
                        "patch database sync completed" -> "6"
                        "database backup failure" -> "11"
                        "scheduled server maintenance" -> "12"
                        else -> when {
                            lowerCaseTitle.matches(Regex("configuration.+")) -> "1"
                            lowerCaseTitle.matches(Regex("software deploy.+")) -> "2"
                            lowerCaseTitle.matches(Regex("patch.+")) -> "4"
                            // matches needs the whole string to match, and the two specific
                            // automated-deployment patterns must come before the general one, or 8
                            // and 10 would never be chosen.
                            lowerCaseTitle.matches(Regex("automated patch deployment.+ failure status")) -> "8"
                            lowerCaseTitle.matches(Regex("automated patch deployment.+ task expired")) -> "10"
                            lowerCaseTitle.matches(Regex("automated patch deployment.+")) -> "9"
                            else -> "7"
                        }
                    }
            } else {
                error += "title,"
                if (message == null) {
                    error += "message,"
                }
                // With neither payload nor title there is nothing to infer from, so 0 is used,
                // which becomes "Cannot be found".
                moduleId = "0"
            }
        }
        // Strips the trailing comma of the last field. For example, "Notification title,message,"
        // becomes "Notification title,message is null".
        if (error.last() == ',') {
            error = error.substring(0, error.length - 1)
        }
        error = "${error} is null"
        return Pair(error, if (moduleId == "0") "Cannot be found" else moduleId)
    }

    private fun getMarketingNotification(data: MarketingNotificationData) {
        // The default click action from getNonSummaryNotification is replaced below by one that
        // opens MarketingNotification with the content URL.
        val notificationCompatBuilder = getNonSummaryNotification(data.channel, data.groupName)
                .setContentTitle(data.title)

        val intent = Intent(context, MarketingNotification::class.java)
        intent.putExtra("MARKETING_ONCLICK_URL", data.contentURL)
        // The request code is built from the current time, so PendingIntents for marketing
        // notifications posted at different moments usually differ. As a result,
        // FLAG_UPDATE_CURRENT does not overwrite the URL extra of an earlier notification.
        notificationCompatBuilder.setContentIntent(PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT))

        // The notification is only displayed from inside this callback, so nothing appears until
        // the image load reports a bitmap or null; null falls back to a text style.
        LoadMarketingNotification(data.imageURL) { bitmap ->
            if (bitmap != null) {
                notificationCompatBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(data.message))
            } else {
                notificationCompatBuilder
                        .setContentText(data.message)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(data.message))
            }
            // Resets the timestamp to when the image step finished rather than when the builder
            // was created.
            notificationCompatBuilder.setWhen(System.currentTimeMillis())
            displayNotification(notificationCompatBuilder.build(), data.groupName, data.channel)
        }.execute()
    }

    /**
     * Builds the child notification that displayNotification posts. Its default click opens
     * NotificationsActivity with its parent stack. Request code 0 with FLAG_UPDATE_CURRENT means
     * every such notification shares one PendingIntent, and only product notifications pass
     * isPriorityMax as true.
     */
    private fun getNonSummaryNotification(channel: ChannelName, groupName: String?, isPriorityMax: Boolean = false): NotificationCompat.Builder {

        // Pending intent that encapsulates the action to be performed on click of notification
        val intent = Intent(context, NotificationsActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        //Build the notification
        val notificationBuilder = NotificationCompat.Builder(this.context, channel.id)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())   //setting the icon
                .setColor(ContextCompat.getColor(context, com.mikepenz.materialize.R.color.primary))    //setting the color of the icon
                .setPriority(if (isPriorityMax) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT)
                .setGroupSummary(false)
                .setGroup(groupName)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)    //linking the intent with the notification
        return notificationBuilder
    }

    /**
     * Chooses a title and body from the module's templates, sets a success or failure large icon,
     * and displays the result.
     */
    private fun getProductNotification(data: ProductNotificationData) {
        val title: String

        when (data.moduleId) {
            7 -> {
                // Module 7 fills its template with the whole raw title, whereas most modules use
                // only the part after the dash.
                title = String.format(NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId], data.title)
            }
            11 -> {
                if (data.isException) {
                    title = NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION_ALTERNATE_TITLE
                } else {
                    title = String.format(NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId], getComponentName(data.title))
                }
            }
            12 -> {
                // Module 12 fills its template with the time left until the maintenance time found
                // in the message, falling back to "2 hours" when the message holds no time.
                var taskName = ""
                // Time left until the maintenance time found in the message
                val currentTime = SimpleDateFormat("HH:mm:ss").format(Date())
                val currentTimeStamp = currentTime.split(":").map { it.toInt() }
                // The first run of digits and colons is read as hours, minutes and seconds.
                val matcher = Pattern.compile("([\\d:]+)").matcher(data.message)
                if (matcher.find()) {
                    val maintenanceTime = matcher.group().split(":").map { it.toInt() }
                    var diff = ((maintenanceTime[0] * 60 * 60) + (maintenanceTime[1] * 60) + maintenanceTime[2]) - ((currentTimeStamp[0] * 60 * 60) + (currentTimeStamp[1] * 60) + (currentTimeStamp[2]))
                    // A negative difference means the maintenance time is tomorrow. For example,
                    // at 22:30:00 with 01:15:00 in the message, 4500 − 81000 = −76500, plus 86400
                    // gives 9900, which is 2 hours 45 mins.
                    if (diff < 0) {
                        diff += 24 * 60 * 60
                    }
                    val hours = (diff / 3600) % 24
                    val mins = (diff / 60) % 60

                    if (hours == 1) {
                        taskName = "$hours hour "
                    } else if (hours > 1) {
                        taskName = "$hours hours "
                    }
                    if (mins == 1) {
                        taskName += "$mins min"
                    } else if (mins > 1) {
                        taskName += "$mins mins"
                    }
                    // A difference under one minute yields neither hours nor minutes, so "a short
                    // while" is used.
                    if (taskName.isEmpty()) {
                        taskName += "a short while"
                    }
                }
                if (taskName.isEmpty()) {
                    taskName += "2 hours"
                }
                title = String.format(NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId], taskName)
            }
            else -> {
                title = String.format(NotificationConstants.EXTERNAL_NOTIFICATION_TITLE_TEMPLATES[data.moduleId], getComponentName(data.title))
            }
        }

        val notificationCompatBuilder = getNonSummaryNotification(data.channel, data.groupName, true)
                .setContentTitle(title)

        val message: String
        // Only modules 3 and 6 put the incoming message into their body template; other modules
        // use their template text as is.
        if (data.moduleId == 3 || data.moduleId == 6) {
            message = String.format(NotificationConstants.EXTERNAL_NOTIFICATION_MESSAGE_TEMPLATES[data.moduleId], data.message)
        } else {
            message = NotificationConstants.EXTERNAL_NOTIFICATION_MESSAGE_TEMPLATES[data.moduleId]
        }

        // An empty template leaves the notification with a title only.
        if (message.isNotEmpty()) {
            notificationCompatBuilder
                    .setContentText(message)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }
        notificationCompatBuilder.setLargeIcon(if (NotificationSettingsTools.isErrorTypeModule(data.moduleId)) BitmapFactory.decodeResource(context.resources, R.drawable.notification_failure) else BitmapFactory.decodeResource(context.resources, R.drawable.notification_success))

        displayNotification(notificationCompatBuilder.build(), data.groupName, data.channel)
    }

    /**
     * Posts the child notification and a group summary on the given channel. On Android O and
     * above the channel is created on every call; creating an existing channel again is allowed by
     * the platform.
     */
    private fun displayNotification(notification: android.app.Notification, groupName: String?, channel: ChannelName) {

        val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channel.id, channel.name, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableLights(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Pending intent that encapsulates the action to be performed on click of notification
        val intent = Intent(context, NotificationsActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        //Build the group summary notification
        val notificationBuilder = NotificationCompat.Builder(this.context, channel.id)
                .setContentTitle("Example Endpoint Console")
                .setContentText("You have 1 new notification and 1 alert")
                .setColor(ContextCompat.getColor(context, com.mikepenz.materialize.R.color.primary))    //setting the color of the icon
                .setStyle(NotificationCompat.BigTextStyle().bigText("You have 1 new notification and 1 alert"))
                .setSmallIcon(getNotificationIcon())   //setting the icon
                .setAutoCancel(true)
                .setGroup(groupName)
                .setGroupSummary(true)
                .setContentIntent(pendingIntent)    //linking the intent with the notification

        // set multiple notifications

        singleNotificationId++

        val notificationManagerCompat = NotificationManagerCompat.from(context)

        // Each child uses a new id, so several notifications stay visible side by side.
        notificationManagerCompat.notify(singleNotificationId, notification)

        // The summary is posted only on Android N and above, where grouped notifications are
        // bundled under it; it always reuses bundleNotificationId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManagerCompat.notify(bundleNotificationId, notificationBuilder.build())
        }
    }

    /**
     * Splits on dashes and returns the second piece trimmed. For example, "Patch Scan - Server01"
     * gives "Server01", "A-B-C" gives "B", and a title without a dash is returned whole.
     */
    private fun getComponentName(title: String): CharSequence {
        val regexPattern = "-"
        val info = title.split(regexPattern)
        if (info.size > 1) {
            return info[1].trim()
        }
        return title
    }

    private fun getNotificationIcon(): Int {
        return R.drawable.icon_silhouette
    }
}
