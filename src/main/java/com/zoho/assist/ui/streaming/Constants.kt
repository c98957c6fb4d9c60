/*
 * Holds the app's shared constants in one object, so callers use them as Constants.NAME or import
 * them directly, as CommonUtils does. The integer groups are separate code sets: view states,
 * session-validation results, session-end reasons, list tabs and error codes. Several of these
 * sets reuse the same numbers. The string groups include tokens such as CONTROL, TAB and F1 to
 * F12, action names such as connect and shutdown, and the intent action, group and extra keys that
 * tie the chat notification to its activity and reply receiver. The nested ClipboardSharingStatus
 * and IntentExtras interfaces hold further values in companion objects.
 */
package com.zoho.assist.ui.streaming

object Constants {
    /**
     * These states run 0 to 7 with no gaps, so each value maps to exactly one state.
     */
    const val STATE_LOADING: Int =0
    const val STATE_SUCCESS: Int =1
    const val STATE_ERROR: Int = 2
    const val STATE_NONETWORK: Int = 3
    const val STATE_RECONNECTING: Int = 4
    const val STATE_CONNECTING: Int = 5
    const val STATE_SHARE_DENIED = 6
    const val STATE_WAITING_TO_JOIN =7
    const val SESSION_VALIDATION_ERROR: Int = 8
    /**
     * Validation codes 5 to 7 reuse numbers from the STATE_ set, so a value means something only
     * once you know which set it came from.
     */
    const val SESSION_VALIDATION_INVALID_KEY: Int = 5
    const val SESSION_VALIDATION_EXPIRED: Int = 6
    const val SESSION_VALIDATION_INVALID_LICENSE: Int = 7


    const val CONTROL: String = "CONTROL"
    const val ALT: String = "ALT"
    const val COMMAND: String = "COMMAND"
    const val DELETE: String = "DELETE"
    const val INSERT: String = "INSERT"
    const val OPTION: String = "OPTION"
    const val END: String = "END"
    const val HOME: String = "HOME"
    const val PAGEDOWN: String = "PAGEDOWN"
    const val PAGEUP: String = "PAGEUP"
    const val UP: String = "UP"
    const val DOWN: String = "DOWN"
    const val LEFT: String = "LEFT"
    const val RIGHT: String = "RIGHT"
    const val TAB: String = "TAB"
    const val SHIFT: String = "SHIFT"
    const val F1: String = "F1"
    const val F2: String = "F2"
    const val F3: String = "F3"
    const val F4: String = "F4"
    const val F5: String = "F5"
    const val F6: String = "F6"
    const val F7: String = "F7"
    const val F8: String = "F8"
    const val F9: String = "F9"
    const val F10: String = "F10"
    const val F11: String = "F11"
    const val F12: String = "F12"
    const val ESC: String = "ESC"
    const val CAPSLOCK: String = "CAPSLOCK"
    const val REMOTE_SUPPORT: String = "REMOTE_SUPPORT"
    const val STREAM: String = "STREAM"
    const val DEPLOYMENT: String = "DEPLOYMENT"
    const val WINDOWS: String = "WINDOWS"

val ENCRYPTION_PASSWORD : String = "ENCRYPTION_PASSWORD_PLACEHOLDER"

/**
 * Declared var, so it can be reassigned at run time, and every reader sees the value that was set
 * last.
 */
var api_endpoint: String = "https://support-api.example"

const val FILE_TRANSFER_CHOOSER_REQUEST_CODE = 1000
/**
 * These three session-end reasons use 0, 1 and 2, in a different order from their declaration.
 */
const val TIMEOUT_SESSION = 0
const val SESSION_EXPIRED = 2
const val LEAVE_SESSION = 1
const val ALL_COMPUTERS = 0
const val RECENTS = 1
const val FAVOURITES = 2
/**
 * Set as the action of the intent that reopens StreamActivity from a chat notification.
 */
const val MAIN_ACTION: String = "com.zoho.assist.main"
/**
 * Used as the group key shared by the summary and per-message chat notifications.
 */
const val NEW_CHAT_MESSAGE: String = "com.zoho.assist.NEW_CHAT"
const val KEY_REPLY: String = "KEY_TEXT_REPLY"
/**
 * Action of the broadcast sent to DirectReplyBroadcastReceiver when the user replies from a
 * notification.
 */
const val REPLY_ACTION: String = "com.zoho.assist.ACTION_MESSAGE_REPLY"

    const val ACTION_CONNECT: String = "connect"
    const val ACTION_DELETE: String = "delete"
    const val ACTION_FAVOURITE: String = "favourite"
    const val ACTION_LOCK: String = "lock"
    const val ACTION_LOGOFF: String = "logoff"
    const val ACTION_RESTART: String = "restart"
    const val ACTION_SHUTDOWN: String = "shutdown"
    const val ACTION_STANDBY: String = "standby"
    const val ACTION_HIBERNATE: String = "hibernate"
    const val ACTION_RENAME: String = "rename"
    const val ACTION_MORE: String = "more"
    const val ACTION_CLICK: String = "click"

/**
 * Extra key that carries the notification id on the reply broadcast.
 */
const val NOTIF_ID: String = "Notif_id"
const val CONNECT_ERROR: Int = 4
const val SOCKET_TIMEOUT: Int = 3

const val SOMETHING_WENT_WRONG = "Something went wrong, Please try again later."

    /**
     * Kept as companion values inside an interface, so they are read as
     * ClipboardSharingStatus.disabled and so on. Together they span -1 to 2.
     */
    interface ClipboardSharingStatus {
        companion object {
    /**
     * No sharing enabled for any end
     */
    val disabled: Int = -1

            /**
             * HO/Agent is not allowed to share to viewer
             */
            val disabledAgentToViewer: Int = 0

            /**
             * Viewer is not allowed to share to HO/Agent
             */
            val disabledViewerToAgent: Int = 1

            /**
             * Sharing enabled in both ends
             */
            val allowInBothEnds: Int = 2
        }
}

    /**
     * getNewChatNotification writes its extras under these keys, so whatever reads the intent must
     * use the same names.
     */
    interface IntentExtras {
        companion object {
            val MEETING_ID: String = "meetingId"
            val AUTH_KEY: String = "authKey"
            val AUTH_TYPE: String = "authType"
            val IS_FROM_NOTIFICATION: String = "isFromNotification"
            val CHAT_MODEL: String = "chatModel"
        }
    }
}
