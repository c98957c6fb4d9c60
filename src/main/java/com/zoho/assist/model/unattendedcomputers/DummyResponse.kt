/*
 * Holds one nullable string that Gson fills from the JSON key response.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DummyResponse(
    @SerializedName("response")
    @Expose
    var response: String? = null
)
