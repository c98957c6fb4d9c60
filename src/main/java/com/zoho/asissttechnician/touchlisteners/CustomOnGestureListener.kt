/*
 * Recognizes one-, two- and three-finger taps, double taps, long presses with dragging, one- and
 * two-finger scrolls, flings and pinches, and reports them to a GestureEvents listener.
 * CustomGestureDetector hands each event it receives to onTouchEvent first. That method counts
 * fingers and runs the long-press timer. When a second finger lands, it saves the event and
 * schedules a TAP or DOUBLE_TAP message on GestureHandler, and it returns true so the base
 * detector never sees that event. The base detector's callbacks (onDown, onScroll,
 * onSingleTapConfirmed, onDoubleTap) then read the saved down event and the finger start
 * positions. Pending messages fire after the double-tap timeout and call the confirm methods,
 * while a scroll or pinch cancels a pending tap.
 */
package com.zoho.asissttechnician.touchlisteners

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.zoho.asissttechnician.GestureEvents
import com.zoho.asissttechnician.socket.AssistSocket
import kotlin.math.abs

class CustomOnGestureListener(context: Context, val gestureListener: GestureEvents) :
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    val TAG: String = CustomOnGestureListener::class.java.simpleName
    /**
     * Messages posted here are delivered later on the creating thread's looper and are routed back
     * to the confirm methods.
     */
    private val mHandler: GestureHandler = GestureHandler(this)
    private val longPressHandler: Handler = Handler()
    /**
     * The runnable is kept so the same instance can be removed on drift, an extra finger, up or
     * cancel before it fires.
     */
    private var longPressRunnable: LongPressRunnable? = null
    /**
     * Holds the first finger's position at ACTION_DOWN; ACTION_MOVE measures drift from here to
     * decide whether a long press is still possible.
     */
    private var pointerYDown = 0f
    private var pointerXDown = 0f
    /**
     * Set when the long-press runnable fires. While it is true, each move and the final up are
     * reported as long-press MOVE and UP, and up or cancel clears it.
     */
    var longPressed = false

    /**
     * Phases sent with each long-press report: DOWN when the timer fires, MOVE for each later
     * move, and UP on lift or cancel.
     */
    enum class LongPressState {
        DOWN, MOVE, UP
    }

    /**
     * The current [MotionEvent] ACTION_DOWN event that put the detector into
     * our handler. This is to track a tap and a half.
     */
    private var mCurrentDownEvent: MotionEvent? = null

    /**
     * Start positions of the primary and secondary fingers.
     */
    private var mPrimStartTouchEventX = 0f
    private var mPrimStartTouchEventY = 0f
    private var mSecStartTouchEventX = 0f
    private var mSecStartTouchEventY = 0f

    /**
     * Distance between primary and secondary fingers when the second finger came down.
     */
    private var mPrimSecStartTouchDistance = 0f

    /**
     * Count of fingers currently down.
     */
    private var mPtrCount = 0

    //Click timestamp
    private var downTimestamp: Long = System.currentTimeMillis()

    /**
     * Tracks finger counts, long presses and multi-finger taps. Returns true only
     * when a second finger comes down.
     */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // Masking strips the pointer-index bits, so pointer-down and pointer-up match for any
        // finger.
        val maskedAction = action and MotionEvent.ACTION_MASK
        prepend("onTouchEvent() ptrs:" + ev.pointerCount + " " + actionToString(maskedAction))

        // Note: anything not handled here may be handled by the system default.
        when (maskedAction) {
            MotionEvent.ACTION_DOWN -> {
                // A new runnable per gesture captures the down position, which is reported only if
                // the press outlasts the system long-press timeout.
                longPressRunnable = LongPressRunnable(ev.x, ev.y)
                longPressHandler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT)
                mPtrCount++
                pointerXDown = ev.x
                pointerYDown = ev.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // An extra finger adds to mPtrCount and cancels the pending long press.
                mPtrCount++
                longPressHandler.removeCallbacks(longPressRunnable)
                /**
                 * Reset mark finger positions whenever the second finger comes
                 * down.
                 */
                if (ev.pointerCount > 1) {
                    // Index 1 is the second pointer. Its start position and the finger spacing are
                    // the baselines that isPinchGesture and isScrollGesture compare against.
                    mSecStartTouchEventX = ev.getX(1)
                    mSecStartTouchEventY = ev.getY(1)
                    mPrimSecStartTouchDistance = distance(
                        ev,
                        0, 1
                    )

                    /**
                     * copy down event for upcoming double-tap
                     */
                    if (mCurrentDownEvent != null) {
                        // The previous copy is recycled before it is replaced, because obtain
                        // takes each copy from the shared event pool.
                        mCurrentDownEvent!!.recycle()
                    }
                    mCurrentDownEvent = MotionEvent.obtain(ev)

                    /**
                     * double tap handling
                     */if (System.currentTimeMillis() - downTimestamp > 50) {
                        // Reached only if more than 50 ms passed since the last pointer-down, so
                        // fingers landing almost together count as one tap. If no TAP is pending,
                        // a TAP is posted. If a TAP is still pending and exactly two pointers are
                        // down, as when two fingers tap again, the TAP is swapped for DOUBLE_TAP.
                        // A third finger arriving while TAP is pending adds no message.
                        if (!mHandler.hasMessages(TAP)) {
                            mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT)
                        } else if (ev.pointerCount == 2) {
                            mHandler.removeMessages(TAP)
                            mHandler.sendEmptyMessageDelayed(DOUBLE_TAP, DOUBLE_TAP_TIMEOUT)
                        }
                    }
                    // The timestamp is updated on every extra finger, even one within 50 ms, so a
                    // quick run of fingers keeps pushing the window forward.
                    downTimestamp = System.currentTimeMillis()
                    // Returning true makes CustomGestureDetector skip the base detector for this
                    // event.
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Drift is measured from the down point. For example, moving from x 100 to 120
                // gives movedX -20, which is past the 15 px limit, so the long-press timer is
                // cancelled.
                val movedX = pointerXDown - ev.x
                val movedY = pointerYDown - ev.y
                if (!longPressed) {
                    if (abs(movedX) > 15 || abs(movedY) > 15) {
                        longPressHandler.removeCallbacks(longPressRunnable)

                    }
                } else {
                    // Once the press has fired, each move is forwarded as a drag position.
                    gestureListener.onLongPress(PointF(ev.x, ev.y), LongPressState.MOVE)
                }
            }

            // Lifting one of several fingers only lowers the count; tap timing is left to the
            // pending messages.
            MotionEvent.ACTION_POINTER_UP -> mPtrCount--
            MotionEvent.ACTION_UP -> {
                // A fired long press is closed at the lift position before the flag is reset.
                if (longPressed) {
                    gestureListener.onLongPress(PointF(ev.x, ev.y), LongPressState.UP)
                }
                longPressed = false
                longPressHandler.removeCallbacks(longPressRunnable)
                mPtrCount--
            }
            MotionEvent.ACTION_CANCEL -> {
                if (longPressed) {
                    gestureListener.onLongPress(PointF(ev.x, ev.y), LongPressState.UP)
                }
                longPressed = false
                longPressHandler.removeCallbacks(longPressRunnable)
                // Cancel drops all fingers at once, so the count is reset to zero instead of
                // decremented.
                mPtrCount = 0
            }
            else -> return false
        }
        // Returning false lets the base detector process every event except a pointer-down that
        // has more than one pointer.
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Only a double tap whose saved down event has a single pointer becomes a DOUBLE_TAP
        // message, delivered after the double-tap timeout.
        if (mCurrentDownEvent != null && mCurrentDownEvent!!.pointerCount == 1) {
            prepend("onDoubleTap() ptrs:" + mCurrentDownEvent?.pointerCount)
            mHandler.sendEmptyMessageDelayed(DOUBLE_TAP, DOUBLE_TAP_TIMEOUT)
        }
        return true
    }

    /**
     * Receives the saved down event from GestureHandler and forwards it; a null event forwards
     * nothing.
     */
    fun onDoubleTapConfirmed(e: MotionEvent?): Boolean {
        prepend("onDoubleTapConfirmed() ptrs:" + e?.pointerCount)
        e?.let {
            gestureListener.onDoubleTap(it)
        }
        if (mPtrCount == 1) {
            prepend("onDoubleTapConfirmed(): tap and a half")
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        if (mCurrentDownEvent != null) {
            mCurrentDownEvent!!.recycle()
        }
        // This copy becomes the reference event for tap matching and for the messages
        // GestureHandler delivers. Its position is the first finger's start point for the scroll
        // and pinch tests.
        mCurrentDownEvent = MotionEvent.obtain(e)
        mPrimStartTouchEventX = e.x
        mPrimStartTouchEventY = e.y
        return true
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Always consumed; the velocities are passed on unchanged.
        gestureListener.onFling(e1, e2, velocityX, velocityY)
        return true
    }

    /**
     * Long presses are reported from LongPressRunnable, not from this callback.
     */
    override fun onLongPress(e: MotionEvent) {}

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float,
        distanceY: Float
    ): Boolean {
        var ret = false
        prepend("onScroll() ptrs:e1:" + e1.pointerCount + " e2:" + e2.pointerCount + " ptrCnt: " + mPtrCount)
        AssistSocket.isTwoFingerScrollDetected =false
        val scroll: Boolean = isScrollGesture(e2)
        val pinch: Boolean = isPinchGesture(e2)
        // Every one-finger scroll is forwarded, whether or not it passed the slop test.
        if(e2.pointerCount == 1) {
            gestureListener.onSingleFingerScroll(e1, e2)
        }
        // A two-finger scroll is given both fingers' start positions, and it is the only case in
        // which onScroll returns true.
        if (scroll && e2.pointerCount == 2) {
            gestureListener.onTwoFingerScroll(
                mPrimStartTouchEventY, mSecStartTouchEventY,
                mPrimStartTouchEventX, mSecStartTouchEventX, e1, e2
            )
            ret = true
        }
        if (pinch) {
            gestureListener.onPinchGesture(e1, e2)
        }
        prepend("onScroll() scroll = $scroll pinch = $pinch")
        if (pinch || scroll) {
            // a scroll or pinch is not a tap, so cancel any pending tap message
            cancelAll()
        }
        prepend("Returning $ret")
        return ret
    }

    override fun onShowPress(e: MotionEvent) {}

    /**
     * Called both by the base detector and by GestureHandler with the saved down event. Nothing is
     * reported while a TAP message is pending. A tap is reported only when the saved down event
     * has the same pointer count as e, and that count picks a one-, two- or three-finger tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if (!mHandler.hasMessages(TAP)) {
            if (mCurrentDownEvent?.pointerCount == e?.pointerCount) {
                prepend("onSingleTapConfirmed() ptrs:" + e?.pointerCount)
                if(e?.pointerCount == 1){
                    gestureListener.onTap(e)
                }
                if(e?.pointerCount == 2){
                    gestureListener.onTwoFingerTap(e)
                }
                if(e?.pointerCount == 3){
                    gestureListener.onThreeFingerTap(e)
                }
            }
        }
        if (mPtrCount == 1 && mCurrentDownEvent != null && mCurrentDownEvent!!.pointerCount == 2
        ) {
            prepend("onSingleTapConfirmed(): One finger down, one finger tap")
        }
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    /**
     * Turns delayed TAP and DOUBLE_TAP messages into confirm calls using the down event saved at
     * delivery time, not at posting time; any other message id throws.
     */
    private class GestureHandler(private val owner: CustomOnGestureListener) :
        Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == TAP) {
                owner.onSingleTapConfirmed(owner.mCurrentDownEvent)
            } else if (msg.what == DOUBLE_TAP) {
                owner.onDoubleTapConfirmed(owner.mCurrentDownEvent)
            } else
            {
                throw RuntimeException("Unknown message $msg")
            }
        }
    }

    private fun prepend(method: String) {
        Log.d("Gesture Detected", method)
    }

    /**
     * Only TAP is removed, so a pending DOUBLE_TAP still fires.
     */
    private fun cancelAll() {
        // cancel a pending tap message from a prior call in this touch stream
        if (mHandler.hasMessages(TAP)) {
            mHandler.removeMessages(TAP)
        }
    }

    /**
     * A pinch needs the finger spacing to change by more than the touch slop since the second
     * finger landed, with the two fingers moving in opposite directions, or not at all, on each
     * axis. For example, if the first finger moves from y 100 to 80 (disPrimY 20) and the second
     * from 300 to 320 (disSecY -20), the product is -400, so the y test passes.
     */
    fun isPinchGesture(event: MotionEvent): Boolean {
        if (event.pointerCount == 2) {
            val distancePrimSec = distance(
                event,
                0, 1
            )
            val disPrimX = mPrimStartTouchEventX - event.getX(0)
            val disPrimY = mPrimStartTouchEventY - event.getY(0)
            val disSecX = mSecStartTouchEventX - event.getX(1)
            val disSecY = mSecStartTouchEventY - event.getY(1)
            val distChangeSinceSlop = Math.abs(distancePrimSec - mPrimSecStartTouchDistance)

            return (distChangeSinceSlop > mViewScaledTouchSlop
                    && (disPrimY * disSecY) <= 0
                    && (disPrimX * disSecX) <= 0)
        }
        return false
    }

    /**
     * @return Distance between 2 coordinates(touch points), or 0 when fewer than 2 pointers are down
     */
    fun distance(
        event: MotionEvent,
        first: Int, second: Int
    ): Float {
        var result = 0f
        if (event.pointerCount >= 2) {
            val x = event.getX(first) - event.getX(second)
            val y = event.getY(first) - event.getY(second)
            result = Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }
        return result
    }

    /**
     * Two fingers count as a scroll when both move the same vertical way, each by more than the
     * slop; with a slop of 8, moves of 20 and 15 give a positive product and pass. One finger
     * passes on vertical travel beyond the slop alone, and onScroll uses that result only to
     * cancel a pending tap.
     */
    private fun isScrollGesture(event: MotionEvent): Boolean {
        if (event.pointerCount == 2) {
            val disPrimY = mPrimStartTouchEventY - event.getY(0)
            val disSecY = mSecStartTouchEventY - event.getY(1)
            return (disPrimY * disSecY > 0
                    && Math.abs(disPrimY) > mViewScaledTouchSlop
                    && Math.abs(disSecY) > mViewScaledTouchSlop)
        } else if(event.pointerCount == 1){
            val disPrimY = mPrimStartTouchEventY - event.getY(0)
            Log.d("singleFingerScroll", "Gesture\u00a0Detected "+ disPrimY)
            if(abs(disPrimY) > mViewScaledTouchSlop){
                return true
            }
        }
        return false
    }

    /**
     * An inner class, so it can set longPressed and reach gestureListener; its coordinates come
     * from ACTION_DOWN.
     */
    inner class LongPressRunnable(val x: Float, val y: Float) : Runnable {
        override fun run() {
            longPressed = true
            gestureListener.onLongPress(PointF(x, y), LongPressState.DOWN)
        }
    }

    companion object {
        /**
         * Handler message id for a tap
         */
        val TAP = 0

        /**
         * Handler message id for a double tap
         */
        var DOUBLE_TAP = 1
            private set

        /**
         * Duration of time to determine a tap or double tap, and used subsequently
         * as a timer duration when waiting for the notification callback message
         * to send to the app.
         */
        val DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout().toLong()

        val LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout().toLong()

        /**
         * Slop for touch movements
         */
        var mViewScaledTouchSlop = 0f
        /**
         * Builds the debug label for a masked action. Codes 5 and 6 are matched as raw values, and
         * any other action gives an empty string.
         */
        fun actionToString(action: Int): String {
            when (action) {
                MotionEvent.ACTION_DOWN -> return "*Down"
                MotionEvent.ACTION_UP -> return "*Up"
                MotionEvent.ACTION_CANCEL -> return "*Cancel"
                MotionEvent.ACTION_OUTSIDE -> return "*Outside"
                MotionEvent.ACTION_MOVE -> return "*Move"
                5 -> return "*Pointer Down"
                6 -> return "*Pointer Up"
                else -> {
                }
            }
            return ""
        }
    }

    /**
     * The scaled touch slop is stored in the companion, so all instances share the value written
     * by the most recently created one.
     */
    init {
        val configuration = ViewConfiguration.get(context)
        mViewScaledTouchSlop = configuration.scaledTouchSlop.toFloat()
    }
}
