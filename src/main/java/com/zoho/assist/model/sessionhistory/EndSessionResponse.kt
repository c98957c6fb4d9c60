/*
 * Gson-mapped reply to ending a session, whose representation carries an EndStatus flag.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Both properties are nullable, so check representation before reading status.
 */
data class EndSessionResponse(
    @field:Expose
    @SerializedName("resource_type")
    var resource_type: String? = null,
    @field:Expose
    @SerializedName("representation")
    var representation: EndStatus? = null
) : BaseModel
