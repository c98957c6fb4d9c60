/*
 * Holds a count reply decoded by Gson: the resource_type string and a SessionHistoryCounts object
 * under representation, each null when its key is absent.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class SessionHistoryCountResponse(
    @Expose
    @SerializedName("resource_type")
    var resource_type: String? = null,
    @Expose
    @SerializedName("representation")
    var representation: SessionHistoryCounts? = null
): BaseModel
