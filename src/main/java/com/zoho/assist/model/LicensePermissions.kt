/*
 * Gson model of license permissions: a module name and its feature list, each null when absent.
 */
package com.zoho.assist.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LicensePermissions(
    @Expose
    @SerializedName("features")
    var features: List<String>? = null,

    @Expose
    @SerializedName("module")
    var module : String? = null
)
