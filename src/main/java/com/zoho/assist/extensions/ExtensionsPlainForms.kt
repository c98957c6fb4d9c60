package com.zoho.assist.extensions

import android.content.Context

/*
 * Plain-call forms of the extensions above, for callers that pass the receiver as the first
 * argument. They live in their own file because each has the same JVM signature as its extension.
 */

fun convertDpToPixel(dp: Number, context: Context?): Float = dp.toFloat().convertDpToPixel(context)

fun splitWithDash(value: String?): String = value.splitWithDash()

fun sendBroadcastToHandleEventInPiPMode(context: Context?, event: String) =
    context.sendBroadcastToHandleEventInPiPMode(event)
