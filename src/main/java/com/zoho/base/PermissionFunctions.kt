package com.zoho.base

import android.content.Context

/*
 * Plain-call forms of the permission extensions, for callers that pass the receiver as the first
 * argument. They live in their own file because each has the same JVM signature as its extension.
 */

fun askForPermission(
    context: Context,
    permissions: String,
    callbackFunction: (result: PermissionResult) -> Unit
) = context.askForPermission(permissions, callbackFunction)

fun setAskedForPermissionEarlier(permission: String, context: Context, didAskEarlier: Boolean) =
    permission.setAskedForPermissionEarlier(context, didAskEarlier)

fun didAskedForPermissionEarlier(permission: String, context: Context) =
    permission.didAskedForPermissionEarlier(context)
