/*
 * Turns trackpad-style gestures on the shared-screen renderer into local pointer moves and remote
 * input calls. Callers must supply the renderer and motion listener through the setters before any
 * gesture arrives, since most handlers read these lateinit fields. Most handlers first check
 * AssistSocket.isHardwareMouseDetected; if it is set, they clear it and drop the gesture.
 * Otherwise they take the pointer image's position, map it with transformCoordTouchToBitmap and
 * forward it. Drags scale finger offsets by calculateMove and call allowScroll first, and a
 * two-finger scroll sets a shared AssistSocket flag that makes single-finger drags and flings do
 * nothing.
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

class TrackpadListener : GestureEvents {

    /**
     * Baseline for long-press drags: set on the DOWN state, then updated after every later
     * long-press callback so each move applies only the new offset.
     */
    var prevX = 0F
    var prevY = 0F
    internal var localPointer: ImageView? = null
    internal lateinit var trackPadMotionListener: MotionEventListener
    internal lateinit var rendererView: ScreenShareRenderer
    internal var isHardwareMouseEvent = false
    /**
     * The down position identifies the current single-finger drag, and the move position is the
     * last point already applied to the pointer.
     */
    var oldDownX = 0F
    var oldDownY = 0F
    var oldMoveX = 0F
    var oldMoveY = 0F

    override fun setRendererView(renderView: ScreenShareRenderer) {
        rendererView = renderView
    }

    override fun setPointerView(localPointer: ImageView?) {
        this.localPointer = localPointer
    }

    override fun setIsHardwareMouseEventFlag(isHardwareMouseEvent: Boolean) {
        this.isHardwareMouseEvent = isHardwareMouseEvent
    }

    override fun setMotionEventListener(motionListener: MotionEventListener) {
        trackPadMotionListener = motionListener
    }

    /**
     * The tap location itself is not used; the pointer image's position is sent with a count of 1,
     * or (0,0) if no pointer view was set.
     */
    override fun onTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val x = localPointer?.x ?: 0F
            val y = localPointer?.y ?: 0F
            val point = rendererView.transformCoordTouchToBitmap(x, y, true)
            trackPadMotionListener.onTap(point, 1)
        }
    }

    /**
     * Same mapping as onTap, but forwarded as a double tap.
     */
    override fun onDoubleTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val x = localPointer?.x ?: 0F
            val y = localPointer?.y ?: 0F
            val point = rendererView.transformCoordTouchToBitmap(x, y, true)
            trackPadMotionListener.onDoubleTap(point)

        }
    }

    /**
     * Moves the pointer by the finger's travel since the previous callback for this drag, then
     * sends its mapped position.
     */
    override fun onSingleFingerScroll(downEvent: MotionEvent, moveEvent: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false

        } else if (AssistSocket.isTwoFingerScrollDetected) {
            // ignored while a two-finger scroll is in progress
        } else {
            // Each factor is 1 or 0; a 0 leaves the pointer fixed on that axis.
            val mult = calculateMove()
            val multiplyX = mult.first
            val multiplyY = mult.second

            val prevEventX = downEvent.x
            val prevEventY = downEvent.y
            val currentX = moveEvent.x
            val currentY = moveEvent.y

            var pointerX = localPointer?.x ?: 0f
            var pointerY = localPointer?.y ?: 0f

            // Scroll permission is decided from the pointer's position before this move is
            // applied.
            allowScroll(pointerX, pointerY)

            // A down event matching the stored one means the same drag is still going, so only the
            // step since the last move is added. Example: down at (100,100), first move (110,100)
            // adds 10; the next move (115,100) adds 5, not 15.
            if (oldDownX == prevEventX && oldDownY == prevEventY) {

                val offsetOfX = currentX - oldMoveX
                val offsetOfY = currentY - oldMoveY
                oldMoveX = currentX
                oldMoveY = currentY

                pointerX += offsetOfX * multiplyX
                pointerY += offsetOfY * multiplyY
                setPointerLocation(localPointer, rendererView, pointerX, pointerY)
                val point = rendererView.transformCoordTouchToBitmap(pointerX, pointerY, true)
                trackPadMotionListener.onSingleFingerScroll(point)
            } else {
                // A new drag starts, so the baseline is stored and the offset runs from the down
                // point.
                oldDownX = prevEventX
                oldDownY = prevEventY
                oldMoveX = currentX
                oldMoveY = currentY

                val offsetOfX = currentX - prevEventX
                val offsetOfY = currentY - prevEventY

                pointerX += offsetOfX * multiplyX
                pointerY += offsetOfY * multiplyY
                setPointerLocation(localPointer, rendererView, pointerX, pointerY)
                val point = rendererView.transformCoordTouchToBitmap(pointerX, pointerY, true)
                trackPadMotionListener.onSingleFingerScroll(point)
            }

        }
    }

    /**
     * No hardware-mouse check here. DOWN vibrates for 100, records the finger as baseline and
     * sends the unmoved pointer; every other state drags the pointer like a single-finger scroll.
     */
    override fun onLongPress(coords: PointF, state: CustomOnGestureListener.LongPressState) {
        when(state) {
            CustomOnGestureListener.LongPressState.DOWN -> {
                rendererView.context.vibrate(100)

                prevX = coords.x
                prevY = coords.y

                val x = localPointer?.x ?: 0f
                val y = localPointer?.y ?: 0f
                val ratioPoint = rendererView.transformCoordTouchToBitmap(x, y, true)
                trackPadMotionListener.onLongPress(ratioPoint, state)
            }
            else -> {
                val mult = calculateMove()
                val multiplyX = mult.first
                val multiplyY = mult.second

                var pointerX = localPointer?.x ?: 0f
                var pointerY = localPointer?.y ?: 0f

                allowScroll(pointerX, pointerY)


                // Example: prevX 200 and coords.x 230 give an offset of 30, which becomes 0 if
                // calculateMove zeroed the X factor.
                val offsetOfX = coords.x - prevX
                val offsetOfY = coords.y - prevY
                prevX = coords.x
                prevY = coords.y

                pointerX += offsetOfX * multiplyX
                pointerY += offsetOfY * multiplyY

                setPointerLocation(localPointer, rendererView, pointerX, pointerY)
                val ratioPoint = rendererView.transformCoordTouchToBitmap(pointerX, pointerY, true)
                trackPadMotionListener.onLongPress(ratioPoint, state)
            }
        }
    }

    /**
     * The mapped point is copied into a new PointF before forwarding.
     */
    override fun onTwoFingerTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val x = localPointer?.x ?: 0F
            val y = localPointer?.y ?: 0F
            val point = rendererView.transformCoordTouchToBitmap(x, y, true)
            trackPadMotionListener.onTwoFingerTap(PointF(point.x, point.y))

        }
    }

    override fun onTwoFingerScroll(primaryTouchEventY: Float, secondaryTouchEventY: Float, primaryTouchEventX: Float, secondaryTouchEventX: Float, e1: MotionEvent, e2: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false

        } else {
            // Set on entry so onSingleFingerScroll and onFling ignore input while this gesture
            // runs.
            AssistSocket.isTwoFingerScrollDetected = true
            // Each difference is start minus current, so a negative Y value means that finger
            // moved down the screen.
            val diffPrimaryFingerY = primaryTouchEventY - e2.getY(0)
            val diffSecondaryFingerY = secondaryTouchEventY - e2.getY(1)
            val diffPrimaryFingerX = primaryTouchEventX - e2.getX(0)
            val diffSecondaryFingerX = secondaryTouchEventX - e2.getX(1)

            // Absolute values keep each angle between 0 and 90 degrees, so the range test passes
            // only for angles of 70 or more, meaning mostly vertical motion. Example: Y change 60
            // and X change 5 give about 85 degrees.
            val primaryFingerAngleY = (atan2(abs(diffPrimaryFingerY), abs(diffPrimaryFingerX)) * 180 / Math.PI)
            val secondaryFingerAngleY = atan2(abs(diffSecondaryFingerY), abs(diffSecondaryFingerX)) * 180 / Math.PI

            // Both fingers down gives 1, both up gives -1. Opposite directions give 0 but leave
            // the flag set, while non-vertical motion clears the flag and gives 0.
            val direction = if (primaryFingerAngleY in 70.0..110.0 && secondaryFingerAngleY in 70.0..110.0) {
                when {
                    diffPrimaryFingerY < 0 && diffSecondaryFingerY < 0 -> {
                        AssistSocket.isTwoFingerScrollDetected = true
                        1
                    }
                    diffPrimaryFingerY > 0 && diffSecondaryFingerY > 0 -> {
                        AssistSocket.isTwoFingerScrollDetected = true
                        -1
                    }
                    else -> 0
                }
            } else {
                AssistSocket.isTwoFingerScrollDetected = false
                0
            }
            trackPadMotionListener.onTwoFingerScroll(direction)
        }


    }

    /**
     * The raw event is passed on with no coordinate mapping.
     */
    override fun onThreeFingerTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            trackPadMotionListener.onThreeFingerTap(event)
        }
    }

    /**
     * Pinching only re-centres the pointer, e.g. at (540,960) in a 1080 by 1920 view; nothing is
     * sent to the listener.
     */
    override fun onPinchGesture(e1: MotionEvent, e2: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val centerViewX = rendererView.width / 2f
            val centerViewY = rendererView.height / 2f
            setPointerLocation(localPointer, rendererView, centerViewX, centerViewY)
        }
    }

    /**
     * Re-centres the pointer only when zoomed and the view can still scroll in all four
     * directions.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            if (AssistSocket.isTwoFingerScrollDetected) {
                // ignored while a two-finger scroll is in progress
            } else {
                if (rendererView.currentZoom != 1f && (rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1)) && (rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1))) {
                    val centerViewX = rendererView.width / 2f
                    val centerViewY = rendererView.height / 2f
                    setPointerLocation(localPointer, rendererView, centerViewX, centerViewY)
                }
            }

        }
    }

    /**
     * For each edge the view cannot scroll past, scrolling on that axis is blocked when zoomed
     * with the pointer on that edge's side of centre, else allowed. Example: zoomed, at the right
     * edge, pointer x 700 with centre 540 gives horizontal scroll off. When neither direction can
     * scroll, the later check on that axis wins.
     */
    private fun allowScroll(ptrX: Float, ptrY: Float) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val centerViewX = rendererView.width / 2f
            val centerViewY = rendererView.height / 2f

            if (!rendererView.canScrollHorizontally(1)) {
                if (!(ptrX > centerViewX && rendererView.currentZoom != 1f)) {
                    rendererView.setAllowHorizontalScroll(true)
                } else {
                    rendererView.setAllowHorizontalScroll(false)
                }
            }
            if (!rendererView.canScrollHorizontally(-1)) {
                if (!(ptrX < centerViewX && rendererView.currentZoom != 1f)) {
                    rendererView.setAllowHorizontalScroll(true)
                } else {
                    rendererView.setAllowHorizontalScroll(false)
                }
            }
            if (!rendererView.canScrollVertically(1)) {
                if (!(ptrY > centerViewY && rendererView.currentZoom != 1f)) {
                    rendererView.setAllowVerticalScroll(true)
                } else {
                    rendererView.setAllowVerticalScroll(false)
                }
            }
            if (!rendererView.canScrollVertically(-1)) {
                if (!(ptrY < centerViewY && rendererView.currentZoom != 1f)) {
                    rendererView.setAllowVerticalScroll(true)
                } else {
                    rendererView.setAllowVerticalScroll(false)
                }
            }
            // An axis that can still scroll both ways is always re-allowed, overriding the edge
            // checks above.
            if (rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1)) {
                rendererView.setAllowVerticalScroll(true)
            }
            if (rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1)) {
                rendererView.setAllowHorizontalScroll(true)
            }
        }
    }

    /**
     * Returns the per-axis factors applied to finger offsets by onSingleFingerScroll and
     * onLongPress. At zoom 1 it is always (1,1). Example: zoomed, able to scroll left and right,
     * but at the bottom edge, gives (0,1).
     */
    private fun calculateMove(): Pair<Int, Int> {
        var multiplyX = 1
        var multiplyY = 1

        if (rendererView.currentZoom != 1f) {
            // pointer stays put on an axis the zoomed view can still scroll both ways
            if (rendererView.canScrollHorizontally(-1) && rendererView.canScrollHorizontally(1)) {
                multiplyX = 0
            }
            if (rendererView.canScrollVertically(-1) && rendererView.canScrollVertically(1)) {
                multiplyY = 0
            }
        }
        return Pair(multiplyX, multiplyY)
    }

}
