/*
 * Holds the status flag inside an end-session reply.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Status is null when the key is absent.
 */
data class EndStatus(
    @field:Expose
    @SerializedName("status")
    var status: Boolean? = null
)
