package com.calvodex.desktopcentral.notifications.constants

import androidx.annotation.StringRes
import com.calvodex.desktopcentralmsp.R

/**
 * The product notifications' modules, by the id the server sends as "moduleId" in the payload.
 * Each module has a key (its on/off setting in the notification settings) and the title of that
 * setting. The arrays and the map below are indexed by the same module id: the setting key, the
 * title and text of the notification shown by the system, and the title of its row in the list.
 */
object NotificationConstants {

    class NotificationConstantsModel(val moduleId: Int, val moduleKey: String, @StringRes val settingsTitle: Int)

    val CONFIG_PUSH_NOTIFICATION = NotificationConstantsModel(1, "CONFIG_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_CONFIG_PUSH_NOTIFICATION)
    val SW_PUSH_NOTIFICATION = NotificationConstantsModel(2, "SW_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_SW_PUSH_NOTIFICATION)
    val INV_SCHEDULE_SCAN_PUSH_NOTIFICATION = NotificationConstantsModel(3, "INV_SCHEDULE_SCAN_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_INV_SCHEDULE_SCAN_PUSH_NOTIFICATION)
    val MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION = NotificationConstantsModel(4, "MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION)
    val PATCH_DB_CLEANUP_PUSH_NOTIFICATION = NotificationConstantsModel(5, "PATCH_DB_CLEANUP_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_PATCH_DB_CLEANUP_PUSH_NOTIFICATION)
    val PATCH_DB_SYNC_PUSH_NOTIFICATION = NotificationConstantsModel(6, "PATCH_DB_SYNC_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_PATCH_DB_SYNC_PUSH_NOTIFICATION)
    val PATCH_TEST_APPROVE_PUSH_NOTIFICATION = NotificationConstantsModel(7, "PATCH_TEST_APPROVE_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_PATCH_TEST_APPROVE_PUSH_NOTIFICATION)
    val APD_FAILURE_PUSH_NOTIFICATION = NotificationConstantsModel(8, "APD_FAILURE_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_APD_FAILURE_PUSH_NOTIFICATION)
    val APD_STATUS_PUSH_NOTIFICATION = NotificationConstantsModel(9, "APD_STATUS_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_APD_STATUS_PUSH_NOTIFICATION)
    val APD_EXPIRY_PUSH_NOTIFICATION = NotificationConstantsModel(10, "APD_EXPIRY_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_APD_EXPIRY_PUSH_NOTIFICATION)
    val SCHEDULE_DB_BK_PUSH_NOTIFICATION = NotificationConstantsModel(11, "SCHEDULE_DB_BK_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_SCHEDULE_DB_BK_PUSH_NOTIFICATION)
    val SERVER_MAINTENANCE_PUSH_NOTIFICATION = NotificationConstantsModel(12, "SERVER_MAINTENANCE_PUSH_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_SERVER_MAINTENANCE_PUSH_NOTIFICATION)
    val PATCH_SECURITY_FEED_NOTIFICATION = NotificationConstantsModel(13, "PATCH_SECURITY_FEED_NOTIFICATION", R.string.dc_mobileapp_notificationSettings_title_PATCH_SECURITY_FEED_NOTIFICATION)

    /** In module id order, so the model of module n is at n - 1. */
    val notificationConstantsArray = arrayOf(
        CONFIG_PUSH_NOTIFICATION, SW_PUSH_NOTIFICATION, INV_SCHEDULE_SCAN_PUSH_NOTIFICATION,
        MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION, PATCH_DB_CLEANUP_PUSH_NOTIFICATION, PATCH_DB_SYNC_PUSH_NOTIFICATION,
        PATCH_TEST_APPROVE_PUSH_NOTIFICATION, APD_FAILURE_PUSH_NOTIFICATION, APD_STATUS_PUSH_NOTIFICATION,
        APD_EXPIRY_PUSH_NOTIFICATION, SCHEDULE_DB_BK_PUSH_NOTIFICATION, SERVER_MAINTENANCE_PUSH_NOTIFICATION,
        PATCH_SECURITY_FEED_NOTIFICATION
    )

    /** Setting key by module id (index 0 is no module). */
    val MODULES: Array<String> = arrayOf("") + notificationConstantsArray.map { it.moduleKey }

    /**
     * Title of the system notification by module id. %s is the component named in the pushed
     * title (7: the whole pushed title; 12: the time left until the maintenance).
     */
    val EXTERNAL_NOTIFICATION_TITLE_TEMPLATES = arrayOf(
        "",
        "Configuration %s deployed",
        "Software %s deployed",
        "Scheduled inventory scan completed",
        "Patch configuration %s deployed",
        "Patch database size limit exceeded",
        "Patch database sync completed",
        "%s",
        "Automated patch deployment %s failed",
        "Automated patch deployment %s completed",
        "Automated patch deployment %s expired",
        "Database backup of %s failed",
        "Server maintenance in %s",
        "Security news"
    )

    /** Text of the system notification by module id; %s (3, 6) is the pushed message, "" is none. */
    val EXTERNAL_NOTIFICATION_MESSAGE_TEMPLATES = arrayOf(
        "",
        "Tap to see the deployment status.",
        "Tap to see the deployment status.",
        "%s",
        "Tap to see the deployment status.",
        "Clean up the patch database to keep downloading patches.",
        "%s",
        "Patches are waiting to be tested and approved.",
        "Tap to see why the deployment failed.",
        "Tap to see the deployment status.",
        "The deployment task has expired.",
        "Tap to see why the backup failed.",
        "The server will be unavailable during the maintenance.",
        "Tap to read the latest security news."
    )

    /** Title of a notification's row in the list by module id; %s as in the system notification. */
    val TITLE_TEMPLATES: Map<Int, String> = mapOf(
        1 to "Configuration %s deployed",
        2 to "Software %s deployed",
        3 to "Scheduled inventory scan completed",
        4 to "Patch configuration %s deployed",
        5 to "Patch database size limit exceeded",
        6 to "Patch database sync completed",
        7 to "%s",
        8 to "Automated patch deployment %s failed",
        9 to "Automated patch deployment %s completed",
        10 to "Automated patch deployment %s expired",
        11 to "Database backup failed",
        12 to "Scheduled server maintenance",
        13 to "Security news"
    )

    /** Title used instead for a database backup that ended with an exception. */
    const val SCHEDULE_DB_BK_PUSH_NOTIFICATION_ALTERNATE_TITLE = "Database backup could not be completed"
}
