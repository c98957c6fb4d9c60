package com.zoho.asissttechnician.touchlisteners

import android.graphics.PointF
import android.os.Handler
import android.view.MotionEvent
import android.widget.ImageView

import com.zoho.asissttechnician.GestureEvents
import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener.Companion.LONG_PRESS_TIMEOUT
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener.LongPressState
import com.zoho.asissttechnician.util.TouchImageView
import com.zoho.asissttechnician.util.vibrate
import kotlin.math.abs

/**
 * Turns hardware mouse button, move, wheel and zoom input on the renderer into MotionEventListener
 * calls, with points converted to bitmap coordinates. Handlers whose body is empty ignore that
 * gesture.
 */
class HardwareMouseListener : GestureEvents {

    internal lateinit var rendererView: ScreenShareRenderer
    internal lateinit var hardwareMouseMotionListener: MotionEventListener
    internal var localPointer: ImageView? = null
    var longPressed = false
    var doubleClicked = false
    var longPressRunnable: LongPressRunnable? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this listener, so
     * long-press callbacks run on that thread.
     */
    var longPressHandler: Handler = Handler()
    var pointerXDown = 0f
    var pointerYDown = 0f
    var prevX = 0f
    var prevY = 0f
    var downTimestamp: Long = 0

    override fun setRendererView(renderView: ScreenShareRenderer) {
        rendererView = renderView
    }

    override fun setPointerView(localPointer: ImageView?) {
        this.localPointer = localPointer
    }

    override fun setMotionEventListener(motionListener: MotionEventListener) {
        hardwareMouseMotionListener = motionListener
    }

    override fun setIsHardwareMouseEventFlag(isHardwareMouseEvent: Boolean) {
    }

    fun onButtonPress(ev: MotionEvent) {
        // Until setRendererView is called, button presses are dropped.
        if (this::rendererView.isInitialized){
            setPointerLocation(localPointer, rendererView, ev.x, ev.y)
            // The press point is captured now, so the long press is reported where the button went
            // down, even if the pointer has moved slightly since.
            longPressRunnable = LongPressRunnable(ev.x, ev.y)
            longPressHandler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT)
            pointerXDown = ev.x
            pointerYDown = ev.y
        }
    }

    fun onButtonRelease(ev: MotionEvent) {
        if (this::rendererView.isInitialized){
            if (longPressed) {
                onLongPress(PointF(ev.x, ev.y), LongPressState.UP)
            } else {
                var primaryTouchEventCoords = rendererView.transformCoordTouchToBitmap(ev.x, ev.y, false)
                if (primaryTouchEventCoords != null) {
                    //a release more than 250 ms and at most 500 ms after the previous one is a double click
                    if (System.currentTimeMillis() - downTimestamp <= 500 && System.currentTimeMillis() - downTimestamp > 250) {
                        hardwareMouseMotionListener.onDoubleTap(primaryTouchEventCoords)
                        doubleClicked = true
                    } else {
                        doubleClicked = false
                        hardwareMouseMotionListener.onTap(primaryTouchEventCoords, 1)
                    }
                }
            }
            longPressed = false
            // Only the runnable from the latest press is removed, so a hold that fires is reported
            // as a long press only while the button stays down.
            longPressHandler.removeCallbacks(longPressRunnable)
            // Every release, including one that ends a long press, restarts the double-click
            // window, so the next release is measured from this one. A gap of 250 ms or less
            // yields a single tap, not a double click.
            downTimestamp = System.currentTimeMillis()
        }
    }

    override fun onSingleFingerScroll(downEvent: MotionEvent, moveEvent: MotionEvent) {
        if (this::rendererView.isInitialized){
            rendererView.panScreenOnHardwareMouseMove(moveEvent)
            // A point that does not map onto the bitmap ends the handler here, after panning. The
            // pending long press is then neither cancelled nor advanced, and nothing is forwarded.
            var primaryTouchEventCoords = rendererView.transformCoordTouchToBitmap(moveEvent.x, moveEvent.y, false) ?: return
            // The offset is measured from where the button went down, not from the previous move.
            // For example, a press at (100, 100) and a move to (116, 100) gives diffX = -16, which
            // passes the 15-pixel threshold and cancels the pending long press.
            val diffX = pointerXDown - moveEvent.x
            val diffY = pointerYDown - moveEvent.y

            if (!longPressed) {
                if (abs(diffX) > 15 || abs(diffY) > 15) {
                    longPressHandler.removeCallbacks(longPressRunnable)
                }
            } else {
                onLongPress(PointF(moveEvent.x, moveEvent.y), LongPressState.MOVE)
            }
            hardwareMouseMotionListener.onSingleFingerScroll(primaryTouchEventCoords)
        }
    }

    override fun onTwoFingerScroll(primaryTouchEventY: Float, secondaryTouchEventY: Float, primaryTouchEventX: Float, secondaryTouchEventX: Float, e1: MotionEvent, e2: MotionEvent) {

    }

    override fun onTwoFingerTap(event: MotionEvent) {
        if (this::rendererView.isInitialized){
            var primaryTouchEventCoords = rendererView.transformCoordTouchToBitmap(event.x, event.y, false) ?: return
            setPointerLocation(localPointer, rendererView, event.x, event.y)
            hardwareMouseMotionListener.onTwoFingerTap(primaryTouchEventCoords)
        }
    }

    fun onVerticalScroll(scrollValue: Int) {
        // Unlike the other handlers, this has no renderer check. It needs setMotionEventListener
        // to have run first, or the lateinit access throws.
        hardwareMouseMotionListener.onTwoFingerScroll(scrollValue)
    }

    fun onZoomRelease() {
        if (this::rendererView.isInitialized){
            var shouldUnZoom = false
            // Starts at the current scale, so nothing animates unless the scale left the
            // [minScale, maxScale] range.
            var unzoomTo = rendererView.normalizedScale

            if (rendererView.normalizedScale > rendererView.maxScale) {

                unzoomTo = rendererView.maxScale
                shouldUnZoom = true
            } else if (rendererView.normalizedScale < rendererView.minScale) {
                unzoomTo = rendererView.minScale
                shouldUnZoom = true
            }

            if (shouldUnZoom) {
                (rendererView as TouchImageView).DoubleTapZoom(unzoomTo, (rendererView.viewWidth / 2f).toFloat(), (rendererView.viewHeight / 2f).toFloat(), true).also { rendererView.compatPostOnAnimation(it) }
            }
        }
    }

    fun onZoom(event: MotionEvent, scrollValue: Int) {
        if (this::rendererView.isInitialized && !AssistSocket.isTwoFingerScrollDetected) {
            // The wheel value becomes a scale factor: 2 gives 1.2 and -1 gives 0.9. Zoom is
            // ignored while the socket reports a two-finger scroll.
            rendererView.scaleImage(1f + (scrollValue * 0.1), event.x, event.y, true)
        }
    }

    private fun allowScroll(ptrX: Float, ptrY: Float) {
        val x_ = (rendererView.width / 2f).toFloat()
        val y_ = (rendererView.height / 2f).toFloat()
        if (!rendererView.canScrollHorizontally(1)) {      //cannot scroll further right
            if (ptrX > x_) {       //pointer is on the right half of the view
                if (rendererView.currentZoom != 1f) {  //right edge reached, pointer on the right half and zoomed in
                    rendererView.setAllowHorizontalScroll(false)   //scrolling should be stopped
                } else {                                          //right edge reached, pointer on the right half but not zoomed in
                    rendererView.setAllowHorizontalScroll(true)    //scrolling should be allowed
                }
            } else {                                           //right edge reached and pointer on the left half
                rendererView.setAllowHorizontalScroll(true)    //scrolling should be allowed
            }
        }

        if (!rendererView.canScrollHorizontally(-1)) {       //cannot scroll further left
            if (ptrX < x_) {        //pointer is on the left half of the view
                if (rendererView.currentZoom != 1f) {   //left edge reached, pointer on the left half and zoomed in
                    rendererView.setAllowHorizontalScroll(false)   //scrolling should be stopped
                } else {                                          //left edge reached, pointer on the left half but not zoomed in
                    rendererView.setAllowHorizontalScroll(true)    //scrolling should be allowed
                }
            } else {                                           //left edge reached and pointer on the right half
                rendererView.setAllowHorizontalScroll(true)    //scrolling should be allowed
            }
        }

        if (!rendererView.canScrollVertically(1)) {      //cannot scroll further down
            if (ptrY > y_) {     //pointer is on the lower half of the view
                if (rendererView.currentZoom != 1f) {  //bottom edge reached, pointer on the lower half and zoomed in
                    rendererView.setAllowVerticalScroll(false)  //scrolling should be stopped
                } else {                                           //bottom edge reached, pointer on the lower half but not zoomed in
                    rendererView.setAllowVerticalScroll(true)    //scrolling should be allowed
                }
            } else {                                           //bottom edge reached and pointer on the upper half
                rendererView.setAllowVerticalScroll(true)    //scrolling should be allowed
            }
        }

        if (!rendererView.canScrollVertically(-1)) {      //cannot scroll further up
            if (ptrY < y_) {     //pointer is on the upper half of the view
                if (rendererView.currentZoom != 1f) {   //top edge reached, pointer on the upper half and zoomed in
                    rendererView.setAllowVerticalScroll(false)   //scrolling should be stopped
                } else {                                          //top edge reached, pointer on the upper half but not zoomed in
                    rendererView.setAllowVerticalScroll(true)    //scrolling should be allowed
                }
            } else {                                           //top edge reached and pointer on the lower half
                rendererView.setAllowVerticalScroll(true)    //scrolling should be allowed
            }
        }

        if (rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1)) {   //can scroll down and can scroll up
            rendererView.setAllowVerticalScroll(true)               //nullify all the above if conditions and allow scrolling because no edge has been reached
        }

        if (rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1)) {   //can scroll right and can scroll left
            rendererView.setAllowHorizontalScroll(true)             //nullify all the above if conditions and allow scrolling because no edge has been reached
        }
    }

    private fun calculateMove(): Pair<Int, Int> {
        var moveX = 1
        var moveY = 1
        if (rendererView.currentZoom != 1f) {  //for zoom in
            if (rendererView.canScrollHorizontally(-1)) {
                rendererView.canScrollHorizontally(1)
            }
            if (rendererView.canScrollVertically(-1)) {
                rendererView.canScrollVertically(1)
            }
            if (rendererView.canScrollVertically(1)) {
                if (rendererView.canScrollVertically(-1)) {
                    moveY = 0
                } else moveY = 1
            } else moveY = 1
            if (rendererView.canScrollHorizontally(1)) {
                if (rendererView.canScrollHorizontally(-1)) {
                    moveX = 0
                } else moveX = 1
            } else moveX = 1
        } else {  //zoom out
            moveX = 1
            moveY = 1
        }
        return Pair(moveX, moveY)
    }

    override fun onThreeFingerTap(event: MotionEvent) {
    }

    override fun onTap(event: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) {

    }

    override fun onDoubleTap(event: MotionEvent) {
    }

    override fun onLongPress(coords: PointF, state: LongPressState) {
        if (this::rendererView.isInitialized){
            if (state == LongPressState.DOWN) {
                // Vibration happens only when the hold first fires, not on MOVE or UP.
                vibrate(rendererView.context, 100)
            }
            setPointerLocation(localPointer, rendererView, coords.x, coords.y)
            var primaryTouchEventCoords = rendererView.transformCoordTouchToBitmap(coords.x, coords.y, false)
            hardwareMouseMotionListener.onLongPress(primaryTouchEventCoords, state)
        }
    }

    override fun onPinchGesture(e1: MotionEvent, e2: MotionEvent) {

    }

    inner class LongPressRunnable(val x: Float, val y: Float) : Runnable {
        override fun run() {
            // Runs on the handler after LONG_PRESS_TIMEOUT unless the release or a move beyond 15
            // pixels removed it first.
            longPressed = true
            this@HardwareMouseListener.onLongPress(PointF(x, y), LongPressState.DOWN)
        }

    }
}
