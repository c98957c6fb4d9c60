/*
 * Holds three nullable strings read by Gson from the JSON keys next, first and last; any key
 * absent stays null.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("next")
    @Expose
    var next: String? = null,

    @SerializedName("first")
    @Expose
    var first: String? = null,

    @SerializedName("last")
    @Expose
    var last: String? = null

)
