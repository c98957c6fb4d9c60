/*
 * Holds server details parsed from a JSON object and moves them in and out of shared preferences.
 * The constructor reads each field with opt defaults and saveServerData writes them. In the
 * companion, removeServerData resets the same keys, while removeServerUrl clears the stored server
 * name, port and connection mode.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import android.content.Context
import com.calvodex.desktopcentral.Common.Framework.EditionType
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentralmsp.R
import java.io.Serializable
import org.json.JSONObject

class ServerData(json: JSONObject): Serializable {
    /**
     * A missing string key becomes an empty string, and a missing boolean key becomes false.
     */
    var productType: String = json.optString("product_type")
    var licenseType: String = json.optString("license_type")
    var baseLanguage: String = json.optString("base_language")
    var isMsp: Boolean = json.optBoolean("is_msp")
    var buildNo: String = json.optString("build_no")
    /**
     * Defaults to true and is overwritten only when jatracking_enabled is present, so a missing
     * key keeps tracking on.
     */
    var jAnalyticsTracking: Boolean = true
    var isSGSConfigured: Boolean = json.optBoolean("sgs_configured", false)

    init {
        if(json.has("jatracking_enabled")) {
            jAnalyticsTracking = json.optBoolean("jatracking_enabled", true)
        }
    }

    fun saveServerData(context: Context) {
        SharedPrefHelper.putString(context, R.string.build_number, buildNo)
        SharedPrefHelper.putString(context, R.string.server_license_type, licenseType)
        EditionType.persistProductType(context, productType)
        SharedPrefHelper.putString(context, R.string.server_base_language, baseLanguage)
        SharedPrefHelper.putBoolean(context, R.string.is_msp, isMsp)
        SharedPrefHelper.putBoolean(context, R.string.is_sgs_configured, isSGSConfigured)
    }

    companion object {
        @JvmStatic
        fun removeServerUrl(context: Context) {

            // All three removals go into one editor and are applied together.
            val sharedPref = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
            val edit = sharedPref.edit()
            edit.remove(context.getString(R.string.server_name))
            edit.remove(context.getString(R.string.port_number))
            edit.remove(context.getString(R.string.connection_mode))
            edit.apply()
        }
        @JvmStatic
        fun getIsMsp(context: Context): Boolean {
            // Returns false until a value has been stored under is_msp.
            return SharedPrefHelper.getInstance(context).getBoolean(context.getString(R.string.is_msp), false)
        }

        @JvmStatic
        fun removeServerData(context: Context) {
            // Putting a null string removes that key from the preferences, while the booleans are
            // reset to false rather than removed.
            SharedPrefHelper.putString(context, R.string.build_number, null)
            SharedPrefHelper.putString(context, R.string.server_license_type, null)
            EditionType.removeProductType(context)
            SharedPrefHelper.putString(context, R.string.server_base_language, null)
            SharedPrefHelper.putBoolean(context, R.string.is_msp, false)
            SharedPrefHelper.putBoolean(context, R.string.is_sgs_configured, false)
        }

    }

}
