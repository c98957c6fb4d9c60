/*
 * Picture-in-picture head service that shows the shared StreamFragment renderer as its view and
 * supplies frames from it as bitmaps. While it runs, it listens for app broadcasts with action
 * com.zoho.assist.PIP. The events network lost, share stop, customer closed and connection lost
 * all reopen StreamActivity with the stored session credentials and then stop this service.
 */
package com.zoho.assist.ui.streaming.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.assist.pictureinpicture.service.PictureInPictureHeadService
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.PreferencesUtil
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity

class PictureInPictureHeadServiceImpl : PictureInPictureHeadService() {

    /**
     * Read once when the service instance is created, so a renderer that StreamFragment replaces
     * later is not picked up.
     */
    override var pipView: View? = StreamFragment.renderer
    var pipListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val event = intent.getStringExtra("event")
            Log.d("eventtt",event)
            // Events other than the four below are ignored, and the PiP window stays open.
            when (event) {

                "NETWORK_LOST" -> {
                    openStreamActivityAndClosePiPWindow()
                }
                "SHARE STOP" -> {
                    openStreamActivityAndClosePiPWindow()
                }
                "CUST_CLOSED" -> {
                    openStreamActivityAndClosePiPWindow()
                }
                "CONNECTION_LOST" -> {
                    openStreamActivityAndClosePiPWindow()
                }
            }
        }
    }

    override fun getRendererBitmap(): Bitmap? {
        if(pipView != null) {
            // The view is expected to be a ScreenShareRenderer; the cast fails for any other type.
            return (pipView as ScreenShareRenderer).getBitmap()
        }
        return null
    }

    override fun openStreamActivityAndClosePiPWindow() {
        // Session key and auth details come from stored preferences, so the activity is reopened
        // on the same session.
        var meetingKey = PreferencesUtil.getSessionKey(StreamApplication.assistApplicationContext)
        var authKey = PreferencesUtil.getAuthKey(StreamApplication.assistApplicationContext)
        var authType = PreferencesUtil.getAuthType(StreamApplication.assistApplicationContext)

        val streamActivityIntent = Intent(this, StreamActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from a service context rather
            // than an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = "com.zoho.assist.main"
            putExtra(Constants.IntentExtras.MEETING_ID, meetingKey)
            putExtra(Constants.IntentExtras.AUTH_KEY, authKey)
            putExtra(Constants.IntentExtras.AUTH_TYPE, authType)
            putExtra(Constants.IntentExtras.IS_FROM_NOTIFICATION, true)
        }
        startActivity(streamActivityIntent)
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        // Kept for the service's lifetime; onDestroy unregisters it.
        // Only this app sends these events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(pipListener, IntentFilter("com.zoho.assist.PIP"), RECEIVER_NOT_EXPORTED)
        else registerReceiver(pipListener, IntentFilter("com.zoho.assist.PIP"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(pipListener)
    }
}
