/*
 * Gathers a zuid, the OrgDetails and License objects, a list of Department entries and a preferred
 * department string into one Gson-mapped object, with every field nullable and defaulting to null.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.assist.model.License
import com.zoho.base.BaseModel

data class Representation(
    @SerializedName("zuid")
    @Expose
    var zuid: String? = null,
    @SerializedName("org_details")
    @Expose
    var orgDetails: OrgDetails? = null,
    @SerializedName("license")
    @Expose
    var license: License? = null,
    @SerializedName("departments")
    @Expose
    var departments: List<Department>? = null,
    @SerializedName("preferred_department")
    @Expose
    var preferredDepartment: String? = null
): BaseModel
