package com.zoho.asissttechnician.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.zoho.assist.model.LicensePermissions

/*
 * Plain-call forms of the extensions in Extensions.kt, for callers that pass the receiver as the
 * first argument. They live in their own file because each has the same JVM signature as its
 * extension.
 */

fun logDebug(file: Any?, logTag: String) = file.logDebug(logTag)

fun logError(message: Any?, logTag: String) = message.logError(logTag)

fun urlDecode(string: String): String = string.urlDecode()

fun decode(string: String): String = string.decode()

fun vibrate(context: Context, millis: Long) = context.vibrate(millis)

fun hasFeature(permissions: LicensePermissions, featureString: String): Boolean =
    permissions.hasFeature(featureString)

fun getFileSize(size: Long): String = size.getFileSize()

fun hideKeyboardExplicit(context: Context, view: View?) = context.hideKeyboardExplicit(view)

fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
