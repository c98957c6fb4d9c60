/*
 * Receives gestures reduced to coordinates: taps, scrolls and long presses arrive as PointF
 * points, and a two-finger scroll arrives as one Int.
 */
package com.zoho.asissttechnician

import android.graphics.PointF
import android.view.MotionEvent
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener

interface MotionEventListener {

    fun onTap(coordinates : PointF,pointerCount: Int)

    fun onDoubleTap(coordinates : PointF)

    fun onSingleFingerScroll(coordinates : PointF)

    fun onTwoFingerScroll(scrollValue : Int)

    fun onLongPress(coord : PointF,state: CustomOnGestureListener.LongPressState)

    fun onTwoFingerTap(coordinates : PointF)

    /**
     * Only the three-finger tap still receives the raw MotionEvent.
     */
    fun onThreeFingerTap(event: MotionEvent)
}
