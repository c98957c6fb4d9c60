/*
 * Registers and unregisters this device's push token with the server, and clears the grouped
 * notification. The public register and unregister methods read the stored device token and, when
 * there is one, pass it to private overloads that POST it. Each success callback stores the new
 * registration state through NotificationAccessor, so that state changes only after the server has
 * accepted the call.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.provider.Settings

import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.notificationlibrary.NotificationAccessor
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

object NotificationHandler {

    private const val DEVICE_TOKEN_KEY = "device_token"
    private const val MODEL = "model"
    private const val DEVICE_NAME = "device_name"

    @JvmStatic
    private fun registerNotification(
        context: Context,
        token: String
    ) {
        // The register request sends the manufacturer and model joined by a space, the device's
        // Bluetooth name from secure settings (empty when unset), and the token.
        val params = HashMap<String, String>()
        params[MODEL] = Build.MANUFACTURER + " " + Build.MODEL
        params[DEVICE_NAME] = Settings.Secure.getString(
            context.contentResolver,
            "bluetooth_name"
        ) ?: ""
        params[DEVICE_TOKEN_KEY] = token

        NetworkConnection.getInstance(context).sendActionRequest(
            Enums.RequestMethod.POST,
            object : API {
                override fun success(response: JSONObject) {
                    NotificationAccessor.setNotificationTokenRegistrationStatus(context, true)
                }

                override fun error(error: ErrorObject?) {
                    val value = HashMap<String ,String>()
                    // The event is keyed by the error code as text, so a null error gives the key
                    // "null" with the value "Unknown Error"; the stored registration flag is not
                    // touched on failure.
                    value[error?.errorCode.toString()]=error?.actualError ?:"Unknown Error"
                    TrackingService.addEvent(ZAEvents.Notification.Notification_Device_Token_Register_Error,value)
                }
            }, "notification/register/android", params, false, false
        )
    }

    @JvmStatic
    private fun unRegisterNotification(
        context: Context,
        token: String
    ) {
        val params = HashMap<String, String>()
        params[DEVICE_TOKEN_KEY] = token

        NetworkConnection.getInstance(context).sendActionRequest(
            Enums.RequestMethod.POST,
            object : API {
                override fun success(response: JSONObject) {
                    // A successful unregister sets the stored registration flag to false; a failed
                    // call leaves it as it was.
                    NotificationAccessor.setNotificationTokenRegistrationStatus(context, false)
                }

                override fun error(error: ErrorObject?) {

                }
            }, "notification/unregister", params, false, false
        )
    }

    @JvmStatic
    fun registerNotification(
        context: Context
    ) {
        val token = NotificationAccessor.getDeviceToken(context)
        // With no stored token no request is sent and the registration flag keeps its current
        // value.
        if (token != null) {
            registerNotification(context, token)
        }
    }

    @JvmStatic
    fun unRegisterNotification(
        context: Context
    ) {
        val token = NotificationAccessor.getDeviceToken(context)
        if (token != null) {
            unRegisterNotification(context, token)
        }
    }

    @JvmStatic
    fun cancelNotifications(
        context: Context
    ){
        // Only the notification with the receiver's bundle id is cancelled, and others stay. A
        // null service lookup makes this call do nothing.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(DCNotificationReceiver.bundleNotificationId)
    }

}
