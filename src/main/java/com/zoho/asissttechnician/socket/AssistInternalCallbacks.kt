/*
 * Declares the internal events that the socket layer reports to its listener. They are grouped by
 * connection errors, screen frames and monitor data, agent and device details, file transfer,
 * chat, participant and session lifecycle, and remote control and settings. Being internal, the
 * interface is visible only inside this module, and an implementer must supply every method
 * because none has a body. Most events carry typed values or model objects. Monitor details, agent
 * settings and general settings arrive as raw strings that the implementer must interpret itself.
 */
package com.zoho.asissttechnician.socket

import android.view.MotionEvent
import com.neovisionaries.ws.client.WebSocketException
import com.zoho.asissttechnician.MobileAgentProtocol
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import java.util.Queue

internal interface AssistInternalCallbacks {


    /* For Connection */
    fun onConnectError(exception: WebSocketException?)

    /* For binary data and frames */
    fun onImageQualityChanged(imageQuality: String)

    /**
     * Passes a whole queue of ImageData rather than a single frame, so the implementer decides how
     * many frames to take on each call.
     */
    fun onImagesReady(imageQueue: Queue<ImageData>)

    /* For certain values */
    fun onCurrentMonitorIndex(currentMonitorIndex: Int)

    fun onMonitorDetails(monitorDetails: String)

    fun onScreenResolution(resolutionX: Int, resolutionY: Int)

    /**
     * deviceManufacturer defaults to null in the interface, so callers may omit it. Overrides
     * inherit that default and cannot declare their own.
     */
    fun onMobileAgentProtocol(
        mobileAgentProtocol: MobileAgentProtocol,
        isNormalPrivilege: Boolean,
        deviceManufacturer: String? = null
    )

    fun onAgentSettings(agentSettings: String)

    fun onCursorPosition(xAxis: Int, yAxis: Int, cursorType: Int)

    fun onSharingStatusResponse(status: String, customerName: String)

    fun onHandheldsScreenShareRejected()

    fun onHandheldsUnenrolledContent()

    fun onHandheldsPausedContent()

    fun onHandheldsWaitingForScreenShareNotification()

    /* For Callbacks */
    fun onRoleChangeResponse(success: Boolean)

    /**
     * responseCode and the response text come separately, so the implementer must check the code
     * before trusting the text.
     */
    fun onInviteResponse(responseCode: Int, response: String)

    /* For file transfer */
    fun onFileReceiveRequestReceived(filesList: ArrayList<AssistFile>)

    fun onFileSendAccepted(fileTransferId: String, filePath: String)

    fun onFilePartReceived(assistFilePart: AssistFilePart)

    /**
     * partNumber and receivedBytes are strings, so they must be parsed before any arithmetic such
     * as computing progress.
     */
    fun onFilePartSentAck(fileTransferId: String, partNumber: String, receivedBytes: String)

    fun onFileSendCanceled(fileTransferId: String)


    /* For chat */
    fun onChatMessageReceived(customerDetails: ParticipantDetails, chatMessage: String)

    /* For participant updates */
    fun onParticipantStateChanged(
        participantState: ParticipantState,
        participant: ParticipantDetails,
        participantsList: HashMap<String, ParticipantDetails>
    )

    fun onLeftSession()

    fun onCustomerClosedSession()

    fun onCustomerJoinsSession(sessionID: String)

    fun onLeaveSession()

    fun onSessionExpired()

    fun onFreeSessionTimeOut()

    /**
     * Reports success through a SuccessParams object rather than separate arguments.
     */
    fun onSuccessResponse(successParams: SuccessParams)

    /**
     * isLocalTechnician tells whether the requested role change concerns this technician or
     * another participant.
     */
    fun onRoleChangeRequest(isLocalTechnician: Boolean)


    /* For Control and Configurations */
    fun onBlankScreen(responseCode: Int, message: String)

    fun onUnBlankScreen(responseCode: Int, message: String)

    fun onURSUserConfirmationAccept()

    fun onURSUserConfirmationDenial(message: String)

    /**
     * isGranted is nullable, so implementers must handle a third, null case besides granted and
     * refused.
     */
    fun onCtrlRequestResponse(isGranted: Boolean?)

    fun onStartScreenSharing()

    fun onStoppedScreenSharing()

    fun onToolsOptionsResponse(responseCode: Int, message: String)

    fun onEnableRemoteInput(responseCode: Int, message: String)

    fun onDisableRemoteInput(responseCode: Int, message: String)

    fun onClipboardCopy(customerClipboardText: String)

    fun onThreeFingerTap(event: MotionEvent)

    fun onGeneralSettings(generalSettingsJson: String)

    /**
     * The boolean arrives beside the model, while UserConcern itself keeps the apply_for_session
     * value only as the string in message.
     */
    fun onUserConcernResponse(userConcern: UserConcern, isApplyForSession: Boolean)

    /**
     * Carries only a boolean status, with no response code or message, unlike the other control
     * callbacks.
     */
    fun onRunAsServiceStatus(status: Boolean)

}
