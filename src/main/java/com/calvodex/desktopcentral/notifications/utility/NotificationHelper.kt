/*
 * Static helpers for product notifications, grouped in a companion object. They decide whether the
 * feature is on and which module ids the user may receive, and they map titles and severities to
 * display values. Two values kept in shared preferences, a running notification id and a one-time
 * tap-to-read hint, are read and written here. Taps open the target activity or the browser, and
 * read events and malformed notifications are logged to the tracking service.
 */
package com.calvodex.desktopcentral.notifications.utility

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.LogIn.UserPermissions
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentralmsp.R
import com.calvodex.notificationlibrary.persistence.ReadNotificationAsync
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

import java.util.Locale

class NotificationHelper {
    companion object {

        @JvmStatic
        fun checkForNotificationsFeature(context: Context): Boolean {
            // All three must hold: a DC build, a connection that is not to the cloud, and a server
            // build of at least 100501.
            return BuildConfigConstants.isDC(context) && !Utilities.isCloudConnection(context)
                    && Utilities.isBuildGreaterThanOrEqualTo(context, 100501)
        }

        /**
         * Returns the notification module ids the user is permitted to receive.
         */
        @JvmStatic
        fun getValidModulesList(context: Context): List<Int> {
            // Id 12 is always in the list whatever the user's permissions; the others are added
            // only when the matching check passes, so a user with patch read access alone gets
            // [12, 4, 5, 6, 7, 8, 9, 10, 13].
            val validModuleIDS =
                arrayListOf(12)
            val permissionManager = UserPermissions(context.applicationContext)
            if (permissionManager.checkPermissions(
                    UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS
                )
            ) {
                validModuleIDS.add(1)
            }
            if (permissionManager.checkPermissions(
                    UserPermissions.Permission.READ, UserPermissions.Module.SWDEPLOY
                )
            ) {
                validModuleIDS.add(2)
            }
            if (permissionManager.checkPermissions(
                    UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY
                )
            ) {
                validModuleIDS.add(3)
            }
            if (permissionManager.checkPermissions(
                    UserPermissions.Permission.READ, UserPermissions.Module.PATCH
                )
            ) {
                validModuleIDS.addAll(4..10)
                validModuleIDS.add(13)
            }
            // This check needs WRITE, not READ, on the common module before 11 is added.
            if (permissionManager.checkPermissions(
                    UserPermissions.Permission.WRITE, UserPermissions.Module.COMMON
                )
            ) {
                validModuleIDS.add(11)
            }
            return validModuleIDS
        }

        fun getComponentName(title: String): CharSequence {
            // Example: "Patch - Windows - Agent" splits into three parts and returns "Windows"; a
            // title with no hyphen is returned unchanged.
            val nameDivided = title.split("-")
            if (nameDivided.size > 1) return nameDivided[1].trim()
            return title
        }

        fun isErrorTypeModule(moduleId: Int): Boolean {
            // True only for the module ids of the five notification types listed.
            return moduleId == NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId ||

                    moduleId == NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleId ||

                    moduleId == NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleId ||

                    moduleId == NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId ||

                    moduleId == NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleId
        }

        fun getProductNotificationID(context: Context): Int{
            // Reads the last stored id (0 if none), adds one and stores it back before returning
            // it, so the first call returns 1 and each later call the next integer.
            val rawNotificationId = SharedPrefHelper.getInstance(context).getInt(context.getString(R.string.dc_mobileapp_notification_product_id),0)+1
            SharedPrefHelper.putInt(context,R.string.dc_mobileapp_notification_product_id,rawNotificationId)
            return rawNotificationId
        }

        fun showTapToRead(context: Context,builder:ErrorMessageBuilder){
            // The flag defaults to true, so the hint is shown on the first call and then switched
            // off for later calls.
            val isTap = SharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.dc_mobileapp_notification_tap_to_read_id),true)
            if(isTap) {
                builder.snackBarBuilder(ErrorObject.NOTIFICATION_TAP_TO_READ)
                SharedPrefHelper.putBoolean(context,R.string.dc_mobileapp_notification_tap_to_read_id,false)
            }
        }

        /**
         * Matching is exact and case-sensitive; any other value, such as "Critical", gets the low
         * icon.
         */
        fun getSeverityIcon(severity: String) = when (severity) {
            "critical" -> R.drawable.notification_type_critical_icon
            "important" -> R.drawable.notification_type_important_icon
            "moderate" -> R.drawable.notification_type_moderate_icon
            else -> R.drawable.notification_type_low_icon
        }

        fun markNotificationAsRead(
            context: Context,
            userId: String,
            notificationId: Int,
            moduleKey: String = "unknown",
            time: String = "unknown"
        ){
            // Marks the notification read in the background for this user, then logs a read event
            // that uses "unknown" for any module key or time not passed in.
            ReadNotificationAsync(
                context,
                notificationId,
                userId
            ).execute()
            TrackingService.addEvent(ZAEvents.Notification.Product_Notification_Read_Time, hashMapOf(
                "Module_key" to moduleKey,
                "Time" to time
            ))
        }

        fun onNotificationClicked(context: Context, intent: Intent){
            // The extra may be absent, and then the event records a null activity name.
            val activityName=intent.getStringExtra("Activity")
            TrackingService.addEvent(ZAEvents.Notification.Clickable_Notification_Tap, hashMapOf(
                "Activity Name" to activityName
            ))
            // The caller's intent is changed in place before launch, so the started activity sees
            // the back-activity extra and no transition animation.
            intent.apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra("HAS_BACK_ACTIVITY_KEY", true)
            }
            context.startActivity(intent)
        }

        fun onPatchSecurityNewsFeedClicked(context: Context, link: String){
            // Nothing happens for an empty or malformed link, or when the utility check rejects
            // the intent.
            if (link.isNotEmpty() && URLUtil.isValidUrl(link)) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link));
                if (Utilities.isExplicitAppIntentSupported(context, browserIntent)) context.startActivity(
                    browserIntent
                )
            }
        }

        fun trackInvalidNotificationData(
            title: String?,
            message: String?,
            payload: String?
        ): Pair<String, String> {
            // Returns a message naming each null field, together with a module id taken from the
            // payload or worked out from the title.
            val tracking = StringBuilder("Notification ")
            val notificationModuleID: String
            if (payload != null) {
                // With a payload, the id is read from its moduleId field, and a missing field
                // gives 0. A payload that is not valid JSON makes the JSONObject constructor
                // throw.
                notificationModuleID = JSONObject(payload).optInt("moduleId").toString()
                if (title == null) {
                    tracking.append("title,")
                }
                if (message == null) {
                    tracking.append("message,")
                }
            } else {
                tracking.append("payload,")
                if (title == null) {
                    tracking.append("title,")
                    // With neither payload nor title, the id cannot be worked out, so it is set to
                    // 0.
                    if (message == null) {
                        tracking.append("message,")
                    }
                    notificationModuleID = "0"
                } else {
                    if (message == null) {
                        tracking.append("message,")
                    }
                    // Without a payload, exact titles are matched first and prefix patterns after.
                    // Example: "Patch Database Sync Completed" gives 6, and with a message present
                    // the text becomes "Notification payload is null".
                    notificationModuleID = when (title.lowercase(Locale.US)) {
                        "security news" -> "13"
                        "scheduled inventory scan is completed" -> "3"
                        "patch database size limit has exceeded" -> "5"
                        "patch database sync completed" -> "6"
                        "database backup failure" -> "11"
                        "scheduled server maintenance" -> "12"
                        else -> {
                            // Order matters, because each pattern must match the whole lowercased
                            // title: "automated patch deployment x failure status" hits the
                            // failure pattern before the general one and gives 8, and any title
                            // matching none of them gives 7.
                            when {
                                title.lowercase(Locale.US).matches("configuration.+".toRegex()) -> "1"
                                title.lowercase(Locale.US).matches("software deploy.+".toRegex()) -> "2"
                                title.lowercase(Locale.US).matches("patch.+".toRegex()) -> "4"
                                title.lowercase(Locale.US)
                                    .matches("automated patch deployment.+ failure status".toRegex()) -> "8"
                                title.lowercase(Locale.US)
                                    .matches("automated patch deployment.+ task expired".toRegex()) -> "10"
                                title.lowercase(Locale.US)
                                    .matches("automated patch deployment.+".toRegex()) -> "9"
                                else -> "7"
                            }
                        }
                    }
                }
            }
            if (tracking.endsWith(',')) {
                // This drops the comma after the last field name, so "payload,title," becomes
                // "payload,title".
                tracking.deleteAt(tracking.length - 1) //Removing the last comma
            }
            tracking.append(" is null")
            // Id 0 comes from a null title with no payload, or from a payload without moduleId,
            // and is reported as "Cannot be found".
            val moduleID: String = if (notificationModuleID == "0")
                "Cannot be found"
            else
                notificationModuleID
            return Pair(tracking.toString(), moduleID)
        }
    }
}
