/*
 * Gson model for a user-details response: a nullable resource type string and a nullable
 * Representation, both marked with @Expose.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class UserDetails(
    @Expose
    @SerializedName("resource_type")
    var resourceType: String? = null,

    @Expose
    @SerializedName("representation")
    var representation: Representation? = null
): BaseModel
