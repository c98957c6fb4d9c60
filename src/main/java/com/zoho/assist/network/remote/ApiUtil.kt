/*
 * Holds the relative request paths and string tags for the remote API, plus the live and local
 * base URLs. Some paths carry a brace placeholder such as {id} or {resource_id} that has to be
 * replaced before use. Several differently named constants share one path value. Most _TAG
 * constants hold their own name as their value. The two active base URLs are picked once, when the
 * object is first initialized, according to API_IS_LOCAL_ZOHO.
 */
package com.zoho.assist.network.remote

object ApiUtil {
    const val POST_CREATE_NEW_SESSION_API = "api/v2/session"
    /**
     * The {resource_id} segment is literal text in this string and has to be swapped for a
     * resource's id before the path can address a single computer.
     */
    const val POST_CREATE_NEW_URS_SESSION_API = "api/v2/unattended/{resource_id}/connect"
    const val GET_UNATTENDED_COMPUTERS_API = "/api/v2/remote_access/managed_resources"
    const val GET_FAVOURITES = "api/v2/zoho_contacts"
    const val POST_START_SCHEDULED_SESSION_API = "api/v2/session/start"
    const val GET_SESSION_HISTORY = "api/v2/session/recent"
    const val GET_SESSION_HISTORY_COUNTS = "api/v2/session/count"
    /**
     * Holds the same string as GET_FAVOURITES and REMOVE_FROM_FAVOURITES. Editing this value
     * leaves those two unchanged, so the three can drift apart.
     */
    const val ADD_TO_FAVOURITES = "api/v2/zoho_contacts"
    const val REMOVE_FROM_FAVOURITES = "api/v2/zoho_contacts"
    const val SEND_DEPLOYMENT_LINK = "api/v2/send_urs_mail"
    const val GET_DEPLOYMENT_LINK = "api/v2/link/urs_links"
    const val GENERAL_SETTINGS = "api/v2/general/settings"
    const val GET_SESSION = "api/v2/session/schedule"
    const val GET_RECENT_UNATTENDED_COMPUTERS_API = "api/v2/unattended/recent"
    const val POWER_ON = "api/v2/unattended_computer/wake_on_resource"
    const val GET_UNATTENDED_GROUPS_API = "api/v2/unattended_computer/group"
    const val GET_UNATTENDED_COMPUTERS_TAG = "GET_UNATTENDED_COMPUTERS_TAG"
    const val GET_UNATTENDED_GROUPS_TAG = "GET_UNATTENDED_GROUPS_TAG"
    const val REMOVE_UNATTENDED_COMPUTERS_API = "/api/v2/unattended"
    const val FAVOURITE_UNATTENDED_COMPUTERS_API = "api/v2/unattended/favorite"
    const val FAVOURITE_COMPUTER_TAG = "FAVOURITE_COMPUTER_TAG"
    const val UNFAVOURITE_COMPUTER_TAG = "UNFAVOURITE_COMPUTER_TAG"
    const val UNFAVOURITE_UNATTENDED_COMPUTERS_API = "api/v2/unattended/{resource_id}/favorite"
    const val RENAME_UNATTENDED_COMPUTERS_API = "/api/v2/unattended/update_nickname"
    const val SEND_SYSTEM_ACTION = "api/v2/unattended_computer/system_action"
    const val POST_SCHEDULE_SESSION_DM = "api/v2/session/schedule-demo"
    /**
     * POST_SCHEDULE_SESSION_RS, PUT_SCHEDULE_SESSION and GET_SESSION all hold this same path. Only
     * POST_SCHEDULE_SESSION_DM differs among the schedule constants.
     */
    const val POST_SCHEDULE_SESSION_RS = "api/v2/session/schedule"
    const val PUT_SCHEDULE_SESSION = "api/v2/session/schedule"
    /**
     * {id} stays literal here. DELETE_SCHEDULE_SESSION holds the identical string.
     */
    const val GET_SESSION_DETAILS = "api/v2/session/schedule/{id}"
    const val DELETE_SCHEDULE_SESSION = "api/v2/session/schedule/{id}"
    const val DELETE_SESSION="api/v2/session/delete"
    const val END_SESSION="api/v2/session/end"
    const val DELETE_SESSION_TAG = "DELETE_SESSION_TAG"
    const val END_SESSION_TAG = "END_SESSION_TAG"
    const val DELETE_SCHEDULE_SESSION_TAG = "DELETE_SCHEDULE_SESSION_TAG"
    const val POST_SCHEDULE_SESSION_TAG = "POST_SCHEDULE_SESSION_TAG"
    const val PUT_SCHEDULE_SESSION_TAG = "PUT_SCHEDULE_SESSION_TAG"
    const val START_SCHEDULE_SESSION_TAG = "START_SCHEDULE_SESSION_TAG"
    const val POWER_ON_TAG = "POWER_ON_TAG"
    const val ADD_TO_FAVOURITES_TAG = "ADD_TO_FAVOURITES_TAG"
    const val REMOVE_FROM_FAVOURITES_TAG = "REMOVE_FROM_FAVOURITES_TAG"
    const val SEND_DEPLOYMENT_LINK_TAG = "SEND_DEPLOYMENT_LINK_TAG"
    const val GET_DEPLOYMENT_LINK_TAG = "GET_DEPLOYMENT_LINK_TAG"
    const val POST_CREATE_NEW_SESSION_TAG = "POST_CREATE_NEW_SESSION_TAG"
    const val POST_CREATE_NEW_URS_SESSION_TAG = "POST_CREATE_NEW_URS_SESSION_TAG"
    const val POST_START_SCHEDULED_SESSION_TAG = "POST_CREATE_NEW_SESSION_TAG"
    const val GET_SESSION_TAG = "GET_SESSION_TAG"
    const val GET_SESSION_HISTORY_TAG = "GET_SESSION_HISTORY_TAG"
    const val GET_SESSION_HISTORY_COUNTS_TAG = "GET_SESSION_HISTORY_COUNTS_TAG"
    const val GET_FAVOURITES_TAG = "GET_FAVOURITES_TAG"
    const val GET_USER_DETAILS_API = "api/v2/user"

    const val SET_PREFERRED_DEPARTMENT = "SET_PREFERRED_DEPARTMENT"

    /**
     * Ends with a slash, while both TECH_ base URLs do not. Keep that difference in mind when
     * joining either kind with a path.
     */
    var API_LIVE_BASE_URL = "https://assist.zoho.com/"

    var API_LOCAL_BASE_URL = "https://monitor.internal.example/"

    var TECH_LIVE_BASE_URL = "https://assist.zoho.com"

    var TECH_LOCAL_BASE_URL = "https://monitor.internal.example"

    /**
     * Only the two initializers below read this flag. Assigning it after ApiUtil is first touched
     * does not change API_BASE_URL or TECH_BASE_URL.
     */
    var API_IS_LOCAL_ZOHO = false

    /**
     * Evaluated once during object initialization, in declaration order, so the flag and the URLs
     * above already hold their values. With the flag false, this takes the live API URL. Later
     * changes to those vars are not reflected here.
     */
    var API_BASE_URL = if (API_IS_LOCAL_ZOHO) API_LOCAL_BASE_URL else API_LIVE_BASE_URL
    var TECH_BASE_URL = if (API_IS_LOCAL_ZOHO) TECH_LOCAL_BASE_URL else TECH_LIVE_BASE_URL

    /**
     * A process-wide mutable value shared by every reader of ApiUtil. This object never changes it
     * after its initial value.
     */
    var oauthToken: String = ""
}
