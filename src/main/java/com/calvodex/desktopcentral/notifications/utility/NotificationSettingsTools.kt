/*
 * Reads the notification settings map, stored as a JSON string in a private SharedPreferences
 * file, and sorts setting keys into deployment, server and patch groups. Callers get the
 * preferences from getSettingsSharedPreferences and pass them to getSettingsJsonObject, which adds
 * a true entry for each registered module key missing from the stored JSON. Title lookup and
 * error-type checks rely on NotificationConstants and NotificationHelper.
 */
package com.calvodex.desktopcentral.notifications.utility

import android.content.Context
import android.content.SharedPreferences

import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentralmsp.R

import org.json.JSONObject

object NotificationSettingsTools {

    fun getSettingsSharedPreferences(context: Context): SharedPreferences {
        val sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.dc_mobileapp_notificationSettings_sharedPrefName),
            Context.MODE_PRIVATE
        )
        return sharedPreferences
    }

    /**
     * The JSONObject constructor throws JSONException if the stored string is not valid JSON
     * object text.
     */
    fun getSettingsJsonObject(sharedPreferences: SharedPreferences): JSONObject {
        val jsonObject = JSONObject(
            sharedPreferences.getString(
                "Notification Preferences Key",
                "{}"
            )
        )
        // A missing stored value parses as an empty object, so on first run every non-empty module
        // key ends up true; the added keys exist only in the returned object, because nothing here
        // writes them back to the preferences.
        checkSettingsJsonObject(jsonObject)
        return jsonObject
    }

    /**
     * Checks if the given jsonObject contains all modules that have been added to NotificationConstants.kt
     * */
    private fun checkSettingsJsonObject(settingsJsonObject: JSONObject) {
        val notificationConstantsArraySize = NotificationConstants.notificationConstantsArray.size
        for (count in 0 until notificationConstantsArraySize) {
            val constantsArrayModel = NotificationConstants.notificationConstantsArray[count]
            // Empty module keys are skipped so no blank property is added, and keys already
            // present keep their stored value, whether true or false.
            if (constantsArrayModel.moduleKey.isNotEmpty() && !settingsJsonObject.has(
                    constantsArrayModel.moduleKey
                )
            ) {
                settingsJsonObject.put(
                    constantsArrayModel.moduleKey,
                    true
                ) // adding missed key to settingsJsonObject
            }
        }
    }

    /**
     * This is an exact, case-sensitive match against the two deployment module keys; any other
     * string gives false.
     */
    fun isDeploymentSetting(setting: String): Boolean {
        return (NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleKey == setting
                ) || (NotificationConstants.SW_PUSH_NOTIFICATION.moduleKey == setting)
    }

    fun isServerSetting(setting: String): Boolean {
        return NotificationConstants.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION.moduleKey == setting || NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleKey == setting || NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleKey == setting
    }

    /**
     * Groups eight patch-related module keys, including the three APD ones, under one check.
     */
    fun isPatchSetting(setting: String): Boolean {
        return NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleKey == setting || NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleKey == setting ||
                NotificationConstants.PATCH_DB_SYNC_PUSH_NOTIFICATION.moduleKey == setting || NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleKey == setting
                || NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleKey == setting || NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleKey == setting
                || NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleKey == setting || NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleKey == setting
    }

    /**
     * A linear scan returns the settingsTitle of the first constant whose moduleKey matches; the
     * result is a string resource id that still has to be resolved through a Context.
     */
    fun getSettingTitle(moduleKey: String): Int {
        for (model in NotificationConstants.notificationConstantsArray) {
            if (model.moduleKey == moduleKey) return model.settingsTitle
        }
        // An unmatched key falls back to the unknown-notification title instead of throwing.
        return R.string.dc_mobileapp_notificationSettings_title_UNKNOWN_NOTIFICATION
    }

    /**
     * Pure delegation, so the answer depends entirely on NotificationHelper.
     */
    fun isErrorTypeModule(moduleId: Int) = NotificationHelper.isErrorTypeModule(moduleId)
}
