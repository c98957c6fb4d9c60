/*
 * Carries one non-null favourite string, written by Gson under the JSON key favourite.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class FavouriteAction(
    @SerializedName("favourite")
    @Expose
    var favourite: String
) : BaseModel
