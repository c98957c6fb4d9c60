/*
 * Gson model of a license response, holding its type, days left, separate details for remote
 * support and remote access, a record status and permissions.
 */
package com.zoho.assist.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so keys missing from the JSON stay null.
 */
data class License(
    @Expose
    @SerializedName("license_type")
    var licenseType : String? = null,

    @Expose
    @SerializedName("days_left")
    var daysLeft : Int? = null,

    @Expose
    @SerializedName("remote_support_license")
    var remoteSupportLicense : LicenseDetails? = null,

    @Expose
    @SerializedName("remote_access_license")
    var remoteAccessLicense : LicenseDetails? = null,

    @Expose
    @SerializedName("record_status")
    var recordStatus : Long? = null,

    @Expose
    @SerializedName("permissions")
    var permissions : LicensePermissions? = null
)
