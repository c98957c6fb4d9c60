package com.zoho.base

/**
 * Told by PermissionResultReceiver whether the permissions were granted.
 */
interface PermissionCallback {
    fun onGranted()

    fun onDenied()
}
