/*
 * Wraps GestureDetector so that the listener's own onTouchEvent sees each event first; the base
 * detection runs only when that call does not return true.
 */
package com.zoho.asissttechnician.touchlisteners

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class CustomGestureDetector(
    context: Context?,
    private var mListener: CustomOnGestureListener?
) : GestureDetector(
    context,
    mListener
) {
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (mListener?.onTouchEvent(ev) == true) true else super.onTouchEvent(ev)
    }
}
