/*
 * Moves a pointer ImageView to a touch point as seen through ScreenShareRenderer. The point is
 * clamped to the device resolution from getDeviceResolution, converted to bitmap coordinates and
 * then converted back to touch coordinates before the view is placed. The MotionEvent overload
 * just passes the event's x and y.
 */
package com.zoho.asissttechnician.touchlisteners

import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import android.widget.ImageView

import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.util.getDeviceResolution

fun setPointerLocation(localPointer: ImageView?, rendererView: ScreenShareRenderer, event: MotionEvent) {
    setPointerLocation(localPointer, rendererView, event.x, event.y)
}

fun setPointerLocation(
    localPointer: ImageView?,
    rendererView: ScreenShareRenderer,
    ptrX: Float,
    ptrY: Float,
    isInBitmapCoords: Boolean = false
) {
    val deviceDensity: Point = rendererView.context.getDeviceResolution()
    // For example, with a resolution width of 1080, x 1200 becomes 1080 and x -5 becomes 0; y is
    // clamped the same way against the height.
    val pointerX = when {
        ptrX > deviceDensity.x -> {
            deviceDensity.x.toFloat()
        }
        ptrX < 0 -> {
            0f
        }
        else -> {
            ptrX
        }
    }

    val pointerY = when {
        ptrY > deviceDensity.y -> {
            deviceDensity.y.toFloat()
        }
        ptrY < 0 -> {
            0f
        }
        else -> {
            ptrY
        }
    }
    // With isInBitmapCoords set, the given ptrX and ptrY are used as bitmap coordinates as they
    // are.
    val bitmapCoords = if (isInBitmapCoords)
        PointF(ptrX, ptrY)
    else
        rendererView.transformCoordTouchToBitmap(pointerX, pointerY, true)
    val transformedXY = rendererView.transformCoordBitmapToTouch(bitmapCoords.x, bitmapCoords.y)

    // With a null ImageView nothing is moved, but the conversions above still run.
    localPointer?.x = transformedXY.x
    localPointer?.y = transformedXY.y
}
