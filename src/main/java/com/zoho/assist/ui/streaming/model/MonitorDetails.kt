/*
 * Pairs a monitor count with the monitor list, which Gson reads from the capitalized "Monitors"
 * key; the list defaults to null.
 */
package com.zoho.assist.ui.streaming.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class MonitorDetails(
    @Expose
    @SerializedName("count")
    var count: Int,
    @Expose
    @SerializedName("Monitors")
    var monitors: List<Monitor>? = null
): BaseModel
