package com.zoho.assist.ui.streaming.streaming.utils

/**
 * Told when the user presses or long-presses the Home key.
 */
interface OnHomePressedListener {
    fun onHomePressed()

    fun onHomeLongPressed()
}
