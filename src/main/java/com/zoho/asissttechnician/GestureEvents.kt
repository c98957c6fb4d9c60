/*
 * Declares gesture callbacks that mostly take raw MotionEvents, together with setters that supply
 * a MotionEventListener, a renderer view and a nullable pointer view.
 */
package com.zoho.asissttechnician

import android.graphics.PointF
import android.view.MotionEvent
import android.widget.ImageView
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener

/**
 * All members are abstract, so every implementer must provide each one.
 */
interface GestureEvents {

    fun setMotionEventListener(motionListener : MotionEventListener)

    fun setRendererView(renderView: ScreenShareRenderer)

    fun onSingleFingerScroll(downEvent: MotionEvent, moveEvent: MotionEvent)

    /**
     * Both pointers' X and Y positions are passed separately, alongside the two events themselves.
     */
    fun onTwoFingerScroll(primaryTouchEventY: Float,secondaryTouchEventY:Float,primaryTouchEventX: Float, secondaryTouchEventX:Float, e1: MotionEvent, e2: MotionEvent)

    fun onTap(event: MotionEvent)

    fun onDoubleTap(event: MotionEvent)

    /**
     * A long press arrives as PointF coordinates with a LongPressState instead of a MotionEvent.
     */
    fun onLongPress(coords: PointF,state: CustomOnGestureListener.LongPressState)

    fun onPinchGesture(e1: MotionEvent, e2: MotionEvent)

    fun setPointerView(localPointer: ImageView?)

    fun onThreeFingerTap(event: MotionEvent)

    fun onTwoFingerTap(event: MotionEvent)

    /**
     * Sets whether the events that follow come from a hardware mouse rather than touch.
     */
    fun setIsHardwareMouseEventFlag(isHardwareMouseEvent : Boolean)

    fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float)
}
