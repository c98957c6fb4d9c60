/*
 * Maps the server's status codes and the app's fixed choices to the text, colour resource names,
 * icons and filter definitions the screens show. Each enum carries its display data in final
 * fields. The helpers turn a raw server string into one of these values and fall back to a neutral
 * one (UNKNOWN, YETTOSTART, CONNECT, none, grey, or the code itself) when nothing matches.
 * setRdsImage also reads the signed-in user's id from SharedPrefHelper, and Dsstatus reads its
 * codes from the AGENT_INSTALL_STATUS filter.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.content.Context;

import com.calvodex.desktopcentral.Common.FilterModel;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentralmsp.R;

/**
 * The server's codes and the app's fixed choices, with what the app shows for each. Colours are
 * colour resource names.
 */
public class Enums {

    public enum RequestMethod {GET, POST}

    /**
     * value is the label shown and colour is the colour resource name it is drawn in.
     */
    public enum ComputerLiveStatus {
        LIVE("Live", "green"), DOWN("Down", "red"), UNKNOWN("Unknown", "grey");

        public final String value;
        public final String colour;

        ComputerLiveStatus(String value, String colour) {
            this.value = value;
            this.colour = colour;
        }
    }

    /** The server's computer_live_status: 1 live, 2 down, anything else unknown. */
    public static ComputerLiveStatus setComputerStatus(String status) {
        // A null status is switched on as "", so it lands in default instead of throwing a
        // NullPointerException; null, "0" and "3" all give UNKNOWN.
        switch (status == null ? "" : status) {
            case "1":
                return ComputerLiveStatus.LIVE;
            case "2":
                return ComputerLiveStatus.DOWN;
            default:
                return ComputerLiveStatus.UNKNOWN;
        }
    }

    /** A computer's remote control session, by the server's status_id. */
    public enum RdsConnectionStatus {
        YETTOSTART("1", "Yet to start"), STARTED("2", "Connected"), COMPLETED("3", "Completed");

        public final String id;
        public final String value;

        RdsConnectionStatus(String id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    /** Unknown status ids count as no session yet. */
    public static RdsConnectionStatus setRdsConnectionStatus(String statusId) {
        // This is a linear scan that calls equals on the constant's id, so a null statusId matches
        // nothing and falls through.
        for (RdsConnectionStatus status : RdsConnectionStatus.values())
            if (status.id.equals(statusId))
                return status;
        return RdsConnectionStatus.YETTOSTART;
    }

    /** The remote control action a computer's row offers, with its icon and status text. */
    public enum RdsImage {
        CONNECT(R.drawable.rds_connect, "Not Connected"),
        DISCONNECT(R.drawable.rds_disconnect, "Connected"),
        VIEWDESKTOP(R.drawable.rds_view_desktop, "Connected by another user");

        public final int imageValue;
        public final String title;

        RdsImage(int imageValue, String title) {
            this.imageValue = imageValue;
            this.title = title;
        }
    }

    /**
     * A running session can be ended by the user who runs it (loginId is the signed-in user's id)
     * and only watched by others; any other computer can be connected to.
     */
    public static RdsImage setRdsImage(Context context, RdsConnectionStatus status, String loginId) {
        // Only a STARTED session depends on who runs it; YETTOSTART and COMPLETED both offer
        // CONNECT without reading preferences.
        if (status != RdsConnectionStatus.STARTED)
            return RdsImage.CONNECT;
        String userId = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.user_id), "");
        // A null loginId never equals the stored id, so a running session with no login id shows
        // VIEWDESKTOP.
        return userId.equals(loginId) ? RdsImage.DISCONNECT : RdsImage.VIEWDESKTOP;
    }

    /** Remote shutdown actions, by the server's last_operation code. */
    public enum ShutdownOperations {
        /**
         * code is the server's last_operation value; none (0) is the fallback and shows "--".
         */
        none(0, "--"), shutdown(1, "Shutdown"), restart(2, "Restart"), hibernate(3, "Hibernate"),
        standby(4, "Stand By"), lock(5, "Lock");

        public final int code;
        public final String title;

        ShutdownOperations(int code, String title) {
            this.code = code;
            this.title = title;
        }

        /**
         * This is an instance method that never uses its receiver, so it is called on any
         * constant; for example, none.getValue(3) gives hibernate, and codes outside 0 to 5 give
         * none.
         */
        public ShutdownOperations getValue(int code) {
            for (ShutdownOperations operation : values())
                if (operation.code == code)
                    return operation;
            return none;
        }
    }

    public enum FeedBackType {
        IDEAS("Ideas");

        public final String value;

        FeedBackType(String value) {
            this.value = value;
        }
    }

    /** The list filters, with the request parameter and the choices of each. */
    public enum Filters {
        /**
         * These filters are built with no choices, so hasChoices() is false and the typed text is
         * sent under the key as it is.
         */
        DOMAIN(new FilterModel("Domain", "domainfilter")),
        BRANCH_OFFICE(new FilterModel("Remote Office", "branchofficefilter")),
        CUSTOM_GROUPS(new FilterModel("Custom Group", "customgroupfilter")),
        OS(new FilterModel("Operating System", "osfilter")),
        PLATFORM(new FilterModel("Platform", "platformFilter",
                new String[]{"All", "Windows", "Mac", "Linux"}, new String[]{"", "1", "2", "3"})),
        LIVE_STATUS(new FilterModel("Live Status", "livestatusfilter",
                new String[]{"All", "Live", "Down"}, new String[]{"", "1", "2"})),
        /**
         * It uses the same key as LIVE_STATUS with a fourth choice, so a screen uses one of the
         * two; both send 1 for Live and 2 for Down.
         */
        LIVE_STATUS_WITH_UNKNOWN(new FilterModel("Live Status", "livestatusfilter",
                new String[]{"All", "Live", "Down", "Unknown"}, new String[]{"", "1", "2", "3"})),
        INVENTORY_SCAN_STATUS(new FilterModel("Scan Status", "scanstatusfilter",
                new String[]{"All", "Scanned", "Not Scanned", "Scan Failed"}, new String[]{"", "1", "2", "3"})),
        /**
         * The install codes start at 21; they are the same codes that Dsstatus and Dsstatuscolour
         * read from installation_status.
         */
        AGENT_INSTALL_STATUS(new FilterModel("Installation Status", "installstatusfilter",
                new String[]{"All", "Yet to Install", "Installed", "Uninstalled", "Uninstallation Failed", "Installation Failed"},
                new String[]{"", "21", "22", "23", "24", "25"})),
        AGENT_LAST_CONTACT(new FilterModel("Agent Last Contact", "lastcontactfilter",
                new String[]{"All", "Within 3 days", "4 - 7 days", "8 - 15 days", "16 - 30 days", "More than 30 days"},
                new String[]{"", "1", "2", "3", "4", "5"})),
        SOFTWARE_COMPLIANCE(new FilterModel("Compliance Status", "compliancefilter",
                new String[]{"All", "Over Licensed", "In Compliance", "Not Licensed", "Expired", "Under Licensed"},
                new String[]{"", "1", "2", "3", "4", "5"})),
        PATCH_HEALTH(new FilterModel("System Health", "healthfilter",
                new String[]{"All", "Highly Vulnerable", "Vulnerable", "Healthy", "Health Unknown"},
                new String[]{"", "1", "2", "3", "4"})),
        PATCH_STATUS(new FilterModel("Patch Status", "patchstatusfilter",
                new String[]{"All", "Installed", "Missing"}, new String[]{"", "201", "202"})),
        PATCH_APPROVAL_2_OPTIONS(new FilterModel("Approval Status", "approvalstatusfilter",
                new String[]{"All", "Approved", "Not Approved"}, new String[]{"", "211", "212"}));

        public final FilterModel filterModel;

        Filters(FilterModel filterModel) {
            this.filterModel = filterModel;
        }
    }

    /** An agent's installation_status code as text (see AGENT_INSTALL_STATUS). */
    public String Dsstatus(String status) {
        // It walks the filter's codes from index 1, skipping the "All" entry whose code is "", and
        // returns the text at the same index from its own list. For example, "23" is found at i =
        // 3 and gives "Uninstalled"; a null or unmatched status is returned as it is.
        String[] values = Filters.AGENT_INSTALL_STATUS.filterModel.values;
        for (int i = 1; i < values.length; i++)
            if (values[i].equals(status))
                return new String[]{"", "Yet to Install", "Installed", "Uninstalled", "Uninstall Failure", "Installation Failure"}[i];
        return status;
    }

    /**
     * Colour resource name for an installation_status code: 22 (installed) is green, 24 and 25
     * (failures) are red, 21 (yet to install) is orange, and anything else, null included, is
     * grey.
     */
    public String Dsstatuscolour(String status) {
        switch (status == null ? "" : status) {
            case "22":
                return "green";
            case "24":
            case "25":
                return "red";
            case "21":
                return "orange";
            default:
                return "grey";
        }
    }

    /** Whether a remote office has a distribution server ("true"/"false"). */
    public String enablestatus(String enabled) {
        // Because equalsIgnoreCase is called on the literal, "TRUE" and "True" count as enabled,
        // and null or any other text counts as disabled.
        return "true".equalsIgnoreCase(enabled) ? "Enabled" : "Disabled";
    }

    public String enablestatuscolour(String enabled) {
        // It uses the same test as enablestatus, so the text and the colour always agree.
        return "true".equalsIgnoreCase(enabled) ? "green" : "red";
    }
}
