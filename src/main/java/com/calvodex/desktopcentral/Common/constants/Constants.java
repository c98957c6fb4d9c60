/*
 * Suffixes for the REST API read and update permission scope names.
 */
package com.calvodex.desktopcentral.Common.constants;

public class Constants {
    public static final String API_UPDATE_SCOPE = ".restapi.UPDATE";
    public static final String API_READ_SCOPE = ".restapi.READ";
}
