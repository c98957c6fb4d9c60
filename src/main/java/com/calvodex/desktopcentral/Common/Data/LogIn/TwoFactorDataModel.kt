package com.calvodex.desktopcentral.Common.Data.LogIn

import org.json.JSONObject
import java.io.Serializable

/**
 * The two-factor part of a sign-in answer ("two_factor_data"): whether a one-time code is still
 * needed, the user id to send it with, how many days the device can be remembered, the server's
 * message (how the code reached the user), the authenticator key, and the token of a remembered
 * device.
 */
class TwoFactorDataModel : Serializable {
    var isTwoFactorEnabled: Boolean = false
    var otpValidationRequired: Boolean = false
    var uniqueUserId: String? = null
    var rememberTokenDaysField: String? = null
    var messageField: String? = null
    var googleAuthenticatorKey: String? = null
    var deviceTokenField: String? = null

    fun parseJSON(json: JSONObject?) {
        if (json == null) return
        isTwoFactorEnabled = json.optBoolean("is_two_factor_enabled")
        otpValidationRequired = json.optBoolean("otp_validation_required")
        uniqueUserId = json.optString("unique_userID")
        rememberTokenDaysField = json.optString("remember_me_days")
        messageField = json.optString("message")
        googleAuthenticatorKey = json.optString("google_authenticator_key")
        deviceTokenField = json.optString("device_token")
    }
}
