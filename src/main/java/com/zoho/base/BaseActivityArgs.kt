package com.zoho.base

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Typed arguments of an activity: they write themselves into the intent that starts it.
 */
interface BaseActivityArgs {

    fun intent(activity: Context): Intent

    /**
     * Starts the activity; from a context that is no activity, in a new task.
     */
    fun launch(context: Context) {
        val intent = intent(context)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
