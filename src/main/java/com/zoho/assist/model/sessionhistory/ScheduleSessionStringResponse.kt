/*
 * Gson maps the JSON keys representation and resource_type onto these properties; either stays
 * null when its key is missing.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class ScheduleSessionStringResponse(
    @SerializedName("representation") @Expose var representation: Statue? = null,
    @SerializedName("resource_type")@Expose var resource_type: String? = null
) : BaseModel
