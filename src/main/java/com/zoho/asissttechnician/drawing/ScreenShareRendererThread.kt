package com.zoho.asissttechnician.drawing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.zoho.asissttechnician.model.ImageBitmapData
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.MoveRectData
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A customised thread for [ScreenShareRenderer]
 *
 * Frames received from Agent is processed in this thread only.
 *
 *  @param width and @param height dimensions for creating the canvas.
 */

class ScreenShareRendererThread(private val width: Int?, private val height: Int?, private val renderCallbacks:(imageData: ImageData?) -> Unit) :
    Thread(), ScreenShareRenderer.RendererThread {

    /**
     * Represents the fullSize bitmap. All the processed data is drawn in this bitmap
     */
    private var fullBitmap: Bitmap? = null


    /**
     * Assigned in startThread before the thread starts. UI posts depend on it.
     */
    lateinit var rendererView: ScreenShareRenderer
    /**
     * imageQueue to receive LinkedList of frame data from sharing thread
     * Frames received from Agent is processed in this thread only.
     */
    val imageQueue: Queue<Queue<ImageData>> = ConcurrentLinkedQueue()

    @Volatile
    private var isRunning = false


    var bitmapOptions = BitmapFactory.Options()

    init {
        // Decoded frame bitmaps are mutable.
        bitmapOptions.inMutable = true
        bitmapOptions.inJustDecodeBounds = false
    }


    /**
     * Creates the full bitmap and starts the thread
     *
     * @param screenShareRenderer the view that displays the rendered frames
     */
    override fun startThread(screenShareRenderer: ScreenShareRenderer) {
        rendererView = screenShareRenderer

        // If width or height is null, no bitmap is created and the thread never starts.
        width?.let {width ->
            height?.let { height ->
                fullBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                start()
            }
        }
    }

    /**
     * Returns the base bitmap of screen
     * @return fullBitmap
     */
    override fun getBitmap(): Bitmap {
        // Throws if fullBitmap was never created, such as when width or height was null.
        return fullBitmap as Bitmap
    }


    override fun setRunning(running: Boolean) {
        isRunning = running
    }

    override fun run() {
        while (isRunning) {
            // Keeps checking for a batch until setRunning(false).
            if (imageQueue.isEmpty())
                continue

            try {
                // Each element is one batch of frames, drawn in order.
                val frameQueue = imageQueue.poll()

                frameQueue?.let {
                    processFrame(frameQueue)
                }

            } catch (e: Exception) {
                // An exception abandons the rest of that batch. The loop carries on with the next
                // one.
                Log.d("imageQueueException", "imageQueueException - list polling problem")
            }
        }
    }

    private fun processFrame(frameQueue: Queue<ImageData>) {
        while (frameQueue.size > 0) {

            /**
             * Poll and process each frame in queue
             * Drawn in the provided full bitmap
             */
            val frame = frameQueue.poll()

            when (frame) {

                is MoveRectData -> {

                    // The source region is copied out first, so drawing it at the destination is
                    // unaffected if the two rectangles overlap.
                    val bitmap = getBitmap()

                    /**To left, top, width, height of the fullBitmap (to be moved)*/
                    val subBitmap = Bitmap.createBitmap(
                        bitmap,
                        frame.sourceX,
                        frame.sourceY,
                        frame.width,
                        frame.height
                    )

                    drawPartialBitmap(subBitmap, frame)
                }

                is ImageBitmapData -> {

                    val frameBytes = frame.bytes

                    // Null bytes skip drawing, but can still trigger the refresh below.
                    frameBytes?.let { bytes ->
                        val partialBitmap = BitmapFactory.decodeByteArray(
                            frameBytes,
                            0,
                            bytes.size,
                            bitmapOptions
                        )

                        drawPartialBitmap(partialBitmap, frame)
                    }

                    // The view refreshes once per batch, only when the batch's last frame is an
                    // image. A batch ending in a move posts nothing.
                    if (frameQueue.isEmpty()) {
                        Handler(Looper.getMainLooper()).post {
                            //handleUI callbacks
                            rendererView.setImageBitmap(fullBitmap)
                            rendererView.invalidate()
                            renderCallbacks(frame)

                        }
                    }
                }
            }
        }
    }

    /**
     * Used to draw the partial bitmap passed on the @see fullBitmap
     *
     * If @see partialBitmap is null, returns immediately
     */
    private fun drawPartialBitmap(partialBitmap: Bitmap?, imageData: ImageData) {

        partialBitmap?.let {partialBmp ->
            try {
                // One int per pixel. For example, 100x50 gives 5000 ints.
                val pixelsData = IntArray(partialBmp.height * partialBmp.width)
                partialBmp.getPixels(
                    pixelsData, 0, partialBmp.width, 0, 0,
                    partialBmp.width, partialBmp.height
                )

                // Position comes from rectPosition and size from the partial bitmap. Out-of-bounds
                // placement throws and is caught below.
                imageData.rectPosition.let { rect ->
                    fullBitmap?.setPixels(
                        pixelsData, 0, partialBmp.width,
                        rect.left, rect.top, partialBmp.width, partialBmp.height
                    )
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
