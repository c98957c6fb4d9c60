package com.zoho.asissttechnician.model.apivalidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * class that represents pojo object
 */
data class ValidateResult(
    @Expose
    @SerializedName("response")
    var response: Response? = null
)
