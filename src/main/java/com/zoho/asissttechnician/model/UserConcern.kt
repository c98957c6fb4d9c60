/*
 * Holds one user-concern record read by Gson from snake_case JSON keys. Since every field has a
 * default, absent keys leave zero or empty values.
 */
package com.zoho.asissttechnician.model

import com.google.gson.annotations.SerializedName

data class UserConcern(
    @SerializedName("client_id")
    val clientId: Int = 0,

    @SerializedName("tech_id")
    val techId: Int = 0,

    @SerializedName("feature_id")
    val featureId: String = "",

    @SerializedName("concern_response")
    val name: String = "",

    @SerializedName("apply_for_session")
    val message: String = ""

)
