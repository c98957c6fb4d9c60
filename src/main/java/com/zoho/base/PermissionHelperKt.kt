@file:JvmName("PermissionHelperKt")

package com.zoho.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Argument keys for the PermissionHelper fragment
 */
private const val PERMISSION_RESULT_RECEIVER = "permission_result_receiver"
private const val PERMISSION_NAMES = "permission_names"
private const val PERMISSION_ASK_AGAIN = "permission_ask_again"

/**
 * PERMISSION_RES_CODE needs to be set as resultCode for ResultReceiver when sending info about general permission result.
 */
internal const val PERMISSION_RES_CODE = 121


/**
 * This method adds the PermissionHelper fragment to the activity of this context,
 * which checks the permission state and sends its results using ResultReceiver.
 *
 * The result is returned as PermissionResult.
 *
 * ## Important ##
 *
 * For Denied:
 *
 * DENIED is also returned when the user has already been asked and chose not to be asked again.
 * In this case, instruct user to go to setting to allow permission.
 * For going to settings use [openPermissionSettings]
 * Example callback for PERMISSION_CAMERA:
 *
 * {@code
 * context.askForPermission(android.Manifest.permission.CAMERA) {
 * when(it){
 * PermissionResult.DENIED -> openPermissionSettings(context)
 * }
 * }
 * }
 *
 * @param permissions Input string of permission names divided by ",".
 * @param callbackFunction Callback result with PermissionResult response.
 */
fun Context.askForPermission(
    permissions: String,
    callbackFunction: (result: PermissionResult) -> Unit
) {

    // Both outcomes remove the helper fragment after the callback, so a later request adds a fresh
    // one under the same tag.
    val resultReceiver = PermissionResultReceiver(object : PermissionCallback {
        override fun onGranted() {
            callbackFunction(PermissionResult.GRANTED)
            removePermissionFragment(this@askForPermission)
        }

        override fun onDenied() {
            callbackFunction(PermissionResult.DENIED)
            removePermissionFragment(this@askForPermission)
        }
    })

    PermissionHelper().apply {
        arguments = Bundle().apply {
            putString(PERMISSION_NAMES, permissions)
            putBoolean(PERMISSION_ASK_AGAIN, true)
            putParcelable(PERMISSION_RESULT_RECEIVER, resultReceiver)
        }
    }.also {
        // If no AppCompatActivity is behind this context, nothing is added and the callback never
        // runs.
        val activity = scanForActivity()
        (activity as? AppCompatActivity)?.run {
            addFragment(it to "permission_helper")
        }
    }
}

/**
 * This method will open settings to give rights to app
 */
fun openPermissionSettings(context: Context) {
    val i = Intent()
    i.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    i.data = Uri.fromParts("package", context.packageName, null)
    context.startActivity(i)
}

private fun removePermissionFragment(context: Context) {

    val activity = context.scanForActivity()
    (activity as? AppCompatActivity)?.run {
        supportFragmentManager.findFragmentByTag("permission_helper")?.let {
            // Allowing state loss keeps the removal from throwing after the activity has saved its
            // state.
            supportFragmentManager.beginTransaction()
                .remove(it).commitAllowingStateLoss()
        }
    }
}

/**
 * Unwraps ContextWrapper layers until an Activity. Returns null when the chain ends without one,
 * as for an application context.
 */
tailrec fun Context.scanForActivity(): Activity? {
    return if (this is Activity)
        this
    else if (this is ContextWrapper) {
        this.baseContext.scanForActivity()
    } else null
}

fun AppCompatActivity.addFragment(fragment: Pair<Fragment, String>) {
    this.supportFragmentManager.beginTransaction().apply {
        add(
            fragment.first,
            fragment.second
        )
        commit()
    }
    // Runs the add immediately, so the fragment is attached before this returns.
    this@addFragment.supportFragmentManager.executePendingTransactions()
}
