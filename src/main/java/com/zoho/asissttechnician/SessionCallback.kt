package com.zoho.asissttechnician

import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.model.AgentSettings
import com.zoho.asissttechnician.model.GeneralSettings
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.assist.network.model.ValidateResult
import java.util.HashMap

interface SessionCallback : AssistEvents {


    /**
     * Called when screen sharing starts
     */
    fun onStartScreenSharing() {

    }

    /**
     * Called when ARS/Handhelds is going to request
     * technician to turn off that continuous permission flag
     */
    fun onStopScreenSharing() {

    }

    /**
     * Called when ARS/Handhelds gives us ARS/Handhelds screen renderer view
     * @param renderView renderer view
     */
    fun onScreenShareView(renderView: ScreenShareRenderer) {

    }

    /**
     * Use this call back to do actions on successful screen sharing request
     * @param successParams success response parameters
     */
    fun onSuccessResponse(successParams: SuccessParams) {

    }

    /**
     * Called when a new participant gets added or removed from the session
     * @param participantState new ADDED/REMOVED participant
     * @param participant Changed participant details
     * @param participantsList list of updated participants in the session
     */
    fun onParticipantStateChanged(
        participantState: ParticipantState,
        participant: ParticipantDetails,
        participantsList: HashMap<String, ParticipantDetails>
    ) {

    }

    /**
     * Called when a new message received
     * @param participantDetails message received user details
     * @param message received message
     * @param timestamp received epoch time
     */
    fun onChatMessageReceived(participantDetails: ParticipantDetails, message: String, timestamp: Long) {

    }


    /**
     * Called when the screen capture takes place by the given quality
     * @param imageQuality updated image quality
     */
    fun onImageQualityChanged(imageQuality: String){

    }

    /**
     * Called when the computer in follow me mode
     * Initially during session established, if the monitor is more than 1, the application will get a call with the initial/current monitorIndex
     * @param currentMonitorIndex monitor Index
     */
    fun onCurrentMonitorIndex(currentMonitorIndex: Int) {

    }


    /**
     * Called when the computer  customer wants to remote configure an option, i.e. GeneralSettings
     * Use the methods such as observables and repository to update the viewModel.
     * @param generalSettings GeneralSettings
     * @Note updateValue() method should be called to establish the change on end user side
     */
    fun onGeneralSettingsCallback(generalSettings: GeneralSettings) {

    }

    /**
     * Called when the computer customer wants to remote configure an option, i.e. AgentSettings
     * Use the methods such as observables and repository to update the viewModel.
     * @param agentSettings AgentSettings
     * @Note updateValue() method should be called to establish the change on end user side
     */
    fun onAgentSettingsCallback(agentSettings: AgentSettings) {

    }


    /**
     * This is called when the customer terminates the session and calls leaveSession() on his end
     */
    fun onCustomerClosedSession(){

    }

    /**
     * This method is triggered when the customer accepts the screen share request and allows technician to see their screen
     */
    fun onSharingAccepted() {

    }

    /**
     * This method is triggered when the customer rejects the screen share request and doesn't allow technician to see their screen.
     */
    fun onSharingRejected() {

    }

    /**
     * This method is called when the customer requests remote control, prompting technician to review and decide whether to accept or reject.
     */
    fun onSharingRequested(customerName: String) {

    }

    /**
     * This method is triggered when the session gets established and the customer joins and begins a conversation with the technician
     * @param customerName session initiated customer name
     */
    fun onCustomerJoinedSession(customerName: String) {


    }

    /**
     * This call back will be called when SessionValidation gets success
     * @param validationResult success call back response object
     */
    fun onSessionValidationSuccess(validationResult: ValidateResult) {

    }

    /**
     * This call back will be called when SessionValidation gets failure
     * @param validationResult failure call back response object
     */
    fun onSessionValidationFailure(validationResult: ValidateResult) {

    }

    /**
     * This call back will be called when SessionValidation results in an error
     * @param error error object
     */
    fun onSessionValidationError(error: Throwable?) {

    }

    /**
     * This method is called when handhelds/ARS waiting for screenShare notification from AR or handhelds Device
     */
    fun onHandheldsWaitingForScreenShareNotification(){

    }

    /**
     * This method is called when handhelds/ARS screen share gets rejected from Agent Console
     */
    fun onHandheldsScreenShareRejected(){

    }

    /**
     * This method is triggered when the contents in handhelds/ARS's screen share are paused.
     */
    fun onHandheldsPausedContent() {

    }

    /**
     * This method is triggered when the contents in handhelds/ARS's screen share are unenrolled.
     */
    fun onHandheldsUnenrolledContent() {

    }

    /**
     * This method is triggered when the monitor details of the sharing device is received.
     */
    fun onMonitorDetails(monitorDetails: String) {
        
    }

    /**
     * This interface method is invoked when the cursor view position changes, as indicated by the Remote Screen Position Observer
     * @param posX x coordinate
     * @param posY y coordinate
     * @param cursorType cursor type
     */
    fun onCursorPositionChanged(posX : Int,posY : Int,cursorType : Int) {

    }

    /**
     * This interface method is invoked to inform the end user that their request for remote access to windows has been accepted.
     */
    fun onURSUserConfirmationAccept() {

    }

    /**
     * This interface method is invoked to inform the end user that their request for remote access to windows has been rejected.
     *  @param reason reason of remote access permission denial
     */
    fun onURSUserConfirmationDenial(reason: String) {

    }

    /**
     * This interface method is invoked to monitor the socket connection status, indicating whether it's active or not.
     */
    fun onSocketConnectionStatusChange(connectionStatus: ConnectionStatus) {

    }


    /**
     * This interface method is invoked to retrieve the run-as-service feature status.
     */
    fun runAsServiceStatus(isEnabled: Boolean){

    }

    /**
     * This method is called when the participants get notified about the ctrl hold sequence request results
     * @param isAccepted status of request
     */
    fun onCtrlRequestResponse(isAccepted: Boolean?) {

    }
}
