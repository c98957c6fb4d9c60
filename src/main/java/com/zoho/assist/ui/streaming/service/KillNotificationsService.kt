/*
 * Service that only clears the app's notifications when the user swipes its task away. It cannot
 * be bound, and START_NOT_STICKY means it is not recreated if the system kills it.
 */
package com.zoho.assist.ui.streaming.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.StreamApplication

class KillNotificationsService : Service() {

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }
}
