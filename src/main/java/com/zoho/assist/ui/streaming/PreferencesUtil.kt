/*
 * Stores and reads the current session key, auth key and auth type as strings in one private
 * SharedPreferences file. Every accessor falls back to the application context when it is given a
 * null context. A getter returns null for any value that was never saved.
 */
package com.zoho.assist.ui.streaming

import android.content.Context

object PreferencesUtil {

    const val PREFS_FILE_NAME: String = "UserDetails"
    const val PREFS_SESSION_KEY: String = "session_key"
    const val PREFS_AUTH_KEY: String = "auth_key"
    const val PREFS_AUTH_TYPE: String = "auth_type"
    const val PREFERRED_VIEW_QUALITY = "preferred_view_quality"

    public fun setSessionKey(ctx: Context?, sessionKey: String) {
        // The fallback reads StreamApplication.assistApplicationContext, which throws if
        // StreamApplication.onCreate has not run yet.
        val context = ctx ?: StreamApplication.assistApplicationContext
        val editor = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(PREFS_SESSION_KEY, sessionKey)
        // apply updates the in-memory values at once, so a following getter in the same process
        // sees the new value, while the disk write finishes in the background.
        editor.apply()
    }

    public fun getSessionKey(ctx: Context?): String? {
        val context = ctx ?: StreamApplication.assistApplicationContext
        val sharedPref =
            context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // Returns null when no key has been saved. CommonUtils relies on this to decide whether to
        // attach session extras.
        return sharedPref.getString(PREFS_SESSION_KEY, null)
    }

    public fun setAuthKey(ctx: Context?, authKey: String) {
        val context = ctx ?: StreamApplication.assistApplicationContext
        val editor = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(PREFS_AUTH_KEY, authKey)
        editor.apply()
    }

    public fun getAuthKey(ctx: Context?): String? {
        val context = ctx ?: StreamApplication.assistApplicationContext
        val sharedPref = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return sharedPref.getString(PREFS_AUTH_KEY, null)
    }

    public fun setAuthType(ctx: Context?, authType: String) {
        val context = ctx ?: StreamApplication.assistApplicationContext
        val editor = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(PREFS_AUTH_TYPE, authType)
        editor.apply()
    }

    public fun getAuthType(ctx: Context?): String? {
        val context = ctx ?: StreamApplication.assistApplicationContext
        val sharedPref = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return sharedPref.getString(PREFS_AUTH_TYPE, null)
    }
}
