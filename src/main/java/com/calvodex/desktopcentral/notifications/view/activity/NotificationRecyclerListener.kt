package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Context
import android.content.Intent

/**
 * What the notification list asks of its screen: open a tapped notification's target, load the
 * next page, and note that an unread notification was shown.
 */
interface NotificationRecyclerListener {
    fun onNotificationClicked(context: Context, intent: Intent)
    fun loadMoreNotifications()
    fun onItemRead(moduleKey: String, time: String)
}
