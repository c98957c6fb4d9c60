/*
 * Holds a meeting block as a Gson model, with server addresses, ports, versions, session fields
 * and flags, all kept as nullable strings.
 */
package com.zoho.asissttechnician.model.apivalidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys use hyphens (is-valid, session-type, session-id) and others use underscores, so
 * each property names its key. Ports and flags arrive as strings that callers must parse, and a
 * missing key leaves null.
 */
data class Meeting(
    @Expose
    @SerializedName("role")
    var role: String? = null,
    @Expose
    @SerializedName("gateway_server")
    var gatewayServer: String? = null,
    @Expose
    @SerializedName("web_server")
    var webServer: String? = null,
    @Expose
    @SerializedName("gateway_port")
    var gatewayPort: String? = null,
    @Expose
    @SerializedName("is-valid")
    var isValid: String? = null,
    @Expose
    @SerializedName("exe_version")
    var exeVersion: String? = null,
    @Expose
    @SerializedName("service_exe_version")
    var serviceExeVersion: String? = null,
    @Expose
    @SerializedName("web_server_port")
    var webServerPort: String? = null,
    @Expose
    @SerializedName("session-type")
    var sessionType: String? = null,
    @Expose
    @SerializedName("update_needed")
    var updateNeeded: String? = null,
    @Expose
    @SerializedName("version")
    var version: String? = null,
    @Expose
    @SerializedName("session-id")
    var sessionId: String? = null,
    @Expose
    @SerializedName("group")
    var group: String? = null
)
