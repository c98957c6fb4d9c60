/*
 * Turns session-status codes into non-cancellable dialogs that end the session; any other code,
 * including null, is ignored. For a timed-out free session the dialog offers an upgrade, which
 * leaves the session and opens a pricing page in the browser, or OK, which only leaves. For an
 * expired session there is a single OK button that leaves.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.R

class SessionStatusObserver(private val fragment: StreamFragment) : Observer<Int> {
    override fun onChanged(sessionRun: Int?) {
        // 0: free session timed out, 2: session expired
        when (sessionRun) {
            0 -> fragment.activity?.let {
                it.showDialog(
                    fragment.getString(R.string.remote_support_common_timeOut),
                    fragment.getString(R.string.remote_support_session_alert_free_session, ApiUtil.API_BASE_URL.replace("https://", "").replace("/", "")),
                    showNegativeButton = true,
                    positiveClick = {
                        fragment.leaveSession()
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/pricing.html"))
                        fragment.startActivity(browserIntent)
                    },
                    negativeClick = {
                        fragment.leaveSession()
                    },
                    positiveActionText = fragment.getString(R.string.remote_support_common_upgrade),
                    negativeActionText = fragment.getString(R.string.common_ok),
                    cancellable = false
                )
            }

            2 -> fragment.activity?.let { activity ->
                activity.showDialog(
                    null, fragment.getString(R.string.remote_support_session_error_sessionExpired),
                    showNegativeButton = false,
                    positiveActionText = fragment.getString(R.string.common_ok),
                    negativeActionText = "",
                    cancellable = false,
                    positiveClick = {
                        fragment.leaveSession()
                    },
                    negativeClick = {}
                )
            }
        }
    }
}
