/*
 * Describes one department as Gson maps it: department_id feeds the only non-null-typed field,
 * while department_name, display_name and the is_system_generated flag may be null.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class Department(
    @SerializedName("department_id")
    @Expose
    var departmentId: String,

    @SerializedName("department_name")
    @Expose
    var departmentName: String? = null,
    @SerializedName("display_name")
    @Expose
    var displayName: String? = null,
    @SerializedName("is_system_generated")
    @Expose
    var isSystemGenerated: Boolean? = null
): BaseModel
