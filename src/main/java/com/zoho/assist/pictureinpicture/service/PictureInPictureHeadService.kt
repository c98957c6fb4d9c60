package com.zoho.assist.pictureinpicture.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zoho.assist.ui.streaming.R

import kotlin.math.ceil

/**
 * Subclasses supply the pip view, its bitmap and the tap action. The service owns two overlay
 * windows, the floating widget and the remove target. Both are added in onCreate and removed in
 * onDestroy.
 */
abstract class PictureInPictureHeadService : Service(), View.OnClickListener {

    internal lateinit var mWindowManager: WindowManager
    internal lateinit var mFloatingWidgetView: View
    internal lateinit var removeFloatingWidgetView: View
    internal var x_init_cord: Int = 0
    internal var y_init_cord: Int = 0
    internal var x_init_margin: Int = 0
    internal var y_init_margin: Int = 0

    internal val szWindow = Point()
    lateinit private var collapsedView: View
    internal lateinit var remove_text_view: TextView
    var isTouchNotMoved = true

    private var isLeft = true
    var LAYOUT_TYPE_FLAG = 0

    var pipWidth = 400
    var pipHeight = 300
    private lateinit var screenShareRendererView: FrameLayout
    private lateinit var expandedView: View

    abstract fun openStreamActivityAndClosePiPWindow()
    private fun implementClickListeners() {
    }

    private fun isViewCollapsed(): Boolean {
        return mFloatingWidgetView.findViewById<View>(R.id.collapse_view).visibility == View.VISIBLE
    }

    abstract var pipView: View?
    abstract fun getRendererBitmap(): Bitmap?

    /*Set up the overlay windows when the service is created*/
    open override fun onCreate() {
        super.onCreate()

        // Get the WindowManager service
        mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager

        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is the type
        // for older releases. Both windows read this flag, so it must be set before they are
        // added.
        LAYOUT_TYPE_FLAG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            LayoutParams.TYPE_PHONE
        }

        //Get the display size of the window manager
        getWindowManagerDefaultDisplay()

        //Layout Inflater
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflate the remove view, hidden until a long click
        addRemoveView(inflater)
        //Inflate the floating view layout we created
        addFloatingWidgetView(inflater)
        // Only valid after addFloatingWidgetView has inflated mFloatingWidgetView.
        screenShareRendererView = mFloatingWidgetView.findViewById(R.id.collapsed_pip_view)

        // Drag and move floating view using user's touch action.
        implementTouchListenerToFloatingWidgetView()

        // Relies on szWindow being filled above. It sizes the container before the pip view moves
        // into it.
        calculateAndSetPiPDimensions()
        //Move the existing pip view into the renderer container
        val existingPiPView = pipView
        if (existingPiPView != null) {
            // A view can have only one parent, and addView throws if it is still attached
            // elsewhere, so it is detached first.
            existingPiPView.parent?.let { (it as ViewGroup).removeView(existingPiPView) }
            screenShareRendererView.addView(existingPiPView)
            // Re-raises drag_overlay, which carries the touch listener, after the renderer child
            // is added.
            mFloatingWidgetView.findViewById<View>(R.id.drag_overlay).bringToFront()
        }
    }

    /*  Add remove view to our application layour which is hidden by default*/
    private fun addRemoveView(inflater: LayoutInflater): View {
        //Inflate the removable view layout we created
        removeFloatingWidgetView = inflater.inflate(R.layout.remove_floating_widget_layout, null)

        //Add the view to the window.
        var params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            LAYOUT_TYPE_FLAG,
            LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_LAYOUT_NO_LIMITS or LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT
        )

        //Specify the view position
        params.gravity = Gravity.TOP or Gravity.START

        //Initially the Removable View is kept GONE
        removeFloatingWidgetView.visibility = View.GONE

        //Text view shown in the remove area
        remove_text_view = removeFloatingWidgetView.findViewById<View>(R.id.drag_down_text) as TextView
        //Add the view to the window
        mWindowManager.addView(removeFloatingWidgetView, params)
        return remove_text_view
    }

    /*  Add Floating widget view to our layout*/
    private fun addFloatingWidgetView(inflater: LayoutInflater) {
        //Inflate the floating view layout we created
        mFloatingWidgetView = inflater.inflate(R.layout.floating_widget_layout, null)

        //Add the view to the window.
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            LAYOUT_TYPE_FLAG,
            LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        //Specify the view position
        params.gravity = Gravity.TOP or Gravity.START

        //Initially view will be added to top-left corner, you change x-y coordinates according to your need
        params.x = 0
        // Starts 100 px below the top-left corner.
        params.y = 100

        //Add the view to the window
        mWindowManager.addView(mFloatingWidgetView, params)

        collapsedView = mFloatingWidgetView.findViewById<View>(R.id.collapse_view)
        expandedView = mFloatingWidgetView.findViewById<View>(R.id.expanded_container)
    }

    private fun getWindowManagerDefaultDisplay() {

        val defaultDisplay = mWindowManager.defaultDisplay
        // If no display is returned, szWindow keeps its previous size, which is 0x0 on the first
        // call.
        defaultDisplay?.getSize(szWindow)
    }

    /*  Set the pip view position and on touch listener*/
    @SuppressLint("ClickableViewAccessibility")
    private fun implementTouchListenerToFloatingWidgetView() {

        mFloatingWidgetView.findViewById<View>(R.id.drag_overlay)
            .setOnTouchListener(FloatingWidgetTouchListener(this))
    }

    override fun onClick(v: View) {
        // Taps are handled by the touch listener
        v.id
    }

    /*position the remove view at the bottom centre of the screen*/
    internal fun onFloatingWidgetLongClick() {
        // Centres the remove target horizontally and sits it above the bottom edge, e.g. screen
        // 1080 wide, view 200 wide gives x 440.
        val removeParams = removeFloatingWidgetView.layoutParams as WindowManager.LayoutParams
        removeParams.x =
            (szWindow.x - removeFloatingWidgetView.width) / 2
        removeParams.y = (szWindow.y - (getStatusBarHeight() + removeFloatingWidgetView.height))
        mWindowManager.updateViewLayout(removeFloatingWidgetView, removeParams)
    }

    /*get the status bar height*/
    internal fun getStatusBarHeight(): Int {

        // Fixed 25 dp rounded up, e.g. density 2.625 gives 65.625, stored as 66.
        return ceil((25 * applicationContext.resources.displayMetrics.density).toDouble()).toInt()
    }

    /*reset position of pip view after touch release*/
    internal fun resetPosition(x_cord_now: Int) {

        // A widget exactly at the midpoint snaps left.
        if (x_cord_now <= szWindow.x / 2) {
            isLeft = true
            moveToLeft(x_cord_now)

        } else {
            isLeft = false
            moveToRight(x_cord_now)

        }

    }

    /*move pip towards left here*/
    private fun moveToLeft(currentXCord: Int) {

        // Runs 500 ms with a tick every 5 ms, so step goes from 0 to about 100. onFinish always
        // pins x to 0, whatever the ticks left.
        object : CountDownTimer(500, 5) {
            //get params of Floating Widget view
            var mParams = mFloatingWidgetView.layoutParams as LayoutParams
            override fun onTick(timeLeft: Long) {
                //reduce x to move to Left
                val step = (500 - timeLeft) / 5
                mParams.x = bounceValue(step, currentXCord.toLong()).toInt()
                mWindowManager.updateViewLayout(mFloatingWidgetView, mParams)

            }

            override fun onFinish() {
                mParams.x = 0
                mWindowManager.updateViewLayout(mFloatingWidgetView, mParams)
            }

        }.start()

    }


    /*move pip towards right here*/
    private fun moveToRight(currentXCord: Int) {

        // The right edge is szWindow.x minus the widget width, e.g. 1080 - 400 = 680, so the
        // widget's right side touches the screen edge.
        object : CountDownTimer(500, 5) {
            //get params of Floating Widget view
            internal var mParams = mFloatingWidgetView.layoutParams as LayoutParams
            override fun onTick(timeLeft: Long) {
                //increase x to move to Right
                val step = (500 - timeLeft) / 5
                val target = szWindow.x - mFloatingWidgetView.width
                mParams.x = target + bounceValue(step, (currentXCord - target).toLong()).toInt()
                mWindowManager.updateViewLayout(mFloatingWidgetView, mParams)
            }

            override fun onFinish() {
                mParams.x = szWindow.x - mFloatingWidgetView.width
                mWindowManager.updateViewLayout(mFloatingWidgetView, mParams)
            }

        }.start()

    }

    private fun bounceValue(step: Long, scale: Long): Double {
        val value = scale * Math.exp(-0.055 * step) * Math.cos(0.08 * step)
        return value
    }

    /*Handle change in orientation*/
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //get latest screen size after orientation changed
        getWindowManagerDefaultDisplay()

        //Update x,y coordinates
        val params = mFloatingWidgetView.layoutParams as LayoutParams

        when (newConfig.orientation) {

            Configuration.ORIENTATION_LANDSCAPE -> {
                // Keeps the widget bottom plus status bar on screen, e.g. height 1080, widget 300,
                // bar 66 gives a maximum y of 714.
                if (params.y + (mFloatingWidgetView.height + getStatusBarHeight()) > szWindow.y) {

                    params.y = szWindow.y - (mFloatingWidgetView.height + getStatusBarHeight())
                    mWindowManager.updateViewLayout(mFloatingWidgetView, params)
                }
                // Passing szWindow.x always takes the right branch of resetPosition. A widget
                // already at x 0 stays on the left.
                if (params.x != 0 && params.x < szWindow.x) {
                    resetPosition(szWindow.x)

                }

            }

            Configuration.ORIENTATION_PORTRAIT -> {
                // In portrait the widget is only moved when it lies past the right edge.
                if (params.x > szWindow.x) {
                    resetPosition(szWindow.x)
                }

            }
        }

        // Must run after szWindow was refreshed above.
        calculateAndSetPiPDimensions()
    }

    /*Size the pip renderer according to the screen and the renderer bitmap orientation*/
    private fun calculateAndSetPiPDimensions() {
        val availableWidth = szWindow.x
        val availableHeight = szWindow.y

        if (pipView != null) {
            val bitmap = getRendererBitmap()
            bitmap?.let {
                // A square bitmap counts as landscape. Likewise a square screen counts as
                // landscape below.
                val isPortraitBitmap = bitmap.width < bitmap.height

                val isPortraitScreen = availableWidth < availableHeight
                // Portrait screen: width is 2/7 of the screen for a portrait bitmap and 2/5 for a
                // landscape one. Landscape screen: height is 2/5 for a portrait bitmap and 2/7 for
                // a landscape one.
                if (isPortraitScreen) {
                    if (isPortraitBitmap) {
                        calculatePiPDimensionBasedOnWidth(2, 7, bitmap)
                    } else {
                        calculatePiPDimensionBasedOnWidth(2, 5, bitmap)
                    }
                } else {
                    if (isPortraitBitmap) {
                        calculatePiPDimensionBasedOnHeight(2, 5, bitmap)
                    } else {
                        calculatePiPDimensionBasedOnHeight(2, 7, bitmap)
                    }
                }
            }
        }

        // Without a pip view or bitmap, the last size is reused, initially 400x300.
        screenShareRendererView.layoutParams =
            ConstraintLayout.LayoutParams(pipWidth, pipHeight)
    }

    fun calculatePiPDimensionBasedOnWidth(
        multiplier: Int,
        divisor: Int,
        bitmap: Bitmap
    ) {
        // Multiplies before dividing to keep integer precision, e.g. 1080*2/5 = 432, then
        // 1080*432/1920 = 243. A zero-width bitmap throws ArithmeticException.
        pipWidth = szWindow.x * multiplier / divisor
        pipHeight = bitmap.height * pipWidth / bitmap.width
    }

    fun calculatePiPDimensionBasedOnHeight(
        multiplier: Int,
        divisor: Int,
        bitmap: Bitmap
    ) {

        // Same rule by height. A zero-height bitmap throws ArithmeticException.
        pipHeight = szWindow.y * multiplier / divisor
        pipWidth = bitmap.width * pipHeight / bitmap.height

    }

    /*Some important cleanings*/
    override fun onDestroy() {
        super.onDestroy()
        // Removes both windows added in onCreate.
        mWindowManager.removeView(mFloatingWidgetView)
        mWindowManager.removeView(removeFloatingWidgetView)
        stopSelf()
    }

    /**
     * Started only, never bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
