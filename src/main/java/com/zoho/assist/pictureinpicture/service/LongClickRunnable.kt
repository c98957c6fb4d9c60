/*
 * When the 600 ms long press fires, arms the remove target, shows it and positions it through the
 * service.
 */
package com.zoho.assist.pictureinpicture.service

import android.view.View

internal class LongClickRunnable(private val listener: FloatingWidgetTouchListener) : Runnable {
    override fun run() {
        listener.isLongClick = true
        listener.service.removeFloatingWidgetView.visibility = View.VISIBLE
        listener.service.onFloatingWidgetLongClick()
    }
}
