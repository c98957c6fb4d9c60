/*
 * Fetches a device's last known location and opens a map screen with it. getDeviceLocation sends
 * the request, and DeviceLocationApi reports back through the MDMLocationResponse callback built
 * in openMapViewActivity. On success the result is tracked and a viewer is chosen. Google Maps
 * opens when Play Services is present and enabled. OSM opens when Play Services is absent. When it
 * is present but disabled, a dialog lets the user continue with OSM or open the Play Services
 * settings page. On failure the result is tracked and an error snackbar is shown if requested.
 */
package com.calvodex.desktopcentral.mdm.devices.common

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.devices.mapview.GoogleMapViewActivity
import com.calvodex.desktopcentral.mdm.devices.mapview.OSMMapViewActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.desktopcentralmsp.R
import com.zoho.zanalytics.ZAEvents
import org.json.JSONObject
import java.io.Serializable

class MapUtil {

    /**
     * showError controls only the failure snackbar; the failure is tracked whether or not it is
     * shown.
     */
    fun openMapViewActivity(context: Context, deviceData: MDMDeviceModel, showError: Boolean) {

        getDeviceLocation(context, deviceData, object : MDMLocationResponse {

            override fun onLocationFetchSuccess(locationJSON: JSONObject) {

                // Success is recorded before the viewer is chosen, so it counts even if the user
                // then dismisses the dialog.
                MDMActionClass.trackResponse(MDMActionClass.MDMActions.LOCATE_DEVICE, MDMActionClass.MDMTrackingResponse.SUCCESS)

                if (MDMUtility.checkGooglePlayServiceIsPresent(context)) {

                    if (MDMUtility.checkGooglePlayServicesEnabled(context)) {

                        openGmapsActivity(context, deviceData, locationJSON)

                    } else {

                        val dialogMessage = context.getString(R.string.enable_play_services_dialog_msg)
                        val ss = StringHelper.fromHtml(dialogMessage)

                        // Choosing "continue" falls back to OSM. Choosing "enable" opens the
                        // system app-details screen for the Play Services package and opens no
                        // map, so the user must start the locate action again.
                        val build = AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.enable_play_services))
                                .setMessage(ss)
                                .setNegativeButton(context.getString(R.string.dc_mobileapp_common_continue), { dialog, _ ->
                                    dialog.cancel()
                                    openOSMMapsActivity(context, deviceData, locationJSON)
                                })
                                .setPositiveButton(context.getString(R.string.dc_mobileapp_mdm_enable), { dialog, _ ->
                                    dialog.cancel()
                                    // startActivity throws when no activity handles the intent.
                                    // The exception is only logged, so the dialog closes with
                                    // nothing else happening.
                                    try {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", "com.google.android.gms", null)
                                        intent.data = uri
                                        context.startActivity(intent)
                                    } catch (e: Exception) {
                                        Log.d("Settings-MapView", e.message.toString())
                                    }
                                })
                                .create()
                        build.show()
                        // getButton is only useful after show(), because the dialog's buttons are
                        // created then. Moving the recoloring above show() would leave it with
                        // nothing to recolor.
                        if (build.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                            build.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color))
                        if (build.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
                            build.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.black))

                    }
                } else {
                    // When Play Services is missing, an analytics event is logged and OSM opens
                    // without any prompt.
                    TrackingService.addEvent(ZAEvents.Play_Services.Google_Play_Services_Not_Available)
                    openOSMMapsActivity(context, deviceData, locationJSON)
                }
            }

            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                if (showError) NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(errorObject)
                MDMActionClass.trackResponse(MDMActionClass.MDMActions.LOCATE_DEVICE, MDMActionClass.MDMTrackingResponse.FAILURE, errorObject)
            }
        })


    }

    fun openGmapsActivity(context: Context, deviceData: MDMDeviceModel, locationJSON: JSONObject) {
        // The extras here match openOSMMapsActivity key for key. Both map activities read the same
        // names, so a key change must be made in both methods.
        val intent = Intent(context, GoogleMapViewActivity::class.java)
        intent.putExtra("deviceName", deviceData.deviceName)
        intent.putExtra("devicePlatform", deviceData.platformType.platformId)
        intent.putExtra("deviceId", deviceData.deviceId)
        intent.putExtra("deviceData", deviceData as Serializable)
        // The location JSON travels as a string, so the receiving activity has to parse it again.
        intent.putExtra("locationData", locationJSON.toString())
        context.startActivity(intent)
    }

    fun openOSMMapsActivity(context: Context, deviceData: MDMDeviceModel, locationJSON: JSONObject) {

        val intent = Intent(context, OSMMapViewActivity::class.java)
        intent.putExtra("deviceName", deviceData.deviceName)
        intent.putExtra("devicePlatform", deviceData.platformType.platformId)
        intent.putExtra("deviceId", deviceData.deviceId)
        intent.putExtra("deviceData", deviceData as Serializable)
        intent.putExtra("locationData", locationJSON.toString())
        context.startActivity(intent)
    }

    fun getDeviceLocation(context: Context, deviceData: MDMDeviceModel, mdmLocationResponse: MDMLocationResponse) {
        // For example, a deviceId of 42 gives the path "mdm/devices/42/locations".
        val devicesUrl = "mdm/devices/" + deviceData.deviceId + "/locations"

        val extras = hashMapOf("last_known" to "true")

        // DeviceLocationApi wraps the callback, so whichever branch of openMapViewActivity runs is
        // decided when this request completes, not when this method returns.
        NetworkConnection.getInstance(context).sendEmberRequest(DeviceLocationApi(mdmLocationResponse), devicesUrl, extras, false, false)
    }

}
