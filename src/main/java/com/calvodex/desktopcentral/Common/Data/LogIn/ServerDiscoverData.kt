/*
 * Splits a discovery response into login and server parts; a missing discover or login_data leaves
 * both null, and a missing server_data leaves only serverData null.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import java.io.Serializable
import org.json.JSONObject

class ServerDiscoverData(json: JSONObject): Serializable {
    var loginData: LoginData? = null
    var serverData: ServerData? = null

    init {
        try {
            val discover = json.optJSONObject("discover")
            var data = discover.optJSONObject("login_data")
            loginData = LoginData(data)
            data = discover.optJSONObject("server_data")
            serverData = ServerData(data)
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }
}
