/*
 * Gson model that pairs a type string under the JSON key resourse_type with a nullable
 * SessionRepresentation; both default to null.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteSupportModel(

    @SerializedName("resourse_type")
    @Expose
    var resourseType: String? = null,

    @SerializedName("representation")
    @Expose
    var representation: SessionRepresentation? = null

)
