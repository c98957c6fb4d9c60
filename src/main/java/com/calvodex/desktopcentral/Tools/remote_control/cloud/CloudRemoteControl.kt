/*
 * Starts a remote-access streaming session from a parsed connection record. The technician's user
 * name and email come from the app's private shared preferences, and the record's session key
 * decides whether anything launches.
 */
package com.calvodex.desktopcentral.Tools.remote_control.cloud

import android.content.Context
import android.util.Log
import com.calvodex.desktopcentral.Tools.remote_control.cloud.model.RemoteControlConnect
import com.calvodex.desktopcentralmsp.R
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs

class CloudRemoteControl {
    companion object {
        @JvmStatic
        fun startRemoteSupport(context: Context, data: RemoteControlConnect) {
            try {
                val assistSharedPreferences =
                    context.getSharedPreferences(context.getString(R.string.shared_preference_name),
                        Context.MODE_PRIVATE)
                val userName = assistSharedPreferences.getString(context.getString(R.string.user_name), "")
                val emailAddress = assistSharedPreferences.getString(context.getString(R.string.email), "")
                // An empty key, which is what parseJSON leaves when the reply lacks usable data,
                // skips the launch without telling the user.
                if (data.sessionKey.isNotEmpty()) {
                    StreamScreenArgs(
                        userName,
                        emailAddress,
                        data.sessionKey,
                        ConnectionMode.REMOTE_ACCESS
                    ).launch(context)
                }
            } catch (e: Exception) {
                // Any failure is only logged at debug level, so callers never see an exception.
                Log.d("RDS_CONNECT_CLOUD", e.toString())
            }
        }
    }
}
