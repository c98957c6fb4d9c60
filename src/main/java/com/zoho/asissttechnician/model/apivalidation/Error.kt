/*
 * Gson maps an error's code, message and status strings to and from JSON, and any key that is
 * absent stays null.
 */
package com.zoho.asissttechnician.model.apivalidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Error(
    @Expose
    @SerializedName("code")
    var code: String? = null,
    @Expose
    @SerializedName("message")
    var message: String? = null,
    @Expose
    @SerializedName("status")
    var status: String? = null
)
