/*
 * Ignores its String argument and asks for GDPR confirmation, required only when the agent setting
 * equals 1, before taking a screenshot.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.assist.ui.streaming.model.Feature

class ScreenshotHandler(private val fragment: StreamFragment) : (String) -> Unit {
    override fun invoke(screenshot: String) {
        fragment.askGDPRConfirmation(Feature.SCREEN_SHOT, fragment.viewModel.agentSettings?.confirmationNeededForScreenShot == 1, {
            fragment.takeScreenshot()
        })
    }
}
