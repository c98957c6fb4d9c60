/*
 * Maps a feature notification from JSON whose snake_case keys are bound through SerializedName.
 */
package com.zoho.asissttechnician.model

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("feature_id")
    val featureId: String?,
    @SerializedName("name")
    val name: String  = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("enabled")
    val enabled: Boolean = false
)
