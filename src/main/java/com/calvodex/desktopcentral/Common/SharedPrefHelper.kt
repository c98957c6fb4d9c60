/*
 * Wraps the app's private shared preferences file so callers write single values by string
 * resource id instead of key strings.
 */
package com.calvodex.desktopcentral.Common

import android.content.Context
import android.content.SharedPreferences
import com.calvodex.desktopcentralmsp.R

object SharedPrefHelper {

    private var sharedPref: SharedPreferences? = null

    /**
     * Returns the cached instance when the field is set, and otherwise opens the preferences file
     * named by shared_preference_name.
     */
    fun getInstance(context: Context): SharedPreferences {
        val pref = sharedPref
        if (pref == null) {
            return context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
        }
        return pref
    }

    fun putInt(context: Context, key: Int, value: Int) {
        // Each put method opens its own editor, resolves the key with context.getString, writes
        // one value and calls apply, which saves asynchronously, so several puts in a row are
        // separate writes.
        val editor: SharedPreferences.Editor? = getInstance(context).edit()
        editor?.putInt(context.getString(key), value)
        editor?.apply()
    }

    fun putString(context: Context, key: Int, value: String?) {
        val editor: SharedPreferences.Editor? = getInstance(context).edit()
        editor?.putString(context.getString(key), value)
        editor?.apply()
    }

    fun putBoolean(context: Context, key: Int, value: Boolean) {
        val editor: SharedPreferences.Editor? = getInstance(context).edit()
        editor?.putBoolean(context.getString(key), value)
        editor?.apply()
    }

    fun putStringSet(context: Context, key: Int, value: Set<String>) {
        val editor: SharedPreferences.Editor? = getInstance(context).edit()
        editor?.putStringSet(context.getString(key), value)
        editor?.apply()
    }

    fun putLong(context: Context, key: Int, value: Long) {
        val editor: SharedPreferences.Editor? = getInstance(context).edit()
        editor?.putLong(context.getString(key), value)
        editor?.apply()
    }
}
