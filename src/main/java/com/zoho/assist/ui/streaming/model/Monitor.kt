/*
 * Holds one monitor's index and its left, top, right and bottom edges, which Gson maps to and from
 * JSON keys of the same lowercase names.
 */
package com.zoho.assist.ui.streaming.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class Monitor(
    @Expose
    @SerializedName("bottom")
    var bottom: Int,
    @Expose
    @SerializedName("index")
    var index: Int,
    @Expose
    @SerializedName("top")
    var top: Int,
    @Expose
    @SerializedName("right")
    var right: Int,
    @Expose
    @SerializedName("left")
    var left: Int
): BaseModel
