/*
 * Pairs a Long zsoid, defaulting to 0 if unset, with a nullable orgName read from org_name.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class OrgDetails(
    @SerializedName("zsoid")
    @Expose
    var zsoid: Long = 0,
    @SerializedName("org_name")
    @Expose
    var orgName: String? = null
): BaseModel
