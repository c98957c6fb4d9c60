/*
 * Reads the launch arguments written by newInstance, fills the invite texts from them, and wires
 * the share, invite, exit and copy actions to the view model's session key. Two LiveData observers
 * then react to socket protocol messages, switching to the waiting panel, showing toasts or
 * offering to leave. sessionState is shared by the arguments, the USER_CONF handler and
 * setLottieView, and must be set before setLottieView runs. Card width is set from orientation and
 * device class when the view is created, and again whenever a configuration change reaches the
 * fragment.
 */
package com.zoho.assist.ui.streaming.streaming.invite

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.toggleKeyboard
import com.zoho.assist.extensions.convertDpToPixel
import com.zoho.assist.extensions.setOnLongClickToCopyToClipboard
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.network.URLUtils
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.AlertDialog.InviteDialog_tablet
import com.zoho.assist.ui.streaming.databinding.FragmentStreamingInviteBinding
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseLifeCycleFragment

/**
 * The `StreamingInviteFragment` class renders the invite screen of a streaming
 * session. It shows the session key, lets the technician share or send an invite,
 * and shows a waiting state while the remote side joins.
 *
 * It shares the activity's `StreamScreenViewModel` when an activity is attached.
 */
class StreamingInviteFragment :
    BaseLifeCycleFragment<FragmentStreamingInviteBinding, StreamScreenViewModel>() {


    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionKey: String
    lateinit var technicianName: String
    var alreadyInvited: Boolean = false

    /**
     * Default 5 is not matched by any case in setLottieView, so it falls to the else branch and
     * shows the connecting animation.
     */
    var sessionState = 5

    override val viewModel: StreamScreenViewModel by lazy {
        // Resolved lazily on first access; when attached it is the activity-scoped instance, so
        // other fragments of that activity see the same session key and LiveData, otherwise the
        // base class instance is used.
        activity?.let { ViewModelProviders.of(it).get(getViewModelClass()) } ?: super.viewModel
    }

    override fun getViewModelClass(): Class<StreamScreenViewModel> {
        return StreamScreenViewModel::class.java
    }

    override fun getBindingVariable(): Int {
        return BR.inviteScreenViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_streaming_invite
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toString on a null result gives the text "null", which is why the check further down
        // compares against that string instead of null.
        sessionKey = arguments?.getString(SESSION_KEY).toString()
        technicianName = arguments?.getString(TECHNICIAN_NAME).toString()
        // Bundle.getBoolean already returns false for a missing key; the elvis only covers a null
        // arguments bundle.
        alreadyInvited = arguments?.getBoolean(ALREADY_INVITED) ?: false
        // Bundle.getInt returns 0 for a missing key, so 5 is used only when arguments itself is
        // null; a bundle without STATE gives 0, which also reaches the else branch of
        // setLottieView.
        sessionState = arguments?.getInt(STATE) ?: 5



        if (alreadyInvited) {
            viewDataBinding.inviteTitle.text = getString(R.string.remote_support_invite_already_invited_title).uppercase()
            viewDataBinding.inviteDesc.text = getString(R.string.remote_support_invite_already_invited_customer_desc, ApiUtil.API_BASE_URL.replace("https://assist", "join").replace("/", ""))
        } else {
            viewDataBinding.inviteDesc.text = getString(R.string.remote_support_invite_inviteCustomerDescription, ApiUtil.API_BASE_URL.replace("https://assist", "join").replace("/", ""))
        }

        // Keeps any key already held by the shared view model when no key was passed in.
        if(sessionKey != "null") {
            viewModel.sessionKey = sessionKey
        }
        // SESSION_TYPE is stored as an enum ordinal by newInstance, so both sides rely on the same
        // ConnectionMode order; a null bundle never matches.
        if(arguments?.getInt(SESSION_TYPE) == ConnectionMode.REMOTE_ACCESS.ordinal){
            viewDataBinding.inviteView.visibility = View.GONE
            viewDataBinding.waitingState.visibility = View.VISIBLE
            setLottieView()
        }
        //share invite code text and session key
        viewDataBinding.inviteShareButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // getString fills in the technician name and the join URL first; the resulting text is
            // then used as a format string with the session key as its argument.
            val message = String
                .format(getString(R.string.remote_support_invite_invite_message,technicianName,ApiUtil.API_BASE_URL+ URLUtils.assistJoinURL),sessionKey)
            intent.putExtra(Intent.EXTRA_TEXT, message)
            startActivity(Intent.createChooser(intent, getString(R.string.remote_support_common_share_via)))
        }

        //open invite dialog
        viewDataBinding.inviteButton.setOnClickListener {
            // The dialog is posted 10 ms later on the main looper, while the keyboard toggle below
            // runs immediately, so the toggle always happens before the dialog is shown.
            Handler().postDelayed({
                // If the fragment is detached by the time the delayed block runs, fragmentManager
                // is null and no dialog appears.
                fragmentManager?.let {
                    if (resources.getBoolean(R.bool.isTablet)) {
                        InviteDialog_tablet.newInstance(
                            viewModel.sessionKey,
                            null,
                            "REMOTE_SUPPORT"
                        ).show(it, "View")
                    } else {
                        // Phones get InviteDialogFragment and tablets get InviteDialog_tablet,
                        // both with the same key, null second argument and session type.
                        val addButtonClickFragmentTablet = InviteDialogFragment.newInstance(
                            viewModel.sessionKey,
                            null,
                            "REMOTE_SUPPORT"
                        )
                        addButtonClickFragmentTablet.show(it, "View")
                    }
                }
            }, 10)
            activity?.toggleKeyboard()
        }

        //Exit screenshare
        viewDataBinding.inviteExitButton.setOnClickListener {
            // Exit is handed to the activity's back handling.
            activity?.onBackPressed()
        }
        // The copied-confirmation text is built once here with the current key, so a key set later
        // in the view model does not change it.
        viewDataBinding.inviteSessionKey.setOnLongClickToCopyToClipboard(getString(R.string.remote_support_common_copied,viewModel.sessionKey))

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed; only
        // CONTROL_STATUS messages update the global remote-control flag.
        viewModel.controlStatusLiveData.observe(viewLifecycleOwner, Observer { controlStatusResponse ->
            controlStatusResponse?.let {
                if (it.protocol == ProtocolConstants.CONTROL_STATUS) {
                   AssistSocket.isRemoteControlEnabled = controlStatusResponse.success
                }
            }
        })

        viewModel.remoteSessionLiveData.observe(viewLifecycleOwner, Observer {response->
            response?.let {
                // Any non-empty INVITE response counts as success; an empty one shows the failure
                // toast.
                if(it.protocol == ProtocolConstants.INVITE){
                    if(response.response!= ""){
                        Toast.makeText(
                            StreamApplication.assistApplicationContext,
                            getString(R.string.remote_support_invite_inviteSuccess),
                            Toast.LENGTH_SHORT
                        ).show()
                    }else{
                        Toast.makeText(
                            StreamApplication.assistApplicationContext,
                            getString(R.string.remote_support_invite_error_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }else if (it.protocol == ProtocolConstants.USER_CONF) {
                    // A failed user confirmation hides the invite card and shows the waiting panel
                    // with state 6, the session-rejected animation.
                    if (!response.success) {
                        viewDataBinding.inviteView.visibility = View.GONE
                        viewDataBinding.waitingState.visibility = View.VISIBLE
                        sessionState = 6
                        setLottieView()
                    }
                }else if (it.protocol == ProtocolConstants.USER_CONFIRMATION_ACCEPTED) {
                    // Acceptance only asks the view model to reconnect; the screen itself is left
                    // as it is.
                    viewModel.reconnectSession()
                }else if(it.protocol == ProtocolConstants.USER_CONFIRMATION || it.protocol == ProtocolConstants.CUSTOMER_CLOSED_SESSION){
                    // Checks run in order: a response containing both the closed-session marker
                    // and the timeout marker gets the customer-left message, not the timeout one.
                    val message = if (it.response.contains(ProtocolConstants.CUSTOMER_CLOSED_SESSION) || it.response.contains("Your customer has left the session")) {
                        getString(R.string.remote_support_session_toast_agentDown)
                    } else if(it.response.contains(ProtocolConstants.USER_CONFIRMATION_TIMEDOUT)){
                        getString(R.string.remote_support_session_ursconfirmation_time_out)
                    }else{
                        getString(R.string.remote_support_session_ursconfirmation_reject)
                    }
                    // Confirming leaves the session and finishes the activity; the cancel action
                    // does nothing and keeps the user on this screen.
                    activity?.showDialog(
                        getString(R.string.remote_support_common_leave_session),
                        message,
                        false,
                        {
                            viewModel.leaveSession()
                            activity?.finish()
                        },
                        { },
                        getString(R.string.remote_support_common_ok),
                        getString(R.string.remote_support_common_cancel)
                    )
                }
            }
            })
        // Only portrait is adjusted at creation; in landscape the layout file's constraints stand
        // until onConfigurationChanged runs.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (resources.getBoolean(R.bool.isTablet)) {
                viewDataBinding.inviteLeftguideline.setGuidelinePercent(0.1f)
                viewDataBinding.inviteRightguideline.setGuidelinePercent(0.9f)
            } else {
                // On phones the card is pinned to the parent edges with a 16 dp margin on each
                // side, converted to pixels for the current density.
                val constraintSet = ConstraintSet()
                constraintSet.clone(viewDataBinding.container)
                constraintSet.connect(
                    viewDataBinding.inviteCard.id,
                    ConstraintSet.START,
                    viewDataBinding.root.id,
                    ConstraintSet.START,
                    16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt() // Margin start
                )
                constraintSet.connect(
                    viewDataBinding.inviteCard.id,
                    ConstraintSet.END,
                    viewDataBinding.root.id,
                    ConstraintSet.END,
                    16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt() // Margin end
                )
                constraintSet.applyTo(viewDataBinding.container)
            }
        }
        // Runs before every frame and is never removed; returning true lets each draw go ahead.
        // The icon is first made visible, then hidden when its height is at most 80 dp, e.g. at
        // density 2 an icon 150 px tall is under 160 px and is hidden.
        viewDataBinding.inviteIcon.viewTreeObserver.addOnPreDrawListener {
            viewDataBinding.inviteIcon.visibility = View.VISIBLE
            if(viewDataBinding.inviteIcon.height <= 80f.convertDpToPixel(StreamApplication.assistApplicationContext)){
                viewDataBinding.inviteIcon.visibility = View.GONE
            } else{
                viewDataBinding.inviteIcon.visibility = View.VISIBLE
            }
            true
        }
    }

    /**
     * Android calls this only for configuration changes the activity handles itself; the portrait
     * branch repeats the layout from onViewCreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resets visibility so the pre-draw check measures the icon again in the new layout.
        viewDataBinding.inviteIcon.visibility = View.VISIBLE
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (resources.getBoolean(R.bool.isTablet)) {
                viewDataBinding.inviteLeftguideline.setGuidelinePercent(0.1f)
                viewDataBinding.inviteRightguideline.setGuidelinePercent(0.9f)
            } else {
                val constraintSet = ConstraintSet()
                constraintSet.clone(viewDataBinding.container)
                constraintSet.connect(
                    viewDataBinding.inviteCard.id,
                    ConstraintSet.START,
                    viewDataBinding.root.id,
                    ConstraintSet.START,
                    16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt() // Margin start
                )
                constraintSet.connect(
                    viewDataBinding.inviteCard.id,
                    ConstraintSet.END,
                    viewDataBinding.root.id,
                    ConstraintSet.END,
                    16f.convertDpToPixel(StreamApplication.assistApplicationContext).toInt() // Margin end
                )
                constraintSet.applyTo(viewDataBinding.container)
            }
        } else {
            if (resources.getBoolean(R.bool.isTablet)) {
                // Landscape tablets narrow the card to the middle half, between the 25% and 75%
                // guidelines.
                viewDataBinding.inviteLeftguideline.setGuidelinePercent(0.25f)
                viewDataBinding.inviteRightguideline.setGuidelinePercent(0.75f)
            } else {
                val constraintSet = ConstraintSet()
                constraintSet.clone(viewDataBinding.container)
                // Landscape phones attach the card to the guidelines with no margin, replacing the
                // edge constraints set in portrait.
                constraintSet.connect(
                    viewDataBinding.inviteCard.id,
                    ConstraintSet.START,
                    viewDataBinding.inviteLeftguideline.id,
                    ConstraintSet.END,
                    0
                )
                constraintSet.connect(
                    viewDataBinding.inviteCard.id,
                    ConstraintSet.END,
                    viewDataBinding.inviteRightguideline.id,
                    ConstraintSet.START,
                    0
                )
                constraintSet.applyTo(viewDataBinding.container)
            }
        }
    }

    /**
     * Picks the waiting panel's animation asset and message from sessionState; 3 and 7 share the
     * no-network animation with different texts, while 7 and every unmatched value share the
     * waiting text.
     */
    fun setLottieView() {
        when (sessionState) {
            2 -> {
                viewDataBinding.lottieImage.setAnimation("error.json")
                viewDataBinding.text.text = getString(R.string.remote_support_common_error_generic)
            }
            3 -> {
                viewDataBinding.lottieImage.setAnimation("no_network.json")
                viewDataBinding.text.text = getString(R.string.remote_support_common_error_noNetworkConnection)
            }
            6 -> {
                viewDataBinding.lottieImage.setAnimation("session_rejected.json")
                viewDataBinding.text.text = getString(R.string.remote_support_session_error_customer_denied_screensharing)
            }
            7 -> {
                viewDataBinding.lottieImage.setAnimation("no_network.json")
                viewDataBinding.text.text = getString(R.string.remote_support_common_waiting_for_remote_computer_to_join)
            }
            else -> {
                viewDataBinding.lottieImage.setAnimation("session_connecting.json")
                viewDataBinding.text.text = getString(R.string.remote_support_common_waiting_for_remote_computer_to_join)
            }
        }
    }

    companion object {
        /**
         * Packs StreamScreenArgs into the bundle read by onViewCreated; a null alreadyInvited is
         * stored as false, and the session type is stored as its ordinal.
         */
        fun newInstance(streamScreenArgs: StreamScreenArgs) = StreamingInviteFragment().apply {
            arguments = Bundle().apply {
                putString(SESSION_KEY, streamScreenArgs.sessionKey)
                putString(TECHNICIAN_NAME, streamScreenArgs.userName)
                putInt(SESSION_TYPE, streamScreenArgs.sessionType.ordinal)
                putBoolean(ALREADY_INVITED, streamScreenArgs.alreadyInvited ?: false)
                putInt(STATE, streamScreenArgs.sessionState)
            }
        }

        /**
         * These keys are shared by newInstance and onViewCreated, so a value changed here affects
         * both the writing and the reading side.
         */
        const val SESSION_KEY = "session_key"
        const val TECHNICIAN_NAME = "technician_name"
        const val SESSION_TYPE = "session_type"
        const val ALREADY_INVITED = "already_invited"
        const val STATE = "state"
    }
}
