/*
 * Drives the remote streaming screen. startAssistSession builds the shared technician object and
 * registers this view model for every session, file, tool, role, clipboard and motion callback.
 * From then on each callback is turned into a post on one of the LiveData fields the screen
 * observes. User actions such as keys, files, tools, monitor switching and invites go back out
 * through the same technician. startAssistSession must run before almost any other method, because
 * technician is lateinit and nearly every method calls it. The companion holds the technician, the
 * chat history and the self participant across instances, and modifier key state lives in the
 * static KeyboardVariables flags.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.PointF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.zoho.asissttechnician.AssistCallbacks
import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.ClipboardCallback
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.ConnectionStatus
import com.zoho.asissttechnician.FileTransferCallback
import com.zoho.asissttechnician.LeaveSessionCallback
import com.zoho.asissttechnician.MobileActionMode
import com.zoho.asissttechnician.MobileAgentCallback
import com.zoho.asissttechnician.MobileAgentProtocol
import com.zoho.asissttechnician.MobileAgentStatus
import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.RemoteSessionCallback
import com.zoho.asissttechnician.RoleChangeCallback
import com.zoho.asissttechnician.SessionCallback
import com.zoho.asissttechnician.ToolsCallback
import com.zoho.asissttechnician.User
import com.zoho.asissttechnician.UserConcernCallback
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.model.AgentSettings
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.GeneralSettings
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.touchlisteners.HardwareMouseListener
import com.zoho.asissttechnician.touchlisteners.TouchScreenListener
import com.zoho.asissttechnician.touchlisteners.TrackpadListener
import com.zoho.assist.extensions.sendBroadcastToHandleEventInPiPMode
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.model.License
import com.zoho.assist.model.LicenseDetails
import com.zoho.assist.model.LicensePermissions
import com.zoho.assist.model.unattendedcomputers.Computer
import com.zoho.assist.network.model.ValidateResult
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.model.MonitorDetails
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.model.session.RemoteSessionResponse
import com.zoho.assist.ui.streaming.model.session.UserConcernResponse
import com.zoho.assist.ui.streaming.streaming.options.keyboard.SpecialKeyState
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.asissttechnician.util.logDebug

import java.util.concurrent.Executors

/**
 * One instance both handles every technician callback and holds the screen state that the UI reads
 * back. Since the callbacks only post to LiveData, they can arrive on any thread without touching
 * views directly.
 */
class StreamScreenViewModel(var app :Application): AndroidViewModel(app), SessionCallback,
    FileTransferCallback, ToolsCallback, LeaveSessionCallback,
    RemoteSessionCallback, MobileAgentCallback, UserConcernCallback, ClipboardCallback,
    RoleChangeCallback, MotionEventListener{

    /**
     * These members are static, so a new view model instance still sees the technician, chat
     * history and self details left by an earlier one.
     */
    companion object {
        /**
         * Assigned only in startAssistSession. Reading it earlier, for example through clientId,
         * agentId or any send method, throws an uninitialized property exception.
         */
        lateinit var technician: AssistTechnician

        /**
         * Chat history for the whole process. addNewChat appends to it and posts this same list
         * instance, not a copy.
         */
        val chatList = ArrayList<ChatModel>()

        /**
         * Starts with empty fields. onSuccessResponse later fills participantId, and
         * startAssistSession reads the name and email to build the technician's user.
         */
        var selfParticipantDetails = ParticipantDetails(
            "", "", "",
            type = ParticipantDetails.ParticipantType.VIEWER,
            technology = ParticipantDetails.ParticipantTechnology.JAVA
        )

        /**
         * Lazily created and shared across instances, so an observer attached by any screen
         * receives every chat update.
         */
        val chatLiveData by lazy { MutableLiveData<ArrayList<ChatModel>>() }
    }

    /**
     * A single hardware mouse listener reused on each call to initializeHardwareMouseListener,
     * whereas the trackpad and touch screen paths build a new listener every time.
     */
    var hardwareMouseListener = HardwareMouseListener()
    /**
     * Updated by the trackpad and touch screen initializers only. Switching to the hardware mouse
     * leaves the previous value in place.
     */
    var currentMouseGestureType = MenuType.TRACK_PAD_GESTURE
    var isRightClicked = false

    /*Live Data variables*/
    var onConnectedLiveData = MutableLiveData<Boolean>()
    /**
     * Like the other LiveData fields here, it is posted with postValue, so a value set from a
     * background callback reaches the observer later on the main thread.
     */
    var networkChangeLiveData = MutableLiveData<Boolean>()
    var qualityLiveData = MutableLiveData<Quality>()
    var remoteCursorToggle = MutableLiveData<Boolean>()
    /**
     * Carries x, y and cursor type as one Triple, so the three values always arrive together.
     */
    var remoteCursorPosition = MutableLiveData<Triple<Int, Int, Int>>()
    var multiMonitorLiveData = MutableLiveData<MonitorDetails>()
    /**
     * Holds the index plus one, as computed in updateCurrentMonitorIndex.
     */
    var currentMonitorIndexLiveData = MutableLiveData<Int>()
    /**
     * May be posted with null, because onCtrlRequestResponse forwards its nullable argument
     * unchanged.
     */
    val requestControlResponseLiveData by lazy { MutableLiveData<Boolean>() }
    var keyboardListenerLiveData = MutableLiveData<MotionEvent>()
    var keyEventLiveData = MutableLiveData<Boolean>()
    /**
     * Carries integer codes chosen in this class: 0 for session timeout, 1 for disconnect, 2 for
     * expiry, 3 for a "Socket Timeout" connect error and 4 for any other connect error. Error
     * codes "4004", "4005" and "4049" map to 5, 6 and 7, and 8 means a validation error.
     */
    var leaveSessionLiveData = MutableLiveData<Int>()
    var assistApiCallbackLiveData = MutableLiveData<AssistTechnician.APICallback>()
    /**
     * Shared by most session events. Observers tell them apart by the ProtocolConstants value
     * inside each RemoteSessionResponse.
     */
    var remoteSessionLiveData = MutableLiveData<RemoteSessionResponse>()
    /**
     * Kept apart from remoteSessionLiveData and posted only for the CONTROL_STATUS mobile agent
     * protocol.
     */
    var controlStatusLiveData = MutableLiveData<RemoteSessionResponse>()
    var userConcernLiveData = MutableLiveData<UserConcernResponse>()
    var clipBoardLiveData = MutableLiveData<String>()
    var roleChangeLiveData = MutableLiveData<Boolean>()
    var roleChangeRequestLiveData = MutableLiveData<Boolean>()
    /**
     * Set by startAssistSession and read by licenseDetails and generateSessionOptions to pick
     * between remote support and the other mode.
     */
    var sessionType: ConnectionMode = ConnectionMode.REMOTE_SUPPORT
    /**
     * Turned on by onStartScreenSharing or an enabled USER_CONF, and off by onStopScreenSharing or
     * a denied USER_CONF. generateSessionOptions offers the OS specific items only while it is
     * true.
     */
    var isSharingEnabled = true
    var mousePointerLocation = MutableLiveData<PointF>()
    var localMousePointervisibility=MutableLiveData<Boolean>()
    var toolsLiveData =MutableLiveData<String>()
    /**
     * Written only by the sessionKey setter, so it stays in step with sessionKey.
     */
    var sessionKeyDashes = ObservableField<String>()

    /**
     * Replaced with the callback's map on each participant state change rather than merged into
     * the existing one.
     */
    var participantList = java.util.HashMap<String, ParticipantDetails>()

    /*Live Data initializers*/
    val loadRecentChatLiveData by lazy { MutableLiveData<ChatModel>() }
    /**
     * Lets the screen attach the renderer that the technician hands over in onScreenShareView.
     */
    var rendererViewLiveData = MutableLiveData<ScreenShareRenderer>()

    /**
     * Always posted with the whole accumulated totalFilesList, not just the latest batch.
     */
    val fileTransferLiveData by lazy { MutableLiveData<ArrayList<AssistFile>>() }
    /**
     * Posted only with the newly requested batch, while the same files are also added to filesMap
     * and totalFilesList.
     */
    val fileReceiveRequestLiveData = MutableLiveData<ArrayList<AssistFile>>()

    val fileTransferProgressLiveData by lazy { MutableLiveData<AssistFile>() }

    val fileTransferCompletedLiveData by lazy { MutableLiveData<AssistFile>() }

    val fileTransferCancelledLiveData by lazy { MutableLiveData<String>() }

    /**
     * Reset to false each time a sent file is cancelled, just before the cancelled name is posted.
     */
    var isFileCancelledMessageShown = false

    val agentParticipantStateChangedLiveData by lazy { MutableLiveData<ParticipantState>() }

    /**
     * Keyed by transfer id, in insertion order. A second file with the same id replaces the
     * earlier entry.
     */
    val filesMap = LinkedHashMap<Int, AssistFile>()
    /**
     * Every sent and received batch is appended here without checking for duplicates. A cancel
     * removes the first equal entry.
     */
    var totalFilesList = ArrayList<AssistFile>()
    /**
     * Set whenever a participant of type AGENT changes state. While it is null, the Windows check
     * in the key methods falls back to true and executeToolsAction falls back to LINUX.
     */
    var agentParticipantDetails: ParticipantDetails? = null
    /**
     * Null until onAgentSettingsCallback. Until then the status updates in the input and blanking
     * callbacks are skipped by the safe calls, and generateSessionOptions treats both statuses as
     * -1.
     */
    var agentSettings:AgentSettings?=null
    var generalSettings:GeneralSettings?=null
    /**
     * Copied from the technician in onSuccessResponse. The license getters below return null
     * before that.
     */
    var license: License? = null
    var monitor: MonitorDetails? = null
    /**
     * Its nickName is put into the handheld paused and unenrolled messages, and a null value is
     * passed to the string formatter as is.
     */
    var ursAgentComputerDetails: Computer? = null
    var specialKeysToBeHidden = false
    /**
     * Set from onCtrlRequestResponse, where null counts as false. localMousePointerVisibility
     * reads AssistSocket.isRequestControlAccepted instead of this field.
     */
    var isRequestControlAccepted = false
    /**
     * Set by runAsServiceStatus. While it is true, generateSessionOptions leaves out the run as
     * service option.
     */
    var isRunAsServiceEnabled = false

    //For Session Duration
    var sessionStartTime: Long = 0

    val inviteText: String
        get() {
            return if (sessionKey != null) {
                app.resources.getString(
                    R.string.remote_support_invite_inviteCustomerDescription,
                    ApiUtil.API_BASE_URL.replace("https://assist", "join").replace("/", "")
                )
            } else {
                app.resources.getString(R.string.remote_support_invite_invite_your_customer_deployment)
            }
        }

    /**
     * Shows the session key area only once sessionKey has been assigned a non-null value.
     */
    val sessionKeyVisibility: Int
        get() {
            return if (sessionKey != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * The condition reduces to "not view only, or control accepted". A view-only session hides the
     * local pointer until control is granted.
     */
    val localMousePointerVisibility: Int
        get() {
            return if (AssistSocket.isViewOnlyMode.not() || (AssistSocket.isViewOnlyMode && AssistSocket.isRequestControlAccepted)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * Sent messages are appended, posted and then sent to the remote side, with a null message
     * sent as an empty string. Received messages also pass through here but are only stored and
     * posted, never sent back.
     */
    fun addNewChat(chatModel: ChatModel) {
        chatList.add(chatModel)
        chatLiveData.postValue(chatList)
        if (chatModel.chatType==ChatType.SENT){
            technician.sendChatMessage(chatModel.message?:"")
        }
    }

    override fun onChatMessageReceived(
        participantDetails: ParticipantDetails,
        message: String,
        timestamp: Long
    ) {
        // Wraps the incoming message as RECEIVED, so addNewChat stores it without sending it back
        // out.
        val model = ChatModel(participantDetails, message, timestamp, ChatType.RECEIVED)
        addNewChat(model)
        CommonUtils.getNewChatNotification(app, model)
    }

    /**
     * Forwards the model, possibly null, for the screen to show as the latest chat.
     */
    fun loadRecentChat(chatModel: ChatModel?) {
        loadRecentChatLiveData.postValue(chatModel)
    }

    fun setRendererView(renderView: ScreenShareRenderer) {
        rendererViewLiveData.postValue(renderView)
    }

    /**
     * Replaces the shared technician, so a second call drops the earlier instance and its
     * registered callbacks. The callbacks, user and the first four listeners are set before
     * startSession. The remote session, mobile agent, user concern, clipboard, role change and
     * motion listeners are added only after startSession returns.
     */
    fun startAssistSession(
        context: Context,
        sessionKey: String,
        sessionType: ConnectionMode,
        authKey: String?,
        authType: String?
    ) {
        this.sessionType = sessionType
        technician =
            AssistTechnician(ApiUtil.TECH_BASE_URL, sessionKey, sessionType, authKey, authType)
        // Maps API lifecycle callbacks onto assistApiCallbackLiveData. For API errors it also maps
        // selected server codes onto leaveSessionLiveData.
        technician.setCallbacks(object : AssistCallbacks {
            override fun onValidationCallback(
                callback: AssistTechnician.APICallback?,
                response: Any?,
                message: String?
            ) {
                // A null callback type is ignored and posts nothing.
                callback?.let {
                    when(it){
                        AssistTechnician.APICallback.API_START->{
                            assistApiCallbackLiveData.postValue(AssistTechnician.APICallback.API_START)
                        }
                        AssistTechnician.APICallback.API_SUCCESS->{
                            // A success with a null response posts nothing at all, not even
                            // API_SUCCESS.
                            response?.let {
                                assistApiCallbackLiveData.postValue(AssistTechnician.APICallback.API_SUCCESS)
                            }
                        }
                        AssistTechnician.APICallback.API_ERROR->{
                            assistApiCallbackLiveData.postValue(AssistTechnician.APICallback.API_ERROR)
                            // Only an Error response with code "4004", "4005" or "4049" also ends
                            // the session, posting 5, 6 or 7. Any other response posts just
                            // API_ERROR.
                            when(response){
                                is com.zoho.assist.network.model.Error->{
                                    when(response.code){
                                        "4004"->{
                                            leaveSessionLiveData.postValue(5)
                                        }
                                        "4005"->{
                                            leaveSessionLiveData.postValue(6)
                                        }
                                        "4049"->{
                                            leaveSessionLiveData.postValue(7)
                                        }
                                    }
                                }
                            }
                        }
                        AssistTechnician.APICallback.NETWORK_ERROR->{
                            assistApiCallbackLiveData.postValue(AssistTechnician.APICallback.NETWORK_ERROR)
                        }
                        AssistTechnician.APICallback.API_END->{
                            assistApiCallbackLiveData.postValue(AssistTechnician.APICallback.API_END)
                        }
                        else->{}
                    }
                }
            }

            // Left empty, so beginning an API call has no effect here.
            override fun onApiCallBegin() {
            }
        })
        // Each value falls back to the guest string only when the self detail is null. For
        // example, a null email is sent as the guest text.
        technician.user = User(selfParticipantDetails.participantName
            ?: app.resources.getString(R.string.remote_support_common_guest), selfParticipantDetails.email
            ?: app.resources.getString(R.string.remote_support_common_guest))
        technician.addSessionCallback(this)
        technician.addFileTransferCallback(this)
        technician.addToolsCallback(this)
        technician.setLeaveSessionCallback(this)
        technician.startSession(context)
        technician.addRemoteSessionCallback(this)
        technician.addMobileAgentCallback(this)
        technician.addUserConcernCallback(this)
        technician.addClipBoardCallback(this)
        technician.addRoleChangeCallback(this)
        technician.addMotionEventListener(this)
        // Taken after startSession returns, so the session duration counts from that point.
        sessionStartTime = System.currentTimeMillis()
    }

    /**
     * Records the trackpad mode and installs a fresh TrackpadListener for the two pointer views.
     * The remote pointer view may be null.
     */
    fun initializeTrackPadListeners(localPointer: ImageView, remotePtr: ImageView?) {
        currentMouseGestureType = MenuType.TRACK_PAD_GESTURE
        technician.initializeTouchListeners(localPointer, remotePtr,TrackpadListener())
    }

    /**
     * Same as the trackpad path, but with a new TouchScreenListener and the touch screen gesture
     * type.
     */
    fun initializeTouchScreenListeners(localPointer: ImageView, remotePtr: ImageView?) {
        currentMouseGestureType = MenuType.TOUCH_SCREEN_GESTURE
        technician.initializeTouchListeners(localPointer, remotePtr,TouchScreenListener())
    }

    /**
     * Reuses hardwareMouseListener and does not update currentMouseGestureType.
     */
    fun initializeHardwareMouseListener(localPointer: ImageView, remotePtr: ImageView?) {
        technician.initializeTouchListeners(localPointer, remotePtr,hardwareMouseListener)
    }

    /**
     * Each key send posts true afterwards. Observers get a signal that a key went out, not a state
     * to compare.
     */
    fun sendKeyEventProtocol(
        hexValue: String = "", asciiValue: Int = 0,
        keyboardVariables: KeyboardVariables?
    ) {
        technician.sendKeyEventProtocol(hexValue, asciiValue, keyboardVariables)
        keyEventLiveData.postValue(true)
    }

    /**
     * Key down counterpart, with the same post after sending.
     */
    fun sendKeyDownEventProtocol(
        hexValue: String = "", asciiValue: Int = 0,
        keyboardVariables: KeyboardVariables?
    ) {
        technician.sendKeyDownEventProtocol(hexValue, asciiValue, keyboardVariables)
        keyEventLiveData.postValue(true)
    }

    /**
     * Key up counterpart, with the same post after sending.
     */
    fun sendKeyUpEventProtocol(
        hexValue: String = "", asciiValue: Int = 0,
        keyboardVariables: KeyboardVariables?
    ) {
        technician.sendKeyUpEventProtocol(hexValue, asciiValue, keyboardVariables)
        keyEventLiveData.postValue(true)
    }

    /**
     * Left empty, like the other gesture callbacks below except the three finger tap.
     */
    override fun onTwoFingerScroll(scrollValue: Int) {
    }

    override fun onTap(coordinates: PointF, pointerCount:Int) {
    }

    override fun onSingleFingerScroll(coordinates: PointF) {
    }

    override fun onTwoFingerTap(coordinates: PointF) {
    }

    override fun onDoubleTap(coordinates: PointF) {
    }

    override fun onLongPress(coord: PointF, state:CustomOnGestureListener.LongPressState) {
    }

    /**
     * Only this gesture reaches the UI, carrying the raw event.
     */
    override fun onThreeFingerTap(event: MotionEvent) {
        keyboardListenerLiveData.postValue(event)
    }

    /**
     * Adds nothing to the default handling.
     */
    override fun onSessionValidationSuccess(validationResult: ValidateResult) {
        super.onSessionValidationSuccess(validationResult)

    }

    /**
     * The safe call chain yields null when the response or its error is missing, which matches no
     * branch, so no leave code is posted. The three codes map to 5, 6 and 7, the same as the API
     * error path.
     */
    override fun onSessionValidationFailure(validationResult: ValidateResult) {
        super.onSessionValidationFailure(validationResult)
        when(validationResult.response?.error?.code){
            "4004"->{
                leaveSessionLiveData.postValue(5)
            }
            "4005"->{
                leaveSessionLiveData.postValue(6)
            }
            "4049"->{
                leaveSessionLiveData.postValue(7)
            }
        }
    }

    /**
     * Any throwable, including null, ends with code 8.
     */
    override fun onSessionValidationError(error: Throwable?) {
        super.onSessionValidationError(error)
        leaveSessionLiveData.postValue(8)
    }

    override fun onRoleChangeResponse(success: Boolean) {
        roleChangeLiveData.postValue(success)
    }

    override fun onRoleChangeRequest(success: Boolean) {
        roleChangeRequestLiveData.postValue(success)
    }

    override fun onClipboardCopy(copiedText: String) {
        clipBoardLiveData.postValue(copiedText)
    }

    override fun onDeny(userConcernObject: UserConcern) {
        userConcernLiveData.postValue(UserConcernResponse(userConcernObject, false))
    }

    override fun onAllow(userConcernObject: UserConcern) {
        userConcernLiveData.postValue(UserConcernResponse(userConcernObject, true))
    }

    /**
     * Re-enables sharing before posting, so generateSessionOptions called from an observer already
     * sees sharing as on.
     */
    override fun onStartScreenSharing() {
        isSharingEnabled = true
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.SHARE_START,
                app.resources.getString(R.string.remote_support_session_share_start_message), true
            )
        )
    }

    /**
     * Besides the LiveData post, it broadcasts SHARE_STOP so picture-in-picture mode, where the
     * normal observers may not act, can react too.
     */
    override fun onStopScreenSharing() {
        isSharingEnabled = false
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.SHARE_STOP,
                app.resources.getString(R.string.remote_support_session_toast_shareStop), true
            )
        )
        sendBroadcastToHandleEventInPiPMode(app,ProtocolConstants.SHARE_STOP)
    }

    /**
     * Also broadcast for picture-in-picture, the same way as stopping the share.
     */
    override fun onCustomerClosedSession() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.CUSTOMER_CLOSED_SESSION,
                app.resources.getString(R.string.remote_support_session_toast_agentDown), true
            )
        )
        sendBroadcastToHandleEventInPiPMode(app,ProtocolConstants.CUSTOMER_CLOSED_SESSION)
    }

    /**
     * Only responseCode 1 counts as success. It stores lockKeyboardStatus 1, which makes
     * generateSessionOptions offer ENABLE_REMOTE_INPUT next time. Any other code leaves the status
     * unchanged and posts with the success flag false.
     */
    override fun onDisableRemoteInput(responseCode: Int, response: String) {
        if (responseCode==1){
            agentSettings?.lockKeyboardStatus=1
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.DISABLE_INPUT,
                response, responseCode==1
            )
        )
    }

    /**
     * On code 1 it stores status 0, so the menu offers DISABLE_REMOTE_INPUT again.
     */
    override fun onEnableRemoteInput(responseCode: Int, response: String) {
        if (responseCode==1){
            agentSettings?.lockKeyboardStatus=0
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.ENABLE_INPUT,
                response, responseCode==1
            )
        )
    }

    /**
     * On code 1 it stores isScreenBlanked 1, so the menu offers UNBLANK_REMOTE_INPUT.
     */
    override fun onBlankScreen(responseCode: Int, response: String) {
        if (responseCode==1){
            agentSettings?.isScreenBlanked=1
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.BLANK_SCREEN,
                response, responseCode==1
            )
        )
    }

    /**
     * On code 1 it stores isScreenBlanked 0, so the menu offers BLANK_REMOTE_INPUT.
     */
    override fun onUnBlankScreen(responseCode: Int, response: String) {
        if (responseCode==1){
            agentSettings?.isScreenBlanked=0
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.UNBLANK_SCREEN,
                response, responseCode==1
            )
        )
    }

    /**
     * Success means responseCode 1, and the server response text becomes the message.
     */
    override fun onInviteResponse(responseCode: Int, response: String) {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.INVITE,
                response, responseCode==1
            )
        )
    }

    /**
     * A denial is still posted with the success flag true, and the reason becomes the message, so
     * observers must branch on the USER_CONFIRMATION type.
     */
    override fun onURSUserConfirmationDenial(reason: String) {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.USER_CONFIRMATION, reason, true
            )
        )
    }

    /**
     * Uses a fixed English message instead of a string resource.
     */
    override fun onURSUserConfirmationAccept() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.USER_CONFIRMATION_ACCEPTED, "URS Confirmation accepted", true
            )
        )
    }

    /**
     * Puts the remote computer's nickname into the localized message.
     */
    override fun onHandheldsPausedContent() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_PAUSED_CONTENT,
                app.resources.getString(
                    R.string.remote_support_session_ursHandheldsPausedContent,
                    ursAgentComputerDetails?.nickName
                ), true
            )
        )
    }

    /**
     * Same pattern as the paused notice, with the unenrolled message.
     */
    override fun onHandheldsUnenrolledContent() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_UNENROLLED_CONTENT,
                app.resources.getString(
                    R.string.remote_support_session_ursHandheldsUnenrolledContent,
                    ursAgentComputerDetails?.nickName
                ), true
            )
        )
    }

    /**
     * No extra detail goes into this message, unlike the two handheld notices above.
     */
    override fun onHandheldsWaitingForScreenShareNotification() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION,
                app.resources.getString(R.string.remote_support_session_ursHandheldsWaitingForScreenShareNotification),
                true
            )
        )
    }

    /**
     * The rejection is still posted with the success flag true, so observers branch on the type.
     */
    override fun onHandheldsScreenShareRejected() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_SCREEN_SHARE_REJECTED,
                app.resources.getString(R.string.remote_support_session_ursHandheldsScreenShareRejected),
                true
            )
        )
    }

    /**
     * Posts leave code 1.
     */
    override fun onDisconnected() {
        Log.d("sessionKeyResumed", "onDisconnected in StreamScreenViewModel called")
        leaveSessionLiveData.postValue(1)
    }

    /**
     * Posts leave code 2.
     */
    override fun onSessionExpired() {
        Log.d("sessionKeyResumed", "onSessionExpired in StreamScreenViewModel called")
        leaveSessionLiveData.postValue(2)
    }

    /**
     * The comparison is exact and case sensitive. "Socket Timeout" posts 3, and any other text,
     * such as "socket timeout", posts 4.
     */
    override fun onConnectError(exception: String) {
        if (exception == "Socket Timeout"){
            leaveSessionLiveData.postValue(3)
        } else {
            leaveSessionLiveData.postValue(4)
        }
    }

    /**
     * Posts leave code 0.
     */
    override fun onSessionTimeOut() {
        Log.d("sessionKeyResumed", "onSessionTimeout")
        leaveSessionLiveData.postValue(0)
    }

    /**
     * Adds nothing to the default handling.
     */
    override fun onSocketConnectionStatusChange(connectionStatus: ConnectionStatus) {
        super.onSocketConnectionStatusChange(connectionStatus)
    }

    /**
     * Read through the technician on every access, so it needs startAssistSession to have run.
     */
    val clientId
        get() = technician.getClientId()

    override fun onResponse(error: String) {
        toolsLiveData.postValue(error)
    }

    /**
     * Remote support uses the remote support license, and every other connection mode uses the
     * remote access license. It returns null before the license arrives.
     */
    val licenseDetails: LicenseDetails?
        get() {
            return if (sessionType == ConnectionMode.REMOTE_SUPPORT) {
                license?.remoteSupportLicense
            } else {
                license?.remoteAccessLicense
            }
        }

    val licensePermissions: LicensePermissions?
        get() {
            // Returns null until onSuccessResponse copies the license. generateSessionOptions then
            // returns an empty list.
            return license?.permissions
        }

    /**
     * The setter keeps sessionKeyDashes in step, passing the new value, null included, to
     * splitWithDash.
     */
    var sessionKey: String? = null
        set(value) {
            field = value
            sessionKeyDashes.set(splitWithDash(value))
        }

    /**
     * Only sends the request. Quality.currentQuality and qualityLiveData change through
     * changeImageQuality, which onImageQualityChanged calls.
     */
    fun setCurrentQuality(currentQuality: Quality) {
        technician.changeTransferQuality(currentQuality.stringValue)
    }

    /**
     * Writes the global Quality.currentQuality, so every reader of it sees the new value, not just
     * this view model's observers.
     */
    fun changeImageQuality(imageQuality: String) {
        Quality.currentQuality = Quality.findQualityForString(imageQuality)
        qualityLiveData.postValue(Quality.currentQuality)
    }

    /**
     * Posts the toggle before telling the remote side, so the UI updates even if sending does
     * nothing.
     */
    fun showRemoteCursor(checked: Boolean) {
        remoteCursorToggle.postValue(checked)
        technician.toggleRemoteCursor(checked)
    }

    /**
     * Packs the three values into one Triple so the observer gets them together.
     */
    fun setRemoteCursorPosition(x: Int, y: Int,cursorType:Int) {
        remoteCursorPosition.postValue(Triple(x,y,cursorType))
    }

    fun setMonitorDetails(monitorDetails: MonitorDetails) {
        // Keeps the latest details for direct reads, then notifies observers.
        monitor = monitorDetails
        multiMonitorLiveData.postValue(monitorDetails)
    }

    fun updateCurrentMonitorIndex(currentMonitorIndex: Int) {
        // Posts the index plus one, so an incoming 0 becomes 1, the same number onMonitorDetails
        // gives the first monitor.
        currentMonitorIndexLiveData.postValue(currentMonitorIndex + 1)
    }

    fun switchMonitor(index: Int) {
        // Passes the index as given, without the plus one shift used for display.
        technician.switchMonitorWithIndex(index)
    }

    val agentId
        get() = technician.getAgentId()

    override fun onSuccessResponse(successParams: SuccessParams) {
        // The id and the license are stored before posting connected, so an observer reacting to
        // true already finds both in place.
        selfParticipantDetails.participantId = successParams.clientId
        license = technician.license
        logDebug(license,"License")
        onConnectedLiveData.postValue(true)
    }

    override fun onAgentSettingsCallback(agentSettings: AgentSettings) {
        // Replaces any earlier settings. The lock and blank statuses later written by the input
        // and blanking callbacks live on this object.
        this.agentSettings=agentSettings
    }

    override fun onGeneralSettingsCallback(generalSettings: GeneralSettings) {
        // Kept for later reads and not posted.
        this.generalSettings=generalSettings
    }

    override fun onScreenShareView(renderView: ScreenShareRenderer) {
        // Routes through setRendererView so every renderer reaches the screen the same way.
        setRendererView(renderView)
    }

    override fun onImageQualityChanged(imageQuality: String) {
        // Routes through changeImageQuality, the single place where the current quality changes.
        changeImageQuality(imageQuality)
    }

    override fun onParticipantStateChanged(
        participantState: ParticipantState,
        participant: ParticipantDetails,
        participantsList: java.util.HashMap<String, ParticipantDetails>
    ) {
        // Replaces the whole participant map, then looks at the changed participant. The agent
        // details are updated for any state, but only LOST and DOWN are posted and broadcast, as
        // "CONNECTION_LOST" and "CONNECTION_DOWN".
        participantList=participantsList
        if (participant.type == ParticipantDetails.ParticipantType.AGENT){
            agentParticipantDetails=participant
            if (participantState == ParticipantState.LOST) {
                agentParticipantStateChangedLiveData.postValue(participantState)
                sendBroadcastToHandleEventInPiPMode(app,"CONNECTION_LOST")
                Log.d("Participant State--->", participantState.toString())
            }
            if (participantState == ParticipantState.DOWN) {
                agentParticipantStateChangedLiveData.postValue(participantState)
                sendBroadcastToHandleEventInPiPMode(app,"CONNECTION_DOWN")
                Log.d("Participant State--->", participantState.toString())
            }
        }
    }

    override fun onCursorPositionChanged(posX: Int, posY: Int, cursorType: Int) {
        // Forwards to setRemoteCursorPosition so both entry points post the same Triple.
        setRemoteCursorPosition(posX,posY,cursorType)
    }

    override fun onMonitorDetails(monitorDetails: String) {
        // Parses the JSON with Gson, then numbers the monitors from one. A list of three monitors
        // gets indexes 1, 2 and 3. When monitors is null, the numbering is skipped and the details
        // are still posted.
        val monitorDetailsToModel=Gson().fromJson(monitorDetails,MonitorDetails::class.java)
        monitorDetailsToModel.monitors?.forEachIndexed { index, monitor ->
            monitor.index=index+1
        }
        setMonitorDetails(monitorDetailsToModel)
    }

    override fun onCurrentMonitorIndex(currentMonitorIndex: Int) {
        updateCurrentMonitorIndex(currentMonitorIndex)
    }

    override fun onCtrlRequestResponse(isAccepted: Boolean?) {
        // Null counts as not accepted for the field, but the raw value, null included, is posted.
        isRequestControlAccepted = isAccepted == true
        requestControlResponseLiveData.postValue(isAccepted)
    }

    /**
     * Files are recorded only after sendFiles returns. If it throws, nothing is added and the
     * exception is only printed. On success each file goes into filesMap by id, the batch is
     * appended and the full accumulated list is posted.
     */
    fun setFilesToUpload(filesList: ArrayList<AssistFile>){
        try {
            technician.sendFiles(filesList)
            for (file in filesList){
                filesMap.put(file.ftId,file)
            }
            totalFilesList.addAll(filesList)
            Log.e("LiveData---->","setResponseState")
            fileTransferLiveData.postValue(totalFilesList)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun stopFileTransfer(assistFile: AssistFile) {
        // Hands the file to the technician. The outcome comes back through onFileTransferStopped.
        technician.stopFileTransfer(assistFile)
    }

    fun startFileReceive() {
        try {
            // The participant id is sent as text, and "-1" is used while the id is still null,
            // that is before onSuccessResponse.
            technician.receiveFiles("${selfParticipantDetails.participantId?: -1}")
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Incoming files are added to the same map and list as outgoing ones, but only this batch is
     * posted, so the screen can ask about just the new files.
     */
    override fun onFileReceiveRequestReceived(filesList: ArrayList<AssistFile>) {
        for (file in filesList){
            filesMap.put(file.ftId,file)
        }
        totalFilesList.addAll(filesList)
        fileReceiveRequestLiveData.postValue(filesList)
    }

    override fun onFileSent(assistFile: AssistFile) {
        Log.e("File sent--->",assistFile.name.toString())
        // Sent, received and stopped transfers all post to the completed LiveData. Observers must
        // check the file itself to tell them apart.
        fileTransferCompletedLiveData.postValue(assistFile)
    }

    override fun onFileReceived(assistFile: AssistFile) {
        Log.e("File received--->",assistFile.name.toString())
        // Shares the completed channel with sent and stopped files.
        fileTransferCompletedLiveData.postValue(assistFile)
    }

    override fun onFilePartReceived(assistFile: AssistFile) {
        // Progress for incoming parts. Outgoing acknowledgements below use the same LiveData.
        fileTransferProgressLiveData.postValue(assistFile)
    }

    override fun onFilePartAckReceived(assistFile: AssistFile) {
        // Progress for outgoing parts, on the same LiveData as incoming ones.
        fileTransferProgressLiveData.postValue(assistFile)
    }

    override fun onFileTransferStopped(assistFile: AssistFile) {
        // A stopped transfer is reported as completed.
        fileTransferCompletedLiveData.postValue(assistFile)
    }

    fun acknowledgeFileReceiveRequest(filesList: ArrayList<AssistFile>?) {
        // A null list is ignored and no acknowledgement is sent.
        filesList?.let {
            technician.acknowledgeFileReceive(it)
        }
    }

    fun executeToolsAction(group: Int, option: String) {
        // An unknown agent OS falls back to LINUX, so tool actions sent before the agent appears
        // target Linux.
        val platform = agentParticipantDetails?.os ?: ParticipantDetails.ParticipantOS.LINUX
        technician.executeToolsAction(group, option,platform)
    }

    /**
     * Forwards the mail id. The result arrives through onInviteResponse.
     */
    fun inviteTechnician(mailId:String){
        technician.inviteTechnician(mailId)
    }

    fun inviteCustomer(mailId:String){
        technician.inviteCustomer(mailId)
    }

    fun toggleRemoteInput(enable:Int){
        // The remote side answers through onDisableRemoteInput or onEnableRemoteInput, which
        // update agentSettings.
        technician.toggleRemoteInput(enable)
    }

    fun toggleScreenBlanking(enable:Int){
        // The answer arrives through onBlankScreen or onUnBlankScreen.
        technician.toggleScreenBlanking(enable)
    }

    fun sendSessionKeyboardOptions(option:String){
        technician.sendSessionKeyboardOptions(option)
    }

    fun sendRoleChangeRequest() {
        technician.sendRoleChangeRequest()
    }

    override fun runAsServiceStatus(isEnabled: Boolean) {
        // Read by generateSessionOptions to hide the run as service option once service mode is
        // on.
        isRunAsServiceEnabled = isEnabled
    }

    fun sendSpecialKeyEvent(option: String, comboKey: Boolean, state: SpecialKeyState) {
        // For combo keys the static flags record the state first. Any state except UP marks the
        // key as pressed, and only LOCK marks it as locked. For example, SHIFT with LOCK sets both
        // Shift flags true, and UP clears both. An unknown option changes no flags but is still
        // sent.
        if (comboKey) {
            when (option) {
                "OPTION" -> {
                    KeyboardVariables.isOptionKey = state != SpecialKeyState.UP
                    KeyboardVariables.isOptionKeyLocked = state == SpecialKeyState.LOCK
                }

                "ALT" -> {
                    KeyboardVariables.isAltKey = state != SpecialKeyState.UP
                    KeyboardVariables.isAltKeyLocked = state == SpecialKeyState.LOCK
                }

                "SHIFT" -> {
                    KeyboardVariables.isShiftKey = state != SpecialKeyState.UP
                    KeyboardVariables.isShiftKeyLocked = state == SpecialKeyState.LOCK
                }

                "COMMAND" -> {
                    KeyboardVariables.isCommandKey = state != SpecialKeyState.UP
                    KeyboardVariables.isCommandKeyLocked = state == SpecialKeyState.LOCK
                }

                "CONTROL" -> {
                    KeyboardVariables.isControlKey = state != SpecialKeyState.UP
                    KeyboardVariables.isControlKeyLocked = state == SpecialKeyState.LOCK
                }

                "WINDOWS" -> {
                    KeyboardVariables.isWindowsKey = state != SpecialKeyState.UP
                    KeyboardVariables.isWindowsKeyLocked = state == SpecialKeyState.LOCK
                }
            }
            // This is true when the agent runs Windows or is not known yet, and false for any
            // other OS.
            val checkOsType = agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS) ?: true
            // LOCK counts as a press, so it sends key down just like DOWN.
            if (state == SpecialKeyState.UP) {
                technician.sendSpecialKeyUpEvent(option,checkOsType)
            }else{
                technician.sendSpecialKeyDownEvent(option,checkOsType)
            }
        } else {
            // A plain special key is sent as a single event and posts true. The combo path above
            // posts nothing.
            val checkOsType = agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS) ?: true
            technician.sendSpecialKeyEvent(option,checkOsType)
            keyEventLiveData.postValue(true)
        }
    }

    /**
     * Marks the modifier as held by a hardware key as well as pressed. The hardware flag stops
     * releaseNonLockedSpecialKeys from letting it go.
     */
    fun sendSpecialKeyDownEvent(option: String, comboKey: Boolean) {
        when (option) {
            "OPTION"->{
                KeyboardVariables.isOptionKey = true
                KeyboardVariables.isHardwareOptionKey = true
            }
            "ALT"->{
                KeyboardVariables.isAltKey = true
                KeyboardVariables.isHardwareAltKey = true
            }
            "SHIFT"->{
                KeyboardVariables.isShiftKey = true
                KeyboardVariables.isHardwareShiftKey = true
            }
            "COMMAND"->{
                KeyboardVariables.isCommandKey = true
                KeyboardVariables.isHardwareCommandKey = true
            }
            "CONTROL"->{
                KeyboardVariables.isControlKey = true
                KeyboardVariables.isHardwareControlKey = true
            }
            "WINDOWS"->{
                KeyboardVariables.isWindowsKey = true
                KeyboardVariables.isHardwareWindowsKey = true
            }
        }
        // The same Windows test as sendSpecialKeyEvent, where an unknown agent counts as Windows.
        val checkOsType = agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS) ?: true
        technician.sendSpecialKeyDownEvent(option,checkOsType)
        keyEventLiveData.postValue(true)
    }

    /**
     * Clears both the pressed and the hardware flags, so the modifier can again be released
     * automatically after this.
     */
    fun sendSpecialKeyUpEvent(option: String, comboKey: Boolean) {
        when (option) {
            "OPTION" -> {
                KeyboardVariables.isOptionKey = false
                KeyboardVariables.isHardwareOptionKey = false
            }

            "ALT" -> {
                KeyboardVariables.isAltKey = false
                KeyboardVariables.isHardwareAltKey = false
            }

            "SHIFT" -> {
                KeyboardVariables.isShiftKey = false
                KeyboardVariables.isHardwareShiftKey = false
            }

            "COMMAND" -> {
                KeyboardVariables.isCommandKey = false
                KeyboardVariables.isHardwareCommandKey = false
            }

            "CONTROL" -> {
                KeyboardVariables.isControlKey = false
                KeyboardVariables.isHardwareControlKey = false
            }

            "WINDOWS" -> {
                KeyboardVariables.isWindowsKey = false
                KeyboardVariables.isHardwareWindowsKey = false
            }
        }
        // The same Windows test as the other key paths.
        val checkOsType =
            agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS) ?: true
        technician.sendSpecialKeyUpEvent(option, checkOsType)
        keyEventLiveData.postValue(true)
    }

    /**
     * Releases, in the order Shift, Control, Option, Alt, Command and Windows, each modifier that
     * is pressed but neither locked nor held by hardware. For example, a Shift pressed with DOWN
     * gets a key up here, while a locked Shift or a hardware Shift stays down. No key event is
     * posted.
     */
    fun releaseNonLockedSpecialKeys() {
        if (!KeyboardVariables.isShiftKeyLocked && KeyboardVariables.isShiftKey && !KeyboardVariables.isHardwareShiftKey) {
            KeyboardVariables.isShiftKey = false
            val checkOsType =
                agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS)
                    ?: true
            technician.sendSpecialKeyUpEvent("SHIFT", checkOsType)
        }
        if (!KeyboardVariables.isControlKeyLocked && KeyboardVariables.isControlKey && !KeyboardVariables.isHardwareControlKey) {
            KeyboardVariables.isControlKey = false
            val checkOsType =
                agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS)
                    ?: true
            technician.sendSpecialKeyUpEvent("CONTROL", checkOsType)
        }
        if (!KeyboardVariables.isOptionKeyLocked && KeyboardVariables.isOptionKey && !KeyboardVariables.isHardwareOptionKey) {
            KeyboardVariables.isOptionKey = false
            val checkOsType =
                agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS)
                    ?: true
            technician.sendSpecialKeyUpEvent("OPTION", checkOsType)
        }
        if (!KeyboardVariables.isAltKeyLocked && KeyboardVariables.isAltKey && !KeyboardVariables.isHardwareAltKey) {
            KeyboardVariables.isAltKey = false
            val checkOsType =
                agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS)
                    ?: true
            technician.sendSpecialKeyUpEvent("ALT", checkOsType)
        }
        if (!KeyboardVariables.isCommandKeyLocked && KeyboardVariables.isCommandKey && !KeyboardVariables.isHardwareCommandKey) {
            KeyboardVariables.isCommandKey = false
            val checkOsType =
                agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS)
                    ?: true
            technician.sendSpecialKeyUpEvent("COMMAND", checkOsType)
        }
        if (!KeyboardVariables.isWindowsKeyLocked && KeyboardVariables.isWindowsKey && !KeyboardVariables.isHardwareWindowsKey) {
            KeyboardVariables.isWindowsKey = false
            val checkOsType =
                agentParticipantDetails?.os?.equals(ParticipantDetails.ParticipantOS.WINDOWS)
                    ?: true
            technician.sendSpecialKeyUpEvent("WINDOWS", checkOsType)
        }
    }

    override fun onMobileAgentProtocol(mobileAgentStatus: MobileAgentStatus) {
        // Each protocol maps to a different reaction.
        when(mobileAgentStatus.mobileAgentProtocol){
            MobileAgentProtocol.SOFT_KEYS_NEEDED->{
                // The protocol constant is used as both the type and the message, and the success
                // flag carries whether soft keys are enabled.
                remoteSessionLiveData.postValue(
                    RemoteSessionResponse(
                        ProtocolConstants.SOFT_KEYS_NEEDED,
                        ProtocolConstants.SOFT_KEYS_NEEDED, mobileAgentStatus.isEnabled
                    )
                )
            }
            MobileAgentProtocol.USER_CONF->{
                // When enabled it only flips the sharing flag and posts nothing. A denial also
                // posts the localized error with success false.
                if (mobileAgentStatus.isEnabled) {
                    isSharingEnabled = true
                }else{
                    isSharingEnabled = false
                    remoteSessionLiveData.postValue(
                        RemoteSessionResponse(
                            ProtocolConstants.USER_CONF,
                            app.getString(R.string.remote_support_session_error_customer_denied_screensharing),
                            false
                        )
                    )
                }
            }
            MobileAgentProtocol.CONTROL_STATUS->{
                // Always uses the denied text as the message. The isEnabled flag tells observers
                // whether control was actually refused.
                controlStatusLiveData.postValue(
                    RemoteSessionResponse(
                        ProtocolConstants.CONTROL_STATUS,
                        app.getString(R.string.remote_support_session_error_customer_denied_control),
                        mobileAgentStatus.isEnabled
                    )
                )
            }
            else->{}
        }
    }

    fun leaveSession (){
        // Cleared before leaving, so the activity already sees the session as gone while the leave
        // call runs.
        StreamActivity.sessionConnected = false
        technician.leaveSession()
        // Uses the application context, so it does not depend on any activity still being alive.
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
    }

    fun enableServiceMode(){
        // The result comes back through runAsServiceStatus.
        technician.runAsService()
    }
    fun requestControl(){
        // The answer arrives through onCtrlRequestResponse.
        technician.requestControl()
    }

    fun sendGDPRRequest(feature: Feature){
        // Sends the feature's value as the request.
        technician.sendGDPRRequest(feature.feature)
    }

    fun reconnectSession() {
        // Closes the socket, then starts the same technician again with the application context.
        // The registered callbacks stay attached, and sessionStartTime is not reset.
        technician.closeSocket()
        technician.startSession(app)
    }

    override fun onFileSentCancelled(assistFile: AssistFile) {
        // The file is removed from the map by id and from the list by equality, and the shortened
        // list is reposted. The shown flag is reset before the name goes out, so an observer
        // reacting to the name finds it false.
        filesMap.remove(assistFile.ftId)
        totalFilesList.remove(assistFile)
        fileTransferLiveData.postValue(totalFilesList)
        isFileCancelledMessageShown = false
        fileTransferCancelledLiveData.postValue(assistFile.name)
    }

    fun onMobileActionButtonClicked(mobileActionMode: MobileActionMode) {
        // Forwards the mode unchanged.
        technician.onMobileActionButtonClicked(mobileActionMode)
    }

    override fun onCustomerJoinedSession(customerName: String) {
        // The customer name goes into the localized joined message.
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.CUSTOMER_JOINS_SESSION, app.getString(
                    R.string.remote_support_session_toast_participantJoined,customerName),
                true
            )
        )
    }

    override fun onSharingRequested(customerName: String) {
        // The customer name goes into the waiting for confirmation message.
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.SHARING_REQUESTED, app.getString(
                    R.string.remote_support_session_toast_waitingForAgentConfirmation,customerName),
                true
            )
        )
    }

    override fun onSharingAccepted() {
        // Posts from a new single thread executor, so the acceptance lands on
        // remoteSessionLiveData after this callback returns. postValue accepts calls from any
        // thread.
        Executors.newSingleThreadExecutor().submit(Runnable {
            remoteSessionLiveData.postValue(RemoteSessionResponse(ProtocolConstants.SHARING_ACCEPTED,"Sharing Accepted",true))
        })
    }

    override fun onSharingRejected() {
        // Uses a fixed English message, posted directly.
        remoteSessionLiveData.postValue(RemoteSessionResponse(ProtocolConstants.SHARING_REJECTED,"Sharing Rejected",true))
    }

    fun generateSessionOptions(): ArrayList<SessionDialogFragment.SessionOptionItem> {
        // Builds a new list on every call, so it reflects the permissions, OS, settings and
        // sharing state at that moment. Without license permissions it returns an empty list.
        val itemList = ArrayList<SessionDialogFragment.SessionOptionItem>()
        licensePermissions?.let { licensePermission ->
            if (sessionType == ConnectionMode.REMOTE_SUPPORT) {
                // Check if user has invite technician permission
                if(hasFeature(licensePermission, "SESSION_TRANSFER_OR_INVITE_TECHNICIAN")) {
                    itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_invite_technician,
                        SessionDialogFragment.INVITE_TECHNICIAN
                    ))
                }
                // Checking if user has share my screen permission
                if(hasFeature(licensePermission, "SHARE_MY_SCREEN")) {
                    itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_share_my_screen,
                        SessionDialogFragment.SHARE_MY_SCREEN_OPTION
                    ))
                }
            }

            //Checking if sharing is enabled
            if(isSharingEnabled) {
                // Checking if customer is windows to show disable input devices, service mode, sendCtrlAltDEL options
                if(agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS) {
                    // Checking if user has disable input permission
                    if(hasFeature(licensePermission, "DISABLE_INPUT")) {
                        // Missing settings count as -1, which adds neither input option. 0 adds
                        // DISABLE_REMOTE_INPUT, 1 adds ENABLE_REMOTE_INPUT, and any other value
                        // adds nothing.
                        val lockKeyboardStatus = agentSettings?.lockKeyboardStatus ?: -1
                        when(lockKeyboardStatus){
                            -1 -> {
                                if(itemList.contains(SessionDialogFragment.SessionOptionItem(R.drawable.ic_disable_input_devices,
                                        SessionDialogFragment.DISABLE_REMOTE_INPUT
                                    ))) {
                                    itemList.remove(SessionDialogFragment.SessionOptionItem(R.drawable.ic_disable_input_devices,
                                        SessionDialogFragment.DISABLE_REMOTE_INPUT
                                    ))

                                } else if(itemList.contains(SessionDialogFragment.SessionOptionItem(R.drawable.ic_enable_remote,
                                        SessionDialogFragment.ENABLE_REMOTE_INPUT
                                    ))) {
                                    itemList.remove(SessionDialogFragment.SessionOptionItem(R.drawable.ic_enable_remote,
                                        SessionDialogFragment.ENABLE_REMOTE_INPUT
                                    ))
                                }
                            }
                            0 -> {
                                itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_disable_input_devices,
                                    SessionDialogFragment.DISABLE_REMOTE_INPUT
                                ))

                            }
                            1 -> {
                                itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_enable_remote,
                                    SessionDialogFragment.ENABLE_REMOTE_INPUT
                                ))
                            }
                        }
                    }

                    // Checking if user has blacken screen permission
                    if(hasFeature(licensePermission, "BLACKEN_SCREEN")) {
                        // Missing settings count as -1, which adds neither option. 0 offers
                        // BLANK_REMOTE_INPUT and 1 offers UNBLANK_REMOTE_INPUT.
                        val screenBlanked = agentSettings?.isScreenBlanked ?: -1
                        when(screenBlanked){
                            -1 -> {
                                if(itemList.contains(SessionDialogFragment.SessionOptionItem(R.drawable.session_options_menu, SessionDialogFragment.BLANK_REMOTE_INPUT))) {
                                    itemList.remove(SessionDialogFragment.SessionOptionItem(R.drawable.session_options_menu,
                                        SessionDialogFragment.BLANK_REMOTE_INPUT
                                    ))

                                } else if(itemList.contains(SessionDialogFragment.SessionOptionItem(R.drawable.session_options_menu,
                                        SessionDialogFragment.UNBLANK_REMOTE_INPUT
                                    ))) {
                                    itemList.remove(SessionDialogFragment.SessionOptionItem(R.drawable.session_options_menu,
                                        SessionDialogFragment.UNBLANK_REMOTE_INPUT
                                    ))
                                }
                            }
                            0 -> {
                                itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.session_options_menu, SessionDialogFragment.BLANK_REMOTE_INPUT))
                            }
                            1 -> {
                                itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.session_options_menu, SessionDialogFragment.UNBLANK_REMOTE_INPUT))
                            }
                        }
                    }

                    // Checking if service mode can be offered
                    if (agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.MAC && isRunAsServiceEnabled.not()) {
                        // Offered only while service mode is not yet enabled and the license has
                        // the SERVICE_MODE feature.
                        if(hasFeature(licensePermission, "SERVICE_MODE")) {
                            itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_run_as_service, SessionDialogFragment.RUN_AS_SERVICE_OPTION))
                        }
                    }

                    // Checking if user has send ctrl alt delete permission
                    if(hasFeature(licensePermission, "SEND_CTRL_ALT_DEL")) {
                        // Shown only with the SEND_CTRL_ALT_DEL feature, after the input, blanking
                        // and service mode entries.
                        itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_send_ctrl_alt_delete, SessionDialogFragment.SEND_CTRL_ALT_DELETE))
                    }

                    // Windows customers always get alt tab
                    itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_send_alt_tab,
                        SessionDialogFragment.SEND_ALT_TAB))
                } else if (agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.LINUX) {
                    // For Linux customer, we send alt tab
                    itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_send_alt_tab,
                        SessionDialogFragment.SEND_ALT_TAB
                    ))
                } else if (agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.MAC) {
                    // For Mac customer, we send cmd tab
                    itemList.add(SessionDialogFragment.SessionOptionItem(R.drawable.ic_send_alt_tab,
                        SessionDialogFragment.SEND_CMND_TAB
                    ))
                }
            }
        }

        // Item order follows the checks above: invite and share first in remote support, then the
        // OS dependent items. For a Mac agent, for example, only a command tab entry is added
        // after them.
        return itemList
    }

}
