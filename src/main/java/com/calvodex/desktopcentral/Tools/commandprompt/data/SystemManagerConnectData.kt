/*
 * Reads the optional "rcp" object of a JSON response into nullable string fields for a remote
 * command session: server, port, protocol, session and client ids, port status and user prompt
 * settings. The companion names three port status strings, the first of which is also portStatus's
 * default.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.data

import org.json.JSONObject

class SystemManagerConnectData(json: JSONObject?) {
    /**
     * If json is null or has no "rcp" object, root is null and every field below is null, defaults
     * included.
     */
    private val root = json?.optJSONObject("rcp")
    val server = root?.optString("server")
    val port = root?.optString("port")
    val wsProtocol = root?.optString("ws_protocol")
    val sessionId = root?.optString("session_id")
    val clientId = root?.optString("client_id")
    val portStatus = root?.optString("port_status", "GW_PORT_FINE")
    val userPromptSetting = root?.optString("userPromptSetting", "-")
    val userPromptTimeout = root?.optString("userPromptTimeout", "-")

    companion object {
        @JvmStatic
        val fine = "GW_PORT_FINE"
        @JvmStatic
        val blocked = "GW_PORT_BLOCKED"
        @JvmStatic
        val inUse = "GW_PORT_IN_USE"
    }
}
