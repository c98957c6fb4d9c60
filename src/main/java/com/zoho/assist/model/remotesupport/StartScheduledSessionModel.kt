/*
 * Gson model whose representation is a Key wrapping one Long; its type key is resource_type,
 * unlike resourse_type in RemoteSupportModel.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StartScheduledSessionModel(
    @SerializedName("resource_type")
    @Expose
    var resourceType: String? = null,

    @SerializedName("representation")
    @Expose
    var representation: Key? = null
)
