package com.calvodex.desktopcentral.notifications.framework

import org.json.JSONObject

/**
 * A marketing notification read from a push: title and message from the push data, the page to
 * open on a tap ("contentUrl") and the picture to show ("imageUrl") from the payload.
 */
class MarketingNotificationData(content: JSONObject, payload: JSONObject) {
    val channel: ChannelName = ChannelName.MARKETING
    val groupName: String? = channel.id
    val title: String = content.optString("title")
    val message: String = content.optString("message")
    val contentURL: String = payload.optString("contentUrl")
    val imageURL: String = payload.optString("imageUrl")
}
