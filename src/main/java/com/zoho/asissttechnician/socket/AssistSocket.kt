/*
 * Holds one WebSocket connection and translates traffic both ways. handleTextMessage and
 * handleBinaryMessage take incoming frames, split them into lines, dispatch each line on its
 * leading protocol word and turn it into calls on AssistInternalCallbacks. The public send methods
 * build protocol strings through GenerateProtocols and write them to the socket. startSocket must
 * run first: it stores the session fields and callbacks, then startSocketInternal connects, and
 * DIFFCONN or SWITCHGW lines tear the connection down and reopen it on another host. Shared state
 * lives on the object: the participant map filled from ZS events, the client and agent ids on
 * ConnectionUtils, and flags such as isReadingFileBytes and shouldCopyBinary that let one frame
 * decide how a later binary frame is read.
 */
package com.zoho.asissttechnician.socket

import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.zoho.asissttechnician.MobileActionMode
import com.zoho.asissttechnician.MobileAgentProtocol
import com.zoho.asissttechnician.User
import com.zoho.asissttechnician.assistutils.ConnectionUtils
import com.zoho.asissttechnician.assistutils.GenerateProtocols
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ACK
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ACT_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ADMINISTRATOR_TASKS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.AGENT_SERVICE_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.AGENT_SETTINGS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ATT_NOW
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ATT_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.BLANK
import com.zoho.asissttechnician.assistutils.ProtocolConstants.BLOCK_INPUT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CHAT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CHECK
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CLIPBOARD_TXT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CMD
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CONTROL_STATUS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CTRL_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUR
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUR_MONITOR
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUSTOMER_CLOSED_SESSION
import com.zoho.asissttechnician.assistutils.ProtocolConstants.CUSTOMER_JOINS_SESSION
import com.zoho.asissttechnician.assistutils.ProtocolConstants.DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.DIFFCONN
import com.zoho.asissttechnician.assistutils.ProtocolConstants.DISCONNECTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ECHO
import com.zoho.asissttechnician.assistutils.ProtocolConstants.END
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FB
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FINISHED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_ID_FILE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_PERMIT_FILE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FT_SEND_PERMIT_CANCEL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.FWD
import com.zoho.asissttechnician.assistutils.ProtocolConstants.GENERAL_SETTINGS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.GW
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_PAUSED_CONTENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_SCREEN_SHARE_REJECTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_UNENROLLED_CONTENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION
import com.zoho.asissttechnician.assistutils.ProtocolConstants.IMAGE_QUALITY
import com.zoho.asissttechnician.assistutils.ProtocolConstants.IMAGE_QUALITY_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.IMG_QUALITY_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.INVITE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.INVITE_SUCCESS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MOBILE_AGENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MONITOR_DETAILS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MOVE_RECT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.MSG
import com.zoho.asissttechnician.assistutils.ProtocolConstants.NIMAGEDATA
import com.zoho.asissttechnician.assistutils.ProtocolConstants.PINGGW_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.POWER_OPTIONS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.QUICK_OPEN
import com.zoho.asissttechnician.assistutils.ProtocolConstants.RES
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ROLE_CHANGE_REQUEST
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SERVICE_CONFIRM
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SESSION_EXPIRED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SHARE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SHARING_STATUS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SOFT_KEYS_NEEDED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.START
import com.zoho.asissttechnician.assistutils.ProtocolConstants.STOP
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCEEDED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_AGENT_STATUS
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_CLIENTID
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_DOCS_AUTH_TOKEN
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_DOCS_LOGS_FID
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_FEATURES
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_LICENSE_TYPE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_LIVE_SUPPORT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_ROLE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_SESSION_NOTES_DIGEST
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_SET_REQ_CTRL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SUCCESS_PARAM_TOPIC
import com.zoho.asissttechnician.assistutils.ProtocolConstants.SWITCHGW_PROTOCOL
import com.zoho.asissttechnician.assistutils.ProtocolConstants.TURN_TO_AGENT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONCERN_RESPONSE
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONF
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONFIRMATION_ACCEPTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONFIRMATION_REJECTED
import com.zoho.asissttechnician.assistutils.ProtocolConstants.USER_CONFIRMATION_TIMEDOUT
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ZB
import com.zoho.asissttechnician.assistutils.ProtocolConstants.ZS_PROTOCOL
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.model.ImageBitmapData
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.MoveRectData
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.util.decode
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logInfo
import com.zoho.asissttechnician.util.logWarn
import com.zoho.asissttechnician.util.sendBytes
import com.zoho.asissttechnician.util.sendMessage
import com.zoho.asissttechnician.util.splitToLines
import com.zoho.asissttechnician.util.splitToWords
import com.zoho.asissttechnician.util.urlDecode
import com.zoho.assist.network.model.ValidateResult
import org.json.JSONObject
import java.util.LinkedList

/**
 * Because this is a Kotlin object, there is one connection's state per process. The send methods,
 * the frame handlers and resetSocket all read and write the same fields, so a reconnect or a reset
 * affects every caller at once.
 */
object AssistSocket {

    /**
     * Starts false, and resetSocket sets it back to false. While it is true, mouse, scroll and key
     * sends go out only after an accepting CTRL reply has set isRequestControlAccepted.
     */
    var isViewOnlyMode: Boolean = false

    internal lateinit var user: User

    internal lateinit var appVersionName: String

    internal lateinit var internalIpAddress: String

    internal lateinit var sessionGroup: String

    internal var authKey: String? = null

    internal var authType: String? = null

    internal lateinit var sessionKey: String
    /**
     * Copied from the current ConnectionUtils when startSocket runs, and handed to each new
     * ConnectionUtils in startSocketInternal; resetSocket sets it back to "-1". Success responses
     * update connectionUtils.clientId, not this property.
     */
    lateinit var clientId: String
        private set

    /**
     * Replaced by a fresh instance on every connect and every gateway switch, so agent details
     * learned on the earlier connection do not carry over. Only the client id is copied across.
     */
    internal var connectionUtils: ConnectionUtils? = null

    internal var socket: WebSocket? = null

    /**
     * Set only by handleCtrlProtocol from the remote answer to requestControl. Together with
     * isViewOnlyMode it decides whether input events are sent.
     */
    var isRequestControlAccepted: Boolean = false

    /**
     * Stays "Guest" until an ATT message containing CUSTOMER_JOINS_SESSION arrives. It is then
     * passed along with every SHARING_STATUS callback.
     */
    var joinedCustomerName: String = "Guest"

    var isHardwareMouseDetected: Boolean = false

    var isTwoFingerScrollDetected: Boolean = false

    var imageLoaded: Boolean = false

    var isRemoteControlEnabled: Boolean = true

    /**
     * Lazy, so the factory is built on the first connection attempt and reused for every reconnect
     * after that.
     */
    private val socketFactory: WebSocketFactory by lazy { createSocketFactory() }

    private var assistInternalCallbacks: AssistInternalCallbacks? = null


    /**
     * Keyed by the c_id of ZS connection events. Entries are added or overwritten on UP and marked
     * not alive on DOWN or LOST, but this code never removes them, and resetSocket leaves the map
     * as it is. Chat senders are looked up here.
     */
    private var participantsList: HashMap<String, ParticipantDetails> = HashMap()


    /**
     * Set by a ZB FT FB header line and cleared by the matching ZB END FT line. While it is set,
     * binary frames are stored as the data of receivedFilePart.
     */
    private var isReadingFileBytes = false

    /**
     * Assigned in handleZBProtocol just before isReadingFileBytes turns true, and read only while
     * that flag is set, so the lateinit property is always initialised when it is accessed.
     */
    private lateinit var receivedFilePart: AssistFilePart

    /**
     * Clears only these flags and clientId. The socket, connectionUtils, the participant map,
     * joinedCustomerName and isRequestControlAccepted keep their values, so a later startSocket
     * picks up connectionUtils' client id again if one is still held.
     */
    fun resetSocket() {
        imageLoaded = false
        clientId = "-1"
        isRemoteControlEnabled = true
        isViewOnlyMode = false
    }

    /**
     * Must be called before any send method, because it fills the lateinit session fields and the
     * callbacks that every handler reports to. It connects only when the validation result carries
     * a gateway server.
     */
    internal fun startSocket(
        validateResult: ValidateResult,
        sessionKey: String,
        user: User,
        appVersionName: String,
        internalIpAddress: String,
        sessionGroup: String,
        authKey: String?,
        authType: String?,
        internalCallbacks: AssistInternalCallbacks
    ) {
        this.user = user
        this.sessionKey = sessionKey
        this.appVersionName = appVersionName
        this.internalIpAddress = internalIpAddress
        this.sessionGroup = sessionGroup
        this.authKey = authKey
        this.authType = authType
        this.assistInternalCallbacks = internalCallbacks
        // Drops the first two characters of the gateway value before it is used as the host. A
        // null anywhere in the chain means no connection is attempted and no callback fires.
        val gatewayServer = validateResult.response?.result?.meeting?.gatewayServer?.substring(2)
        // Read before startSocketInternal replaces connectionUtils, so a client id from the
        // previous connection is carried over. Without one the value is "-1".
        clientId = connectionUtils?.clientId ?: "-1"
        if (gatewayServer != null) {
            startSocketInternal(gatewayServer)
        }
    }

    /**
     * Builds a wss URL ending in /w_socket, attaches a new listener and connects without blocking;
     * the outcome arrives later through the listener. The previous socket is not closed here,
     * which is why handleDiffconn disconnects it first.
     */
    private fun startSocketInternal(socketUri: String) {
        // The new instance takes its client id from the clientId property, which only startSocket
        // and resetSocket set.
        connectionUtils = ConnectionUtils()
        connectionUtils?.clientId = clientId
        val url = "wss://" + socketUri + "/w_socket"
        url.logDebug("Websocket url")
        socket = socketFactory.createSocket(url)
        socket?.addListener(AssistSocketListener())
        socket?.connectAsynchronously()
    }

    /**
     * Passes a connection failure to the callbacks; no retry happens in this object.
     */
    internal fun handleConnectError(exception: WebSocketException?) {
        assistInternalCallbacks?.onConnectError(exception)
    }

    /**
     * Parses one binary frame. A frame that begins with FT_PERMIT_FILE lists incoming files, one
     * per line. Any other frame is walked line by line as a small state machine: it collects image
     * bytes between an NIMAGEDATA header and a FINISHED marker, queues MOVE_RECT entries, reports
     * FT_ID_FILE acceptances and, during a file receive, stores the frame as file data. Images are
     * handed over in one batch, and only once FINISHED is seen.
     */
    internal fun handleBinaryMessage(binary: ByteArray?) {
        binary?.let {
            // ISO-8859-1 maps each byte to exactly one char and back, so image and file bytes
            // survive the round trip through String unchanged.
            val byteString = String(binary, Charsets.ISO_8859_1)
            Log.e("Binary---->", "$byteString")
            // Set by a ZB line containing CLIPBOARD_TXT. While it is set, each binary frame is
            // URL-decoded and reported as clipboard text, and the normal parsing below still runs
            // on the same frame.
            if (shouldCopyBinary) {
                val decoded = urlDecode(byteString)
                assistInternalCallbacks?.onClipboardCopy(decoded)
            }
            val lines = byteString.splitToLines(false)
            // State for this frame only: the image being filled, its bytes so far, the finished
            // entries waiting for delivery, and the last ZB id, which is "0" when no ZB line comes
            // first.
            var imageData: ImageBitmapData? = null
            var imageBytesStr = StringBuffer()
            val imageDatas = LinkedList<ImageData>()
            var zbId = "0"
            // true while the bytes of an NIMAGEDATA block are being collected
            var finishedImageLine = false
            try {
            when {
                byteString.startsWith(FT_PERMIT_FILE) -> {
                    val permitLines = byteString.trim().splitToLines(true)
                    byteString.logDebug("FT Receive Permit Request")
                    val permitFilesList = arrayListOf<AssistFile>()
                    permitLines.forEach {
                        it.logDebug("FT PERMIT")
                        val ftReceiveParams = it.splitToWords()
                        // Words 4, 5 and 6 of each permit line are read as the file id, the size
                        // and the URL-encoded path. A short line or a non-numeric field throws,
                        // and the catch below drops the whole request, so no callback fires.
                        val fileId = ftReceiveParams[4].toInt()
                        val fileSize = ftReceiveParams[5].toLong()
                        // Keeps only the part after the last backslash, so a decoded path
                        // C:\docs\report.txt becomes report.txt. With no backslash, lastIndexOf
                        // gives -1 and the whole name is kept.
                        val fileName = urlDecode(ftReceiveParams[6]).substring(
                            urlDecode(ftReceiveParams[6]).lastIndexOf("\\") + 1
                        ).trim()
                        permitFilesList.add(
                            AssistFile(
                                name = fileName,
                                size = fileSize,
                                ftId = fileId,
                                transferMode = FileTransferMode.RECEIVE
                            )
                        )
                    }
                    assistInternalCallbacks?.onFileReceiveRequestReceived(permitFilesList)
                }
                else -> {
                    lines.forEach {
                        // A newline is appended to every line, so image bytes collected across
                        // several lines contain a line break after each one.
                        val line = it + "\n"

                        if (line.startsWith("ZB") || line.startsWith("NIMAGEDATA") || line.contains("FINISHED") || line.startsWith("CACHE")) {
                            line.logDebug("ImageLines")
                        }
                        if (line.startsWith("ZB")) {
                            // Remembers the fifth word of the latest ZB line; every NIMAGEDATA
                            // header after it in this frame is tagged with that id.
                            zbId = line.splitToWords()[4]
                        }
                        if (line.startsWith("MOVE_RECT")) {
                            // Move entries join the same queue as images, so the callback gets
                            // them in frame order. They are delivered only if a FINISHED marker
                            // follows in the same frame.
                            imageDatas.offer(handleMoveRectProtocol(line.splitToWords()))
                        }
                        val indexOfNImageData = line.indexOf(NIMAGEDATA)
                        when {
                            // A new header. If an image is already open, the text before the
                            // header is that image's last piece, so the image is completed and
                            // queued before the next one starts.
                            indexOfNImageData>-1 -> {
                                if (finishedImageLine) {
                                    val imgLine = line.substring(startIndex = 0, endIndex = indexOfNImageData)
                                    imageBytesStr.append(imgLine)
                                    imageData?.bytes = imageBytesStr.toString().toByteArray(Charsets.ISO_8859_1)
                                    imageData?.let { imageDatas.offer(it) }

                                }
                                // The header runs from NIMAGEDATA to the end of the line, and its
                                // image starts with empty bytes.
                                imageData = parseNImageData(zbId, line.substring(startIndex = indexOfNImageData))
                                imageBytesStr = StringBuffer()
                                finishedImageLine = true
                            }
                            // Inside an image, a line holding FINISHED closes the image with the
                            // text before the marker, and any other line is appended whole.
                            // Example: lines "ab" and "cdFINISHED" give the bytes of "ab\ncd".
                            finishedImageLine -> {
                                val indexOfFinished = line.indexOf(FINISHED)
                                if (indexOfFinished > -1) {
                                    val imgLine = line.substring(startIndex = 0, endIndex = indexOfFinished)
                                    imageBytesStr.append(imgLine)
                                    imageData?.bytes = imageBytesStr.toString().toByteArray(Charsets.ISO_8859_1)
                                    imageData?.let { imageDatas.offer(it) }
                                    imageDatas.logInfo("ImageData")
                                    // The same LinkedList is cleared as soon as the callback
                                    // returns, so the callback has to use or copy the entries
                                    // before returning.
                                    assistInternalCallbacks?.onImagesReady(imageDatas)
                                    imageDatas.clear()
                                    imageData = null
                                    imageBytesStr = StringBuffer()
                                    finishedImageLine = false
                                } else {
                                    imageBytesStr.append(line)
                                }
                            }
                            // Reached only when no image is open. The fourth word is passed as the
                            // file id and the sixth, URL-decoded, as the second argument.
                            line.startsWith(FT_ID_FILE) -> {
                                line.logWarn("FT Permit Success")

                                val words = line.splitToWords()
                                val fileId = words[3]
                                Log.e("File---->", "Permit Success")
                                assistInternalCallbacks?.onFileSendAccepted(fileId, urlDecode(words[5]))
                            }
                            // While a file part is open, the entire frame, not just this line,
                            // becomes the part data. The part is delivered later by the ZB END FT
                            // text line.
                            isReadingFileBytes -> {
                                receivedFilePart.partData = binary
                            }
                            else -> {
                                line.logWarn("OtherBinary")

                            }
                        }
                    }

                }
            }
            } catch (ex: IndexOutOfBoundsException) {
                ex.printStackTrace()
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Reads an NIMAGEDATA header by position: word 2 is the format, words 3 to 6 are the left,
     * top, right and bottom of the Rect, and word 9 is the quality. The bytes start null and are
     * filled by handleBinaryMessage when the image ends. The local id is the current time in
     * milliseconds as text.
     */
    private fun parseNImageData(imageIdFromZB: String, nImageDataString: String): ImageBitmapData {
        val imageDataParams = nImageDataString.trim().splitToWords()
        val imageId = System.currentTimeMillis().toString()
        val imageQuality = imageDataParams[9]
        val imageFormat = imageDataParams[2].toInt()
        val offset = Rect(
            imageDataParams[3].toInt(),
            imageDataParams[4].toInt(),
            imageDataParams[5].toInt(),
            imageDataParams[6].toInt()
        )
        return ImageBitmapData(
            imageIdFromZB,
            null,
            imageId,
            imageQuality,
            offset,
            imageFormat
        )
    }

    /**
     * Splits a text frame into lines and dispatches each on its first word; lines with any other
     * first word are ignored. Each line has its own try, so a malformed line is skipped without
     * losing the lines after it.
     */
    internal fun handleTextMessage(text: String?) {
        text?.let {
            val lines = text.splitToLines()
            lines.forEach {
                try {
                val words = it.splitToWords()
                when (words[0]) {
                    SUCCEEDED -> {
                        // The success and disconnect handlers get every line of the message after
                        // the first, not only the lines after this one. The loop then keeps going
                        // and also dispatches those lines by their own first word.
                        handleSuccessResponse(lines.subList(1, lines.size))
                    }
                    DISCONNECTED -> {
                        handleDisconnectedResponse(lines.subList(1, lines.size))
                    }
                    ATT_PROTOCOL -> {
                        // ATT is the only handler given the whole message, because its customer
                        // and confirmation checks search the full text.
                        handleAttProtocol(words, text)
                    }
                    ZS_PROTOCOL -> {
                        handleZSProtocol(it)
                    }
                    SWITCHGW_PROTOCOL -> {
                        handleDiffconn(words)
                    }
                    RES -> {
                        handleResProtocol(words)
                    }
                    CMD -> {
                        handleCmdProtocol(words)
                    }
                    FWD -> {
                        handleFwdProtocol(it, words)
                    }
                    CUR -> {
                        handleCursorPositionProtocol(words)
                    }
                    MONITOR_DETAILS -> {
                        handleMonitorDetails(it)
                    }
                    CUR_MONITOR -> {
                        handleCurrentMonitorDetails(words)
                    }
                    ZB -> {
                        handleZBProtocol(it, words)
                    }
                    MOVE_RECT -> {
                        handleMoveRectProtocol(words)
                    }
                    ACT_PROTOCOL -> {
                        handleActProtocol(it, words)
                    }
                    PINGGW_PROTOCOL -> {
                        handlePingGwProtocol(it)
                    }
                    CTRL_PROTOCOL -> {
                        handleCtrlProtocol(it)
                    }
                }
                } catch (ex: IndexOutOfBoundsException) {
                    ex.printStackTrace()
                } catch (ex: NumberFormatException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * The two markers are checked independently, so a line containing both fires both callbacks.
     */
    private fun handleActProtocol(it: String, words: List<String>) {
        if (it.contains(ROLE_CHANGE_REQUEST)) {
            assistInternalCallbacks?.onRoleChangeRequest(true)
        }
        if (it.contains(TURN_TO_AGENT)) {
            assistInternalCallbacks?.onRoleChangeResponse(true)
        }
    }

    /**
     * Sends the received line back unchanged.
     */
    private fun handlePingGwProtocol(it: String) {
        socket.sendMessage(it)
    }

    /**
     * Only a line containing this client's id counts, with "-1" used when none is known. ACCEPT is
     * checked before REJECT, and a matching line with neither word clears the flag and reports
     * null.
     */
    private fun handleCtrlProtocol(it: String) {
        Log.d("RequestedControl", it)
        if (it.contains(connectionUtils?.clientId?: "-1")) {
            Log.d("RequestedControl", "client matched")
            if (it.contains("ACCEPT")) {
                Log.d("RequestedControl", "client ACCEPT")
                isRequestControlAccepted = true
                assistInternalCallbacks?.onCtrlRequestResponse(true)
            } else if (it.contains("REJECT")) {
                Log.d("RequestedControl", "client REJECT")
                isRequestControlAccepted = false
                assistInternalCallbacks?.onCtrlRequestResponse(false)
            } else {
                Log.d("RequestedControl", "client NOT RESPONDED")
                isRequestControlAccepted = false
                assistInternalCallbacks?.onCtrlRequestResponse(null)
            }
        }
    }

    /**
     * Null until a ZS event reports an agent on the current ConnectionUtils; sendRoleChangeRequest
     * and sendRoleChangeAck depend on it.
     */
    fun getAgentId() =
        connectionUtils?.agentId

    private fun handleCurrentMonitorDetails(words: List<String>) {
        // The remote side counts monitors from 1, so a CUR_MONITOR value of 2 becomes index 1.
        val monitorIndex = words[1].toInt() - 1
        assistInternalCallbacks?.onCurrentMonitorIndex(monitorIndex)
    }

    private fun handleMonitorDetails(line: String) {
        // Drops the key and the one separator after it, so the rest of the line is passed on as it
        // is, spaces included.
        val monitorDetails = line.substring(MONITOR_DETAILS.length + 1)
        assistInternalCallbacks?.onMonitorDetails(monitorDetails)
    }

    /**
     * Collects key and value lines into one SuccessParams. Lines with fewer than two words are
     * skipped. Licence type, topic and features keep the whole rest of the line, while the other
     * keys take only the second word. A key that appears twice keeps its last value.
     */
    private fun handleSuccessResponse(successLines: List<String>) {
        val successParams = SuccessParams()
        successLines.forEach {
            val successParamWords = it.splitToWords()
            if (successParamWords.size > 1) {
                when (successParamWords[0]) {
                    SUCCESS_PARAM_ROLE -> {
                        successParams.role = successParamWords[1]
                    }
                    SUCCESS_PARAM_CLIENTID -> {
                        successParams.clientId = successParamWords[1]
                    }
                    SUCCESS_PARAM_AGENT_STATUS -> {
                        successParams.agentStatus = successParamWords[1]
                    }
                    SUCCESS_PARAM_LICENSE_TYPE -> {
                        // For a key K, the line "K Basic plan" yields "Basic plan".
                        val licenseType = it.substring(startIndex = SUCCESS_PARAM_LICENSE_TYPE.length + 1)
                        successParams.licenseType = licenseType
                    }
                    SUCCESS_PARAM_TOPIC -> {
                        val topic = it.substring(startIndex = SUCCESS_PARAM_TOPIC.length + 1)
                        successParams.topic = topic
                    }
                    SUCCESS_PARAM_LIVE_SUPPORT -> {
                        successParams.liveSupport = successParamWords[1].toBoolean()
                    }
                    SUCCESS_PARAM_SET_REQ_CTRL -> {
                        successParams.setRequestControl = successParamWords[1]
                    }
                    SUCCESS_PARAM_DOCS_AUTH_TOKEN -> {
                        successParams.docsAuthToken = successParamWords[1]
                    }
                    SUCCESS_PARAM_DOCS_LOGS_FID -> {
                        successParams.docsLogsFileId = successParamWords[1]
                    }
                    SUCCESS_PARAM_SESSION_NOTES_DIGEST -> {
                        successParams.sessionNotesDigest = successParamWords[1]
                    }
                    SUCCESS_PARAM_FEATURES -> {
                        val features = it.substring(startIndex = SUCCESS_PARAM_FEATURES.length + 1)
                        successParams.features = features
                    }
                }
            }
        }
        // Overwrites the stored client id on every success response, using "-1" when the response
        // has none. requestControl, sendGDPRRequest and handleCtrlProtocol read this value.
        connectionUtils?.clientId = successParams.clientId ?: "-1"
        assistInternalCallbacks?.onSuccessResponse(successParams)
    }

    /**
     * Each line is tested on its own: a DIFFCONN line reconnects, and any line containing
     * SESSION_EXPIRED reports expiry, so one line may do both.
     */
    private fun handleDisconnectedResponse(disconnectedLines: List<String>) {
        disconnectedLines.forEach { line ->
            val disconnectedParams = line.splitToWords()

            if (disconnectedParams[0] == DIFFCONN)
                handleDiffconn(disconnectedParams)
            if (line.contains(SESSION_EXPIRED)) {
                assistInternalCallbacks?.onSessionExpired()
            }
        }
    }

    /**
     * Also used for SWITCHGW lines. The fourth word is the new host and is used as it is. The
     * current socket is disconnected before a new ConnectionUtils and socket are created.
     */
    private fun handleDiffconn(words: List<String>) {
        val gatewayServer = words[3]
        socket?.disconnect()
        startSocketInternal(gatewayServer)
    }

    /**
     * Routes ATT lines. The ECHO test stands apart from the chain after it, so an ECHO line still
     * goes through the remaining branches.
     */
    private fun handleAttProtocol(words: List<String>, text: String) {
        if (words[1] == ECHO)
            handleEchoProtocol(words)
        if (words[1] == INVITE) {
            val invited = words[2] == INVITE_SUCCESS
            // The session key is passed on only when the invite succeeded and word 3 is "true";
            // otherwise it stays empty. The first argument is always 1.
            var sessionKey = ""
            if (invited && words[3] == "true") {
                sessionKey = words[4]
            }
            assistInternalCallbacks?.onInviteResponse(
                1,
                sessionKey
            )
        } else if (words.size > 2 && words[1].contains(STOP) && words[2].contains(ATT_NOW)) {
            assistInternalCallbacks?.onLeftSession()
        } else if (words.size > 1 && words[1] == SHARE) {
            if (words[2] == STOP) {
                assistInternalCallbacks?.onStoppedScreenSharing()
            } else if (words[2] == START) {
                assistInternalCallbacks?.onStartScreenSharing()
            }
        } else {
            // These checks search the whole message text and stop at the first match, so their
            // order decides which callback fires when several markers are present. A joining
            // customer's name is the ninth word and is kept for later sharing-status callbacks.
            when {
                text.contains(CUSTOMER_JOINS_SESSION) -> {
                    joinedCustomerName = words[8]
                    assistInternalCallbacks?.onCustomerJoinsSession(words[8])
                }
                text.contains(CUSTOMER_CLOSED_SESSION) -> {
                    assistInternalCallbacks?.onCustomerClosedSession()
                }
                text.contains(USER_CONFIRMATION_REJECTED) || text.contains(USER_CONFIRMATION_TIMEDOUT) -> {
                    assistInternalCallbacks?.onURSUserConfirmationDenial(text)
                }
                text.contains(USER_CONFIRMATION_ACCEPTED) -> {
                    assistInternalCallbacks?.onURSUserConfirmationAccept()
                }
                text.contains(HANDHELDS_PAUSED_CONTENT) -> {
                    assistInternalCallbacks?.onHandheldsPausedContent()
                }
                text.contains(HANDHELDS_UNENROLLED_CONTENT) -> {
                    assistInternalCallbacks?.onHandheldsUnenrolledContent()
                }
                text.contains(HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION) -> {
                    assistInternalCallbacks?.onHandheldsWaitingForScreenShareNotification()
                }
                text.contains(HANDHELDS_SCREEN_SHARE_REJECTED) -> {
                    assistInternalCallbacks?.onHandheldsScreenShareRejected()
                }
            }
        }
    }

    private fun handleEchoProtocol(words: List<String>) {
        // Answers only a CHECK GW echo, with a pong built by GenerateProtocols; other echoes get
        // no reply.
        if (words[2] == CHECK && words[3] == GW) {
            socket.sendMessage(GenerateProtocols.getPongResponse())
        }
    }

    /**
     * The text after the first three characters must be a JSON object. Every field but c_version
     * is required, so a missing field throws and the catch drops the event. Only CONN events
     * change participant state, matched case-insensitively on the state UP, DOWN or LOST.
     */
    private fun handleZSProtocol(line: String) {
        try {
            val zsLine = line.substring(3)
            val zsJSON = JSONObject(zsLine)
            val xResolutionZS = zsJSON.getString("res_x")
            val yResolutionZS = zsJSON.getString("res_y")
            val cTech = zsJSON.getString("c_tech")
            val byteSize = zsJSON.getInt("byte_size")
            val protocol = zsJSON.getString("protocol")
            val cModule = zsJSON.getString("c_module")
            val cRole = zsJSON.getString("c_role")
            val state = zsJSON.getString("state")
            val cId = zsJSON.getString("c_id")
            val comment = zsJSON.getString("comment")
            val cEmail = zsJSON.getString("c_email")
            val cName = zsJSON.getString("c_name")
            // c_version is the one optional field, and it defaults to "0".
            val cVersion = zsJSON.optString("c_version", "0")

            if (protocol.equals("CONN", true)) {
                if (state.equals("UP", true)) {
                    onConnectionUp(cRole, cId, cTech, cName, cEmail, cVersion, zsLine)
                }
                if (state.equals("DOWN", true)) {
                    onConnectionDown(cRole, cId, comment, zsLine)
                }
                if (state.equals("LOST", true)) {
                    onConnectionLost(cRole, cId, zsLine)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a participant from the event. Any c_tech value not listed maps to HTML5, and only the
     * roles "A" and "AGENT" make an agent; every other role is a viewer.
     */
    private fun onConnectionUp(
        cRole: String?,
        cid: String?,
        cTech: String?,
        cName: String?,
        cEmail: String?,
        cVersion: String?,
        zsLine: String
    ) {
        val technology = when (cTech) {
            "ACTIVEX" -> ParticipantDetails.ParticipantTechnology.ACTIVEX
            "IPAD" -> ParticipantDetails.ParticipantTechnology.IPAD
            "JAVA" -> ParticipantDetails.ParticipantTechnology.JAVA
            "OBJECTIVEC" -> ParticipantDetails.ParticipantTechnology.OBJECTIVEC
            "GOLANG" -> ParticipantDetails.ParticipantTechnology.GOLANG
            else -> ParticipantDetails.ParticipantTechnology.HTML5
        }
        val type = when (cRole) {
            "A", "AGENT" -> ParticipantDetails.ParticipantType.AGENT
            else -> ParticipantDetails.ParticipantType.VIEWER
        }
        val participant = ParticipantDetails(cEmail, cid, cName, cVersion, true, type, technology)
        // An event with an existing c_id replaces the earlier entry, so a participant who
        // reconnects is not listed twice.
        cid?.let { participantsList.put(it, participant) }
        // Agents also overwrite the agent fields on ConnectionUtils, so with several agents the
        // last one to come up wins.
        if (type == ParticipantDetails.ParticipantType.AGENT) {
            handleNewAgentUp(participant)
        }
        // The callback receives the live map, which later events keep changing.
        assistInternalCallbacks?.onParticipantStateChanged(
            ParticipantState.UP,
            participant,
            participantsList
        )
    }

    private fun handleNewAgentUp(participant: ParticipantDetails) {
        connectionUtils?.agentId = participant.participantId
        connectionUtils?.agentEmail = participant.email
        connectionUtils?.agentName = participant.participantName
        connectionUtils?.agentOS = participant.os
    }

    /**
     * Null or unknown ids are ignored. The participant stays in the map with alive set to false
     * and is reported as LOST; the put stores the same object back.
     */
    private fun onConnectionLost(cRole: String?, cid: String?, zsLine: String) {
        val participant = cid?.let { participantsList[it] }
        if (cid != null && participant != null) {
            participant.alive = false
            participantsList.put(cid, participant)
            assistInternalCallbacks?.onParticipantStateChanged(
                ParticipantState.LOST,
                participant,
                participantsList
            )
        }
    }

    /**
     * Works like onConnectionLost but reports ParticipantState.DOWN.
     */
    private fun onConnectionDown(cRole: String?, cid: String?, comment: String, zsLine: String) {
        val participant = cid?.let { participantsList[it] }
        if (cid != null && participant != null) {
            participant.alive = false
            participantsList.put(cid, participant)
            assistInternalCallbacks?.onParticipantStateChanged(
                ParticipantState.DOWN,
                participant,
                participantsList
            )
        }
    }

    /**
     * Words 1 and 2 are the width and height. A non-numeric value throws, and the caller skips the
     * line.
     */
    private fun handleResProtocol(words: List<String>) {
        val width = words[1].toInt()
        val height = words[2].toInt()
        assistInternalCallbacks?.onScreenResolution(width, height)
    }

    /**
     * Only CHAT MSG commands are handled; other CMD lines are ignored.
     */
    private fun handleCmdProtocol(words: List<String>) {
        if (words[1] == CHAT && words[2] == MSG) {
            handleChatMessage(words)
        }
    }

    /**
     * Tests FWD lines in a fixed order, stops at the first match, and then logs the line whatever
     * happened. QUICK_LAUNCH is matched as any word of the line. A SERVICE_CONFIRM line whose flag
     * is not 1 falls through to the checks after it.
     */
    private fun handleFwdProtocol(line: String, words: List<String>) {
        if (words[1] == IMG_QUALITY_DETAILS || words[1] == IMAGE_QUALITY_DETAILS) {
            handleImageQualityProtocol(words[2].trim())
        } else if (words[1] == IMAGE_QUALITY && words[2] == DETAILS) {
            handleImageQualityProtocol(words[3].trim())
        } else if (words[1] == FT && words[2] == ACK) {
            handleFileSendAck(words)
        } else if (words.contains("QUICK_LAUNCH")) {
            // Word 4 is read as the numeric option and word 6 as the response text.
            handleToolsProtocol(words[4].toInt(), words[6])
        } else if (words[1] == AGENT_SERVICE_DETAILS) {
            handleRunAsServiceResponse(words[2])
        } else if (words[1] == AGENT_SETTINGS) {
            // the settings payload follows the leading protocol words
            handleAgentSettings(line.substring(19))
        } else if (words[1] == GENERAL_SETTINGS) {
            // the settings payload follows the leading protocol words
            val generalSettings = line.substring(21)
            handleGeneralSettings(generalSettings)
        } else if (words[1] == BLOCK_INPUT) {
            // Takes the text from just after the first double quote up to, but not including, the
            // last two characters; a line ending in "done"! leaves done. If word 2 is 1, input is
            // disabled; any other number enables it. Word 3 is passed on as the value.
            val statusString = line.substring(startIndex = line.indexOf("\"") + 1, endIndex = line.length - 2)
            if (words[2].toInt() == 1)
                handleDisableRemoteInput(words[3].toInt(), statusString)
            else
                handleEnableRemoteInput(words[3].toInt(), statusString)
        } else if (words[1] == BLANK) {
            // Uses the same quote extraction as BLOCK_INPUT. If word 2 is 1 the screen is blanked,
            // and any other number restores it.
            val statusString = line.substring(startIndex = line.indexOf("\"") + 1, endIndex = line.length - 2)
            if (words[2].toInt() == 1)
                handleBlankScreen(words[3].toInt(), statusString)
            else
                handleUnBlankScreen(words[3].toInt(), statusString)
        } else if (words[1] == SERVICE_CONFIRM && words[2].toInt() == 1) {
            assistInternalCallbacks?.onRunAsServiceStatus(true)
        } else if (words[1] == USER_CONCERN_RESPONSE) {
            // Rebuilds the JSON from the first '{' onward behind a "{ " prefix; a line with no '{'
            // is used whole. The second callback argument is true whenever the JSON text contains
            // "allow" anywhere.
            val jsonResponse = "{ " + line.substringAfter('{', line)
            val gson = Gson()
            val userConcern = gson.fromJson(jsonResponse, UserConcern::class.java)
            assistInternalCallbacks?.onUserConcernResponse(userConcern, jsonResponse.contains("allow"))
        } else if (line.contains(FT_SEND_PERMIT_CANCEL)) {
            assistInternalCallbacks?.onFileSendCanceled(words[4])
        } else if (words[1] == MOBILE_AGENT) {
            handleMobileAgentProtocol(words[2], words[3], words[4])
        }else if(words[1]== SHARING_STATUS){
            // The name sent is the one stored from the last customer join, or "Guest".
            handleSharingStatus(words[2], joinedCustomerName)
        }
        Log.d("FWDprotocols", line)
    }

    private fun handleAgentSettings(agentSettings: String) {
        agentSettings.logDebug("Agent Settings")
        assistInternalCallbacks?.onAgentSettings(agentSettings)
    }

    private fun handleGeneralSettings(generalSettings: String) {
        generalSettings.logDebug("General Settings")
        assistInternalCallbacks?.onGeneralSettings(generalSettings)
    }

    /**
     * Only "1" means true; any other text, including an empty one, means false.
     */
    private fun handleRunAsServiceResponse(runAsServiceResponse: String) {
        if (runAsServiceResponse == "1") {
            assistInternalCallbacks?.onRunAsServiceStatus(true)
        } else
            assistInternalCallbacks?.onRunAsServiceStatus(false)
    }

    /**
     * Passes words 3, 4 and 5 through as strings without parsing them.
     */
    private fun handleFileSendAck(words: List<String>) {
        assistInternalCallbacks?.onFilePartSentAck(words[3], words[4], words[5])
    }

    /**
     * A ZB FT FB header opens a file part from its numeric words, and the binary frame that
     * follows becomes its data. A ZB END FT line then hands the finished part to
     * onFilePartReceived; with no part open, END FT is ignored.
     */
    private fun handleZBProtocol(line: String, words: List<String>) {
        if (words[2] == FT && words[3] == FB) {
            isReadingFileBytes = true
            receivedFilePart = AssistFilePart()
            // Word 1 is the part size, 4 the file id, 6 and 7 the part number and total, 8 the
            // start position and 9 the file size; word 5 is not read.
            receivedFilePart.partSize = words[1].toInt()
            receivedFilePart.partData = null
            receivedFilePart.ftId = words[4].toInt()
            receivedFilePart.partNumber = words[6].toInt()
            receivedFilePart.totalParts = words[7].toInt()
            receivedFilePart.startPos = words[8].toLong()
            receivedFilePart.fileSize = words[9].toLong()
        }
        if (words[1] == END && words[2] == FT) {
            if (isReadingFileBytes) {
                isReadingFileBytes = false
                assistInternalCallbacks?.onFilePartReceived(receivedFilePart)
            }
        }
        // A ZB line containing CLIPBOARD_TXT turns clipboard mode on. A later ZB line containing
        // END, but not CLIPBOARD_TXT, turns it off, so every binary frame in between is also
        // reported as clipboard text.
        if (line.contains(CLIPBOARD_TXT)) {
            shouldCopyBinary = true
        }
        else if (line.contains(END)) {
            shouldCopyBinary= false
        }
    }

    /**
     * Word 3 is the image id and word 4 the value stored as dstacc. Words 5 and 6 give the width
     * and height, words 8 and 9 the left and top, and word 7 is not read.
     */
    private fun handleMoveRectProtocol(words: List<String>): MoveRectData {
        words.logDebug("MoveRect")
        val imageId = words[3].toInt()
        val dstacc = words[4].toInt()
        val width = words[5].toInt()
        val height = words[6].toInt()
        val left = words[8].toInt()
        val top = words[9].toInt()
        // Right and bottom come from adding the size: left 10, top 20, width 100 and height 50
        // give Rect(10, 20, 110, 70).
        val moveRectBound = Rect(left, top, left + width, top + height)
        return MoveRectData(imageId, dstacc, width, height, left, top, moveRectBound)
    }

    /**
     * Messages from ids not in participantsList are dropped. Word 4 is decoded before delivery.
     */
    private fun handleChatMessage(words: List<String>) {
        val senderDetails = participantsList.get(words[3])
        senderDetails?.let {
            assistInternalCallbacks?.onChatMessageReceived(it, decode(words[4]))
        }
    }

    /**
     * Sent only once an agent id is known from a ZS event.
     */
    fun sendRoleChangeRequest() {
        val agentId = connectionUtils?.agentId
        if (agentId != null) {
            socket.sendMessage(GenerateProtocols.getRoleChangeRequest(agentId))
        }
    }

    /**
     * Also skipped until an agent id is known.
     */
    fun sendRoleChangeAck(isAccepted: Boolean) {
        val agentId = connectionUtils?.agentId
        if (agentId != null) {
            socket.sendMessage(GenerateProtocols.getSwapScreenACK(isAccepted))
        }
    }

    /**
     * Three numeric words are passed as ints; a non-numeric one makes the caller skip the line.
     */
    private fun handleCursorPositionProtocol(words: List<String>) {
        assistInternalCallbacks?.onCursorPosition(
            words[1].toInt(),
            words[2].toInt(), words[3].toInt()
        )
    }

    private fun handleImageQualityProtocol(imageQuality: String) {
        assistInternalCallbacks?.onImageQualityChanged(imageQuality)
    }

    private fun handleToolsProtocol(value: Int, response: String) {
        assistInternalCallbacks?.onToolsOptionsResponse(value, response)
    }

    private fun handleDisableRemoteInput(value: Int, response: String) {
        assistInternalCallbacks?.onDisableRemoteInput(value, response)
    }


    private fun handleEnableRemoteInput(value: Int, response: String) {
        assistInternalCallbacks?.onEnableRemoteInput(value, response)
    }

    private fun handleBlankScreen(value: Int, response: String) {
        assistInternalCallbacks?.onBlankScreen(value, response)
    }

    private fun handleUnBlankScreen(value: Int, response: String) {
        assistInternalCallbacks?.onUnBlankScreen(value, response)
    }

    /**
     * Only USER_CONF, CONTROL_STATUS and SOFT_KEYS_NEEDED are handled. The value goes through
     * toBoolean, so only "true", in any case, counts as true. Only CONTROL_STATUS passes the
     * manufacturer on.
     */
    private fun handleMobileAgentProtocol(mobileKey: String, mobileValue: String, deviceManufacturer: String) {
        if (mobileKey == USER_CONF) {
            assistInternalCallbacks?.onMobileAgentProtocol(MobileAgentProtocol.USER_CONF, mobileValue.toBoolean())
        } else if (mobileKey == CONTROL_STATUS) {
            assistInternalCallbacks?.onMobileAgentProtocol(
                MobileAgentProtocol.CONTROL_STATUS,
                mobileValue.toBoolean(), deviceManufacturer
            )
        } else if (mobileKey == SOFT_KEYS_NEEDED) {
            assistInternalCallbacks?.onMobileAgentProtocol(MobileAgentProtocol.SOFT_KEYS_NEEDED, mobileValue.toBoolean())
        }
    }

    private fun handleSharingStatus(status: String, customerName: String) {
        assistInternalCallbacks?.onSharingStatusResponse(status, customerName)
    }

    private fun handleInviteTechnician(value: Int, response: String) {
        assistInternalCallbacks?.onInviteResponse(value, response)
    }

    /**
     * Sends an acknowledgement for the given image id together with the time value.
     */
    fun sendImageAck(imageId: String, timeTaken: Long) {
        socket.sendMessage(GenerateProtocols.getImageAck(imageId, timeTaken))
    }

    /**
     * Input goes out unless the session is view only with no accepted control request. View only
     * without acceptance drops the click; view only after ACCEPT, or any session that is not view
     * only, sends it. The same check guards every input method below.
     */
    fun sendMouseClickEvent(coordinates: PointF, numOfClicks: Int = 1) {
        Log.d("viewOnlyMode", "(${!isViewOnlyMode}) || (${isViewOnlyMode && isRequestControlAccepted})    ${!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted}")
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(GenerateProtocols.getLeftClick(coordinates, numOfClicks))
    }

    fun sendMouseMove(coordinates: PointF) {
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(GenerateProtocols.getMouseMove(coordinates))
    }

    fun sendMouseRightClickEvent(coordinates: PointF) {
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(GenerateProtocols.getRightClick(coordinates))
    }

    fun sendScrollProtocol(scrollValue: Int) {
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(GenerateProtocols.getScrollProtocol(scrollValue))
    }

    /**
     * Shared between handleZBProtocol, which sets and clears it, and handleBinaryMessage, which
     * reads it at the start of each frame.
     */
    private var shouldCopyBinary: Boolean = false

    fun sendMouseHoldDragProtocol(coordinates: PointF, state: CustomOnGestureListener.LongPressState) {
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(GenerateProtocols.getMouseDrag(coordinates, state))
    }

    /**
     * The protocol is built and logged even when the input check then drops it.
     */
    fun sendKeyEventProtocol(hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?) {
        Log.e("Send protocol ---->", "key")
        val keyEventProtocol = GenerateProtocols.getKeyEventProtocol(asciiValue, hexValue, keyboardVariables)
        Log.w("KeyProtocol", "sendKeyEventProtocol:  $keyEventProtocol")
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(keyEventProtocol)
    }

    fun sendKeyDownEventProtocol(hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?) {
        Log.e("Send protocol ---->", "key")
        val keyDownEventProtocol = GenerateProtocols.getKeyDownEventProtocol(asciiValue, hexValue)
        Log.e("KeyProtocol", "sendKeyDownEventProtocol:  $keyDownEventProtocol")
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(keyDownEventProtocol)
    }
    fun sendKeyUpEventProtocol(hexValue: String = "", asciiValue: Int = 0, keyboardVariables: KeyboardVariables?) {
        Log.e("Send protocol ---->", "key")
        val keyUpEventProtocol = GenerateProtocols.getKeyUpEventProtocol(asciiValue, hexValue)
        Log.e("KeyProtocol", "sendKeyUpEventProtocol:  $keyUpEventProtocol")
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(keyUpEventProtocol)
    }

    /**
     * Chat, quality, cursor, monitor, file-transfer and session sends from here on are not gated
     * by view-only mode.
     */
    fun sendChatMessage(message: String) {
        socket.sendMessage(GenerateProtocols.getSendChatProtocol(message))
    }

    fun changeTransferQuality(qualityString: String) {
        socket.sendMessage(GenerateProtocols.getChangeTransferQualityProtocol(qualityString))
    }

    fun toggleRemoteCursor(shouldShowRemoteCursor: Boolean) {
        socket.sendMessage(GenerateProtocols.toggleRemoteCursor(shouldShowRemoteCursor))
    }

    fun switchMonitor(index: Int) {
        socket.sendMessage(GenerateProtocols.switchMonitor(index))
    }

    /**
     * Turns the id and the file list into one permit message. The remote acceptance comes back as
     * an FT_ID_FILE binary line, which handleBinaryMessage reports through onFileSendAccepted.
     */
    fun initiateFileSend(zbId: Int, filesList: ArrayList<AssistFile>) {
        socket.sendMessage(GenerateProtocols.getFileSendPermitMessage(zbId, filesList))
    }

    /**
     * File data goes out as a binary frame, unlike the other sends.
     */
    fun sendFilePart(filePart: AssistFilePart) {
        socket.sendBytes(GenerateProtocols.getFileSendPart(filePart))
    }

    fun initiateFileReceive(selfClientId: String) {
        socket.sendMessage(GenerateProtocols.getFileReceiveStartMessage(selfClientId))
    }

    /**
     * Builds one accept entry per file and sends them together inside a single ZB message.
     */
    fun acknowledgeFileReceiveAccepted(zbId: Int, acceptedList: ArrayList<AssistFile>) {
        val fileReceiveAccept = StringBuilder()
        acceptedList.forEach {
            fileReceiveAccept.append(GenerateProtocols.getFileReceiveAcceptMessage(it))
        }
        socket.sendMessage(GenerateProtocols.getFileReceiveAcceptZB(zbId, fileReceiveAccept.toString()))
    }

    /**
     * Unlike accepts, each rejected file goes out as its own message.
     */
    fun acknowledgeFileReceiveRejected(rejectedList: ArrayList<AssistFile>) {
        rejectedList.forEach {
            socket.sendMessage(GenerateProtocols.getFileReceiveRejectMessage(it))
        }
    }

    /**
     * Picks the builder by tool group. An unknown group yields an empty string, which is still
     * passed to sendMessage. Only quick-open actions take the remote OS into account.
     */
    fun executeToolsAction(group: Int, option: String, os: ParticipantDetails.ParticipantOS) {
        val actionProtocol = when (group) {
            QUICK_OPEN -> {
                GenerateProtocols.getToolsQuickActionProtocol(option, os)
            }
            POWER_OPTIONS -> {
                GenerateProtocols.getToolsPowerOptionsProtocol(option)
            }
            ADMINISTRATOR_TASKS -> {
                GenerateProtocols.getToolsAdministratorTasksProtocol(option)
            }
            else -> {
                ""
            }
        }
        socket.sendMessage(actionProtocol)
    }

    /**
     * windows defaults to true and is passed to the builder. Gating works as it does for the mouse
     * methods.
     */
    fun sendSpecialKeyEvent(option: String, windows: Boolean = true) {
        val specialKeyEventProtocol = GenerateProtocols.getSpecialKeyEventProtocol(option, windows)
        Log.e("KeyProtocol", "sendSpecialKeyEvent:  $specialKeyEventProtocol")
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(specialKeyEventProtocol)
    }
    fun sendSpecialKeyDownEvent(option: String, windows: Boolean = true) {
        val specialKeyDownEventProtocol = GenerateProtocols.getSpecialKeyDownEventProtocol(option, windows)
        Log.e("KeyProtocol", "sendSpecialKeyDownEvent:  $specialKeyDownEventProtocol")
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(specialKeyDownEventProtocol)
    }
    fun sendSpecialKeyUpEvent(option: String, windows: Boolean = true) {
        val specialKeyUpEventProtocol = GenerateProtocols.getSpecialKeyUpEventProtocol(option, windows)
        Log.e("KeyProtocol", "sendSpecialKeyUpEvent:  $specialKeyUpEventProtocol")
        if (!isViewOnlyMode || isViewOnlyMode && isRequestControlAccepted)
            socket.sendMessage(specialKeyUpEventProtocol)
    }

    /**
     * Only tells the remote side; the socket stays open until closeSocket is called.
     */
    fun leaveSession() {
        socket.sendMessage(GenerateProtocols.leaveSession())

    }

    fun sendFileReceiveAck(assistFilePart: AssistFilePart) {
        socket.sendMessage(GenerateProtocols.getFileReceiveAckProtocol(assistFilePart))
    }

    fun inviteTechnician(mailId: String) {
        socket.sendMessage(GenerateProtocols.getInviteTechnicianProtocol(mailId))
    }

    fun inviteCustomer(mailId: String) {
        socket.sendMessage(GenerateProtocols.getInviteCustomerProtocol(mailId))
    }

    fun toggleRemoteInput(enable: Int) {
        socket.sendMessage(GenerateProtocols.toggleRemoteInput(enable))
    }

    fun toggleScreenBlanking(enable: Int) {
        socket.sendMessage(GenerateProtocols.toggleScreenBlanking(enable))
    }

    fun sendSessionKeyboardOptions(option: String) {
        socket.sendMessage(GenerateProtocols.sendSessionKeyboardOptions(option))
    }

    fun runAsService() {
        socket.sendMessage(GenerateProtocols.getRunAsServiceProtocol())
    }

    /**
     * Uses "-1" when no client id is known. The answer comes back as a CTRL line, and
     * handleCtrlProtocol sets isRequestControlAccepted from it.
     */
    fun requestControl() {
        val control=GenerateProtocols.getRequestControlProtocol(connectionUtils?.clientId?: "-1")
        socket.sendMessage(control)
        Log.d("RequestedControl",control)
    }

    fun onMobileActionButtonClicked(mobileActionMode: MobileActionMode) {
        socket.sendMessage(GenerateProtocols.getMobileActionProtocol(mobileActionMode))
    }

    /**
     * Tags the request with the current client id, or "-1" when there is none.
     */
    fun sendGDPRRequest(feature: String) {
        val clientId = connectionUtils?.clientId ?: "-1"
        socket.sendMessage(GenerateProtocols.getGDPRProtocol(feature, clientId))
    }

    fun stopFileTransfer(fileId: Int, transferMode: FileTransferMode) {
        socket.sendMessage(GenerateProtocols.stopFileTransfer(fileId, transferMode))
    }

    /**
     * Disconnects without resetting any state; resetSocket does that separately.
     */
    fun closeSocket() {
        Log.e("Socket---->", "Disconnect called")
        socket?.disconnect()
    }

    /**
     * Sends nothing over the socket; the event is only passed to the callbacks.
     */
    fun sendThreeFingerTap(event: MotionEvent) {
        assistInternalCallbacks?.onThreeFingerTap(event)
    }
}
