/*
 * Floating overlay bar with back, home and recents buttons plus a toggle tab, laid over the stream
 * view. Every child and the bar itself share one touch listener: a touch that stays within
 * THRESHOLD pixels of its down point counts as a click, and anything larger drags the whole bar
 * vertically, clamped inside the screen height minus the status bar. Clicks on the three buttons
 * report a MobileActionMode through actionCallback. The toggle slides the bar horizontally between
 * 0 and a remembered offset kept in the companion object.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.zoho.asissttechnician.MobileActionMode
import com.zoho.assist.ui.streaming.R

class AndroidActionsView : LinearLayout, View.OnTouchListener {
    internal var displayWidth: Int = 0
    internal var displayHeight: Int = 0
    internal var statusBarHeight: Int = 0

    internal var back: ImageView? = null
    internal var home: ImageView? = null
    internal var recents: ImageView? = null
    internal var toggleArrow: ImageView? = null
    internal var toggle: FrameLayout? = null

    var actionCallback: ((MobileActionMode) -> Unit)? = null

    companion object {
        /**
         * Lives in the companion object, so the remembered slide offset is shared by every
         * instance of this view.
         */
        internal var origTranslation: Float = 0F
        /**
         * Pixel tolerance that separates a tap from a drag, and also the margin kept from the top
         * and bottom edges when dragging.
         */
        private var THRESHOLD: Int = 20
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Every constructor calls this. The work is posted to a Handler so that findViewById runs
     * after the inflater has added the children. Until the posted block runs, the views are null
     * and no listeners are set.
     */
    fun init() {
        // Posted so that the child views are available once the layout is inflated
        Handler().post {
            val metrics = resources.displayMetrics
            displayWidth = metrics.widthPixels
            displayHeight = metrics.heightPixels

            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // If the platform status bar dimension is missing, statusBarHeight stays 0 and the
            // full screen height is used.
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            displayHeight -= statusBarHeight

            back = findViewById<View>(R.id.android_actionbar_back) as ImageView
            toggle = findViewById<View>(R.id.android_action_bar_toggle) as FrameLayout
            home = findViewById<View>(R.id.android_actionbar_home) as ImageView
            recents = findViewById<View>(R.id.android_actionbar_recents) as ImageView
            toggleArrow = findViewById<View>(R.id.toggle_arrow) as ImageView

            back?.setOnTouchListener(this@AndroidActionsView)
            toggle?.setOnTouchListener(this@AndroidActionsView)
            home?.setOnTouchListener(this@AndroidActionsView)
            recents?.setOnTouchListener(this@AndroidActionsView)
            setOnTouchListener(this@AndroidActionsView)
        }

    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used by both move and up to measure how far
     * the finger travelled.
     */
    internal var downX: Float = 0F
    internal var downY: Float = 0F
    /**
     * Always returns true, consuming every event so child buttons never get their own click
     * handling; clicks are synthesised in ACTION_UP instead.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves only once the finger leaves the ±20 px box around the down point, so small
                // jitter during a tap does not shift the bar.
                if (!(
                        event.rawX <= downX + THRESHOLD && event.rawX >= downX - THRESHOLD && event.rawY <= downY + THRESHOLD && event.rawY >= downY - THRESHOLD
                        )
                ) {
                    if (v.id == R.id.android_action_bar) {
                        handleTouch(v, event)
                    } else {
                        // When the touch started on a child button, the bar itself is moved rather
                        // than the button.
                        handleTouch(this, event)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (event.rawX <= downX + THRESHOLD && event.rawX >= downX - THRESHOLD && event.rawY <= downY + THRESHOLD && event.rawY >= downY - THRESHOLD) {
                    handleClick(v)
                } else if (v.id == R.id.android_action_bar) {
                    handleTouch(v, event)
                } else {
                    handleTouch(this, event)
                }
            }
        }

        return true
    }

    /**
     * Places the bar's top so the finger sits near its bottom edge, then clamps to [THRESHOLD,
     * maxHeight]. For example, with rawY 500, height 300 and displayHeight 1900, finalY is 220 and
     * maxHeight is 1580, so y becomes 220; with rawY 100, finalY is -180 and y is clamped to 20.
     */
    fun handleTouch(v: View, event: MotionEvent) {

        /*
         * Bounding actionBar within the canvas
         * Setting y-coordinate
         */
        val finalY: Int = (event.rawY.toInt() - (v.height) + THRESHOLD)
        val maxHeight: Int = (displayHeight - THRESHOLD - v.height)
        if (finalY > THRESHOLD && finalY < maxHeight) {
            v.y = finalY.toFloat()
        } else if (finalY <= THRESHOLD) {
            v.y = THRESHOLD.toFloat()
        } else if (finalY >= maxHeight) {
            v.y = maxHeight.toFloat()
        }
    }

    fun handleClick(v: View) {
        when (v.id) {
            R.id.android_action_bar_toggle -> {
                Log.d("onClick", "" + this.translationX.toString())
                // A translationX of 0 means the bar is fully shown, so it slides out to the stored
                // offset. Before any offset is stored, origTranslation is 0 and the bar stays
                // where it is.
                if (this.translationX == 0F) {

                    this.animate().translationX(origTranslation).setDuration(400)
                        .interpolator = AccelerateDecelerateInterpolator()
                    toggleArrow?.animate()?.rotation(0F)?.setDuration(1000)
                        ?.interpolator = AnticipateOvershootInterpolator()
                } else {
                    // Saves the current slide offset before bringing the bar back to 0, so the
                    // next toggle can return it to the same position.
                    origTranslation = this.translationX

                    this.animate().translationX(0F).setDuration(400).interpolator =
                        AccelerateDecelerateInterpolator()

                    // Turns the arrow 180 degrees while the bar is shown and back to 0 when it
                    // slides out, so the arrow direction follows the state.
                    toggleArrow?.animate()?.rotation(180F)?.setDuration(1000)
                        ?.interpolator = AnticipateOvershootInterpolator()
                }
            }

            R.id.android_actionbar_home -> {
                // Each button only reports its action; when actionCallback is null, the tap does
                // nothing.
                actionCallback?.invoke(MobileActionMode.HOME)
            }

            R.id.android_actionbar_back -> {
                actionCallback?.invoke(MobileActionMode.BACK)
            }

            R.id.android_actionbar_recents -> {
                actionCallback?.invoke(MobileActionMode.RECENT)
            }
        }
    }
}
