/*
 * Builds the text commands, and one binary frame, that this client sends over its session socket:
 * the session handshake, mouse and keyboard input, chat, file-transfer framing, remote tool
 * launches and control requests. Most builders only assemble strings from their arguments. The
 * keyboard and click builders also read the shared modifier and caps-lock flags in
 * KeyboardVariables through getModifierKey, so those flags must already reflect the user's state
 * when a message is built. Multi-line results are joined with "\n", so a single writeToSocketDc
 * call can carry several commands. File-transfer messages are wrapped in "ZB" envelopes: a header
 * that states the payload length, the payload, then a "ZB END" line.
 */
package com.zoho.asissttechnician.assistutils

import android.graphics.PointF
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.zoho.asissttechnician.MobileActionMode
import com.zoho.assist.SocketHelpers.WebSocketClient
import com.zoho.asissttechnician.User
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ToolsOptionEnum
import com.zoho.asissttechnician.model.ToolsOptionEnum.*
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.util.logAll
import com.zoho.asissttechnician.util.urlEncode
import java.net.URLEncoder

object GenerateProtocols {
    /**
     * Fixed value written into the timestamp slot of every M and K line built here, so all input
     * events carry the same number.
     */
    val timestamp: Int = 123

    /**
     * toString returns the numeric code so a constant can be concatenated straight into an M line;
     * for example, MOUSE_LEFT_CLICK prints as 16.
     */
    enum class MouseEvent(val value: Int) {
        MOUSE_LEFT_CLICK(16),
        MOUSE_RIGHT_CLICK(4),
        MOUSE_MOVE(0);

        override fun toString(): String {
            return value.toString()
        }
    }

    /**
     * Produces the multi-line INIT handshake: a header line followed by one "NAME value" line per
     * field.
     */
    fun getInitProtocol(
        sessionId: String,
        clientId: String,
        user: User,
        appVersionName: String,
        internalIpAddress: String,
        sessionGroup: String,
        authKey: String?,
        authType: String?
    ): String {
        val initSessionMessageList = arrayListOf<String>()
        initSessionMessageList.add("KEY $sessionId")
        initSessionMessageList.add("CLIENT_ID $clientId")
        initSessionMessageList.add("DISPLAY_NAME ${user.userName}")
        initSessionMessageList.add("SESSION_TYPE SPEED")
        initSessionMessageList.add("PRESENTER FALSE")
        initSessionMessageList.add("TECHNOLOGY_USED JAVA")
        initSessionMessageList.add("EMAIL ${user.userEmail}")
        initSessionMessageList.add("OS_TYPE ANDROID")
        initSessionMessageList.add("OS_VERSION ${Build.VERSION.RELEASE}")
        initSessionMessageList.add("DEVICE_TYPE ${GeneralUtils.getDeviceName()}")
        initSessionMessageList.add("SYS_LANG en")
        initSessionMessageList.add("CLIENT_BUILD_VERSION $appVersionName")
        initSessionMessageList.add("INTERNAL_IP $internalIpAddress")
        initSessionMessageList.add("GROUP $sessionGroup")
        // The auth lines are left out entirely when the value is null, so the field count varies.
        if (authKey != null) {
            initSessionMessageList.add("AUTHTOKEN $authKey")
        }
        if (authType != null) {
            initSessionMessageList.add("AUTH_TYPE $authType")
        }
        // The header is inserted at index 0 only after every field has been added, so its count
        // covers the field lines but not itself: 14 without auth, 15 with one auth value, 16 with
        // both.
        initSessionMessageList.add(
            0,
            "INIT SESSION ${initSessionMessageList.size}"
        )
        // The lines are joined with "\n" and carry no trailing newline.
        return TextUtils.join("\n", initSessionMessageList)
    }


    /**
     * Reports the time taken for the image identified by imageTimeId.
     */
    fun getImageAck(imageTimeId: String, timeTaken: Long): String =
        "IMAGETIME $imageTimeId $timeTaken"


    fun getScrollProtocol(scrollValue: Int): String {
        // The scroll amount is sent as given, followed by the literal "00".
        return "MS $scrollValue 00"
    }


    fun getSendChatProtocol(message: String): String {
        // URLEncoder writes spaces as "+" and a literal plus as %2B, so every "+" left afterwards
        // is a space. For example, "hi there+" becomes "hi+there%2B" and then "hi%20there%2B".
        val asciiEncodedText = URLEncoder.encode(message, ProtocolConstants.UTF_8_ENCODING)
        return "CMD CHAT MSG -1 ${
            asciiEncodedText.replace(
                "+",
                "%20"
            )
        }"
    }


    /**
     * Coordinates are truncated by toInt. The first press carries flag 1 and is followed by a move
     * to the same point. Each further click adds a press with flag 2 plus a move. With numOfClicks
     * 2 at (10.7, 20.2) and no modifiers, the result is "M 10 20 16 123 1 0", "M 10 20 0 123 0 0",
     * "M 10 20 16 123 2 0", "M 10 20 0 123 0 0". A value of 0 or 1 yields only the first pair.
     */
    fun getLeftClick(coordinates: PointF, numOfClicks: Int): String {
        var leftClickProtocol = ""
        leftClickProtocol =
            ("M" + " " + coordinates.x.toInt() + " " +
                    coordinates.y.toInt() + " " + MouseEvent.MOUSE_LEFT_CLICK + " " +
                    timestamp + " " + 1 + " " + getModifierKey())
        val mouseMove = getMouseMove(coordinates)
        leftClickProtocol += "\n$mouseMove"
        var clickCount = numOfClicks
        while (clickCount > 1) {
            leftClickProtocol += "\n" + "M" + " " + coordinates.x.toInt() + " " +
                    coordinates.y.toInt() + " " + MouseEvent.MOUSE_LEFT_CLICK + " " +
                    timestamp + " " + 2 + " " + getModifierKey() + "\n" + mouseMove
            clickCount--
        }
        return leftClickProtocol
    }


    /**
     * One right-button press, always with flag 1, then a move to the same point, which the
     * left-click builder also appends.
     */
    fun getRightClick(coordinates: PointF): String {
        var rightClickProtocol = ""
        rightClickProtocol =
            ("M" + " " + coordinates.x.toInt() + " " +
                    coordinates.y.toInt() + " " + MouseEvent.MOUSE_RIGHT_CLICK + " " +
                    timestamp + " " + 1 + " " + getModifierKey())
        rightClickProtocol += "\n" + getMouseMove(coordinates)
        return rightClickProtocol
    }


    /**
     * Unlike the click lines, the last two slots are fixed at 0 here instead of carrying
     * getModifierKey, so a move never reports held modifiers.
     */
    fun getMouseMove(coordinates: PointF): String {
        var mouseMoveProtocol = ""
        mouseMoveProtocol =
            ("M" + " " + coordinates.x.toInt() + " " +
                    coordinates.y.toInt() + " " + MouseEvent.MOUSE_MOVE + " " +
                    timestamp + " " + 0 + " 0")
        return mouseMoveProtocol
    }


    /**
     * UP sends a plain move. DOWN sends a left-click event with flag 1, and any other state sends
     * the same event with flag 0. In this branch the modifier slot is always 0.
     */
    fun getMouseDrag(coordinates: PointF, state: CustomOnGestureListener.LongPressState): String {
        var mouseDragProtocol = ""
        mouseDragProtocol = if (state == CustomOnGestureListener.LongPressState.UP) {
            getMouseMove(coordinates)
        } else {
            val isDown = if (state == CustomOnGestureListener.LongPressState.DOWN) 1 else 0
            ("M" + " " + coordinates.x.toInt() + " " +
                    coordinates.y.toInt() + " " + MouseEvent.MOUSE_LEFT_CLICK + " " +
                    timestamp + " " + isDown + " 0")
        }
        return mouseDragProtocol
    }

    /**
     * When a key is pressed, we have to send Key Pressed, Key Release. So built final message.
     */
    fun getKeyEventProtocol(
        asciiValue: Int,
        hexValue: String,
        keyboardVariables: KeyboardVariables?
    ): String {
        var keyHex = hexValue
        val modifierKey = getModifierKey()
        // With a modifier held, the value is moved 32 down (lowercase to uppercase) and the key code is 0.
        val newAsciiValue = if (modifierKey == 0) {
            asciiValue
        } else {
            asciiValue - 32
        }
        // The key code is 0 whenever any modifier bit is set.
        val keyCode = if (modifierKey == 0) newAsciiValue else 0
        // For asciiValue 0 the caller's hexValue is kept. Otherwise the hex is rebuilt from the
        // adjusted value: 'a' (97) with shift (1) gives 65, so the lines are "K 0x41 0 D 123 1 0"
        // and "K 0x41 0 U 123 1 0".
        if (asciiValue != 0) {
            logAll(
                "Ascii conversion", newAsciiValue,
                asciiValue.toString(16)
            )
            keyHex = "0x" + newAsciiValue.toString(16)
        }
        val keyPressedProtocol =
            "K" + " " + keyHex + " " +
                    keyCode + " " + "D" + " " + timestamp + " " +
                    modifierKey + " 0"
        val keyReleasedProtocol =
            "K" + " " + keyHex + " " +
                    keyCode + " " + "U" + " " + timestamp + " " +
                    modifierKey + " 0"
        return (keyPressedProtocol + "\n" + keyReleasedProtocol)
    }


    /**
     * Unlike getKeyEventProtocol, the hex is built from the unadjusted asciiValue, and the
     * adjusted value goes into the key-code slot. 'A' (65) with no modifier and caps lock off
     * gives "K 0x41 97 D 123 0 0".
     */
    fun getKeyDownEventProtocol(asciiValue: Int, hexValue: String): String {
        var keyHex = hexValue
        val modifierKey = getModifierKey()
        // Key code is 0 unless no modifier, shift or alt is held; letters A-Z are moved to
        // lowercase when neither caps lock nor shift asks for uppercase.
        val newAsciiValue =
            if (modifierKey == 0 || modifierKey == 1 || modifierKey == 4) {
                if ((65 <= asciiValue) && (90 >= asciiValue)
                    && ((modifierKey == 0 && !(KeyboardVariables.isCapsLockOn))
                    || (modifierKey == 1 && KeyboardVariables.isCapsLockOn))
                ) {
                    asciiValue + 32
                } else {
                    asciiValue
                }
            } else {
                // Any modifier sum other than 0, 1 or 4 (for example, control 2 or shift+alt 5)
                // sends key code 0.
                0
            }
        if (asciiValue != 0) {
            logAll(
                "Ascii conversion", asciiValue,
                asciiValue.toString(16)
            )
            keyHex = "0x" + asciiValue.toString(16)
        }
        val keyPressedProtocol =
            "K" + " " + keyHex + " " +
                    newAsciiValue + " " + "D" + " " + timestamp + " " +
                    modifierKey + " 0"
        return (keyPressedProtocol)
    }


    /**
     * Mirrors getKeyDownEventProtocol with "U". The two must stay in step so that a press and its
     * release describe the same key code.
     */
    fun getKeyUpEventProtocol(asciiValue: Int, hexValue: String): String {
        var keyHex = hexValue
        val modifierKey = getModifierKey()
        // Key code is 0 unless no modifier, shift or alt is held; letters A-Z are moved to
        // lowercase when neither caps lock nor shift asks for uppercase.
        val newAsciiValue =
            if (modifierKey == 0 || modifierKey == 1 || modifierKey == 4) {
                if ((65 <= asciiValue) && (90 >= asciiValue)
                    && ((modifierKey == 0 && !(KeyboardVariables.isCapsLockOn))
                    || (modifierKey == 1 && KeyboardVariables.isCapsLockOn))
                ) {
                    asciiValue + 32
                } else {
                    asciiValue
                }
            } else {
                0
            }
        if (asciiValue != 0) {
            logAll(
                "Ascii conversion", asciiValue,
                asciiValue.toString(16)
            )
            keyHex = "0x" + asciiValue.toString(16)
        }
        val keyPressedProtocol =
            "K" + " " + keyHex + " " +
                    newAsciiValue + " " + "U" + " " + timestamp + " " +
                    modifierKey + " 0"
        return (keyPressedProtocol)
    }


    /**
     * Each group adds its bit once, even when both the on-screen and the hardware flag are set, so
     * the result stays in 0..15. For example, shift plus control gives 1 + 2 = 3.
     */
    fun getModifierKey(): Int {
        var finalModifierKey = 0
        if (KeyboardVariables.isWindowsKey || KeyboardVariables.isHardwareWindowsKey) {
            finalModifierKey += 8
        }
        if (KeyboardVariables.isAltKey || KeyboardVariables.isOptionKey
            || KeyboardVariables.isHardwareAltKey || KeyboardVariables.isHardwareOptionKey
        ) {
            finalModifierKey += 4
        }
        if (KeyboardVariables.isControlKey || KeyboardVariables.isCommandKey
            || KeyboardVariables.isHardwareControlKey || KeyboardVariables.isHardwareCommandKey
        ) {
            finalModifierKey += 2
        }
        if (KeyboardVariables.isShiftKey || KeyboardVariables.isHardwareShiftKey) {
            finalModifierKey += 1
        }
        return finalModifierKey
    }


    fun getChangeTransferQualityProtocol(qualityString: String): String {
        // The quality string is forwarded as given.
        return "FWD IMG_QUALITY SET $qualityString"
    }


    fun toggleRemoteCursor(shouldShowRemoteCursor: Boolean): String {
        // The boolean is sent as 1 or 0.
        return "FWD ENABLE_REMOTE_CURSOR ${if (shouldShowRemoteCursor) 1 else 0}"
    }

    fun switchMonitor(index: Int) =
        "SHARE_MONITOR $index"


    /**
     * Adds one newline-terminated "FT PERMIT FILE" line per file, each carrying the ftId, the size
     * and the URL-encoded name.
     */
    fun getFileSendPermitMessage(zbId: Int, filesList: ArrayList<AssistFile>): String {
        var permitMsg = ""
        for (assistFile in filesList) {
            permitMsg += "FT PERMIT FILE -1 " + assistFile.ftId + " " + assistFile.size +
                    " " + assistFile.name?.urlEncode() + '\n'
        }
        // The header states the body's String length twice. An empty list still produces a header
        // with length 0 and the END line.
        var zbMessage = "ZB " + permitMsg.length + " FT PERMIT " + zbId + " 1 1 0 " + permitMsg.length +
                " JAVA" + '\n'
        zbMessage += permitMsg
        val end_zb = "ZB END FT " + zbId + " 1"
        // The whole message is logged at error level before it is returned.
        Log.e("Protocol---->", "$zbMessage$end_zb")
        return (zbMessage + end_zb)
    }

    /**
     * Lays out the frame as the header text bytes, then partSize bytes of file data, then the END
     * line, which here ends with a newline.
     */
    fun getFileSendPart(filePart: AssistFilePart): ByteArray {
        val msg = ("ZB " + filePart.partSize + " FT FB " +
                filePart.ftId + " 1 " + filePart.partNumber + " " + filePart.totalParts + " " +
                filePart.startPos + " " + filePart.fileSize + '\n')
        val endzb =
            "ZB END FT " + filePart.ftId + " " + filePart.partNumber + '\n'

        // The buffer size is taken from the encoded byte lengths of the header and END line, so
        // the offsets used below match exactly.
        val finalBytes = ByteArray(msg.toByteArray().size + filePart.partSize + endzb.toByteArray().size)
        System.arraycopy(msg.toByteArray(), 0, finalBytes, 0, msg.toByteArray().size)
        // partData must hold at least partSize bytes, or arraycopy throws. When it is null, the
        // data region stays zero-filled because a new ByteArray starts as zeros.
        filePart.partData?.let {
            System.arraycopy(
                it, 0, finalBytes, msg.toByteArray().size, filePart.partSize
            )
        }
        System.arraycopy(
            endzb.toByteArray(), 0, finalBytes, msg.toByteArray().size +
                    filePart.partSize, endzb.toByteArray().size
        )
        return finalBytes
    }


    fun getFileReceiveStartMessage(selfClientId: String): String {
        // Asks the peer to open a file send toward selfClientId.
        return "FWD FT OPEN SEND_FILE $selfClientId"
    }


    /**
     * Returns one newline-terminated line holding the ftId, a 0 and the file name. The name is
     * URL-encoded when it is not null.
     */
    fun getFileReceiveAcceptMessage(assistFile: AssistFile): String {
        return "FT ID FILE ${assistFile.ftId} 0 ${
            assistFile.name?.urlEncode() ?: assistFile.name
        }\n"
    }


    /**
     * Uses the same envelope as the send permit, but with "FT ID" and without the " JAVA" suffix.
     * Both length fields are permitMsg's String length.
     */
    fun getFileReceiveAcceptZB(
        zbId: Int,
        permitMsg: String
    ): String {
        var msg = "ZB ${permitMsg.length} FT ID $zbId 1 1 0 ${permitMsg.length}\n"
        msg += permitMsg
        val endZb = "ZB END FT $zbId 1"
        return msg + endZb
    }


    fun getFileReceiveRejectMessage(assistFile: AssistFile): String {
        // Cancels the transfer by its ftId alone.
        return "FWD FT PERMIT CANCEL ${assistFile.ftId}"
    }


    /**
     * valueOf throws IllegalArgumentException when option is not the name of an enum constant. A
     * constant without a branch here yields an empty code, giving "FWD QUICK_LAUNCH QO " with a
     * trailing space.
     */
    fun getToolsQuickActionProtocol(option: String, os: ParticipantDetails.ParticipantOS): String {
        val value: String = when (ToolsOptionEnum.valueOf(option)) {
            PROGRAM_MANAGER -> "QO_ADD_REM_PROGRAM"
            COMMAND_PROMPT -> "QO_CMD_WINDOW"
            COMPUTER_MANAGER -> "QO_COMP_MANAGEMENT"
            CONTROL_PANEL -> "QO_CONTROL_PANEL"
            DEVICE_MANAGER -> "QO_DEVICE_MANAGER"
            DISPLAY_SETTINGS -> "QO_DISP_SETTINGS"
            EVENT_VIEWER -> "QO_EVENT_VIEWER"
            EXPLORER -> "QO_EXPLORER"
            FILE_SYSTEM_MANAGER -> "QO_FILESHARE_MGMT"
            FIREWALL -> "QO_FIREWALL"
            GROUP_POLICY_EDITOR -> "QO_GROUP_POLICY"
            LOCAL_SECURITY_POLICY -> "QO_LOCAL_SEC_POLICY"
            NS_LOOKUP -> "QO_NS_LOOKUP"
            NETWORK_CONNECTION -> "QO_NTW_CONNECTIONS"
            PERFORMANCE_MONITOR -> "QO_PERF_MONITOR"
            REGISTRY -> "QO_REGISTRY"
            SERVICE -> "QO_SERVICES"
            SYSTEM_INFO -> "QO_SYSTEM_INFO"
            SYSTEM_PROPERTIES -> "QO_SYSTEM_PROPS"
            TASK_MANAGER -> "QO_TASK_MANAGER"
            CHARACTER_MAP -> "QO_CHARACTER_MAP"
            FILESHARE_PROPERTY -> "QO_FSHARE_PROPERTY"
            IMAGE_MOUNTER -> "QO_IMAGE_MOUNTER"
            LANGUAGE_SELECTOR -> "QO_LANGUAGE_SELECTOR"
            POWER_STATICS -> "QO_POWER_STATICS"
            SESSION_PROPERTY -> "QO_SESSION_PROPERTY"
            SOFTWARE -> "QO_SYSTEM_SOFTWARE"
            SYSTEM_CONTACTS -> "QO_SYSTEM_CONTACTS"
            SYSTEM_DISK -> "QO_SYSTEM_DISK"
            SYSTEM_HELP -> "QO_SYSTEM_HELP"
            SYSTEM_LOG -> "QO_SYSTEM_LOG"
            SYSTEM_MONITOR -> "QO_SYSTEM_MONITOR"
            // TERMINAL is the only option whose code depends on the remote OS: Linux gets
            // QO_SYSTEM_TERMINAL, and every other OS gets QO_TERMINAL.
            TERMINAL -> if (os === ParticipantDetails.ParticipantOS.LINUX) "QO_SYSTEM_TERMINAL" else "QO_TERMINAL"
            ACTIVITY_MONITOR -> "QO_ACTIVITY_MONITOR"
            DISK_UTILITY -> "QO_DISK_UTILS"
            CONSOLE -> "QO_CONSOLE_LOG"
            NETWORK_PREFERENCE -> "QO_NETWORK_PREF"
            DISPLAY_PREFERENCE -> "QO_DISPLAY_PREF"
            ENERGY_SAVER -> "QO_ENERGY_PREF"
            SECURITY_PRIVACY -> "QO_SECURITY_PREF"
            SHARING_PREFERENCE -> "QO_SHARING_PREF"
            else -> ""
        }
        return "FWD QUICK_LAUNCH QO $value"
    }


    fun getToolsPowerOptionsProtocol(option: String): String {
        // Each branch returns the whole command, not just a code. An unmapped option therefore
        // returns an empty string instead of a bare prefix.
        val value: String = when (ToolsOptionEnum.valueOf(option)) {
            ToolsOptionEnum.LOCK_SCREEN -> "FWD QUICK_LAUNCH PO PO_LOCK_USER"
            ToolsOptionEnum.LOG_OFF -> "FWD QUICK_LAUNCH PO PO_LOGOFF_USER"
            REBOOT -> "FWD REBOOT_REQUEST NORMAL_REBOOT_REQUEST"
            REBOOT_IN_SAFE_MODE -> "FWD REBOOT_REQUEST SAFE_MODE_REBOOT_REQUEST"
            SHUTDOWN -> "FWD QUICK_LAUNCH PO PO_SHUTDOWN"
            else -> ""
        }
        return value
    }


    fun getToolsAdministratorTasksProtocol(option: String): String {
        // Unmapped options produce "FWD QUICK_LAUNCH AT " with an empty code, as in the
        // quick-action builder.
        val value: String = when (ToolsOptionEnum.valueOf(option)) {
            ToolsOptionEnum.CLEANUP_DISK -> "AT_DELETE_TEMP"
            ToolsOptionEnum.CONFIGURE_CLEANUP -> "AT_DELTEMP_CONFIG"
            ToolsOptionEnum.TASK_SCHEDULER -> "AT_SCHEDULT_TASK"
            ToolsOptionEnum.UPDATE_GROUP_POLICY -> "AT_GP_UPDATE"
            else -> ""
        }
        return "FWD QUICK_LAUNCH AT $value"
    }

    /**
     * When a key is pressed, we have to send Key Pressed, Key Release. So, build the final message.
     */
    fun getSpecialKeyEventProtocol(option: String, windows: Boolean = true): String {
        // The key is sent by its special code with key code 0, unlike character keys. The modifier
        // sum is still attached, so a held control key travels with, for example, ENTER.
        val keyAsTwoDigits = getSpecialKeyProtocol(option)
        val modifierKey = getModifierKey()

        val keyPressedProtocol =
            "K" + " " + keyAsTwoDigits + " " +
                    0 + " " + "D" + " " + timestamp + " " +
                    modifierKey + " 0"
        val keyReleasedProtocol =
            "K" + " " + keyAsTwoDigits + " " +
                    0 + " " + "U" + " " + timestamp + " " +
                    modifierKey + " 0"
        return (keyPressedProtocol + "\n" + keyReleasedProtocol)
    }


    /**
     * Sends only the press half of getSpecialKeyEventProtocol, for keys held across several
     * events.
     */
    fun getSpecialKeyDownEventProtocol(option: String, windows: Boolean = true): String {
        val keyAsTwoDigits = getSpecialKeyProtocol(option)
        val modifierKey = getModifierKey()
        val keyPressedProtocol =
            "K" + " " + keyAsTwoDigits + " " +
                    0 + " " + "D" + " " + timestamp + " " +
                    modifierKey + " 0"
        return (keyPressedProtocol)
    }


    /**
     * Sends only the release half and must follow the matching down event.
     */
    fun getSpecialKeyUpEventProtocol(option: String, windows: Boolean = true): String {
        val keyAsTwoDigits = getSpecialKeyProtocol(option)
        val modifierKey = getModifierKey()

        return ("K" + " " + keyAsTwoDigits + " " +
                0 + " " + "U" + " " + timestamp + " " +
                modifierKey + " 0")
    }


    /**
     * Names are matched exactly and are case-sensitive. An unrecognised name returns "0".
     */
    fun getSpecialKeyProtocol(option: String): String {
        var protocol = "0"

        when (option) {
            "INSERT" -> protocol = ProtocolConstants.INSERT_KEY
            "PAGEUP" -> protocol = ProtocolConstants.PAGEUP
            "UP" -> protocol = ProtocolConstants.UP_KEY
            "ALT" -> protocol = ProtocolConstants.ALT_KEY
            "END" -> protocol = ProtocolConstants.END_KEY
            "ESC" -> protocol = ProtocolConstants.ESCAPE
            "TAB" -> protocol = ProtocolConstants.TAB_KEY
            "DOWN" -> protocol = ProtocolConstants.DOWN_KEY
            "HOME" -> protocol = ProtocolConstants.HOME_KEY
            "LEFT" -> protocol = ProtocolConstants.LEFT_KEY
            "ENTER" -> protocol = ProtocolConstants.ENTER_KEY
            "RIGHT" -> protocol = ProtocolConstants.RIGHT_KEY
            "SHIFT" -> protocol = ProtocolConstants.SHIFT_KEY
            "CAPSLOCK" -> protocol = ProtocolConstants.CAPSLOCK_KEY
            "PAGEDOWN" -> protocol = ProtocolConstants.PAGEDOWN
            "COMMAND" -> protocol = ProtocolConstants.COMMAND_KEY
            "CONTROL" -> protocol = ProtocolConstants.CONTROL_KEY
            "DELETE" -> protocol = ProtocolConstants.DELETE_KEY
            "WINDOWS" -> protocol = ProtocolConstants.WINDOW_KEY
            "F1" -> protocol = ProtocolConstants.F1
            "F2" -> protocol = ProtocolConstants.F2
            "F3" -> protocol = ProtocolConstants.F3
            "F4" -> protocol = ProtocolConstants.F4
            "F5" -> protocol = ProtocolConstants.F5
            "F6" -> protocol = ProtocolConstants.F6
            "F7" -> protocol = ProtocolConstants.F7
            "F8" -> protocol = ProtocolConstants.F8
            "F9" -> protocol = ProtocolConstants.F9
            "F10" -> protocol = ProtocolConstants.F10
            "F11" -> protocol = ProtocolConstants.F11
            "F12" -> protocol = ProtocolConstants.F12
        }
        return protocol;
    }


    /**
     * The last value is the offset just past the received part; for example, startPos 4096 with
     * partSize 1024 sends 5120.
     */
    fun getFileReceiveAckProtocol(assistFilePart: AssistFilePart): String =
        "FWD FT ACK ${assistFilePart.ftId} ${assistFilePart.partNumber} ${assistFilePart.startPos + assistFilePart.partSize}"


    fun getInviteTechnicianProtocol(mailId: String): String {
        // The address is appended as given.
        return "ATT INVITE SEND TECHNICIAN $mailId"
    }


    fun getInviteCustomerProtocol(mailId: String): String {
        return "ATT INVITE SEND CUSTOMER $mailId"
    }


    fun toggleRemoteInput(enable: Int): String {
        // The enable value is forwarded as given.
        return "FWD BLOCK_INPUT $enable"
    }


    fun toggleScreenBlanking(enable: Int): String {
        return "FWD" + " " + "BLANK" + " " + enable
    }


    fun getRoleChangeRequest(clientId: String): String {
        // Announces a role change for clientId with state INITIATED. getSwapScreenACK sends the
        // APPROVED or REJECTED reply.
        return "ACT" + " " + "ROLE_CHANGE" + " " + "INITIATED" + " " + clientId
    }


    fun sendSessionKeyboardOptions(option: String): String {
        // The option text is appended after "FWD" unchanged, so the caller supplies the full
        // keyword.
        return ("FWD" + " " + option)
    }


    fun getRequestControlProtocol(clientId: String): String {
        return "CTRL" + " " + "ASK" + " " + clientId
    }


    /**
     * The body is a JSON object with client_id and feature_id, built by string interpolation.
     */
    fun getGDPRProtocol(feature: String, clientId: String): String {
        return "FWD USER_CONCERN_REQUEST { \"client_id\" : \"$clientId\", \"feature_id\" :\"$feature\"}"
    }


    fun getMobileActionProtocol(mobileActionMode: MobileActionMode): String {
        // The action keyword comes from the mode's protocol property.
        return "FWD MOBILE_AGENT ACTION ${mobileActionMode.protocol}"
    }


    fun stopFileTransfer(fileId: Int, sendType: FileTransferMode): String {
        // SEND maps to 0, and every other mode maps to 1.
        val sendMode = if (sendType === FileTransferMode.SEND) 0 else 1
        return "FWD FT STOP " + fileId + " " + sendMode
    }


    fun getPongResponse(): String {
        // Fixed reply to an echo check.
        return "ATT ECHO RESP OK";
    }


    fun getRunAsServiceProtocol(): String {
        return "FWD SERVICE_MODE";
    }


    fun getSwapScreenACK(isApproved: Boolean): String {
        // A rejection always carries the reason USER_REJECTED.
        return if (isApproved)
            "ACT ROLE_CHANGE APPROVED"
        else "ACT ROLE_CHANGE REJECTED USER_REJECTED"
    }

    fun leaveSession(): String {
        return "ATT STOP ALL"
    }

    /**
     * Sends one protocol line (or several, newline-separated) over the on-premise viewer's
     * gateway socket; nothing is sent while it is not open.
     */
    @JvmStatic
    fun writeToSocketDc(socketClient: WebSocketClient?, message: String) {
        // A null client turns this into a no-op through the safe call.
        socketClient?.send(message)
    }
}
