/*
 * Gson-mapped list of favourites, read from the representation array along with its resource type.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

import java.util.ArrayList

/**
 * representation is null, not empty, when the key is missing.
 */
data class FavouritesList(
    @field:Expose
    @SerializedName("representation")
    var representation: ArrayList<Favourite>? = null,
    @field:Expose
    @SerializedName("resource_type")
    var resourceType: String? = null,) :
    BaseModel
