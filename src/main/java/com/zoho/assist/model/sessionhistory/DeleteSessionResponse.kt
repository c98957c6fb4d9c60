/*
 * Gson-mapped reply to a session delete: a resource type plus a Status representation.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Nullable defaults give Kotlin a no-argument constructor for Gson.
 */
data class DeleteSessionResponse(
    @field:Expose
    @SerializedName("resource_type")
    var resource_type: String? = null,
    @field:Expose
    @SerializedName("representation")
    var representation: Status? = null,) : BaseModel
