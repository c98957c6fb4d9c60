/*
 * Gson-mapped reply to a scheduled-session delete, holding a resource type and a Statue
 * representation.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Each field stays null when its JSON key is absent.
 */
data class DeleteScheduleSessionResponse(
    @field:Expose
    @SerializedName("representation")
    var representation: Statue? = null,
    @field:Expose
    @SerializedName("resource_type")
    var resource_type: String? = null,) :
    BaseModel
