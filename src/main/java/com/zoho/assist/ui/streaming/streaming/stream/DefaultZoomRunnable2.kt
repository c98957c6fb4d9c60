/*
 * Only when the captured zoom is exactly 1, sets the renderer's zoom to 0.9 and then back to 1.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.asissttechnician.drawing.ScreenShareRenderer

internal class DefaultZoomRunnable2(private val currentZoom: Float, private val screenShareRenderer: ScreenShareRenderer?) : Runnable {
    override fun run() {
        if (currentZoom == 1f) {
            screenShareRenderer?.setZoom(0.9f)
            screenShareRenderer?.setZoom(currentZoom)
        }
    }
}
