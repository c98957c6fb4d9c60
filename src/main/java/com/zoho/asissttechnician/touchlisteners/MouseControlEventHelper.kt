/*
 * Implements MotionEventListener by turning each gesture into an AssistSocket message. A tap
 * becomes a click, a double tap a click with a count of 2, a one-finger scroll a mouse move, a
 * two-finger scroll a scroll value, a two-finger tap a right click, a long press a hold-and-drag
 * step, and a three-finger tap is sent as the raw event.
 */
package com.zoho.asissttechnician.touchlisteners

import android.graphics.PointF
import android.view.MotionEvent

import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.socket.AssistSocket

class MouseControlEventHelper: MotionEventListener {
    override fun onTap(coordinates: PointF, pointerCount: Int) {
        AssistSocket.sendMouseClickEvent(coordinates)
    }

    override fun onDoubleTap(coordinates: PointF) {
        AssistSocket.sendMouseClickEvent(coordinates, 2)
    }

    override fun onSingleFingerScroll(coordinates: PointF) {
        AssistSocket.sendMouseMove(coordinates)
    }

    override fun onTwoFingerScroll(scrollValue: Int) {
        AssistSocket.sendScrollProtocol(scrollValue)
    }

    override fun onTwoFingerTap(coordinates: PointF) {
        AssistSocket.sendMouseRightClickEvent(coordinates)
    }

    /**
     * The long-press state is passed unchanged, so the socket receives the DOWN, MOVE and UP
     * sequence in the order the gesture listener reports it.
     */
    override fun onLongPress(coord: PointF, state: CustomOnGestureListener.LongPressState) {
        AssistSocket.sendMouseHoldDragProtocol(coord, state)
    }

    override fun onThreeFingerTap(event: MotionEvent) {
        AssistSocket.sendThreeFingerTap(event)
    }
}
