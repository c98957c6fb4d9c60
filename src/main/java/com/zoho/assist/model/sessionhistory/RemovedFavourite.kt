/*
 * Gson maps the JSON keys representation and resource_type onto these properties, and each stays
 * null when its key is absent.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class RemovedFavourite(
    @SerializedName("representation")
    @Expose
    var representation: ArrayList<Any>? = null,
    @SerializedName("resource_type")
    @Expose
    var resourceType: String? = null) : BaseModel
