/*
 * Pairs a non-null action string with a device id, serialized under the JSON keys action and
 * device_id.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class SystemAction(
    @SerializedName("action")
    @Expose
    var action: String,

    @SerializedName("device_id")
    @Expose
    var deviceId: String

) : BaseModel
