package com.calvodex.desktopcentral.Common;

/**
 * Server builds from which a feature is available.
 */
public class BuildCheckNo {
    /** Remote control over the REST API. */
    public static final int RDS_API_NOT_AVAILABLE = 100344;
    /** Remote control of Mac computers. */
    public static final int RDS_MAC_SUPPORT = 100405;
}
