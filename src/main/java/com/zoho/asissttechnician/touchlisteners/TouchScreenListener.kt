/*
 * Turns local touch gestures into remote-control events. Each handler first checks the shared
 * AssistSocket.isHardwareMouseDetected flag; if it is set, the handler clears it and drops the
 * gesture. Otherwise the handler maps the touch point through
 * rendererView.transformCoordTouchToBitmap, moves the local pointer with setPointerLocation and
 * calls the matching method on touchScreenMotionListener. The two lateinit properties must be set
 * through their setters before any gesture arrives. onTwoFingerScroll and onSingleFingerScroll
 * coordinate through the shared AssistSocket.isTwoFingerScrollDetected flag.
 */
package com.zoho.asissttechnician.touchlisteners

import android.graphics.PointF
import android.view.MotionEvent
import android.widget.ImageView

import com.zoho.asissttechnician.GestureEvents
import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.vibrate
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Receives touch gesture events and forwards them to the remote device via
 * the [MotionEventListener] callback, adding haptic feedback on long press.
 * A gesture arriving while a hardware mouse was detected only clears that flag.
 *
 * @property rendererView            The [ScreenShareRenderer] for coordinate mapping.
 * @property localPointer            Optional local ImageView pointer overlay.
 * @property touchScreenMotionListener Callback that dispatches gesture data.
 * @property isHardwareMouseEvent    Flag set when the current gesture originates from hardware mouse.
 */
class TouchScreenListener() : GestureEvents {
    /**
     * Read by every handler except onThreeFingerTap and onFling, so it must be assigned through
     * setRendererView before any of those handlers run.
     */
    internal lateinit var rendererView: ScreenShareRenderer
    internal var localPointer: ImageView? = null
    /**
     * lateinit, so a gesture delivered before setMotionEventListener throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var touchScreenMotionListener: MotionEventListener
    internal var isHardwareMouseEvent: Boolean = false

    override fun setRendererView(renderView : ScreenShareRenderer) {
        rendererView = renderView
    }
    override fun setPointerView(localPointer : ImageView?) {
        this.localPointer = localPointer
    }
    override fun setIsHardwareMouseEventFlag(isHardwareMouseEvent : Boolean) {
        this.isHardwareMouseEvent = isHardwareMouseEvent
    }
    override fun setMotionEventListener(motionListener: MotionEventListener) {
        touchScreenMotionListener = motionListener
    }
    override fun onTap(event: MotionEvent) {
        // Only one gesture is swallowed per detection, because the flag is reset here and the next
        // gesture passes through.
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        setPointerLocation(localPointer, rendererView, event)
        val coords = rendererView.transformCoordTouchToBitmap(event.x, event.y,true)
        // The second argument is a fixed count of 1 for a single tap.
        touchScreenMotionListener.onTap(coords, 1)
    }

    override fun onDoubleTap(event: MotionEvent) {
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        setPointerLocation(localPointer, rendererView, event)
        val coords = rendererView.transformCoordTouchToBitmap(event.x, event.y, true)
        touchScreenMotionListener.onDoubleTap(coords)
    }

    override fun onSingleFingerScroll(downEvent : MotionEvent, moveEvent : MotionEvent) {
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        // While a vertical two-finger scroll is active, single-finger moves are ignored. In this
        // class the flag is cleared only by a non-vertical two-finger movement.
        if (AssistSocket.isTwoFingerScrollDetected){
            return
        }
        // don't send scroll if its zooming
        if (rendererView.currentZoom < 1.05f) {
            // Reached only when currentZoom is below 1.05. For example, 1.0 forwards the move
            // point, while 1.5 forwards nothing.
            setPointerLocation(localPointer, rendererView, moveEvent)
            val coords = rendererView.transformCoordTouchToBitmap(moveEvent.x, moveEvent.y, true)
            touchScreenMotionListener.onSingleFingerScroll(coords)
        }
    }

    override fun onTwoFingerTap(event: MotionEvent) {
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        // Index 0 and index 1 are the first two pointers. Bitmap points (100,200) and (300,400)
        // average to (200,300), which is the point sent.
        val coords1 = rendererView.transformCoordTouchToBitmap(event.x, event.y, true)
        val coords2 =
            rendererView.transformCoordTouchToBitmap(event.getX(1), event.getY(1), true)
        val xcoord = (coords1.x + coords2.x) / 2
        val ycoord = (coords1.y + coords2.y) / 2
        val pointF = PointF(xcoord, ycoord)
        // The overlay uses the midpoint in view coordinates, not the mapped bitmap midpoint.
        val x = (event.x + event.getX(1)) / 2
        val y = (event.y + event.getY(1)) / 2
        setPointerLocation(localPointer, rendererView, x, y)
        touchScreenMotionListener.onTwoFingerTap(pointF)

    }

    override fun onTwoFingerScroll( primaryTouchEventY: Float, secondaryTouchEventY: Float,primaryTouchEventX: Float, secondaryTouchEventX: Float, e1: MotionEvent, e2: MotionEvent) {
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        // The flag is set before classification, so even a movement that ends up with scrollValue
        // 0 suppresses single-finger scroll until the else branch clears it.
        AssistSocket.isTwoFingerScrollDetected = true  // keeps onSingleFingerScroll() from running during a two-finger scroll
        val startY1 = primaryTouchEventY
        val startY2 = secondaryTouchEventY
        val endY1 = e2.getY(0)
        val endY2 = e2.getY(1)
        val deltaY1 = startY1 - endY1
        val deltaY2 = startY2 - endY2
        val startX1 = primaryTouchEventX
        val startX2 = secondaryTouchEventX
        val endX1 = e2.getX(0)
        val endX2 = e2.getX(1)
        val deltaX1 = startX1 - endX1
        val deltaX2 = startX2 - endX2
        // Taking atan2 of absolute deltas keeps each angle within 0–90°, so the test below only
        // needs each finger to be at least 70°. With dx 10 and dy 40, the angle is about 76°
        // (vertical). With dx 40 and dy 40, it is 45° (not vertical).
        val angleRad1 = atan2(abs(deltaY1), abs(deltaX1))
        val angleDeg1 = angleRad1 * 180f / Math.PI
        val angleRad2 = atan2(abs(deltaY2), abs(deltaX2))
        val angleDeg2 = angleRad2 * 180f / Math.PI
        var scrollValue = 0
        if (angleDeg1 >= 70.0 && angleDeg1 <= 110.0 && angleDeg2 >= 70.0 && angleDeg2 <= 110.0) {
            // A negative delta means the end y is greater than the start y, so both fingers moved
            // down and the result is 1. Both moving up gives -1. Mixed directions leave the value
            // at 0.
            if (deltaY1 < 0.0f && deltaY2 < 0.0f) {
                AssistSocket.isTwoFingerScrollDetected = true // if condition === true then onSingleFingerScroll function don't call
                scrollValue = 1
            }
            if (deltaY1 > 0.0f && deltaY2 > 0.0f) {
                AssistSocket.isTwoFingerScrollDetected = true
                scrollValue = -1
            }
        } else {
            // A non-vertical movement lets onSingleFingerScroll forward moves again.
            AssistSocket.isTwoFingerScrollDetected = false // run normal single finger scroll method
        }
        // Sent on every call, including 0 when no direction was found.
        touchScreenMotionListener.onTwoFingerScroll(scrollValue)
    }

    override fun onThreeFingerTap(event: MotionEvent) {
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        // The raw event is forwarded without coordinate mapping or moving the pointer.
        touchScreenMotionListener.onThreeFingerTap(event)
    }

    override fun onLongPress(coords: PointF, state : CustomOnGestureListener.LongPressState) {
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        // Haptic feedback is given only for the DOWN state. Other states still move the pointer
        // and are forwarded.
        if(state == CustomOnGestureListener.LongPressState.DOWN)
            vibrate(rendererView.context, 100L)
        // The coords arrive in view space. The overlay is placed there, and a mapped copy is sent.
        setPointerLocation(localPointer, rendererView, coords.x, coords.y)
        val pointF = rendererView.transformCoordTouchToBitmap(coords.x, coords.y, true)
        touchScreenMotionListener.onLongPress(pointF, state)
    }

    override fun onPinchGesture(e1: MotionEvent, e2: MotionEvent) {
        if(AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        }
        // A pinch only recenters the overlay; nothing is forwarded. For example, a 1080×1920 view
        // puts it at (540, 960).
        val xcoord = rendererView.width/2f
        val ycoord = rendererView.height/2f
        setPointerLocation(localPointer, rendererView, xcoord, ycoord)
    }

    /**
     * Flings are ignored, and the hardware-mouse flag is not cleared here.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) {
        //not in use
    }

}
