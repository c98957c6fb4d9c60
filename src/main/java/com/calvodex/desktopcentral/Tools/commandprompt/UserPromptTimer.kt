package com.calvodex.desktopcentral.Tools.commandprompt

import android.os.CountDownTimer

/**
 * Counts down the time the end-user has to approve the session (userPromptTimeout seconds). Each
 * tick shows the seconds left under the waiting dialog's message; when the time is up without an
 * answer the dialog closes and the console ends with an error.
 */
internal class UserPromptTimer(
    private val seconds: Int,
    millisInFuture: Long,
    countDownInterval: Long,
    private val activity: CmdConsoleActivity,
    private val message: String
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val secondsLeft = (millisUntilFinished + 999) / 1000
        activity.userConfirmationAlertDialogView?.setMessage("$message\n\nTime left: $secondsLeft s")
    }

    override fun onFinish() {
        activity.dismissUserConfirmationDialogBox()
        activity.exitWithError("The end-user did not respond within $seconds seconds.")
    }
}
