/*
 * Extension helpers that write and read values in the private "permissions" shared-preferences
 * file. The per-permission flags are keyed by the receiver string.
 */
package com.zoho.base

import android.content.Context

const val PREF_FILE_PERMISSIONS = "permissions"


/**
 * Writes asynchronously through apply. A value of any type other than the five handled ones throws
 * before apply runs, so nothing is stored.
 */
fun <T> Context.putValueToPermissionPref(key: String, value: T) {
    getSharedPreferences(PREF_FILE_PERMISSIONS, Context.MODE_PRIVATE)
        .edit().run {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> throw RuntimeException("Value should be Boolean, String, Int, Long or Float")
            }
            apply()
        }
}

fun String.setAskedForPermissionEarlier(context: Context, didAskEarlier: Boolean) {
    context.getSharedPreferences(PREF_FILE_PERMISSIONS, Context.MODE_PRIVATE)
        .edit().putBoolean(this, didAskEarlier)
        .apply()
}

/**
 * Returns false for a key that was never stored.
 */
fun String.didAskedForPermissionEarlier(context: Context) =
    context.getSharedPreferences(PREF_FILE_PERMISSIONS, Context.MODE_PRIVATE)
        .getBoolean(this, false)
