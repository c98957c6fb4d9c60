/*
 * Holds a resource name and text, which Gson maps to the JSON keys resource and loaderText.
 */
package com.zoho.assist.model.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class FooterView(
    @Expose
    @SerializedName("resource")
    var resourceFileName: String,

    @Expose
    @SerializedName("loaderText")
    var text: String,
):BaseModel
