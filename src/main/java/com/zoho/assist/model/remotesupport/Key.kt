/*
 * Wraps one nullable Long that Gson maps to the JSON key key.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Key (
    @Expose
    @SerializedName("key")
    var key: Long? = null
)
