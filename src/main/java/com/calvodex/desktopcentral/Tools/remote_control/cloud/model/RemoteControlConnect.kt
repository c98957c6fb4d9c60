/*
 * Turns a server JSON reply into the connection record used to start cloud remote control. It
 * reads the fields from the nested "computers" object and supplies a default host for the
 * connection URI.
 */
package com.calvodex.desktopcentral.Tools.remote_control.cloud.model

import android.util.Log
import org.json.JSONObject

class RemoteControlConnect {
    var sessionKey: String = ""
    var resId: String = ""
    var connectUri: String = ""

    companion object {
        @JvmStatic
        fun parseJSON(json: JSONObject): RemoteControlConnect {
            val remoteControlConnect = RemoteControlConnect()
            try {
                val computersJSON = json.getJSONObject("computers")
                remoteControlConnect.sessionKey = computersJSON.optString("sessionID", "")
                remoteControlConnect.resId = computersJSON.optString("resource_id", "")
                remoteControlConnect.connectUri = computersJSON.optString("connection_uri", "https://assist.zoho.com")
                // optString returns a stored empty string as is, so this check also gives an
                // explicitly empty value the default host.
                if (remoteControlConnect.connectUri.isEmpty()) {
                    remoteControlConnect.connectUri = "https://assist.zoho.com"
                }
            } catch (e: Exception) {
                Log.d("Cloud_Remote_Connect", e.toString())
            }
            return remoteControlConnect
        }
    }
}
