/*
 * Reacts to session updates by switching the fragment between a waiting animation and the live
 * stream render view, and by picking a bottom bar layout that fits the new state. Several branches
 * read the shared StreamActivity.isUserSharingConfirmationPending flag, and only the accepted
 * branch clears it, one second after the event arrives. After the protocol-specific handling, a
 * failed response also shows its own text as a toast, unless it is a soft-key or control-status
 * event.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.model.session.RemoteSessionResponse
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity

/**
 * Maps each session protocol event onto the fragment's waiting screen, stream view and bottom bar.
 */
class RemoteSessionObserver(private val fragment: StreamFragment) :
    Observer<RemoteSessionResponse> {
    /**
     * A null response is ignored entirely, so no view changes and no toast follow.
     */
    override fun onChanged(response: RemoteSessionResponse?) {
        response?.let {

            // The when has no else branch, so any protocol not listed here changes no views and
            // can only reach the failure toast at the end.
            when(response.protocol){
                // This branch uses a fixed localized message instead of the server text, and it
                // moves the bottom bar to the sharing-stopped layout rather than the
                // customer-not-in-session one.
                ProtocolConstants.SHARE_STOP -> {
                    fragment.setLottieView(
                        "session_rejected.json",
                        fragment.getString(R.string.remote_support_session_toast_shareStop), true
                    )
                    fragment.viewDataBinding.waitingState.visibility =
                        View.VISIBLE
                    fragment.viewDataBinding.streamRenderView.visibility =
                        View.GONE
                    fragment.setupBottomBarForScreenSharingStopped()
                }
                ProtocolConstants.SHARING_REQUESTED -> {
                    fragment.setLottieView("session_connecting.json", response.response, true)
                    fragment.viewDataBinding.waitingState.visibility =
                        View.VISIBLE
                    fragment.viewDataBinding.streamRenderView.visibility =
                        View.GONE
                    fragment.setupBottomBarForCustomerNotInSession()

                }
                ProtocolConstants.SHARING_REJECTED -> {
                    // While the user's sharing confirmation is still pending, a rejection leaves
                    // the screen as it is; the trailing check can still toast the message if
                    // success is false.
                    if(!StreamActivity.isUserSharingConfirmationPending) {
                        fragment.setLottieView("session_connecting.json", response.response, true)
                        fragment.viewDataBinding.waitingState.visibility =
                            View.VISIBLE
                        fragment.viewDataBinding.streamRenderView.visibility =
                            View.GONE
                        fragment.setupBottomBarForCustomerNotInSession()
                    }
                }
                ProtocolConstants.SHARING_ACCEPTED -> {

                    // The flag stays true for the one-second delay, so a SHARE_START or
                    // SHARING_REJECTED event that arrives inside that window is skipped by its own
                    // guard.
                    Handler().postDelayed({
                        fragment.viewDataBinding.waitingState.visibility =
                            View.GONE
                        fragment.viewDataBinding.streamRenderView.visibility =
                            View.VISIBLE
                        fragment.viewDataBinding.bottomAppBar.visibility =
                            View.VISIBLE
                        // Clearing the flag here is the only path shown that lets later
                        // SHARE_START and SHARING_REJECTED events change the screen.
                        StreamActivity.isUserSharingConfirmationPending = false
                        fragment.checkDeviceAndShowGestureTour()
                        fragment.checkForPreferredViewQualityAndSet()
                        fragment.setupBottomBar()
                    },1000)
                    }
                ProtocolConstants.SOFT_KEYS_NEEDED -> {
                    // Here success acts as the show or hide switch for the soft-key bar, not as an
                    // error signal; this protocol is excluded from the failure toast below, so
                    // false just hides the bar.
                    fragment.viewDataBinding.androidActionBar.visibility =
                        if (response.success) View.VISIBLE else View.GONE
                    fragment.setSoftKeyNeeded(response.success)
                }
                ProtocolConstants.USER_CONF ->{
                    // Unlike most other branches, USER_CONF only swaps the waiting and stream
                    // views and leaves the bottom bar as it was.
                    if(!response.success) {
                        fragment.setLottieView("session_rejected.json", response.response, true)
                        fragment.viewDataBinding.waitingState.visibility =
                            View.VISIBLE
                        fragment.viewDataBinding.streamRenderView.visibility =
                            View.GONE
                    }else{
                        fragment.viewDataBinding.waitingState.visibility =
                            View.GONE
                        fragment.viewDataBinding.streamRenderView.visibility =
                            View.VISIBLE
                    }
                }
                ProtocolConstants.SHARE_START -> {
                    // This is skipped while confirmation is pending, so the stream stays hidden
                    // until the delayed SHARING_ACCEPTED work runs.
                    if(!StreamActivity.isUserSharingConfirmationPending){
                        fragment.viewDataBinding.waitingState.visibility =
                            View.GONE
                        fragment.viewDataBinding.streamRenderView.visibility =
                            View.VISIBLE
                        fragment.setupBottomBar()
                    }
                }
                ProtocolConstants.INVITE -> {
                    // Any non-empty response text counts as a successful invite, and only an
                    // exactly empty string gives the failure toast; if success is also false, the
                    // trailing check shows a second toast.
                    if (response.response != "")
                        Toast.makeText(
                            StreamApplication.assistApplicationContext,
                            fragment.getString(R.string.remote_support_invite_inviteSuccess),Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(
                            StreamApplication.assistApplicationContext,
                            fragment.getString(R.string.remote_support_invite_error_failed),Toast.LENGTH_SHORT
                        ).show()
                }
                ProtocolConstants.CUSTOMER_JOINS_SESSION ->{
                    // With confirmation pending, the waiting screen shows the joined customer's
                    // name taken from AssistSocket. Otherwise the views stay unchanged and only
                    // the server message is toasted.
                    if (StreamActivity.isUserSharingConfirmationPending) {

                        fragment.setLottieView(
                            "session_connecting.json",
                            fragment.getString(R.string.remote_support_session_toast_waitingForAgentConfirmation,AssistSocket.joinedCustomerName), true
                        )
                        fragment.viewDataBinding.waitingState.visibility =
                            View.VISIBLE
                        fragment.viewDataBinding.streamRenderView.visibility =
                            View.GONE
                        fragment.setupBottomBarForCustomerNotInSession()
                    }else{
                        Toast.makeText(
                            StreamApplication.assistApplicationContext,
                            response.response,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                ProtocolConstants.CUSTOMER_CLOSED_SESSION ->{
                    // This is the only setLottieView call here that passes false as the last
                    // argument, and the only branch that hides bottomAppBar before setting up the
                    // not-in-session bar.
                    fragment.setLottieView("connection_closed.json",response.response, false)
                    fragment.viewDataBinding.waitingState.visibility =
                        View.VISIBLE
                    fragment.viewDataBinding.streamRenderView.visibility =
                        View.GONE
                    fragment.viewDataBinding.bottomAppBar.visibility = View.GONE
                    fragment.setupBottomBarForCustomerNotInSession()
                }
                // The paused, unenrolled and screen-share-rejected handheld branches share the
                // same handling: the rejected animation with the server text, the waiting screen,
                // and the not-in-session bottom bar.
                ProtocolConstants.HANDHELDS_PAUSED_CONTENT ->{
                    //Handheld paused
                    fragment.setLottieView("session_rejected.json",response.response, true)
                    fragment.viewDataBinding.waitingState.visibility =
                        View.VISIBLE
                    fragment.viewDataBinding.streamRenderView.visibility =
                        View.GONE
                    fragment.setupBottomBarForCustomerNotInSession()
                }
                ProtocolConstants.HANDHELDS_UNENROLLED_CONTENT ->{

                    //Handheld got unenrolled
                    fragment.setLottieView("session_rejected.json",response.response, true)
                    fragment.viewDataBinding.waitingState.visibility =
                        View.VISIBLE
                    fragment.viewDataBinding.streamRenderView.visibility =
                        View.GONE
                    fragment.setupBottomBarForCustomerNotInSession()
                }
                ProtocolConstants.HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION -> {
                    // This branch matches SHARING_REQUESTED: the connecting animation is shown
                    // with the server's text.
                    fragment.setLottieView("session_connecting.json",response.response, true)
                    fragment.viewDataBinding.waitingState.visibility =
                        View.VISIBLE
                    fragment.viewDataBinding.streamRenderView.visibility =
                        View.GONE
                    fragment.setupBottomBarForCustomerNotInSession()
                }
                ProtocolConstants.HANDHELDS_SCREEN_SHARE_REJECTED ->{
                    fragment.setLottieView("session_rejected.json",response.response, true)
                    fragment.viewDataBinding.waitingState.visibility =
                        View.VISIBLE
                    fragment.viewDataBinding.streamRenderView.visibility =
                        View.GONE
                    fragment.setupBottomBarForCustomerNotInSession()
                }
            }
            // This runs after the when for every non-null response, including unlisted protocols.
            // For example, SHARING_REJECTED with success false while confirmation is pending shows
            // only this toast. CONTROL_STATUS has no branch above and is excluded here, so it has
            // no visible effect.
            if (!response.success && response.protocol != ProtocolConstants.SOFT_KEYS_NEEDED
                && response.protocol != ProtocolConstants.CONTROL_STATUS) {
                Toast.makeText(
                    StreamApplication.assistApplicationContext,
                    response.response, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
