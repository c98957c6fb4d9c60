/*
 * Runs the technician side of a remote session screen. On launch it builds session arguments from
 * the intent and stores the session, auth key and auth type in preferences. It then shows a
 * connecting fragment, asks the view model to start the session and registers live-data observers.
 * Those observers swap in the invite or stream fragment, or finish the activity on errors. While
 * the stream is shown, hardware keyboard and mouse events are turned into view-model and socket
 * calls. The companion flags are shared by every instance in the process; sessionConnected gates
 * the leave dialogs and the handling of leave status.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.assistutils.GenerateProtocols
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.keylisteners.KeycodeUtil
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.assist.extensions.getFromPreference
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.Constants.IntentExtras
import com.zoho.assist.ui.streaming.PreferencesUtil
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.ActivityStreamBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.session.RemoteSessionResponse
import com.zoho.assist.ui.streaming.service.KillNotificationsService
import com.zoho.assist.ui.streaming.streaming.connecting.StreamConnectingFragment
import com.zoho.assist.ui.streaming.streaming.invite.StreamingInviteFragment
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import com.zoho.assist.ui.streaming.streaming.utils.HomeWatcher
import com.zoho.assist.ui.streaming.streaming.utils.OnHomePressedListener
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseLifeCycleActivity

import java.net.SocketTimeoutException

/**
 * The binding and view-model types are fixed here; getBindingVariable, getLayoutId and
 * viewModelClass are the hooks this activity overrides from BaseLifeCycleActivity.
 */
class StreamActivity : BaseLifeCycleActivity<ActivityStreamBinding, StreamScreenViewModel>() {
    /**
     * Holds the latest renderer posted on rendererViewLiveData. dispatchGenericMotionEvent only
     * forwards mouse input when this is non-null and the stream fragment has been loaded.
     */
    var rendererView: ScreenShareRenderer? = null

    override fun getBindingVariable(): Int {
        // Generated binding id under which the view model is exposed to the activity_stream
        // layout.
        return BR.streamScreenViewModel
    }

    override fun getLayoutId(): Int {
        return com.zoho.assist.ui.streaming.R.layout.activity_stream
    }

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /**
     * Stays null until loadStreamFragment runs. The leave paths test it, calling the fragment's
     * leaveSession when it exists and the view model's leaveSession otherwise.
     */
    var streamFragment: StreamFragment? = null
    /**
     * Set to true only in loadStreamFragment, and nothing in this class sets it back, so the
     * renderer and sharing observers load the stream fragment at most once per activity.
     */
    var isStreamFragmentLoaded = false

    /**
     * Assigned in onCreate and replaced by onNewIntent. loadInviteFragment passes whatever value
     * it holds at that moment to the invite fragment.
     */
    lateinit var args: StreamScreenArgs

    lateinit var inviteFragment: StreamingInviteFragment

    lateinit var streamConnectingFragment: StreamConnectingFragment

    /**
     * Started in onCreate and stopped in onDestroy; the two calls must stay paired.
     */
    lateinit var mHomeWatcher: HomeWatcher

    /**
     * Bitwise OR of three system UI flags: hide the status bar, hide the navigation bar, and with
     * immersive sticky let swiped-in bars show only briefly before they hide again.
     */
    val fullScreenAndNotchFlags: Int =
        View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate so the full-screen request is already in place when the base
        // class does its creation work.
        setFullScreenActivity(true)
        super.onCreate(savedInstanceState)

        // The service is started on every creation of this activity.
        startService(Intent(baseContext, KillNotificationsService::class.java))

        //  to prevent the device from sleeping if screen off timeout is low
        if (applicationContext.getFromPreference(
                "shouldStayAwake",
                "true"
            ) == "true"
        ) {
            // The preference default is "true", so the screen stays on unless some other value was
            // stored; any stored value other than exactly "true" takes the else branch and clears
            // the flag.
            window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        } else {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }

        // START Home Watcher
        mHomeWatcher = HomeWatcher(this)
        mHomeWatcher.setOnHomePressedListener(object : OnHomePressedListener {
            override fun onHomePressed() {
            }

            override fun onHomeLongPressed() {
            }
        })
        // Watching begins here and ends with stopWatch in onDestroy; both listener callbacks do
        // nothing.
        mHomeWatcher.startWatch()

        val intent: Intent = this@StreamActivity.intent
        // Each extra is read with safe calls, so a missing extras bundle leaves all three values
        // null and the code falls through to deserializing the whole intent.
        val meetingID = intent.extras?.getString(IntentExtras.MEETING_ID)
        val authKey = intent.extras?.getString(IntentExtras.AUTH_KEY)
        val authType = intent.extras?.getString(IntentExtras.AUTH_TYPE)
        // Both meeting-ID branches build the same arguments: fixed name and email, the meeting ID
        // as the third argument, REMOTE_SUPPORT mode and true, plus the auth extras. The
        // notification flag therefore changes nothing when a meeting ID exists; only a null
        // meeting ID leads to deserializeFrom.
        args = if (intent.extras?.getBoolean(IntentExtras.IS_FROM_NOTIFICATION) == true && meetingID != null) {
            val streamScreenArgs: StreamScreenArgs = StreamScreenArgs(
                "technician",
                "technician@mail.example",
                meetingID,
                ConnectionMode.REMOTE_SUPPORT,
                true,
                authKey = authKey,
                authType = authType
            )
            streamScreenArgs
        } else if (meetingID != null) {
            val streamScreenArgs: StreamScreenArgs = StreamScreenArgs(
                "technician",
                "technician@mail.example",
                meetingID,
                ConnectionMode.REMOTE_SUPPORT,
                true,
                authKey = authKey,
                authType = authType
            )
            streamScreenArgs
        } else {
            StreamScreenArgs.deserializeFrom(this.intent)
        }
        // Writes into the static self-participant details on StreamScreenViewModel, so the name
        // and email are shared by everything that reads them.
        setUserDetails(args)

        // Only non-null values are written. A null session key, auth key or auth type leaves
        // whatever value was stored earlier untouched.
        args.sessionKey?.let {
            PreferencesUtil.setSessionKey(this, it)
        }
        args.authKey?.let {
            PreferencesUtil.setAuthKey(this, it)
        }
        args.authType?.let {
            PreferencesUtil.setAuthType(this, it)
        }

        args.ursComputerDetails?.let {
            viewModel.ursAgentComputerDetails = it
        }

        // The connecting fragment is placed before the session starts, so the container has
        // content until an observer replaces it with the invite or stream fragment.
        loadConnectingFragment()
        try {
            // startSession does nothing when args.sessionKey is null. Only SocketTimeoutException
            // shows a toast and finishes; any other exception is caught and dropped, and setup
            // continues.
            startSession(args)
        } catch (exception: Exception) {
            if (exception is SocketTimeoutException) {
                Toast.makeText(
                    this,
                    getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_somethingWentWrong),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
        // Observers are added after startSession. A LiveData observer still receives the latest
        // value once the activity is active, so anything posted during start-up is not lost.
        addObservers()
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)

        Log.d("Check", viewModel.toString())
    }

    /**
     * Handles a notification tap or a new session request while the activity is already running
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("sessionKeyResumed", "onNewIntent Called")
        // Stops the floating widget service through the StreamFragment companion before the new
        // intent is processed.
        StreamFragment.stopFloatingWidgetService()
        // Replacing the stored intent makes later reads of intent, including deserializeFrom, see
        // the new extras instead of the launch ones.
        setIntent(intent)


        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
        // A missing extras bundle or a missing flag counts as not coming from a notification.
        val isFromNotification = intent?.extras?.getBoolean(IntentExtras.IS_FROM_NOTIFICATION, false) ?: false
        val chatModel = intent?.extras?.getParcelable<ChatModel>(IntentExtras.CHAT_MODEL)
        val meetingId = intent?.extras?.getString(IntentExtras.MEETING_ID)
        val authKey = intent?.extras?.getString(IntentExtras.AUTH_KEY)
        val authType = intent?.extras?.getString(IntentExtras.AUTH_TYPE)
        // The notification path only reloads recent chat, and only when a ChatModel extra is
        // present. It starts no session and leaves args untouched.
        if (isFromNotification) {
            if (chatModel != null) {
                viewModel.loadRecentChat(null)
            }
        } else {
            // Set before the extras check, so it becomes true even when the new intent carries no
            // extras.
            isUserSharingConfirmationPending = true
            // An intent with no extras is ignored apart from the flag above.
            intent?.takeIf { it.extras != null }?.let { intent ->
                val streamScreenArgs = if (meetingId != null) {
                    val streamScreenArgs: StreamScreenArgs = StreamScreenArgs(
                        "technician", "technician@mail.example", meetingId, ConnectionMode.REMOTE_SUPPORT,
                        true,
                        authKey = authKey,
                        authType = authType
                    )
                    streamScreenArgs
                } else {
                    StreamScreenArgs.deserializeFrom(intent)
                }
                // args is replaced here, before any confirmation, so it holds the new request even
                // if the user cancels the dialog below.
                args = streamScreenArgs

                // A null meetingId (arguments deserialized from the intent) compares unequal to
                // any non-null current key and goes down the new-session path. Example: the
                // current key is "A" and the intent carries "B" with a session connected, so the
                // leave dialog opens.
                if (viewModel.sessionKey != meetingId) {
                    if (sessionConnected) {
                        // On OK the current session is left, then the same steps as onCreate run
                        // for the new args: user details, stored keys, connecting fragment, start.
                        // Cancel does nothing.
                        showDialog(
                            title = com.zoho.assist.ui.streaming.R.string.remote_support_common_leave_session,
                            message = com.zoho.assist.ui.streaming.R.string.remote_support_common_leave_and_start_new_session_confirmation,
                            showNegativeButton = true,
                            positiveClick = {
                                CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                                if (streamFragment == null)
                                    viewModel.leaveSession()
                                else
                                    streamFragment?.leaveSession()

                                setUserDetails(args)
                                args.sessionKey?.let {
                                    PreferencesUtil.setSessionKey(this, it)
                                }
                                args.authKey?.let {
                                    PreferencesUtil.setAuthKey(
                                        this,
                                        it
                                    )
                                }
                                args.authType?.let {
                                    PreferencesUtil.setAuthType(
                                        this,
                                        it
                                    )
                                }
                                loadConnectingFragment()
                                try {
                                    startSession(args)
                                } catch (exception: Exception) {
                                    if (exception is SocketTimeoutException) {
                                        Toast.makeText(
                                            this,
                                            getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_somethingWentWrong),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        finish()
                                    }
                                }
                                CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                            },
                            negativeClick = {},
                            positiveActionText = getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_ok),
                            negativeActionText = getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_cancel)
                        )

                    } else {
                        // With no connected session there is nothing to leave, so the new session
                        // starts at once without asking.
                        setUserDetails(args)
                        args.sessionKey?.let {
                            PreferencesUtil.setSessionKey(this, it)
                        }
                        args.authKey?.let {
                            PreferencesUtil.setAuthKey(this, it)
                        }
                        args.authType?.let {
                            PreferencesUtil.setAuthType(this, it)
                        }
                        loadConnectingFragment()
                        try {
                            startSession(args)
                        } catch (exception: Exception) {
                            if (exception is SocketTimeoutException) {
                                Toast.makeText(
                                    this,
                                    getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_somethingWentWrong),
                                    Toast.LENGTH_SHORT
                                ).show()
                                finish()
                            }
                        }
                        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                    }
                } else {
                    if (sessionConnected) {
                        // Posting SHARING_REQUESTED triggers the remoteSessionLiveData observer,
                        // which marks a pending confirmation for non-REMOTE_ACCESS sessions and
                        // loads the stream fragment if it is not loaded yet. postValue delivers on
                        // the main thread later, after reconnectSession has been called.
                        viewModel.remoteSessionLiveData.postValue(
                            RemoteSessionResponse(
                                ProtocolConstants.SHARING_REQUESTED,
                                getString(com.zoho.assist.ui.streaming.R.string.remote_support_session_waitingForJoin),
                                true
                            )
                        )
                        viewModel.reconnectSession()
                    } else {
                        // Same key but not connected: the session is restarted without rewriting
                        // user details or stored keys, because onCreate or an earlier intent
                        // already stored them.
                        loadConnectingFragment()
                        try {
                            startSession(args)
                        } catch (exception: Exception) {
                            if (exception is SocketTimeoutException) {
                                Toast.makeText(
                                    this,
                                    getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_somethingWentWrong),
                                    Toast.LENGTH_SHORT
                                ).show()
                                finish()
                            }
                        }
                    }
                    CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                }
            }
        }
    }

    fun addObservers() {
        // The stream fragment is loaded only when the first renderer arrives and no stream
        // fragment exists. Later renderers just replace the stored reference.
        viewModel.rendererViewLiveData.observe(this) { renderer ->
            if (rendererView == null && !isStreamFragmentLoaded)
                loadStreamFragment()
            rendererView = renderer
        }

        viewModel.remoteSessionLiveData.observe(this) {
            // A null response fails the protocol check and is ignored.
            if (it?.protocol == ProtocolConstants.SHARING_REQUESTED) {
                if (viewModel.sessionType != ConnectionMode.REMOTE_ACCESS)
                    // Stays false here for REMOTE_ACCESS, but the flag is never cleared in this
                    // class, so an earlier true stays in place.
                    isUserSharingConfirmationPending = true //otherwise user confirmation not needed
                if (!isStreamFragmentLoaded)
                    loadStreamFragment()
            }
        }

        viewModel.onConnectedLiveData.observe(this) {
            // loadInviteFragment sets sessionConnected, so repeated connect events show the invite
            // once. If the stream fragment loaded first, the invite is never shown.
            if (!sessionConnected)
                loadInviteFragment()
        }
        viewModel.assistApiCallbackLiveData.observe(this) {
            when (it) {
                // A network error shows a toast and closes the screen, API_END closes it silently,
                // and every other callback value is ignored.
                AssistTechnician.APICallback.NETWORK_ERROR -> {
                    Toast.makeText(
                        this,
                        this.getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_noNetworkConnection),
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
                AssistTechnician.APICallback.API_END -> {
                    finish()
                }
                else -> {

                }
            }
        }

        viewModel.leaveSessionLiveData.observe(this) { status ->
            if (!sessionConnected) {
                when (status) {
                    1 -> {
                        finish()
                    }

                    3 -> {
                        Toast.makeText(
                            this,
                            this.getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                    4 -> {
                        Toast.makeText(
                            this,
                            this.getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                    5 -> {
                        Toast.makeText(
                            this,
                            this.getString(com.zoho.assist.ui.streaming.R.string.remote_support_session_error_invalidKey),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                    6 -> {
                        Toast.makeText(
                            this,
                            this.getString(com.zoho.assist.ui.streaming.R.string.remote_support_session_error_sessionExpired),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                    7 -> {
                        Toast.makeText(
                            this,
                            this.getString(com.zoho.assist.ui.streaming.R.string.remote_support_session_error_licenseError),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                    8 -> {
                        Toast.makeText(
                            this,
                            this.getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                }
            }
        }
    }

    override fun dispatchGenericMotionEvent(ev: MotionEvent?): Boolean {
        // Mouse input is translated only once the stream fragment and a renderer both exist;
        // otherwise the event goes straight to super.
        if (isStreamFragmentLoaded) {
            if (rendererView != null) {
                // Any generic motion event hides the local pointer and marks a hardware mouse as
                // present. A button release clears the mouse flag again.
                viewModel.localMousePointervisibility.value = false
                AssistSocket.isHardwareMouseDetected = true
                // While any command or control flag is set, every motion event first sends a zoom
                // release.
                if (KeyboardVariables.isCommandKey || KeyboardVariables.isControlKey || KeyboardVariables.isHardwareCommandKey || KeyboardVariables.isHardwareControlKey)
                    viewModel.hardwareMouseListener.onZoomRelease()
                // The pointer location follows a button press so the local cursor stays in line
                // with it.
                if (ev?.action == MotionEvent.ACTION_BUTTON_PRESS)
                {
                    viewModel.hardwareMouseListener.onButtonPress(ev)
                    viewModel.mousePointerLocation.value = PointF(ev.x, ev.y)
                } else if (ev?.action == MotionEvent.ACTION_HOVER_MOVE) {
                    // A hover move with the secondary button held is sent as a two-finger tap.
                    // isRightClicked is then set, which makes onBackPressed skip its leave dialog
                    // until the next button release clears it.
                    if (ev.buttonState == MotionEvent.BUTTON_SECONDARY) {
                        Log.d("rightclick", "RightClick")
                        viewModel.hardwareMouseListener.onTwoFingerTap(ev)
                        viewModel.isRightClicked = true
                    }
                    viewModel.mousePointerLocation.value = PointF(ev.x, ev.y)
                    // The same event is passed as both arguments of onSingleFingerScroll.
                    viewModel.hardwareMouseListener.onSingleFingerScroll(ev, ev)
                } else if (ev?.action == MotionEvent.ACTION_BUTTON_RELEASE) {
                    viewModel.isRightClicked = false
                    viewModel.hardwareMouseListener.onButtonRelease(ev)
                    AssistSocket.isHardwareMouseDetected = false
                } else if (ev?.action == MotionEvent.ACTION_SCROLL) {
                    // When command is locked, the wheel zooms instead of scrolling. A negative
                    // vertical axis sends 1 and zero or positive sends -1; for example
                    // AXIS_VSCROLL of -1.0 gives onZoom(ev, 1), and 0.0 gives -1.
                    if (KeyboardVariables.isCommandKeyLocked) {
                        if (ev.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                            viewModel.hardwareMouseListener.onZoom(ev,1)

                            Log.d("genericMotion", "zoom in")
                        } else {
                            viewModel.hardwareMouseListener.onZoom(ev,-1)
                            Log.d("genericMotion", "zoom out")
                        }

                    } else {
                        if (ev.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                            viewModel.hardwareMouseListener.onVerticalScroll(1)
                            Log.d("genericMotion", "vertical scroll up")
                        } else {
                            viewModel.hardwareMouseListener.onVerticalScroll(-1)
                            Log.d("genericMotion", "vertical scroll down")
                        }

                    }
                    // Only scroll events are consumed here. Press, hover and release are forwarded
                    // and then still reach super.
                    return true
                }
            }
        }
        return super.dispatchGenericMotionEvent(ev)
    }

    override fun onNetworkConnected() {
        // postValue is used so these callbacks may arrive on any thread; the value reaches
        // observers later on the main thread.
        viewModel.networkChangeLiveData.postValue(true)

    }

    override fun onNetworkDisconnected() {
        viewModel.networkChangeLiveData.postValue(false)
    }

    private fun setUserDetails(args: StreamScreenArgs) {
        StreamScreenViewModel.selfParticipantDetails.participantName = args.userName
        StreamScreenViewModel.selfParticipantDetails.email = args.userEmail
    }

    /**
     * Does nothing when sessionKey is null, so arguments without a key start no session and leave
     * the connecting fragment showing.
     */
    private fun startSession(args: StreamScreenArgs) {
        args.sessionKey?.let {
            viewModel.startAssistSession(
                this,
                sessionKey = it,
                sessionType = args.sessionType,
                args.authKey,
                args.authType
            )
        }
    }

    /**
     * Each matched key returns true without calling super, so onKeyDown and onKeyUp never see
     * these keys. The modifier keys ALT, SHIFT, CONTROL, CAPSLOCK and COMMAND pass true as the
     * second argument; every other named key passes false.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // Enter is sent as a key code with 0 as the ASCII value, unlike space below,
                    // which sends ASCII 32 instead.
                    viewModel.sendKeyDownEventProtocol(
                        KeycodeUtil.ENTER_KEY_HEX,
                        0,
                        KeyboardVariables
                    )
                    return true
                }

                KeyEvent.KEYCODE_PAGE_DOWN -> {//93
                    viewModel.sendSpecialKeyDownEvent("PAGEDOWN", false)
                    return true
                }

                KeyEvent.KEYCODE_PAGE_UP -> {
                    viewModel.sendSpecialKeyDownEvent("PAGEUP", false)
                    return true
                }

                KeyEvent.KEYCODE_ESCAPE -> {//111
                    viewModel.sendSpecialKeyDownEvent("ESC", false)
                    return true
                }

                KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_RIGHT -> {//57, 58
                    viewModel.sendSpecialKeyDownEvent("ALT", true)
                    Log.d("TypedCharacter", "Alt Key pressed down")
                    return true
                }

                KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_RIGHT -> {//59, 60
                    viewModel.sendSpecialKeyDownEvent("SHIFT", true)
                    Log.d("TypedCharacter", "Shift Key pressed down")
                    return true
                }

                KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_RIGHT -> {//113, 114
                    viewModel.sendSpecialKeyDownEvent("CONTROL", true)
                    Log.d("TypedCharacter", "Control Key pressed down")
                    return true
                }

                KeyEvent.KEYCODE_TAB -> {//61
                    // When getModifierKey() returns 4, Tab becomes the ALT_TAB keyboard option.
                    // The key-up branch skips TAB in the same case, so no lone key-up is sent.
                    // Both reads must return the same value for down and up to pair.
                    if (GenerateProtocols.getModifierKey() == 4) {
                        viewModel.sendSessionKeyboardOptions(SessionDialogFragment.ALT_TAB)
                    } else
                        viewModel.sendSpecialKeyDownEvent("TAB", false)
                    return true
                }

                KeyEvent.KEYCODE_CAPS_LOCK -> {//115
                    viewModel.sendSpecialKeyDownEvent("CAPSLOCK", true)
                    Log.d("TypedCharacter", "CapsLock Key pressed down")
                    return true
                }

                KeyEvent.KEYCODE_FORWARD_DEL -> {//112
                    // When getModifierKey() returns 6, forward delete becomes Ctrl+Alt+Del. In
                    // REMOTE_SUPPORT without run-as-service it only offers enableServiceMode, and
                    // nothing is sent. The key-up branch skips DELETE for 6, matching this.
                    if (GenerateProtocols.getModifierKey() == 6) {
                        if (viewModel.sessionType == ConnectionMode.REMOTE_SUPPORT && !(viewModel.isRunAsServiceEnabled)) {
                            showDialog(
                                title = getString(com.zoho.assist.ui.streaming.R.string.remote_support_dialog_runs_as_service_dialog_title),
                                message = getString(
                                    com.zoho.assist.ui.streaming.R.string.remote_support_dialog_runs_as_service_dialog_msg,
                                    getString(com.zoho.assist.ui.streaming.R.string.remote_support_session_ctrlAltDel)
                                ),
                                positiveClick = {
                                    viewModel.enableServiceMode()
                                },
                                negativeClick = {},
                                positiveActionText = getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_ok),
                                negativeActionText = getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_cancel),
                                showNegativeButton = true
                            )
                        } else
                            viewModel.sendSessionKeyboardOptions(SessionDialogFragment.CTRL_ALT_DEL)
                    } else
                        viewModel.sendSpecialKeyDownEvent("DELETE", false)
                    return true
                }

                KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_META_RIGHT -> {//117,118
                    viewModel.sendSpecialKeyDownEvent("COMMAND", true)
                    Log.d("TypedCharacter", "Command Key pressed down")
                    return true
                }

                KeyEvent.KEYCODE_MOVE_HOME -> {
                    viewModel.sendSpecialKeyDownEvent("HOME", false)
                    return true
                }

                KeyEvent.KEYCODE_MOVE_END -> {
                    viewModel.sendSpecialKeyDownEvent("END", false)
                    return true
                }

                KeyEvent.KEYCODE_INSERT -> {//124
                    viewModel.sendSpecialKeyDownEvent("INSERT", false)
                    return true
                }

                KeyEvent.KEYCODE_SPACE -> {//62
                    viewModel.sendKeyDownEventProtocol(asciiValue = 32, keyboardVariables = KeyboardVariables)
                    return true
                }

                KeyEvent.KEYCODE_F1 -> {//131
                    viewModel.sendSpecialKeyDownEvent("F1", false)
                    return true
                }

                KeyEvent.KEYCODE_F2 -> {//132
                    viewModel.sendSpecialKeyDownEvent("F2", false)
                    return true
                }

                KeyEvent.KEYCODE_F3 -> {//133
                    viewModel.sendSpecialKeyDownEvent("F3", false)
                    return true
                }

                KeyEvent.KEYCODE_F4 -> {//134
                    viewModel.sendSpecialKeyDownEvent("F4", false)
                    return true
                }

                KeyEvent.KEYCODE_F5 -> {//135
                    viewModel.sendSpecialKeyDownEvent("F5", false)
                    return true
                }

                KeyEvent.KEYCODE_F6 -> {//136
                    viewModel.sendSpecialKeyDownEvent("F6", false)
                    return true
                }

                KeyEvent.KEYCODE_F7 -> {//137
                    viewModel.sendSpecialKeyDownEvent("F7", false)
                    return true
                }

                KeyEvent.KEYCODE_F8 -> {//138
                    viewModel.sendSpecialKeyDownEvent("F8", false)
                    return true
                }

                KeyEvent.KEYCODE_F9 -> {//139
                    viewModel.sendSpecialKeyDownEvent("F9", false)
                    return true
                }

                KeyEvent.KEYCODE_F10 -> {//140
                    viewModel.sendSpecialKeyDownEvent("F10", false)
                    return true
                }

                KeyEvent.KEYCODE_F11 -> {//141
                    viewModel.sendSpecialKeyDownEvent("F11", false)
                    return true
                }

                KeyEvent.KEYCODE_F12 -> {//142
                    viewModel.sendSpecialKeyDownEvent("F12", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {//20
                    viewModel.sendSpecialKeyDownEvent("DOWN", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {//21
                    viewModel.sendSpecialKeyDownEvent("LEFT", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {//22
                    viewModel.sendSpecialKeyDownEvent("RIGHT", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {//19
                    viewModel.sendSpecialKeyDownEvent("UP", false)
                    return true
                }
            }

        } else if (event?.action == KeyEvent.ACTION_UP) {
            // Each key-up mirrors its key-down case with the same name and flag, so every remote
            // key press gets its release.
            when (event.keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    viewModel.sendKeyUpEventProtocol(
                        KeycodeUtil.ENTER_KEY_HEX,
                        0,
                        KeyboardVariables
                    )
                    return true
                }

                KeyEvent.KEYCODE_PAGE_DOWN -> {//93
                    viewModel.sendSpecialKeyUpEvent("PAGEDOWN", false)
                    return true
                }

                KeyEvent.KEYCODE_PAGE_UP -> {
                    viewModel.sendSpecialKeyUpEvent("PAGEUP", false)
                    return true
                }

                KeyEvent.KEYCODE_ESCAPE -> {//111
                    viewModel.sendSpecialKeyUpEvent("ESC", false)
                    return true
                }

                KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_RIGHT -> {//57, 58
                    viewModel.sendSpecialKeyUpEvent("ALT", true)
                    Log.d("TypedCharacter", "Alt Key pressed up")
                    return true
                }

                KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_RIGHT -> {//59, 60
                    viewModel.sendSpecialKeyUpEvent("SHIFT", true)
                    Log.d("TypedCharacter", "Shift Key pressed up")
                    return true
                }

                KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_RIGHT -> {//113, 114
                    viewModel.sendSpecialKeyUpEvent("CONTROL", true)
                    Log.d("TypedCharacter", "Control Key pressed up")
                    return true
                }

                KeyEvent.KEYCODE_TAB -> {//61
                    if (GenerateProtocols.getModifierKey() != 4)
                        viewModel.sendSpecialKeyUpEvent("TAB", false)
                    return true
                }

                KeyEvent.KEYCODE_CAPS_LOCK -> {//115
                    viewModel.sendSpecialKeyUpEvent("CAPSLOCK", true)
                    Log.d("TypedCharacter", "CapsLock Key pressed up")
                    return true
                }

                KeyEvent.KEYCODE_FORWARD_DEL -> {//112
                    if (GenerateProtocols.getModifierKey() != 6)
                        viewModel.sendSpecialKeyUpEvent("DELETE", false)
                    return true
                }

                KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_META_RIGHT -> {//117,118
                    viewModel.sendSpecialKeyUpEvent("COMMAND", true)
                    Log.d("TypedCharacter", "Command Key pressed up")
                    return true
                }

                KeyEvent.KEYCODE_MOVE_HOME -> {
                    viewModel.sendSpecialKeyUpEvent("HOME", false)
                    return true
                }

                KeyEvent.KEYCODE_MOVE_END -> {
                    viewModel.sendSpecialKeyUpEvent("END", false)
                    return true
                }

                KeyEvent.KEYCODE_INSERT -> {//124
                    viewModel.sendSpecialKeyUpEvent("INSERT", false)
                    return true
                }

                KeyEvent.KEYCODE_SPACE -> {//62
                    viewModel.sendKeyUpEventProtocol(asciiValue = 32, keyboardVariables = KeyboardVariables)
                    return true
                }

                KeyEvent.KEYCODE_F1 -> {//131
                    viewModel.sendSpecialKeyUpEvent("F1", false)
                    return true
                }

                KeyEvent.KEYCODE_F2 -> {//132
                    viewModel.sendSpecialKeyUpEvent("F2", false)
                    return true
                }

                KeyEvent.KEYCODE_F3 -> {//133
                    viewModel.sendSpecialKeyUpEvent("F3", false)
                    return true
                }

                KeyEvent.KEYCODE_F4 -> {//134
                    viewModel.sendSpecialKeyUpEvent("F4", false)
                    return true
                }

                KeyEvent.KEYCODE_F5 -> {//135
                    viewModel.sendSpecialKeyUpEvent("F5", false)
                    return true
                }

                KeyEvent.KEYCODE_F6 -> {//136
                    viewModel.sendSpecialKeyUpEvent("F6", false)
                    return true
                }

                KeyEvent.KEYCODE_F7 -> {//137
                    viewModel.sendSpecialKeyUpEvent("F7", false)
                    return true
                }

                KeyEvent.KEYCODE_F8 -> {//138
                    viewModel.sendSpecialKeyUpEvent("F8", false)
                    return true
                }

                KeyEvent.KEYCODE_F9 -> {//139
                    viewModel.sendSpecialKeyUpEvent("F9", false)
                    return true
                }

                KeyEvent.KEYCODE_F10 -> {//140
                    viewModel.sendSpecialKeyUpEvent("F10", false)
                    return true
                }

                KeyEvent.KEYCODE_F11 -> {//141
                    viewModel.sendSpecialKeyUpEvent("F11", false)
                    return true
                }

                KeyEvent.KEYCODE_F12 -> {//142
                    viewModel.sendSpecialKeyUpEvent("F12", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {//20
                    viewModel.sendSpecialKeyUpEvent("DOWN", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {//21
                    viewModel.sendSpecialKeyUpEvent("LEFT", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {//22
                    viewModel.sendSpecialKeyUpEvent("RIGHT", false)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {//19
                    viewModel.sendSpecialKeyUpEvent("UP", false)
                    return true
                }
            }
        }
        // Reached only by keys matched by neither table, or by other actions. The caps-lock state
        // is copied before super runs, so onKeyDown and onKeyUp see the current value.
        KeyboardVariables.isCapsLockOn = event?.isCapsLockOn == true
        Log.d("KeyPressed", "Event   $event    CapsLock: ${event?.isCapsLockOn}")
        Log.d("TypedCharacter", "keyDowned   ${event?.unicodeChar}")

        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // KEYCODE_DEL, the backspace key, is sent as DELETE_KEY_HEX. Letters send the code of
        // their printed label, so the A key sends 65 with or without shift. Other keys send
        // unicodeChar, for example '1' gives 49 and a key with no character gives 0; a null event
        // sends 32.
        if (event?.keyCode != KeyEvent.KEYCODE_DEL) {
            val char =
                if (event != null && Character.isLetter(event.displayLabel)) charToASCII(event.displayLabel) else (event?.unicodeChar ?: 32)
            Log.d(
                "TypedCharacter",
                "keyDowned $keyCode    $char   ${event?.unicodeChar}  ${keyCode.toChar()}   ${
                    keyCode.toChar().code
                }"
            )
            viewModel.sendKeyDownEventProtocol(
                asciiValue = char,
                keyboardVariables = KeyboardVariables
            )
        } else {
            viewModel.sendKeyDownEventProtocol(
                KeycodeUtil.DELETE_KEY_HEX,
                0,
                KeyboardVariables
            )
        }
        // The return value comes from super, so the key still goes through normal Activity
        // handling after being sent.
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode != KeyEvent.KEYCODE_DEL) {
            val char =
                if (event != null && Character.isLetter(event.displayLabel)) charToASCII(event.displayLabel) else (event?.unicodeChar ?: 32)
            Log.d(
                "TypedCharacter",
                "keyUped $keyCode  $char    ${event?.unicodeChar}  ${event?.displayLabel}  ${keyCode.toChar()}   ${
                    keyCode.toChar().code
                }"
            )
            // Key-up for characters goes straight to AssistSocket, while key-down and backspace go
            // through the view model.
            AssistSocket.sendKeyUpEventProtocol(asciiValue = char, keyboardVariables = KeyboardVariables)
        } else {
            viewModel.sendKeyUpEventProtocol(
                KeycodeUtil.DELETE_KEY_HEX,
                0,
                KeyboardVariables
            )
        }
        return super.onKeyUp(keyCode, event)
    }


    /**
     * Runs the action at once, with no check of its own.
     */
    fun requestControlBasedOnViewOnlyModeStatus(action: () -> Unit) {
        action()
    }

    override fun onResume() {
        super.onResume()
        // onPause and onStop both clear this, so it is true only between onResume and the next
        // pause.
        isAppForeground = true
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
    }

    override fun onStop() {
        super.onStop()
        isAppForeground = false
    }

    override fun onPause() {
        super.onPause()
        isAppForeground = false

    }

    override fun onDestroy() {
        super.onDestroy()
        // mHomeWatcher is lateinit and set in onCreate before anything can fail, so it is
        // initialised by the time onDestroy runs.
        mHomeWatcher.stopWatch()
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
    }

    //Show Stream Fragment
    private fun loadStreamFragment() {
        // Both flags are set before the transaction commits, which is asynchronous. Callers
        // testing isStreamFragmentLoaded therefore never create a second instance, even before the
        // fragment is attached.
        isStreamFragmentLoaded = true
        sessionConnected = true
        val transaction = supportFragmentManager.beginTransaction()
        streamFragment = StreamFragment.newInstance()
        streamFragment?.let {
            transaction.replace(
                com.zoho.assist.ui.streaming.R.id.stream_screen_container, it
            )
            transaction.commit()
        }
    }

    //Show Invite Fragment
    private fun loadInviteFragment() {
        // Marks the session connected as soon as the invite is shown, which turns on the leave
        // dialog and stops leave-status handling. The fragment receives args as they are now.
        sessionConnected = true
        val transaction = supportFragmentManager.beginTransaction()
        inviteFragment = StreamingInviteFragment.newInstance(args)
        transaction.replace(
            com.zoho.assist.ui.streaming.R.id.stream_screen_container, inviteFragment
        )
        transaction.commit()
    }

    //Show Connecting Fragment
    private fun loadConnectingFragment() {
        // Changes no flags, so after an onNewIntent restart sessionConnected stays true from the
        // previous session.
        val transaction = supportFragmentManager.beginTransaction()
        streamConnectingFragment = StreamConnectingFragment.newInstance()
        transaction.replace(
            com.zoho.assist.ui.streaming.R.id.stream_screen_container, streamConnectingFragment
        )
        transaction.commit()
    }

    override fun onBackPressed() {
        // While a right button is held, or before a session connects, back is swallowed and super
        // is not called. On confirm, the session is left through the fragment if one exists, and
        // only then is the default back handling run.
        if (!viewModel.isRightClicked && sessionConnected) {
            showDialog(
                com.zoho.assist.ui.streaming.R.string.remote_support_common_leave_session,
                com.zoho.assist.ui.streaming.R.string.remote_support_common_leave_session_confirmation,
                positiveClick = {
                    CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                    if (streamFragment == null)
                        viewModel.leaveSession()
                    else
                        streamFragment?.leaveSession()
                    super.onBackPressed()
                },
                negativeClick = {},
                positiveActionText = getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_ok),
                negativeActionText = getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_cancel),
                showNegativeButton = true
            )
        }
    }


    /**
     * Returns the UTF-16 code of the character, so letters beyond ASCII give codes above 127; for
     * example 'é' gives 233.
     */
    fun charToASCII(character: Char): Int {
        return character.code
    }

    /**
     * These flags live on the class, not the instance, so their values carry over between activity
     * instances in the same process.
     */
    companion object {
        /**
         * Set to true by loadStreamFragment and loadInviteFragment. Nothing in this class sets it
         * back to false.
         */
        var sessionConnected = false

        var isUserSharingConfirmationPending = false
        var isAppForeground: Boolean = false
    }
}
