/*
 * Gson-mapped favourite entry holding emails, date and name strings.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * isFavourite has no Expose, so a Gson that drops unexposed fields leaves it at its default true.
 */
data class Favourite(
    @field:Expose
    @SerializedName("emails")
    var emails: String? = null,
    @field:Expose
    @SerializedName("date")
    var date: String? = null,
    @field:Expose
    @SerializedName("name")
    var name: String? = null,
    var isFavourite: Boolean? = true) :
    BaseModel
