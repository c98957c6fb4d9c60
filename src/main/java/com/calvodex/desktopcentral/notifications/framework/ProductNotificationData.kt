package com.calvodex.desktopcentral.notifications.framework

import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationSettingsTools
import org.json.JSONObject

/**
 * A product notification read from a push: its title and message from the push data, its module
 * and exception flag from the payload. The module's setting group picks the channel.
 */
class ProductNotificationData(content: JSONObject, payload: JSONObject) {
    val moduleId: Int = payload.getInt("moduleId")
    val title: String = content.optString("title")
    val message: String = content.optString("message")
    val isException: Boolean = payload.optBoolean("isException", false)
    val channel: ChannelName
    val groupName: String?

    init {
        val moduleKey = NotificationConstants.MODULES.getOrElse(moduleId) { "" }
        channel = when {
            NotificationSettingsTools.isDeploymentSetting(moduleKey) -> ChannelName.DEPLOYMENT
            NotificationSettingsTools.isServerSetting(moduleKey) -> ChannelName.SERVER
            else -> ChannelName.PATCH
        }
        groupName = channel.id
    }
}
