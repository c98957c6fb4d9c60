/*
 * Fetches the server's discovery or info settings over the network, parses them into LoginData and
 * ServerData, saves them and starts analytics before passing the result to the caller. The public
 * doServerAPICall delegates to a private overload that carries a retried flag, so a version
 * mismatch error is retried once with the other API version and any later error goes to failure.
 * getBuildNumber reads back the build number that saveServerData stored.
 */
@file:JvmName("ServerDiscoverDataKt")

package com.calvodex.desktopcentral.Common.Data.LogIn

import android.app.Application
import android.content.Context
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentralmsp.R
import com.zoho.zanalytics.ZAEvents
import org.json.JSONObject

private const val DISCOVER_KEY = "discover"
private const val SERVER_DATA_KEY = "server_data"

fun getBuildNumber(context: Context): Int? {
    val buildNo = SharedPrefHelper.getInstance(context).getString(context.getString(R.string.build_number), "")
    // An empty or missing value gives null; a stored "1234" gives 1234.
    return if(!buildNo.isNullOrEmpty()) buildNo.toInt() else null
}

fun isBuildNumberAvailable(context: Context): Boolean {
    return getBuildNumber(context) != null
}

fun doServerAPICall(context: Application,
                    success: ((serverDiscoverData: ServerDiscoverData) -> Unit)?,
                    failure: ((errorObject: ErrorObject) -> Unit)?,
                    serverDataNotFound: (() -> Unit)?,
                    useLatestApiVersion: Boolean = true) {
    doServerAPICall(context, success, failure, serverDataNotFound, useLatestApiVersion, false)
}

private fun doServerAPICall(context: Application,
                            success: ((serverDiscoverData: ServerDiscoverData) -> Unit)?,
                            failure: ((errorObject: ErrorObject) -> Unit)?,
                            serverDataNotFound: (() -> Unit)?,
                            useLatestApiVersion: Boolean,
                            retried: Boolean) {
    NetworkConnection.getInstance(context)
    .getRequestServerSettings(object : API {
        override fun success(jsonObject: JSONObject) {
            val serverDiscoverData = ServerDiscoverData(jsonObject)
            // Runs before the discover check; without discover the parse leaves loginData null, so
            // nothing is saved.
            serverDiscoverData.loginData?.saveLoginData(context)

            if(!jsonObject.has(DISCOVER_KEY)) {
                serverDataNotFound?.invoke()
                TrackingService.addEvent(ZAEvents.server_settings.server_data_not_found)
            } else {
                val serverData = serverDiscoverData.serverData
                serverData?.saveServerData(context)
                TrackingService.addEvent(ZAEvents.server_settings.server_data_saved)
                // When serverData is null, analytics is started with tracking enabled.
                Utilities.janalyticsInit(context, serverData?.jAnalyticsTracking ?: true)
            }
            // These run in both branches, so success fires even after serverDataNotFound has been
            // called.
            TrackingService.addEvent(ZAEvents.server_settings.server_discover_api_success)
            success?.invoke(serverDiscoverData)
        }

        override fun error(errorObject: ErrorObject) {
            // Retry with the other API version when the server rejects the one used
            when(errorObject) {
                ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED -> {
                    // For example, a first call with the latest version that fails here is
                    // repeated once with useLatestApiVersion false; a second failure goes to
                    // failure.
                    if (!retried) doServerAPICall(context, success, failure, null, false, true) else failure?.invoke(errorObject)
                }
                ErrorObject.API_VERSION_NOT_SUPPORTED -> {
                    // The opposite case retries once with the latest version.
                    if (!retried) doServerAPICall(context, success, failure, null, true, true) else failure?.invoke(errorObject)
                }
                else -> {
                    failure?.invoke(errorObject)
                }
            }
        }
    }, useLatestApiVersion)
}

fun doServerInfoApiCall(context: Application,
                        success: ((serverData: ServerData) -> Unit)?,
                        failure: ((errorObject: ErrorObject) -> Unit)?) {
    // Sends a GET to desktop/serverinfo with an empty parameter map.
    NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.GET, object : API {
        override fun success(jsonObject: JSONObject) {
            // Expects server_data nested under serverinfo, and on every success saves it and
            // starts analytics from it.
            val serverData = ServerData(jsonObject.optJSONObject("serverinfo").optJSONObject(SERVER_DATA_KEY))
            serverData.saveServerData(context)
            Utilities.janalyticsInit(context, serverData.jAnalyticsTracking)
            success?.invoke(serverData)
        }

        override fun error(errorObject: ErrorObject) {
            failure?.invoke(errorObject)
        }
    }, "desktop/serverinfo", HashMap<String, String>(), false, false)
}
