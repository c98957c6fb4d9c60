package com.zoho.asissttechnician.model.apivalidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The meeting a valid key belongs to.
 */
data class Result(
    @Expose
    @SerializedName("meeting")
    var meeting: Meeting? = null
)
