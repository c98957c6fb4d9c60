/*
 * Defines the outcomes the app shows the user. Each ErrorObject constant holds a code, a message,
 * a kind that picks the snackbar colour, and whether no server was reached. The codes fall in
 * bands: 1001 to 1004 for requests without a usable answer, 10001 to 10500 for codes the server
 * sends, 2001 to 2018 for the app's own checks, and 3001 to 3024 for completed actions. fromServer
 * turns the server's code and text into a constant. Enum constants are single shared objects, so
 * the fields it writes are seen by every holder of that constant until the next call overwrites
 * them.
 */
package com.calvodex.desktopcentral.Common.Data;

/**
 * Outcomes shown to the user: request errors, and the results of actions that ErrorMessageBuilder
 * reports as snackbars. Callers compare them with ==.
 */
public class Error {

    /** How a snackbar shows the outcome: green, orange or red. */
    static final int SUCCESS = 0, WARNING = 1, FAILURE = 2;

    public enum ErrorObject {
        // Requests that reached no server
        NO_INTERNET_CONNECTION("1001", "No Internet Connection", FAILURE, true),
        /**
         * Only this constant and NO_INTERNET_CONNECTION pass true for isConnectionError.
         */
        UNABLE_TO_REACH("1002", "Unable to reach the Server!", FAILURE, true),
        UNKNOWN_ERROR("1003", "Something went wrong. Please try again.", FAILURE),
        /**
         * Any other error the server answers with. NetworkConnection sets its code, message and
         * actualError from the answer each time it reports one.
         */
        SERVER_ERROR("1004", "The server could not complete the request", FAILURE),

        // Error codes the server answers with
        API_ERROR_VERSION_ABOVE_SUPPORTED("10001", "The server does not support this API version", FAILURE),
        API_VERSION_NOT_SUPPORTED("10002", "This API version is no longer supported by the server", FAILURE),
        INVALID_LOGIN_CREDENTIALS("10003", "Invalid Username Or Password", FAILURE),
        EXPIRED_DEVICE_TOKEN("10004", "This device is no longer remembered. Sign in again.", FAILURE),
        CLOUD_API_1_3_FREE_LICENSE_ISSUE("10005", "The mobile app is not available with the free edition", FAILURE),
        API_ERROR_TOOLS_USERS("10006", "Unable to fetch the users logged on to the computer", FAILURE),
        RDS_CANT_ESTABLISH_CONN("10007", "Connection could not be established", FAILURE),
        /**
         * RDS_SAME_SHARED_USER and API_NOT_AVAILABLE are the only server codes shown as warnings;
         * the other eight are failures.
         */
        RDS_SAME_SHARED_USER("10008", "Another user is already connected to this computer", WARNING),
        API_NOT_AVAILABLE("10022", "This feature is not available for your user role", WARNING),
        EMBER_API_INTERNAL_ERROR("10500", "An internal error occurred on the server", FAILURE),

        // Checks made by the app itself
        API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468("2001", "Remote control settings are not available for your user role in this server build", WARNING),
        PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344("2002", "Upgrade the server to build 100344 or later to use these actions", WARNING),
        PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422("2003", "Wake on LAN is not available for your user role in this server build", WARNING),
        RDS_MIN_ANDROID_VERSION_19("2004", "Remote control needs Android 4.4 or later", WARNING),
        RCP_BUILD_WARNING("2005", "The command prompt is not available in this server build. Upgrade the server.", WARNING),
        RCP_ENTERPRISE_BUILD_WARNING("2006", "Upgrade the server to build 100405 or later to use the command prompt", WARNING),
        RCP_MSP_BUILD_WARNING("2007", "Upgrade the server to build 100425 or later to use the command prompt", WARNING),
        COMMAND_PROMPT_DEVICE_OFFLINE("2008", "The computer is offline", WARNING),
        COMMAND_PROMPT_DISABLED_ALL("2009", "The command prompt is disabled for all computers", WARNING),
        COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY("2010", "The command prompt is disabled permanently", WARNING),
        COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY_ADMIN("2011", "The command prompt is disabled permanently. Enable it from the web console.", WARNING),
        /**
         * The codes 2012 to 2016 are the app-checked outcomes shown as failures; every other 20xx
         * code is a warning.
         */
        COMMAND_PROMPT_INSUFFICIENT_PRIVILEGES("2012", "You do not have the privileges to use the command prompt", FAILURE),
        COMMAND_PROMPT_UNKNOWN_ERROR("2013", "Unable to open the command prompt", FAILURE),
        PORT_BLOCKED("2014", "The command prompt port is blocked on the server", FAILURE),
        PORT_IN_USE("2015", "The command prompt port is in use on the server", FAILURE),
        RDS_DISCONNECT_OP_FAILED("2016", "Unable to disconnect the session", FAILURE),
        PREV_ACTION_IN_PROGRESS("2017", "A previous action on this computer is still in progress", WARNING),
        NOTIFICATION_TAP_TO_READ("2018", "Tap a notification to mark it as read", WARNING),

        // Results of actions
        FEEDBACK_FORM_SUCCESS("3001", "Thank you for your feedback", SUCCESS),
        /**
         * Every 30xx constant is SUCCESS, and no other constant is, so isSuccess() is true for
         * exactly this band.
         */
        RDS_DISCONNECT_OP_SUCCESS("3002", "Session disconnected successfully", SUCCESS),
        RDS_SETTINGS_SAVED_SUCCESSFULLY("3003", "Remote control settings saved successfully", SUCCESS),
        INSTALLATION_SUCCESS("3004", "Agent installation initiated successfully", SUCCESS),
        UN_INSTALLATION_SUCCESS("3005", "Agent uninstallation initiated successfully", SUCCESS),
        REMOVE_COMPUTER_SUCCESS("3006", "Computer removal initiated successfully", SUCCESS),
        SCAN_SUCCESS("3007", "Scan initiated successfully", SUCCESS),
        DOWNLOAD_SUCCESS("3008", "Patch download initiated successfully", SUCCESS),
        DECLINE_SUCCESS("3009", "Patches declined successfully", SUCCESS),
        PATCHES_DEPLOY_SUCCESS("3010", "Patch deployment initiated successfully", SUCCESS),
        SETTINGS_SAVE_SUCCESS("3011", "Settings saved successfully", SUCCESS),
        PATCH_APPROVE_SUCCESS("3012", "Patches approved successfully", SUCCESS),
        PATCH_UNAPPROVE_SUCCESS("3013", "Patches unapproved successfully", SUCCESS),
        UPDATE_DB_SUCCESS("3014", "Vulnerability database update initiated successfully", SUCCESS),
        TOOLS_SHUTDOWN_INIT_SUCCESS("3015", "Action initiated successfully", SUCCESS),
        TOOLS_WOL_INIT_SUCCESS("3016", "Wake on LAN initiated successfully", SUCCESS),
        CONFIG_SUSPEND_SUCCESS("3017", "Configuration suspended successfully", SUCCESS),
        CONFIG_RESUME_SUCCESS("3018", "Configuration resumed successfully", SUCCESS),
        CONFIG_MOVETOTRASH_SUCCESS("3019", "Configuration moved to trash", SUCCESS),
        CONFIG_EMPTYTRASH_SUCCESS("3020", "Trash emptied successfully", SUCCESS),
        CONFIG_DELETE_SUCCESS("3021", "Configuration deleted successfully", SUCCESS),
        CONFIG_RESTORE_SUCCESS("3022", "Configuration restored successfully", SUCCESS),
        CONFIG_SAVEASTEMPLATE_SUCCESS("3023", "Configuration saved as template", SUCCESS),
        CONFIG_DEPLOY_SUCCESS("3024", "Configuration deployed successfully", SUCCESS);

        /**
         * These fields are not final: fromServer rewrites errorCode and message of SERVER_ERROR
         * for each answer, so they hold the last call's values rather than the ones declared
         * above.
         */
        public String errorCode;
        public String message;
        /** What actually went wrong (the server's text or the exception), for tracking. */
        public String actualError;
        /**
         * True only for NO_INTERNET_CONNECTION and UNABLE_TO_REACH, which sets apart a request
         * that got no answer from an error the server sent.
         */
        public final boolean isConnectionError;
        /**
         * One of SUCCESS, WARNING or FAILURE; isSuccess and isWarning test it, and any kind that
         * is neither is shown as failure.
         */
        public final int kind;

        ErrorObject(String errorCode, String message, int kind) {
            // Delegates with isConnectionError set to false.
            this(errorCode, message, kind, false);
        }

        ErrorObject(String errorCode, String message, int kind, boolean isConnectionError) {
            this.errorCode = errorCode;
            this.message = message;
            this.kind = kind;
            this.isConnectionError = isConnectionError;
            // actualError starts out equal to the message, so a constant that fromServer never
            // reported still has text to track.
            this.actualError = message;
        }

        public boolean isSuccess() {
            return kind == SUCCESS;
        }

        public boolean isWarning() {
            return kind == WARNING;
        }

        /** The error codes the server answers with, and what each stands for. */
        private static final ErrorObject[] SERVER_ERRORS = {API_ERROR_VERSION_ABOVE_SUPPORTED, API_VERSION_NOT_SUPPORTED,
                INVALID_LOGIN_CREDENTIALS, EXPIRED_DEVICE_TOKEN, CLOUD_API_1_3_FREE_LICENSE_ISSUE, API_ERROR_TOOLS_USERS,
                RDS_CANT_ESTABLISH_CONN, RDS_SAME_SHARED_USER, API_NOT_AVAILABLE, EMBER_API_INTERNAL_ERROR};

        /** The outcome the server's error code stands for; SERVER_ERROR for codes of its own. */
        public static ErrorObject fromServer(String code, String description) {
            // A linear search over SERVER_ERRORS that compares each code with equals, so a null
            // code matches nothing and falls through to SERVER_ERROR.
            for (ErrorObject errorObject : SERVER_ERRORS)
                if (errorObject.errorCode.equals(code)) {
                    // For a known code only actualError is overwritten; the code and the user
                    // message stay as declared, so "10003" keeps "Invalid Username Or Password"
                    // whatever the server's text is.
                    errorObject.actualError = description;
                    return errorObject;
                }
            // SERVER_ERROR takes on the server's own code; for example, code "10404" with text
            // "Not found" yields errorCode "10404" and message "Not found".
            SERVER_ERROR.errorCode = code;
            // A null or empty description falls back to the generic text, so the message shown is
            // never empty, while actualError on the next line still keeps the raw description,
            // null included.
            SERVER_ERROR.message = description == null || description.isEmpty() ? "The server could not complete the request" : description;
            SERVER_ERROR.actualError = description;
            return SERVER_ERROR;
        }
    }
}
