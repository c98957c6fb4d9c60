/*
 * Gathers the string keys for analytics in one singleton: group names, event names within those
 * groups, and API names, all held as read-only properties. A caller picks a group constant and an
 * event constant and hands both to one of the sendEvent overloads, optionally with a map of extra
 * properties. The overloads without the boolean flag forward to their longer forms with
 * meetingMonitor set to true, so the flag is true unless a caller passes it. endApiTracking takes
 * a start time as text and an integer response code.
 */
package com.zoho.assist.ui.streaming.streaming.zanalytics

import java.util.HashMap

/**
 * As an object there is one shared instance. The fields are plain val rather than const val, so
 * Java callers read them through getters on JAnalyticsEventDetails.INSTANCE, such as getSIGN_IN(),
 * and none of them can be used as an annotation argument.
 */
object JAnalyticsEventDetails {

    //Event Groups
    val GROUP_USER_ACTIONS = "UserActions"
    /**
     * Group values are PascalCase while event values are upper snake case, so a group and an event
     * on the same topic stay distinct strings, for example "SessionDetails" here against
     * "SESSION_DETAILS" in the session block.
     */
    val GROUP_SESSION_DETAILS = "SessionDetails"
    val GROUP_PRO_FEATURES = "ProFeatures"
    val GROUP_UNATTENDED_ACCESS = "UnattendedAccess"
    val GROUP_MISC = "Misc"
    val GROUP_COLLABORATION = "Collaboration"
    val GROUP_PERMISSIONS = "Permissions"
    val GROUP_FILE_TRANSFER = "FileTransfer"
    val GROUP_USER_PLAN = "UserPlan"
    val GROUP_ADMIN_TASK = "AdminTask"

    //User Actions
    val SIGN_IN = "SIGN_IN"
    /**
     * From here up to the API block, every value repeats its own property name exactly, so a
     * search for the string also finds the constant.
     */
    val SIGN_IN_FAILED = "SIGN_IN_FAILED"
    val SIGN_UP_FAILED = "SIGN_UP_FAILED"
    val GOOGLE_SIGN_IN_FAILED = "GOOGLE_SIGN_IN_FAILED"
    val GOOGLE_SIGN_IN = "GOOGLE_SIGN_IN"
    val SIGN_IN_PAGE_LOADED = "SIGN_IN_PAGE_LOADED"
    val SIGN_OUT = "SIGN_OUT"
    val SIGN_UP_PAGE_LOADED = "SIGN_UP_PAGE_LOADED"
    val GOOGLE_SIGNIN_PAGE_LOADED = "GOOGLE_SIGNIN_PAGE_LOADED"
    val SIGN_UP = "SIGN_UP"
    val SIGN_IN_OTHER_LOGIN = "SIGN_IN_OTHER_LOGIN"
    val INSTALL_REFFERER_RECEIVED = "INSTALL_REFFERER_RECEIVED"

    //Attended Session
    val SUCCESS_SESSION_CONNECTED = "SUCCESS_SESSION_CONNECTED"
    val AUTHENTICATED_SESSION_STARTED = "AUTHENTICATED_SESSION_STARTED"
    val UNAUTHENTICATED_SESSION_STARTED = "UNAUTHENTICATED_SESSION_STARTED"

    // OPERATING SYSTEM
    val MAC_AGENT = "MAC_AGENT"
    val ANDROID_AGENT = "ANDROID_AGENT"
    val WINDOWS_AGENT = "WINDOWS_AGENT"
    val LINUX_AGENT = "LINUX_AGENT"
    val IPAD_AGENT = "IPAD_AGENT"

    // Run as service
    val RUN_AS_SERVICE_SESSION = "RUN_AS_SERVICE_SESSION"
    val RUN_AS_SERVICE_UAC_SESSION = "RUN_AS_SERVICE_UAC_SESSION"
    val RUN_AS_SERVICE_RESULT = "RUN_AS_SERVICE_RESULT"

    //Remote Control Screen
    val CAPTURE_SCREEN = "CAPTURE_SCREEN"
    val MONITOR_DETAILS = "MONITOR_DETAILS"
    val SWITCH_MONITOR_WINDOW = "SWITCH_MONITOR_WINDOW"
    val CURRENT_MONITOR_CHANGED = "CURRENT_MONITOR_CHANGED"
    val REDUCED_IMG_QUALITY = "REDUCED_IMG_QUALITY"
    val DEFAULT_IMG_QUALITY = "DEFAULT_IMG_QUALITY"
    val NEW_PARTICIPANT_JOINED = "NEW_PARTICIPANT_JOINED"
    val TECHNICIAN_CLOSED_SESSION = "TECHNICIAN_CLOSED_SESSION"
    val CUSTOMER_ENDED_SESSION = "CUSTOMER_ENDED_SESSION"
    val CUSTOMER_LOST_SESSION = "CUSTOMER_LOST_SESSION"
    val CUSTOMER_DOWN_SESSION = "CUSTOMER_DOWN_SESSION"
    val CUSTOMER_STOPPED_SHARING = "CUSTOMER_STOPPED_SHARING"
    val CUSTOMER_RESTART_SHARING = "CUSTOMER_RESTART_SHARING"
    val FREE_SESSION_TIMEOUT = "FREE_SESSION_TIMEOUT"

    //Control Actions
    val SENT_CTRL_ALT_DEL_SESSION = "SENT_CTRL_ALT_DEL_SESSION"
    val SENT_REBOOT_SESSION = "SENT_REBOOT_SESSION"
    val SENT_SAFE_REBOOT_SESSION = "SENT_SAFE_REBOOT_SESSION"
    /**
     * The URS variants are distinct strings from the three control actions above, so counting one
     * action across both kinds of session needs both names.
     */
    val SENT_CTRL_ALT_DEL_URS_SESSION = "SENT_CTRL_ALT_DEL_URS_SESSION"
    val SENT_REBOOT_URS_SESSION = "SENT_REBOOT_URS_SESSION"
    val SENT_SAFE_REBOOT_URS_SESSION = "SENT_SAFE_REBOOT_URS_SESSION"

    //Switch Roles--------------------------------------------------

    val SWITCH_ROLES_INITIATED = "SWITCH_ROLES_INITIATED"

    val SWITCH_ROLES_ACCEPTED = "SWITCH_ROLES_ACCEPTED"

    val SWITCH_ROLES_USER_REJECTED = "SWITCH_ROLES_USER_REJECTED"

    val SWITCH_ROLES_TURN_TO_VIEWER = "SWITCH_ROLES_TURN_TO_VIEWER"

    val SWITCH_ROLES_DEEP_LINKING_PLAY_STORE = "SWITCH_ROLES_DEEP_LINKING_PLAY_STORE"

    val SWITCH_ROLES_DEEP_LINKING_VIEWER_APP = "SWITCH_ROLES_DEEP_LINKING_VIEWER_APP"

    val SWITCH_ROLES_REFERRER_TIMEOUT = "SWITCH_ROLES_REFERRER_TIMEOUT"

    // -------------------------------------------------------------

    //Unattended Access Session
    val START_URS_SESSION = "START_URS_SESSION"
    val SUCCESS_URS_CONNECTION = "SUCCESS_URS_CONNECTION"
    val TECHNICIAN_CLOSED_URS_SESSION = "TECHNICIAN_CLOSED_URS_SESSION"
    val CUSTOMER_ENDED_URS_SESSION = "CUSTOMER_ENDED_URS_SESSION"
    val CUSTOMER_LOST_URS_SESSION = "CUSTOMER_LOST_URS_SESSION"
    val CUSTOMER_DOWN_URS_SESSION = "CUSTOMER_DOWN_URS_SESSION"
    val CUSTOMER_STOPPED_SHARING_URS_SESSION = "CUSTOMER_STOPPED_SHARING_URS_SESSION"
    val CUSTOMER_RESTART_SHARING_URS_SESSION = "CUSTOMER_RESTART_SHARING_URS_SESSION"

    //Other features Used
    val TAKE_A_TOUR = "TAKE_A_TOUR"
    val GESTURE_HELP = "GESTURE_HELP"
    val FEEDBACK_OPENED = "FEEDBACK_OPENED"
    val FEEDBACK_SUCCESS = "FEEDBACK_SUCCESS"

    //Session Details
    val SESSION_DETAILS = "SESSION_DETAILS"
    val EU_USER = "EU_USER"
    val CONNECTION_FAILED = "CONNECTION_FAILED"
    val CONNECTION_EXCEPTION = "CONNECTION_EXCEPTION"
    val CAUGHT_EXCEPTION = "CAUGHT_EXCEPTION"
    val CONNECTION_CHANGED = "CONNECTION_CHANGED"

    //Rate Us
    val RATING_DIALOG_SHOWN = "RATING_DIALOG_SHOWN"
    val RATING_DIALOG_NEVER_CLICKED = "RATING_DIALOG_NEVER_CLICKED"
    val RATING_DIALOG_LATER_CLICKED = "RATING_DIALOG_LATER_CLICKED"
    val RATING_DIALOG_RATING_GIVEN = "RATING_DIALOG_RATING_GIVEN"
    val RATING_DIALOG_FEEDBACK_SHOWN = "RATING_DIALOG_FEEDBACK_SHOWN"
    val RATING_DIALOG_FEEDBACK_SENT = "RATING_DIALOG_FEEDBACK_SENT"
    val RATING_DIALOG_PLAYSTORE_DIALOG_SHOWN = "RATING_DIALOG_PLAYSTORE_DIALOG_SHOWN"
    val RATING_DIALOG_PLAYSTORE_OPENED = "RATING_DIALOG_PLAYSTORE_OPENED"
    val RATING_DIALOG_CANCEL = "RATING_DIALOG_CANCEL"

    // for IAM errors
    val IAM_ERROR_OCCURRED = "IAM_ERROR_OCCURRED"

    //Announcement
    val ANNOUNCEMENT_SHOWN = "ANNOUNCEMENT_SHOWN"
    val ANNOUNCEMENT_POSITIVE_CLICK = "ANNOUNCEMENT_POSITIVE_CLICK"
    val ANNOUNCEMENT_NEGATIVE_CLICK = "ANNOUNCEMENT_NEGATIVE_CLICK"

    //Chat
    val CHAT_MESSAGE_RECEIVED = "CHAT_MESSAGE_RECEIVED"
    val CHAT_MESSAGE_SENT = "CHAT_MESSAGE_SENT"

    //Collaboration
    val INVITE_CUSTOMER_THROUGH_MAIL = "INVITE_CUSTOMER_THROUGH_MAIL"
    val INVITE_PARTICIPANT_TECHNICIAN_THROUGH_MAIL = "INVITE_PARTICIPANT_TECHNICIAN_THROUGH_MAIL"

    //Permission Events
    val PERMISSION_DENIED_RETRY_CLICKED = "PERMISSION_DENIED_RETRY_CLICKED"
    val PERMISSION_DENIED_SETTINGS_CLICKED = "PERMISSION_DENIED_SETTINGS_CLICKED"
    val PERMISSION_DENIED_DENY_CLICKED = "PERMISSION_DENIED_DENY_CLICKED"

    // File Transfer Send
    val FILE_SEND_ASK_PERMISSION = "FILE_SEND_ASK_PERMISSION"
    val FILE_SEND_ACCEPTED = "FILE_SEND_ACCEPTED"
    val FILE_SEND_REJECTED = "FILE_SEND_REJECTED"
    val FILE_SEND_STARTED = "FILE_SEND_STARTED"
    val FILE_SEND_COMPLETED = "FILE_SEND_COMPLETED"
    val FILE_SEND_PAUSED = "FILE_SEND_PAUSED"
    val FILE_SEND_RESUME = "FILE_SEND_RESUME"
    val FILE_SEND_TECH_CANCEL = "FILE_SEND_TECH_CANCEL"
    val FILE_SEND_OPEN = "FILE_SEND_OPEN"
    val FILE_SEND_FAILURE = "FILE_SEND_FAILURE"

    // File Receive Transfer
    val FILE_RECEIVE_REQUEST_RECEIVED = "FILE_RECEIVE_REQUEST_RECEIVED"
    val FILE_RECEIVE_ACCEPTED = "FILE_RECEIVE_ACCEPTED"
    val FILE_RECEIVE_REJECTED = "FILE_RECEIVE_REJECTED"
    val FILE_RECEIVE_STARTED = "FILE_RECEIVE_STARTED"
    val FILE_RECEIVE_COMPLETED = "FILE_RECEIVE_COMPLETED"
    val FILE_RECEIVE_TECH_CANCEL = "FILE_RECEIVE_TECH_CANCEL"
    val FILE_RECEIVE_OPEN = "FILE_RECEIVE_OPEN"

    //Unique User Actions
    val AUTH_USER_SIGNIN = "AUTH_USER_SIGNIN"
    val TRIAL_USER_SIGNIN = "TRIAL_USER_SIGNIN"
    val PAID_USER_SIGNIN = "PAID_USER_SIGNIN"
    val ZOHO_USER_SIGNIN = "ZOHO_USER_SIGNIN"
    val SSO_ACCOUNT = "SSO_ACCOUNT"
    val ENTERPRISE_REMOTE_SUPPORT_SIGNIN = "ENTERPRISE_REMOTE_SUPPORT_SIGNIN"

    val PROFESSIONAL_REMOTE_SUPPORT_SIGNIN = "PROFESSIONAL_REMOTE_SUPPORT_SIGNIN"

    val STANDARD_REMOTE_SUPPORT_SIGNIN = "STANDARD_REMOTE_SUPPORT_SIGNIN"
    val FREE_REMOTE_SUPPORT_SIGNIN = "FREE_REMOTE_SUPPORT_SIGNIN"
    val STANDARD_REMOTE_ACCESS_SIGNIN = "STANDARD_REMOTE_ACCESS_SIGNIN"
    val PROFESSIONAL_REMOTE_ACCESS_SIGNIN = "PROFESSIONAL_REMOTE_ACCESS_SIGNIN"
    val FREE_REMOTE_ACCESS_SIGNIN = "FREE_REMOTE_ACCESS_SIGNIN"
    val AUTH_USER_SESSION = "AUTH_USER_SESSION"
    val TRIAL_USER_SESSION = "TRIAL_USER_SESSION"
    val PAID_USER_SESSION = "PAID_USER_SESSION"
    val UNAUTH_USER_SESSION = "UNAUTH_USER_SESSION"
    val AUTH_USER_URS_SESSION = "AUTH_USER_URS_SESSION"
    val TRIAL_USER_URS_SESSION = "TRIAL_USER_URS_SESSION"
    val PAID_USER_URS_SESSION = "PAID_USER_URS_SESSION"

    //Api Names
    val API_FEEDBACK = "FEEDBACK"
    /**
     * API values drop the API_ prefix and do not always match the rest of the property name: this
     * one is plural "GET_COMPUTERS", and API_PHOTO_API and API_USER_PLAN map to "PHOTO_DOWNLOAD"
     * and "GET_USER_PLAN". Search these by value rather than by property name.
     */
    val API_GET_COMPUTER = "GET_COMPUTERS"
    val API_USER_DETAILS = "USER_DETAILS"
    val API_DELETE_AUTH = "DELETE_AUTH"
    val API_EDIT_COMPUTER = "EDIT_COMPUTER"
    val API_DELETE_COMPUTER = "DELETE_COMPUTER"
    val API_VALIDATE_AUTH = "VALIDATE_AUTH"
    val API_AUTH_SESSION = "AUTH_SESSION"
    val API_URS_GET_KEY = "URS_GET_KEY"
    val API_UNAUTH_SESSION = "UNAUTH_SESSION"
    val API_PHOTO_API = "PHOTO_DOWNLOAD"
    val API_USER_PLAN = "GET_USER_PLAN"
    val API_LICENSE_VALIDATION = "LICENSE_VALIDATION"



    /**
     * Takes only an event name, with no group or flag, and none of the forwarding overloads below
     * call it, so it is reached only when a caller picks it directly.
     */
    fun sendEvent(event:String){

    }

    fun sendEvent(eventGroup:String,eventName:String){
        // Forwards with meetingMonitor set to true, so sendEvent(GROUP_USER_ACTIONS, SIGN_IN) is
        // the same as sendEvent(GROUP_USER_ACTIONS, SIGN_IN, true); to send false, a caller must
        // use the three-argument form.
        sendEvent(eventGroup, eventName,true)
    }

    /**
     * This is the target of the two-argument overload above, and the explicit meetingMonitor flag
     * is its only extra input.
     */
    fun sendEvent(eventGroup:String,event:String,meetingMonitor:Boolean){

    }

    /**
     * Fills in the flag as true, as the two-argument form does, and passes the same map on to the
     * four-argument overload. The parameter is java.util.HashMap with non-null Any values, so a
     * value typed as Map must first be copied, for example with hashMapOf, and no property value
     * may be null.
     */
    fun sendEvent(eventGroup: String, eventName: String, properties: HashMap<String, Any>) {
        sendEvent(eventGroup, eventName, properties,true)
    }

    /**
     * This is the target of the three-argument map overload. Here the map parameter is named
     * customProps rather than properties, so a call with named arguments has to use the name that
     * matches the overload it calls.
     */
    fun sendEvent(eventGroup: String, event: String, customProps: HashMap<String, Any>, meetingMonitor: Boolean) {

    }

    /**
     * startTime is a String rather than a number, so a caller holding a numeric time must turn it
     * into text before calling.
     */
    fun endApiTracking(startTime: String, responseCode: Int){

    }


}
