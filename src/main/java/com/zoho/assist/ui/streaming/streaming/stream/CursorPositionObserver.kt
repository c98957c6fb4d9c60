/*
 * Keeps the on-screen remote mouse pointer in step with the remote cursor by mapping the first two
 * values of each triple from bitmap to touch coordinates through the shared static renderer.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.util.Log
import androidx.lifecycle.Observer
import com.zoho.asissttechnician.util.biLet

class CursorPositionObserver(private val fragment: StreamFragment): Observer<Triple<Int,Int,Int>> {

    override fun onChanged(t: Triple<Int, Int, Int>?) {
        Pair(t?.first?.toFloat(), t?.second?.toFloat()).biLet { remoteX, remoteY ->
            try {
                val cursorPos = StreamFragment.renderer?.transformCoordBitmapToTouch(remoteX, remoteY)
                // A null renderer yields null here, leaving the pointer where it is; the third
                // value is never read.
                if (cursorPos != null){
                    fragment.viewDataBinding.remoteMousePointer.x = cursorPos.x
                    fragment.viewDataBinding.remoteMousePointer.y = cursorPos.y
                }
            }catch (exception: Exception)
            {
                Log.d("exception", "remoteCursorPositionException:  $exception")
            }
        }
    }
}
