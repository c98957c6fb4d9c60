/*
 * Adapts a PermissionCallback to a ResultReceiver whose Handler uses the constructing thread's
 * looper: results with PERMISSION_RES_CODE call onGranted or onDenied by the KEY string, and other
 * codes or values are ignored.
 */
package com.zoho.base

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

class PermissionResultReceiver(private val callback: PermissionCallback) :
    ResultReceiver(Handler()) {

    companion object {
        const val GRANTED = "granted"
        const val DENIED = "denied"
        const val KEY = "key"
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        super.onReceiveResult(resultCode, resultData)
        if (resultCode == PERMISSION_RES_CODE) {
            val result = resultData?.getString(KEY) ?: ""
            when (result) {
                GRANTED -> callback.onGranted()
                DENIED -> callback.onDenied()
            }
        }
    }
}
