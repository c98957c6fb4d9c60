/*
 * Turns the system's close-dialogs broadcast into Home-key callbacks: startWatch registers one
 * receiver that reads the intent's reason extra and calls whichever listener was last set, and
 * stopWatch unregisters it. The isWatching flag makes a repeated start or stop do nothing.
 */
package com.zoho.assist.ui.streaming.streaming.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Watches the Home key through the system's close-dialogs broadcast, whose "reason" tells a press
 * ("homekey") from a long press ("recentapps").
 */
class HomeWatcher(private val context: Context) {

    private var listener: OnHomePressedListener? = null
    private var isWatching = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other reason, or none, is ignored, and with no listener set a press is dropped.
            when (intent.getStringExtra("reason")) {
                "homekey" -> listener?.onHomePressed()
                "recentapps" -> listener?.onHomeLongPressed()
            }
        }
    }

    fun setOnHomePressedListener(listener: OnHomePressedListener) {
        this.listener = listener
    }

    fun startWatch() {
        if (!isWatching) {
            context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            isWatching = true
        }
    }

    fun stopWatch() {
        if (isWatching) {
            context.unregisterReceiver(receiver)
            isWatching = false
        }
    }
}
