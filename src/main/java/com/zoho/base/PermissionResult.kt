package com.zoho.base

/**
 * Outcome of askForPermission.
 */
enum class PermissionResult {
    GRANTED,
    DENIED
}
