/*
 * Builds the command prompt tool's JSON request: fixed version and tool id, the caller's request
 * id and request code fields, then optional string parameters.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.data

import org.json.JSONObject

class CmdCommandRequestData (
    private val requestId: Int,
    private val requestCode: RequestCode,
    private val requestParams: HashMap<String,String>?
) {
    private val messageVersion: Double = 1.0
    private val toolId: Int = 4

    /**
     * Builds a new object on every read.
     */
    val json: JSONObject get() {
        val requestJsonObject = JSONObject()
        requestJsonObject.put("messageVersion",messageVersion)
        requestJsonObject.put("toolId", toolId)
        requestJsonObject.put("requestId", requestId)
        requestJsonObject.put("isNormal", requestCode.isNormal())
        requestJsonObject.put("requestCode", requestCode.getCode())

        // Params go in last, so one sharing a fixed field's key overwrites it; null adds nothing.
        requestParams?.forEach { (key, value) ->
            requestJsonObject.put(key, value)
        }
        return requestJsonObject
    }
}
