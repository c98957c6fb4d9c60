/*
 * Reacts to a screenshot callback by asking GDPR confirmation through the owner's stream fragment,
 * then taking a screenshot.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.assist.ui.streaming.model.Feature

class SessionScreenshotHandler(private val owner: BottomBarItemClickHandler) :
    (String) -> Unit {
    override fun invoke(screenshot: String) {
        // Confirmation is demanded only when agent settings exist and
        // confirmationNeededForScreenShot equals 1.
        owner.streamFragment.askGDPRConfirmation(
            Feature.SCREEN_SHOT,
            owner.streamFragment.viewModel.agentSettings != null && owner.streamFragment.viewModel.agentSettings?.confirmationNeededForScreenShot == 1) {
            owner.streamFragment.takeScreenshot()
        }
    }
}
