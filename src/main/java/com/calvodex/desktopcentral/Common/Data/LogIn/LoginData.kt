/*
 * Parses the login part of a server discovery response into a list of domain options and an
 * authentication flag, then writes them to shared preferences through SharedPrefHelper when
 * saveLoginData is called.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import android.app.Application
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentralmsp.R
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class LoginData(json: JSONObject): Serializable {
    var IsLocalAuthenticationOnly = json.optBoolean("is_local_authentication_only")
    var DomainList = ArrayList<String>()
    var DefaultDomain: String = json.optString("default_domain")

    var DomainListJSON: JSONArray? = null

    init {
        // Local authentication is always offered ahead of the server's domains
        DomainList.add("Local Authentication")
        // A non-string entry throws inside the loop, which is caught, so the entries read before
        // it are kept; for domain_list ["CORP","LAB"] the list becomes Local Authentication, CORP,
        // LAB.
        try {
            if(json.has("domain_list")) {
                DomainListJSON = json.getJSONArray("domain_list")
                for(index in 0 until (DomainListJSON?.length() ?: 0)) {
                    DomainList.add(DomainListJSON?.opt(index) as String)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveLoginData(context: Application) {
        // Storing the list as a set drops both its order and any duplicate entries.
        val domainList = HashSet<String>().apply {
            addAll(this@LoginData.DomainList)
        }
        SharedPrefHelper.putStringSet(context, R.string.domain_list, domainList)
        SharedPrefHelper.putString(context, R.string.default_domain, DefaultDomain)
        SharedPrefHelper.putBoolean(context, R.string.is_local_authentication_only, IsLocalAuthenticationOnly)
    }
}
