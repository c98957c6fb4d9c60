/*
 * Wraps one Session under the JSON key representation, together with the resource_type string;
 * each stays null unless the JSON sets it.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class SessionDetails (
    @Expose
    @SerializedName("representation")
    var representation: Session? = null,
    @Expose
    @SerializedName("resource_type")
    var resourceType: String? = null
): BaseModel
