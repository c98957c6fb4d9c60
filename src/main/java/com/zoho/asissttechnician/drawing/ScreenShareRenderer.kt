package com.zoho.asissttechnician.drawing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log
import com.zoho.asissttechnician.util.TouchImageView
import java.io.Serializable

class ScreenShareRenderer(context: Context) : TouchImageView(context), Serializable {

    val TAG = "ScreenShareRenderer"
    lateinit var rendererThread: RendererThread
    lateinit var viewMatrix: Matrix
    lateinit var viewPaint: Paint
    var rendererCallbacks: RendererCallback? = null
        set(value) {
            field = value

            // In case the renderer is already placed by the time the listener is set
            if (rendererPlaced)
                value?.onRendererPlaced()
        }


    // BooleanFlag to notify the renderer placement of desired dimensions
    var rendererPlaced: Boolean = false
        set(value) {
            // Assigns only on change. There are no other side effects.
            if (rendererPlaced != value) {
                field = value
            }
        }

    fun init(rendererThread: RendererThread) {
        // Required so the view's own drawing runs.
        setWillNotDraw(false)
        setWillNotCacheDrawing(false)
        isDrawingCacheEnabled = true
        // The thread of a previous resolution stops; it would otherwise spin on forever.
        if (this::rendererThread.isInitialized) this.rendererThread.setRunning(false)
        this.rendererThread = rendererThread
        Log.d(TAG, "Init called")
        setLayerType(LAYER_TYPE_HARDWARE, null)
        viewMatrix = Matrix()
        viewPaint = Paint()
        // Must be set before startThread, or the render loop would exit immediately.
        this.rendererThread.setRunning(true)
        this.rendererThread.startThread(this)
    }

    /**
     * Callback to notify the renderer is placed with the desired dimensions
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The flag is set before notifying, so a listener assigned later through the setter is
        // still told.
        rendererPlaced = true
        rendererCallbacks?.onRendererPlaced()

        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    interface RendererThread {
        fun startThread(screenShareRenderer: ScreenShareRenderer)
        fun setRunning(running: Boolean)
        fun getBitmap(): Bitmap
    }

    interface RendererCallback {
        fun onRendererPlaced()
    }

    fun getBitmap(): Bitmap {
        // Throws if init has not run, because rendererThread is lateinit.
        return rendererThread.getBitmap()
    }
}
