/*
 * Keeps the Application given to initIamSdk in a lateinit field that throws if read before that
 * call.
 */
package com.zoho.assist.network.iam

import android.app.Application

object IamUtils {
    lateinit var applicationContext: Application

    fun initIamSdk(context: Application, scopes: String = "", showLogs: Boolean = true) {
        applicationContext = context
        val hasScopes = scopes.isNotBlank()
    }

    val isDemoMode = false


    const val INVALID_OAUTHTOKEN = "INVALID_OAUTHTOKEN"
}
