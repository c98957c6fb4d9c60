/*
 * Stateless Android helpers for connectivity checks, device and app version details, local IP
 * lookup, a store deep link that carries session values, and soft-keyboard control. Each helper
 * reads platform services or static build fields at the moment it is called and keeps nothing
 * between calls. Several lookups catch their failures and return a fallback such as an empty
 * string, "NA" or null instead of throwing.
 */
package com.zoho.asissttechnician.assistutils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.inputmethod.InputMethodManager
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface

object GeneralUtils {
    fun isNetAvailable(activity: Context): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives true only when an active network exists and reports itself connected; with no
        // active network the result is false.
        return if (cm != null) {
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null
                && activeNetwork.isConnected
            ) {
                true
            } else false
        } else false
    }

    fun getNetworkType(activity: Context): String {
        var networkType = ""
        try {
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var networkInfo = cm.activeNetworkInfo
            // With no active network, networkInfo is null and this dereference throws; the catch
            // then leaves the empty string as the result.
            networkType = networkInfo.typeName + " " + networkInfo.subtypeName
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return networkType
    }


    fun getAppVersionName(context: Context): String {
        try {
            // A missing package is caught below and yields "NA" instead of a version name.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "NA"
    }

    fun getAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive: manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // and model "X1" gives "Acme X1".
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }

    }
    fun getAgentStore(meetingId: String, timestamp: Long,clientId: String,agentId : String): String {
        // The referrer value is percent-encoded, so its inner "&" and "=" separators are written
        // as %26 and %3D, while meetingId, timestamp, clientId and agentId are inserted unencoded.
        return ("https://play.google.com/store/apps/details?id=com.zoho.assist.agent" +
                "&referrer=utm_source%3Dviewerapp%26utm_medium%3Ddeeplink%26utm_term%3Dsession_key%26" +
                "utm_content%3D${meetingId}%26utm_campaign%3Ddeeplink%26session_key%3D${meetingId}%26" +
                "timestamp%3D${timestamp}%26clientid%3D${clientId}%26clientId%3D${clientId}%26key%3D" +
                "${meetingId}%26agentid%3D${agentId}%26")
        }

    fun getIpv4OrIpv6Address(): String? {
        // An IPv4 address is preferred; the IPv6 lookup runs only when no IPv4 address is found,
        // and null means neither lookup found an address.
        return getIpv4()?: getLocalIpV6()
    }

    fun getIpv4(): String? {
        try {
            val en = NetworkInterface
                .getNetworkInterfaces()
            // Returns the first non-loopback IPv4 address in interface enumeration order; any
            // exception is logged and gives null.
            while (en.hasMoreElements()) {
                val ni = en.nextElement()
                val enumIpAddr = ni.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress: InetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress) {
                        if (inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("IP Address", ex.toString())
        }
        return null
    }

    fun getLocalIpV6(): String? {
        try {
            val en = NetworkInterface
                .getNetworkInterfaces()
            // Follows the same rules as getIpv4 but matches Inet6Address instead.
            while (en.hasMoreElements()) {
                val ni = en.nextElement()
                val enumIpAddr = ni.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress: InetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress) {
                        if (inetAddress is Inet6Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("IP Address", ex.toString())
        }
        return null
    }

    /** Opens the soft keyboard; it types into whichever view takes the focus. */
    @JvmStatic
    fun showKeyboard(context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val focused = (context as? Activity)?.currentFocus
        // If the context is not an Activity, nothing has focus, or showSoftInput declines,
        // toggling the keyboard is used as a fallback.
        if (focused == null || !inputMethodManager.showSoftInput(focused, InputMethodManager.SHOW_FORCED)) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    /** Closes the soft keyboard of the given activity's window. */
    @JvmStatic
    fun hideKeyboard(context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The context must be an Activity; any other Context makes this cast throw.
        inputMethodManager.hideSoftInputFromWindow((context as Activity).window.decorView.windowToken, 0)
    }
}
