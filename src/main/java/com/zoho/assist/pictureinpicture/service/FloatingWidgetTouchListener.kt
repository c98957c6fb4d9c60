/*
 * Moves the floating picture-in-picture window with the finger, opens the stream on a tap and
 * stops the service when the window is released over the remove target. ACTION_DOWN records the
 * finger and window start positions on the shared service fields and schedules LongClickRunnable
 * for 600 ms. ACTION_MOVE shifts the window by the finger's offset from that start. Once the long
 * click has fired, it snaps the window onto an enlarged remove view when the finger is near the
 * bottom centre. ACTION_UP either stops the service, opens the stream, or clamps y and lets
 * resetPosition slide the window to the nearer side.
 */
package com.zoho.assist.pictureinpicture.service

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import kotlin.math.abs

//Drags the floating pip view, opens the stream on tap and closes the service when dropped on the remove view
class FloatingWidgetTouchListener internal constructor(internal val service: PictureInPictureHeadService) :
    View.OnTouchListener {
    var time_start: Long = 0
    var time_end: Long = 0

    /**
     * Set only by LongClickRunnable; while false, ACTION_MOVE never checks the remove target.
     */
    var isLongClick = false
    /**
     * True while the window is snapped onto the remove view; ACTION_UP reads it to decide whether
     * to stop the service.
     */
    var inBounded = false
    /**
     * Natural size of remove_text_view, measured on each ACTION_DOWN and used to restore it after
     * it is enlarged by 1.5.
     */
    var remove_img_width = 0
    var remove_img_height = 0

    var handler_longClick = Handler()
    var runnable_longClick: Runnable = LongClickRunnable(this)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // This is the window's live params object, so later field writes reach the screen only
        // through updateViewLayout or resetPosition's animation.
        val mParams = service.mFloatingWidgetView.layoutParams as WindowManager.LayoutParams

        run {
            //Get the X and Y coordinates of the touch event
            val x_cord = event.rawX.toInt()
            val y_cord = event.rawY.toInt()

            var x_cord_Destination: Int
            var y_cord_Destination: Int

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    time_start = System.currentTimeMillis()
                    // The runnable is cancelled only on ACTION_UP, so a drag held past 600 ms also
                    // shows and arms the remove target.
                    handler_longClick.postDelayed(
                        runnable_longClick,
                        600L
                    )
                    // measure(0, 0) asks for the unconstrained natural size, which is taken before
                    // any enlargement in ACTION_MOVE can change it.
                    service.remove_text_view.measure(0, 0)
                    remove_img_width = service.remove_text_view.measuredWidth
                    remove_img_height = service.remove_text_view.measuredHeight
                    Log.d("TouchMovement", "$remove_img_width   $remove_img_height")
                    //remember the initial position.
                    service.x_init_cord = x_cord
                    service.y_init_cord = y_cord

                    //remember the initial layout position
                    service.x_init_margin = mParams.x
                    service.y_init_margin = mParams.y

                    // Stays true unless ACTION_MOVE sees more than 12 px of travel, which makes
                    // ACTION_UP treat the gesture as a tap.
                    service.isTouchNotMoved = true
                    return true
                }

                MotionEvent.ACTION_UP -> {

                    isLongClick = false
                    service.removeFloatingWidgetView.visibility = View.GONE
                    service.remove_text_view.layoutParams.height = remove_img_height
                    service.remove_text_view.layoutParams.width = remove_img_width
                    handler_longClick.removeCallbacks(runnable_longClick)

                    // Stopping the service runs onDestroy, which removes both overlay windows.
                    if (inBounded) {
                        service.stopSelf()
                        inBounded = false
                        return false
                    }
                    // The new position is the start margin plus the finger's travel, e.g. margin y
                    // 100, start raw y 400, release at 700 gives 400.
                    x_cord_Destination = service.x_init_margin + (x_cord - service.x_init_cord)
                    y_cord_Destination = service.y_init_margin + (y_cord - service.y_init_cord)

                    val barHeight = service.getStatusBarHeight()

                    //Keep the pip within the vertical screen bounds
                    if (y_cord_Destination < 0) {
                        y_cord_Destination = 0
                    } else if (y_cord_Destination + (service.mFloatingWidgetView.height + barHeight) > service.szWindow.y) {
                        y_cord_Destination =
                            service.szWindow.y - (service.mFloatingWidgetView.height + barHeight)
                    }
                    // Only y is clamped here; x is left to resetPosition, which animates the same
                    // params object toward a screen edge.
                    mParams.y = y_cord_Destination

                    inBounded = false
                    //open the stream on a tap, otherwise reset position after a drag
                    if (service.isTouchNotMoved) {
                        service.openStreamActivityAndClosePiPWindow()
                    } else service.resetPosition(x_cord)

                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    //Calculate the X and Y coordinates of the view.
                    val offsetX = x_cord - service.x_init_cord
                    val offsetY = y_cord - service.y_init_cord


                    // The tolerance applies to each offset, so moving more than 12 px on either
                    // axis counts as moved.
                    if (offsetX !in -12..12 || offsetY !in -12..12) {
                        service.isTouchNotMoved = false
                    }
                    x_cord_Destination = service.x_init_margin + offsetX
                    y_cord_Destination = service.y_init_margin + offsetY

                    if (isLongClick) {

                        // Target zone is 1.5 remove widths either side of centre, e.g. width 1080
                        // and remove width 200 give x from 240 to 840.
                        val x_bound_left = service.szWindow.x / 2 - (1.5 * remove_img_width).toInt()
                        val x_bound_right =
                            service.szWindow.x / 2 + (1.5 * remove_img_width).toInt()
                        // The zone starts 1.5 remove heights above the bottom, e.g. 1920 − 150 =
                        // 1770.
                        val y_bound_top = service.szWindow.y - (1.5 * remove_img_height).toInt()

                        Log.d(
                            "TouchMovement",

                            "bounds    $x_cord $x_bound_left $x_bound_right  $y_cord $y_bound_top        $remove_img_width   $remove_img_height"
                        )
                        //If user drags the floating view to that position then it snaps into the remove view
                        if (x_bound_left <= x_cord && x_bound_right >= x_cord && y_cord >= y_bound_top) {
                            inBounded = true
                            Log.d("TouchMovement", "inBounded $inBounded")


                            // Top-left of the enlarged remove view, e.g. (1080 − 300) / 2 = 390,
                            // and with density 2, y = 1920 − (150 + 50) = 1720.
                            val x_cord_remove =
                                ((service.szWindow.x - (1.5 * remove_img_width)) / 2).toInt()
                            val y_cord_remove =
                                (service.szWindow.y - ((1.5 * remove_img_height) + service.getStatusBarHeight())).toInt()

                            // Height still at its natural value means the view is not yet
                            // enlarged, so it is resized and repositioned once on entering, not on
                            // every move.
                            if (service.remove_text_view.layoutParams.height == remove_img_height) {
                                service.remove_text_view.layoutParams.height =
                                    (1.5 * remove_img_height).toInt()
                                service.remove_text_view.layoutParams.width =
                                    (1.5 * remove_img_width).toInt()

                                val removeParams =
                                    service.removeFloatingWidgetView.layoutParams as WindowManager.LayoutParams
                                removeParams.x = x_cord_remove
                                removeParams.y = y_cord_remove

                                service.mWindowManager.updateViewLayout(
                                    service.removeFloatingWidgetView,
                                    removeParams
                                )
                            }


                            // Half the size difference centres the window inside the remove view.
                            mParams.x =
                                x_cord_remove + (abs(service.removeFloatingWidgetView.width - service.mFloatingWidgetView.width)) / 2

                            mParams.y =
                                y_cord_remove + (abs(service.removeFloatingWidgetView.height - service.mFloatingWidgetView.height)) / 2
                            service.mWindowManager.updateViewLayout(
                                service.mFloatingWidgetView,
                                mParams
                            )

                            // Returning here skips the normal drag update below, so the window
                            // stays snapped instead of following the finger.
                            return false
                        } else {
                            // Leaving the zone restores the natural size, but the remove window
                            // keeps its enlarged position until the next long click.
                            inBounded = false
                            service.remove_text_view.layoutParams.height = remove_img_height
                            service.remove_text_view.layoutParams.width = remove_img_width

                        }
                    }

                    mParams.x = x_cord_Destination
                    mParams.y = y_cord_Destination

                    //Update the layout with new X & Y coordinates
                    service.mWindowManager.updateViewLayout(service.mFloatingWidgetView, mParams)
                    return true
                }
            }
            // Other actions, such as ACTION_CANCEL, are not consumed and leave the long-click
            // callback pending.
            return false
        }
    }


}
