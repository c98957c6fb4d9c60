package com.zoho.asissttechnician.model.apivalidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body of a key check: a result on success, an error otherwise.
 */
data class Response(
    @Expose
    @SerializedName("result")
    var result: Result? = null,
    @Expose
    @SerializedName("error")
    var error: Error? = null
)
