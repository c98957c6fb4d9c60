/*
 * Runs the technician side of a remote support session. startSession validates the session key
 * over the network and reports each stage through AssistCallbacks. A successful meeting result
 * opens the shared AssistSocket, with this object as its AssistInternalCallbacks. Socket events
 * then return through the overrides, which mostly fan out to the listener lists filled by the add
 * methods, while outgoing actions pass straight to AssistSocket or FileTransferUtil. Screen data
 * takes its own path: onScreenResolution builds a ScreenShareRendererThread, onImagesReady queues
 * tiles into it, and the renderer view is handed to session callbacks on the main thread. The
 * static context, the lateinit license and leave-session callback, and the renderer thread are
 * shared state, so startSession, setLeaveSessionCallback and the success and resolution events
 * must come before anything that reads them.
 */
package com.zoho.asissttechnician

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocketException
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.drawing.ScreenShareRendererThread
import com.zoho.asissttechnician.keylisteners.KeyEventWatcher
import com.zoho.asissttechnician.model.AgentSettings
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.GeneralSettings
import com.zoho.asissttechnician.model.ImageBitmapData
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.MoveRectData
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import com.zoho.asissttechnician.socket.AssistInternalCallbacks
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.touchlisteners.CustomGestureDetector
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.touchlisteners.MouseControlEventHelper
import com.zoho.asissttechnician.util.FileTransferUtil
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logError
import com.zoho.assist.model.License
import com.zoho.assist.network.model.Error
import com.zoho.assist.network.model.ValidateResult
import com.zoho.assistagent.remotesupport.domain.RemoteSupportLogic
import java.io.File
import java.net.SocketTimeoutException
import java.util.LinkedList
import java.util.Queue

/**
 * startSession validates the constructor's sessionKey. authKey and authType are only fallbacks,
 * used when the validation response supplies none of its own.
 */
@SuppressLint("StaticFieldLeak")
class AssistTechnician(
    val baseDomain: String,
    val sessionKey: String,
    val connectionMode: ConnectionMode = ConnectionMode.REMOTE_SUPPORT,
    val authKey: String?,
    val authType: String?
) :
    AssistInternalCallbacks {
    private val TAG = "AssistSDK"
    var debugMode: Boolean = true
    var debugLevel: Int = 2
    /**
     * Passed to AssistSocket.startSocket as the joining user, so it must be set before validation
     * succeeds.
     */
    var user = User("Guest", "Guest")

    /**
     * acknowledgeFileReceive builds file paths by plain string concatenation onto this value, so a
     * replacement must keep the trailing slash. For example, the path plus "a.txt" must give
     * ".../Received Files/a.txt".
     */
    var fileStoragePath =
        "${Environment.getExternalStorageDirectory().absolutePath}/ZohoAssist/Received Files/"
    var writeLogsToFile = false
    /**
     * Read once in initializeTouchListeners and passed to the gesture listener. Changing it
     * afterwards does not reach a listener that is already installed.
     */
    var isHardwareMouseEvent = false

    fun getCallbacks(): AssistCallbacks? {
        return callbacks
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setCallbacks(callbacks: AssistCallbacks?): AssistTechnician {
        this.callbacks = callbacks
        return this
    }

    /**
     * Null until setCallbacks is called. Every report in startSession checks it first, so without
     * it validation runs with no reports at all.
     */
    private var callbacks: AssistCallbacks? = null
    /**
     * Must be set through setLeaveSessionCallback before any timeout, leave, expiry or
     * connect-error event arrives. Reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leaveSessionCallback: LeaveSessionCallback

    companion object {
        /**
         * Static context, set by startSession and read by file transfer, renderer creation and
         * keyboard setup. It stays null until startSession runs.
         */
        var context: Context? = null
    }

    init {
        // Calls AssistSocket.resetSocket on every construction. AssistSocket is reached
        // statically, so all instances share it.
        AssistSocket.resetSocket()
    }

    fun setLeaveSessionCallback(
        callback: LeaveSessionCallback
    ) {
        this.leaveSessionCallback = callback
    }

    /**
     * Holds a single listener, replaced on each addMotionEventListener call. onThreeFingerTap
     * throws if it was never set.
     */
    private lateinit var motionEventListener: MotionEventListener
    /**
     * Filled by onSuccessResponse. isFreeUser reads it, so calling isFreeUser before that throws.
     */
    lateinit var license: License

    /**
     * The listener lists are plain ArrayLists with no duplicate check. A listener added twice
     * receives each event twice.
     */
    private val sessionCallbacks = ArrayList<SessionCallback>()
    private val userConcernCallbacks = ArrayList<UserConcernCallback>()
    private val fileTransferCallbacks = ArrayList<FileTransferCallback>()
    private val remoteSessionCallbacks = ArrayList<RemoteSessionCallback>()
    private val ImageTransferCallbacks = ArrayList<ImageTransferCallback>()
    private val mobileAgentCallbacks = ArrayList<MobileAgentCallback>()
    private val roleChangeCallbacks = ArrayList<RoleChangeCallback>()
    private val clipboardCallbacks = ArrayList<ClipboardCallback>()
    private val toolsCallbacks = ArrayList<ToolsCallback>()
    fun addUserConcernCallback(userConcernCallback: UserConcernCallback): Boolean {
        return userConcernCallbacks.add(userConcernCallback)
    }

    fun addSessionCallback(sessionCallback: SessionCallback): Boolean {
        return sessionCallbacks.add(sessionCallback)
    }

    fun addClipBoardCallback(clipboardCallback: ClipboardCallback): Boolean {
        return clipboardCallbacks.add(clipboardCallback)
    }

    fun removeSessionCallback(sessionCallback: SessionCallback): Boolean {
        return sessionCallbacks.remove(sessionCallback)
    }

    fun removeSessionCallbacks(): Boolean {
        return sessionCallbacks.removeAll(sessionCallbacks)
    }

    fun addFileTransferCallback(fileTransferCallback: FileTransferCallback): Boolean {
        // After each add, the list is assigned to FileTransferUtil.fileTransferCallbacks. The
        // remove methods do not assign it again.
        return fileTransferCallbacks.add(fileTransferCallback).also {
            FileTransferUtil.fileTransferCallbacks = fileTransferCallbacks
        }
    }

    fun removeFileTransferCallback(fileTransferCallback: FileTransferCallback): Boolean {
        return fileTransferCallbacks.remove(fileTransferCallback)
    }

    fun removeFileTransferCallbacks(): Boolean {
        return fileTransferCallbacks.removeAll(fileTransferCallbacks)
    }

    fun addRemoteSessionCallback(remoteSessionCallback: RemoteSessionCallback): Boolean {
        return remoteSessionCallbacks.add(remoteSessionCallback)
    }

    fun removeRemoteSessionCallback(remoteSessionCallback: RemoteSessionCallback): Boolean {
        return remoteSessionCallbacks.remove(remoteSessionCallback)
    }

    fun removeRemoteSessionCallbacks(): Boolean {
        return remoteSessionCallbacks.removeAll(remoteSessionCallbacks)
    }

    fun addMotionEventListener(motionListener: MotionEventListener) {
        this.motionEventListener = motionListener
    }

    fun addMobileAgentCallback(mobileAgent: MobileAgentCallback): Boolean {
        return mobileAgentCallbacks.add(mobileAgent)
    }

    fun removeMobileAgentCallback(mobileAgentCallback: MobileAgentCallback): Boolean {
        return mobileAgentCallbacks.remove(mobileAgentCallback)
    }

    fun removeMobileAgentCallbacks(): Boolean {
        return mobileAgentCallbacks.removeAll(mobileAgentCallbacks)
    }

    fun addRoleChangeCallback(roleChangeCallback: RoleChangeCallback): Boolean {
        return roleChangeCallbacks.add(roleChangeCallback)
    }

    fun addToolsCallback(toolsCallback: ToolsCallback): Boolean {
        return toolsCallbacks.add(toolsCallback)
    }

    fun removeToolsCallback(toolsCallback: ToolsCallback): Boolean {
        return toolsCallbacks.remove(toolsCallback)
    }

    fun removeToolsCallbacks(): Boolean {
        return toolsCallbacks.removeAll(toolsCallbacks)
    }

    /**
     * Reports onApiCallBegin, records the context and starts key validation. The outcome arrives
     * asynchronously through the listener below, and only a result that carries a meeting leads to
     * AssistSocket.startSocket.
     */
    fun startSession(context: Context) {
        if (getCallbacks() != null) {
            getCallbacks()?.onApiCallBegin()
        }
        AssistTechnician.context = context
        val appVersion: String =
            GeneralUtils.getAppVersionName(context.applicationContext)
        // May be null; in that case startSocket receives an empty string.
        val internalIpAddress: String? = GeneralUtils.getIpv4OrIpv6Address()
        RemoteSupportLogic.checkForKey(context,
            sessionKey,
            appVersion,
            object : RemoteSupportLogic.CheckKeyListener {
                // Reports API_ERROR with a fixed message, followed by API_END.
                override fun onUnknownError() {
                    if (getCallbacks() != null) {
                        getCallbacks()?.onValidationCallback(
                            APICallback.API_ERROR,
                            null,
                            "Something went wrong, Please try again later."
                        )
                        onApiCallStop()
                    }
                }

                // If the throwable is null, the !! throws and the empty catch swallows it, so only
                // API_END is reported. Otherwise NETWORK_ERROR with the throwable's message comes
                // first.
                override fun handleNetworkError(throwable: Throwable?) {
                    if (getCallbacks() != null) {
                        try {
                            assert(throwable != null)
                            getCallbacks()?.onValidationCallback(
                                APICallback.NETWORK_ERROR,
                                null,
                                throwable!!.message
                            )
                        } catch (e: Exception) {
                        }
                    }
                    onApiCallStop()
                }

                // Passes the server Error object through with a fixed message, then reports
                // API_END.
                override fun handleApiError(error: Error?) {
                    try {
                        Log.d(TAG, "onFailure :")
                    } catch (e: Exception) {

                    }

                    if (getCallbacks() != null) {
                        getCallbacks()?.onValidationCallback(
                            APICallback.API_ERROR,
                            error,
                            "Something went wrong, Please try again later."
                        )

                    }
                    onApiCallStop()
                }

                // Every terminal path in this listener calls this method. onSuccess and
                // onNoNetwork call it first, so there API_END comes before the outcome.
                override fun onApiCallStop() {
                    if (getCallbacks() != null) {
                        getCallbacks()?.onValidationCallback(APICallback.API_END, null, "API CALL END")
                    }
                }

                // Reports API_START when the validation logic signals its start. startSession has
                // already called onApiCallBegin by then.
                override fun onApiCallStart() {
                    if (getCallbacks() != null) {
                        getCallbacks()?.onValidationCallback(
                            APICallback.API_START,
                            null,
                            "API CALL START"
                        )
                    }
                }

                // Sends API_END before NETWORK_ERROR, the reverse of the order used in
                // handleNetworkError.
                override fun onNoNetwork() {
                    onApiCallStop()
                    if (getCallbacks() != null) {

                        getCallbacks()?.onValidationCallback(
                            APICallback.NETWORK_ERROR,
                            null,
                            "Something went wrong, Please try again later."
                        )

                    }

                }

                // The sessionKey, authKey and authType parameters shadow the constructor
                // properties. The explicit this@AssistTechnician references below select the
                // constructor values as fallbacks.
                override fun onSuccess(
                    sessionKey: String?,
                    sessionGroup: String?,
                    authKey: String?,
                    authType: String?,
                    result: ValidateResult?
                ) {
                    // API_END is reported before the result is read, so observers see END and then
                    // SUCCESS or ERROR.
                    onApiCallStop()

                    try {
                        Log.d(TAG, "onResponse :" + result?.response)
                    } catch (e: Exception) {

                    }
                    if (result?.response != null) {
                        // An error in the response takes priority over any result. It is reported,
                        // and no socket is opened.
                        if (result.response?.error != null) {
                            Log.i(
                                TAG,
                                "API Response code :" + result.response?.error?.code
                            )
                            if (getCallbacks() != null) {
                                getCallbacks()?.onValidationCallback(
                                    APICallback.API_ERROR,
                                    result.response?.error,
                                    result.response?.error!!.message
                                )
                            }
                        } else if (getCallbacks() != null) {
                            // This branch runs only when callbacks are set, so without
                            // setCallbacks a valid key never opens the socket.
                            if (result.response?.result != null) {

                                if (result.response?.result?.meeting != null) {
                                    Log.i(
                                        TAG,
                                        "API Response  success===>>>" + result.response
                                            ?.result?.meeting
                                    )
                                    getCallbacks()?.onValidationCallback(
                                        APICallback.API_SUCCESS,
                                        result.response?.result?.meeting,
                                        "SUCCESS"
                                    )
                                    // A null key from the listener skips opening the socket,
                                    // although API_SUCCESS has already been reported.
                                    if (sessionKey != null) {
                                        // A meeting without a group opens the socket with an empty
                                        // group string.
                                        val sessionGroup =
                                            result.response?.result?.meeting?.group
                                                ?: ""
                                        // Auth values from the response take precedence. For
                                        // example, a null authKey in the response falls back to
                                        // the constructor's authKey.
                                        AssistSocket.startSocket(result,
                                            sessionKey,
                                            user,
                                            appVersion,
                                            internalIpAddress ?: "",
                                            sessionGroup,
                                            authKey ?: this@AssistTechnician.authKey,
                                            authType ?: this@AssistTechnician.authType,
                                            this@AssistTechnician
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })

    }

    override fun onHandheldsPausedContent() {
        sessionCallbacks.forEach {
            it.onHandheldsPausedContent()
        }
    }

    override fun onHandheldsUnenrolledContent() {
        sessionCallbacks.forEach {
            it.onHandheldsUnenrolledContent()
        }
    }

    override fun onHandheldsWaitingForScreenShareNotification() {
        sessionCallbacks.forEach {
            it.onHandheldsWaitingForScreenShareNotification()
        }
    }

    override fun onHandheldsScreenShareRejected() {
        sessionCallbacks.forEach {
            it.onHandheldsScreenShareRejected()
        }
    }

    override fun onURSUserConfirmationAccept() {
        sessionCallbacks.forEach {
            it.onURSUserConfirmationAccept()
        }
    }

    /**
     * If startSession has not set the static context, the cancellation is dropped without notice.
     */
    override fun onFileSendCanceled(ftId: String) {
        context?.let {
            FileTransferUtil.onFileSendCancelled(it, ftId)
        }
    }

    /**
     * Reached both from the socket and from the free-session timer posted in onScreenResolution.
     */
    override fun onFreeSessionTimeOut() {
        leaveSessionCallback.onSessionTimeOut()
    }

    override fun onRoleChangeResponse(success: Boolean) {
        roleChangeCallbacks.forEach {
            it.onRoleChangeResponse(success)
        }
    }

    override fun onRoleChangeRequest(success: Boolean) {
        roleChangeCallbacks.forEach {
            it.onRoleChangeRequest(success)
        }
    }

    override fun onClipboardCopy(copiedText: String) {
        clipboardCallbacks.forEach {
            it.onClipboardCopy(copiedText)
        }
    }

    override fun onCustomerClosedSession() {
        sessionCallbacks.forEach {

            it.onCustomerClosedSession()
        }
    }

    /**
     * Each registered callback receives exactly one of onAllow or onDeny for the same concern
     * object.
     */
    override fun onUserConcernResponse(userConcernObject: UserConcern, response: Boolean) {
        for (userConcernCallback in userConcernCallbacks) {
            if (response) {
                userConcernCallback.onAllow(userConcernObject)
            } else {
                userConcernCallback.onDeny(userConcernObject)
            }
        }
    }

    override fun onStartScreenSharing() {
        sessionCallbacks.forEach {
            it.onStartScreenSharing()
        }

    }

    override fun onStoppedScreenSharing() {
        sessionCallbacks.forEach {
            it.onStopScreenSharing()
        }
    }

    override fun onURSUserConfirmationDenial(reason: String) {
        sessionCallbacks.forEach {

            it.onURSUserConfirmationDenial(reason)
        }

    }

    /**
     * Codes "0", "1" and "2" map to requested, accepted and rejected. Any other code reaches no
     * callback method.
     */
    override fun onSharingStatusResponse(responseCode: String, customerName: String) {
        sessionCallbacks.forEach {
            when (responseCode) {
                "0" -> {
                    it.onSharingRequested(customerName)
                }
                "1" -> {
                    it.onSharingAccepted()
                }
                "2" -> {
                    it.onSharingRejected()
                }
            }

        }

    }

    override fun onDisableRemoteInput(responseCode: Int, response: String) {
        remoteSessionCallbacks.forEach {
            it.onDisableRemoteInput(responseCode, response)

        }

    }

    override fun onEnableRemoteInput(responseCode: Int, response: String) {
        remoteSessionCallbacks.forEach {
            it.onEnableRemoteInput(responseCode, response)
        }

    }

    override fun onBlankScreen(responseCode: Int, response: String) {
        remoteSessionCallbacks.forEach {
            it.onBlankScreen(responseCode, response)
        }

    }

    override fun onUnBlankScreen(responseCode: Int, response: String) {

        remoteSessionCallbacks.forEach {
            it.onUnBlankScreen(responseCode, response)
        }
    }

    override fun onInviteResponse(responseCode: Int, response: String) {
        remoteSessionCallbacks.forEach {
            it.onInviteResponse(responseCode, response)
        }

    }

    override fun onFilePartSentAck(
        ftId: String,
        partNumber: String,
        receivedBytesCount: String
    ) {
        // Without a context, the acknowledgement is not passed on to FileTransferUtil.
        context?.let {
            FileTransferUtil.onFilePartAckReceived(
                it, ftId, partNumber, receivedBytesCount
            )
        }
    }

    override fun onThreeFingerTap(event: MotionEvent) {
        motionEventListener.onThreeFingerTap(event)
    }

    /**
     * Set by initializeTouchListeners. The renderer's placement callback centres both pointers,
     * and the touch listener reveals localPointer.
     */
    var localPointer: ImageView? = null
    var remotePointer: ImageView? = null
    /**
     * Created on the main thread by onScreenResolution and kept for later resolutions. It is null
     * until the first resolution report.
     */
    var screenShareRenderer: ScreenShareRenderer? = null
    /**
     * Replaced on every resolution report. onImagesReady writes into whichever thread is current.
     */
    private var resolutionRendererThread: ScreenShareRendererThread? = null

    /**
     * Wires the renderer only when screenShareRenderer already exists, that is, after the first
     * onScreenResolution post has run. Called earlier, it only stores the two pointer views.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initializeTouchListeners(
        localPointerImage: ImageView,
        remotePointerImage: ImageView?,
        motionListener: GestureEvents
    ) {
        localPointer = localPointerImage
        remotePointer = remotePointerImage
        screenShareRenderer?.let { renderer ->
            renderer.rendererCallbacks = object : ScreenShareRenderer.RendererCallback {
                override fun onRendererPlaced() {
                    // Center both pointers on the renderer
                    val width = renderer.width / 2f
                    // Uses half the renderer size. For example, a 1080 by 1920 renderer puts each
                    // pointer's top-left corner at (540, 960).
                    val height = renderer.height / 2f
                    localPointer?.apply {
                        setX(width)
                        setY(height)
                    }
                    remotePointer?.apply {
                        setX(width)
                        setY(height)
                    }
                    logError("Placed", "Renderer")
                    // Redraws so the centred pointers appear at once.
                    screenShareRenderer?.invalidate()
                }
            }

            motionListener.apply {
                setRendererView(renderer)
                setPointerView(localPointer)
                setIsHardwareMouseEventFlag(isHardwareMouseEvent)
                setMotionEventListener(MouseControlEventHelper())
            }
            val gestureListener = CustomOnGestureListener(renderer.context, motionListener)
            // The detector gets the static context from startSession, while the gesture listener
            // gets the renderer's own context.
            val gestureDetector = CustomGestureDetector(context, gestureListener)
            gestureDetector.setOnDoubleTapListener(gestureListener)
            renderer.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    var isEventUsed = false
                    event?.let {
                        // While remote control is on, any touch makes the local pointer visible
                        // before the gesture is processed. Nothing here hides it again.
                        if (AssistSocket.isRemoteControlEnabled) {
                            if (localPointer?.visibility != View.VISIBLE) {
                                localPointer?.visibility = View.VISIBLE
                            }
                        }
                        // When this returns false, the renderer's own onTouchEvent still receives
                        // the event.
                        isEventUsed = gestureDetector.onTouchEvent(it)
                    }
                    return isEventUsed
                }
            })
        }
    }

    /**
     * addTextChangedListener adds rather than replaces, so each call stacks one more watcher on
     * the same field.
     */
    fun initializeKeyboard(
        dummyEditText: EditText?,
        textWatcher: TextWatcher? = null,
        keyEventLiveData: MutableLiveData<Boolean>
    ) {
        dummyEditText?.requestFocus()
        if (textWatcher == null)
            // Without a custom watcher, a KeyEventWatcher is built from the static context and the
            // LiveData passed in here.
            dummyEditText?.addTextChangedListener(KeyEventWatcher(context, keyEventLiveData))
        else dummyEditText?.addTextChangedListener(textWatcher)

    }

    fun sendKeyEventProtocol(
        hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?
    ) {
        AssistSocket.sendKeyEventProtocol(hexValue, asciiValue, keyboardVariables)
    }

    fun sendKeyDownEventProtocol(
        hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?
    ) {
        AssistSocket.sendKeyDownEventProtocol(hexValue, asciiValue, keyboardVariables)
    }

    fun sendKeyUpEventProtocol(
        hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?
    ) {
        AssistSocket.sendKeyUpEventProtocol(hexValue, asciiValue, keyboardVariables)
    }

    fun sendGDPRRequest(feature: String) {
        AssistSocket.sendGDPRRequest(feature)
    }

    fun onMobileActionButtonClicked(mobileActionMode: MobileActionMode) {
        AssistSocket.onMobileActionButtonClicked(mobileActionMode)
    }

    fun sendChatMessage(message: String) {
        AssistSocket.sendChatMessage(message)
    }

    fun changeTransferQuality(qualityString: String) {
        AssistSocket.changeTransferQuality(qualityString)
    }

    fun switchMonitorWithIndex(index: Int) {
        AssistSocket.switchMonitor(index)
    }

    fun getAgentId(): String? {
        return AssistSocket.getAgentId()
    }

    /**
     * Runs on the caller's thread up to the post; only the view work moves to the main thread.
     */
    override fun onScreenResolution(width: Int, height: Int) {
        Log.d(
            "slownessissue RES --->",
            "onScreenResolution " + "  " + width + "  " + height
        )
        val uiHandler = Handler(Looper.getMainLooper())
        // Each resolution report gives the renderer a fresh thread sized to the new width and
        // height. It takes the tiles that follow at once, before the main thread has handed it to
        // the renderer, so none goes to the bitmap of the previous resolution.
            val rendererThread =
                ScreenShareRendererThread(
                    width = width,
                    height = height,
                    renderCallbacks = { data ->
                        when (data) {
                            is ImageBitmapData -> {
                                // Latency is the current time minus the tile's writeTimeStamp. For
                                // example, a tile written at 1000 and handled at 1250 gives 250
                                // ms, which is sent back with the image id.
                                val latencyMs =
                                    System.currentTimeMillis() - data.writeTimeStamp.toLong()
                                AssistSocket.sendImageAck(data.imageId, latencyMs)
                                Log.d(
                                    "slownessissue IN RES ->",
                                    "sendImageAck " + "  " + data.imageId + "  " + latencyMs
                                )
                            }
                            is MoveRectData -> {
                            }
                        }
                    })
        resolutionRendererThread = rendererThread
        uiHandler.post {
            context?.let {
                // The renderer is created once and reused.
                if (screenShareRenderer == null) screenShareRenderer = ScreenShareRenderer(it)
            }
            // If context is null and no renderer exists yet, init is skipped and no view reaches
            // the callbacks.
            screenShareRenderer?.init(rendererThread)
            // The free-session check sits inside this loop, so with no session callbacks
            // registered no timer starts and no view is handed out. Once imageLoaded is true,
            // later passes start no further timer.
            sessionCallbacks.forEach { callback ->
                screenShareRenderer?.let {
                    if (!AssistSocket.imageLoaded) {
                        try {
                            // isFreeUser throws while license is unset. The catch prints the stack
                            // trace, and the view is still passed on.
                            if (isFreeUser()) {
                                AssistSocket.imageLoaded = true
                                // Free sessions are ended after 5 minutes
                                uiHandler.postDelayed(Runnable {
                                    // The socket is closed before the leave-session callback hears
                                    // of the timeout.
                                    AssistSocket.closeSocket()
                                    onFreeSessionTimeOut()
                                    Log.e("Free session", "Terminate after 5 mins")
                                }, 300_000)

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    callback.onScreenShareView(it)
                }
            }
        }
    }

    /**
     * A user counts as free when permissions exist but grant neither viewer feature. Null
     * permissions count as not free, and permissions holding only the second feature give false.
     */
    fun isFreeUser(): Boolean {
        return license.permissions?.let {
            !it.hasFeature("MOBILE_APPS_IOS_ANDROID_VIEWER") && !it.hasFeature(
                "URS_MOBILE_APPS_IOS_ANDROID_VIEWER"
            )
        } ?: false
    }

    override fun onCustomerJoinsSession(customerName: String) {
        sessionCallbacks.forEach {
            it.onCustomerJoinedSession(customerName)
        }
    }

    /**
     * Must arrive before anything calls isFreeUser, since this is where license is assigned.
     */
    override fun onSuccessResponse(successParams: SuccessParams) {
        val gson = Gson()
        license = gson.fromJson(successParams.features, License::class.java)
        // Concatenation turns a null licenseType into "null", a single word, so
        // license.licenseType stays as parsed. "A B" splits into two words and stores "B"; any
        // words after the second are ignored.
        val licenseType = "" + successParams.licenseType
        val splittedLicenseType = licenseType.split(" ")

        splittedLicenseType.apply {
            if (size > 1) {
                license.licenseType = get(1)
            }
        }
        sessionCallbacks.forEach {
            it.onSuccessResponse(successParams)
        }
    }

    override fun onAgentSettings(agentSettings: String) {
        val gson = Gson()
        // The JSON text is parsed once, so every callback receives the same settings object.
        val agentCallBackSettings = gson.fromJson(agentSettings, AgentSettings::class.java)

        sessionCallbacks.forEach {
            it.onAgentSettingsCallback(agentCallBackSettings)
        }
    }

    override fun onGeneralSettings(generalSettings: String) {
        val gson = Gson()
        val generalCallbackSettings =
            gson.fromJson(generalSettings, GeneralSettings::class.java)

        sessionCallbacks.forEach {
            it.onGeneralSettingsCallback(generalCallbackSettings)
        }
    }

    /**
     * Must run only after onScreenResolution has created the renderer thread. A null thread makes
     * the cast throw, and the queue receives a copy of the batch, not the caller's queue.
     */
    override fun onImagesReady(imageQueue: Queue<ImageData>) {
        (resolutionRendererThread as ScreenShareRendererThread).imageQueue
            .offer(LinkedList(imageQueue))
    }

    override fun onChatMessageReceived(
        participantDetails: ParticipantDetails,
        message: String
    ) {
        sessionCallbacks.forEach {
            // The timestamp is taken per callback on receipt, so callbacks may see slightly
            // different times.
            it.onChatMessageReceived(participantDetails, message, System.currentTimeMillis())
        }
    }

    override fun onImageQualityChanged(imageQuality: String) {
        sessionCallbacks.forEach {
            it.onImageQualityChanged(imageQuality)
        }
    }

    override fun onParticipantStateChanged(
        participantState: ParticipantState,
        participant: ParticipantDetails,
        participantsList: HashMap<String, ParticipantDetails>
    ) {
        sessionCallbacks.forEach {
            it.onParticipantStateChanged(participantState, participant, participantsList)
        }
    }

    override fun onCursorPosition(posX: Int, posY: Int, cursorType: Int) {
        sessionCallbacks.forEach { it.onCursorPositionChanged(posX, posY, cursorType) }
    }

    override fun onMonitorDetails(monitorDetails: String) {
        sessionCallbacks.forEach { it.onMonitorDetails(monitorDetails) }
    }

    override fun onCurrentMonitorIndex(currentMonitorIndex: Int) {
        sessionCallbacks.forEach { it.onCurrentMonitorIndex(currentMonitorIndex) }

    }


    /**
     * leaveSession and this method each post a 5000 ms delay, so the socket close and
     * onDisconnected happen close together, after the leave message. Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one.
     */
    override fun onLeaveSession() {
        leaveSession()
        Handler().postDelayed({
            leaveSessionCallback.onDisconnected()
        }, 5000)

    }

    /**
     * Unlike onLeaveSession, closes the socket and notifies at once.
     */
    override fun onLeftSession() {
        closeSocket()
        leaveSessionCallback.onDisconnected()
    }

    override fun onSessionExpired() {
        Log.d("sessionKeyResumed", "onSessionExpired")
        closeSocket()
        leaveSessionCallback.onSessionExpired()
    }

    override fun onConnectError(exception: WebSocketException?) {
        // Only a timeout cause gets its own message. Any other cause, or a null exception, is
        // reported as "Exception".
        if (exception?.cause is SocketTimeoutException) {
            leaveSessionCallback.onConnectError("Socket Timeout")
        } else {
            leaveSessionCallback.onConnectError("Exception")
        }

    }

    /**
     * responseCode is not passed on; callbacks receive only the response text.
     */
    override fun onToolsOptionsResponse(responseCode: Int, response: String) {
        toolsCallbacks.forEach {
            it.onResponse(response)
        }
    }

    fun getClientId(): String? {
        return AssistSocket.clientId
    }

    fun toggleRemoteCursor(shouldShowRemoteCursor: Boolean) {
        Log.d("toggleRemoteCursor", "toggleRemoteCursor  " + shouldShowRemoteCursor)
        AssistSocket.toggleRemoteCursor(shouldShowRemoteCursor)

    }


    override fun onFileSendAccepted(ftId: String, fileName: String) {
        context?.let {
            FileTransferUtil.onFileSendAccepted(it, ftId, fileName)
        }
    }

    /**
     * Every file is marked accepted before callbacks see the list, so callbacks receive the files
     * already flagged and can change the flag on these same objects.
     */
    override fun onFileReceiveRequestReceived(filesList: ArrayList<AssistFile>) {
        filesList.forEach {
            it.isAccepted = true
        }
        fileTransferCallbacks.forEach {
            it.onFileReceiveRequestReceived(filesList)
        }
    }

    override fun onFilePartReceived(assistFilePart: AssistFilePart) {
        logDebug(assistFilePart, "File Part Received")
        context?.let {
            FileTransferUtil.receivedFilePart(it, assistFilePart)
        }
    }

    override fun onRunAsServiceStatus(runAsServiceStatus: Boolean) {
        sessionCallbacks.forEach {
            it.runAsServiceStatus(runAsServiceStatus)
        }
    }

    override fun onCtrlRequestResponse(isAccepted: Boolean?) {
        sessionCallbacks.forEach {
            it.onCtrlRequestResponse(isAccepted)
        }
    }

    override fun onMobileAgentProtocol(
        mobileAgentProtocol: MobileAgentProtocol,
        isEnabled: Boolean,
        deviceManufacturer: String?
    ) {
        // A new MobileAgentStatus is built for each callback.
        mobileAgentCallbacks.forEach {
            it.onMobileAgentProtocol(
                MobileAgentStatus(
                    mobileAgentProtocol,
                    isEnabled,
                    deviceManufacturer
                )
            )
        }
    }

    fun sendRoleChangeRequest() {
        AssistSocket.sendRoleChangeRequest()
    }

    /**
     * Creates the storage folder if it is missing, then points each file's uri at the folder plus
     * the file's base name. Only after that does the list go to FileTransferUtil.
     */
    fun acknowledgeFileReceive(filesList: ArrayList<AssistFile>) {
        filesList.forEach {
            val file = File(fileStoragePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            it.uri = Uri.fromFile(File(fileStoragePath + receivedFileName(it.name)))
        }
        FileTransferUtil.acknowledgeFileReceive(filesList)
    }

    /**
     * Drops any directory part: "dir/sub/a.txt" gives "a.txt", and a null name gives "null".
     */
    private fun receivedFileName(name: String?): String {
        return File(name.toString()).name
    }

    fun sendFiles(filesList: ArrayList<AssistFile>) {
        FileTransferUtil.sendFiles(filesList)
    }

    fun receiveFiles(selfClientId: String) {
        FileTransferUtil.receiveFiles(selfClientId)
    }

    fun executeToolsAction(group: Int, option: String, os: ParticipantDetails.ParticipantOS) {
        AssistSocket.executeToolsAction(group, option, os)
    }

    fun inviteTechnician(mailId: String) {
        AssistSocket.inviteTechnician(mailId)
    }

    fun inviteCustomer(mailId: String) {
        AssistSocket.inviteCustomer(mailId)
    }

    fun sendSpecialKeyEvent(option: String, windows: Boolean = true) {
        AssistSocket.sendSpecialKeyEvent(option, windows)
    }

    fun sendSpecialKeyDownEvent(option: String, windows: Boolean = true) {
        AssistSocket.sendSpecialKeyDownEvent(option, windows)
    }

    fun sendSpecialKeyUpEvent(option: String, windows: Boolean = true) {
        AssistSocket.sendSpecialKeyUpEvent(option, windows)
    }

    /**
     * Sends the leave message at once and closes the socket 5000 ms later, on the calling thread's
     * Looper.
     */
    fun leaveSession() {
        AssistSocket.leaveSession()
        Handler().postDelayed({
            AssistSocket.closeSocket()
        }, 5000)
    }

    fun closeSocket() {
        AssistSocket.closeSocket()
    }

    fun toggleRemoteInput(enable: Int) {
        AssistSocket.toggleRemoteInput(enable)
    }

    fun toggleScreenBlanking(enable: Int) {
        AssistSocket.toggleScreenBlanking(enable)
    }

    fun sendSessionKeyboardOptions(option: String) {
        AssistSocket.sendSessionKeyboardOptions(option)
    }

    fun runAsService() {
        AssistSocket.runAsService()
    }

    fun requestControl() {
        AssistSocket.requestControl()
    }

    fun stopFileTransfer(assistFile: AssistFile) {
        FileTransferUtil.stopFileTransfer(assistFile)
    }


    /**
     * Statuses reported through onValidationCallback during startSession. START and END bracket
     * the call, with API_SUCCESS, API_ERROR or NETWORK_ERROR as the outcome.
     */
    enum class APICallback {
        API_SUCCESS, API_ERROR, API_START, API_END, NETWORK_ERROR
    }
}
