package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.asissttechnician.drawing.ScreenShareRenderer

/**
 * Posted as a Runnable. With a null renderer, both calls do nothing.
 */
internal class ZoomPulseRunnable(private val screenShareRenderer: ScreenShareRenderer?, private val currentZoom: Float) : Runnable {
    override fun run() {
        // Move the zoom away and back to reapply the current zoom level
        screenShareRenderer?.setZoom(0.9f)
        screenShareRenderer?.setZoom(currentZoom)
    }
}
