package com.zoho.assist.dc.model;

import android.net.Uri;

/**
 * The session settings of an on-premise remote control session, carried as query parameters of
 * the connection URI the server returns ("rdsSettings"): blankScreen, blockInput and viewOnly
 * ("true" turns each on) and os (windows, mac or linux; windows when absent).
 */
public class RdsSettings {

    public enum OS {WINDOWS, MAC, LINUX}

    public boolean isDefaultBlankScreen;
    public boolean isDefaultBlockInput;
    public boolean isViewOnlyMode;
    public OS agentOs = OS.WINDOWS;

    public static RdsSettings fromConnectionUri(String connectionUri) {
        RdsSettings settings = new RdsSettings();
        Uri uri = Uri.parse(connectionUri == null ? "" : connectionUri);
        settings.isDefaultBlankScreen = "true".equals(uri.getQueryParameter("blankScreen"));
        settings.isDefaultBlockInput = "true".equals(uri.getQueryParameter("blockInput"));
        settings.isViewOnlyMode = "true".equals(uri.getQueryParameter("viewOnly"));
        String os = uri.getQueryParameter("os");
        if ("mac".equalsIgnoreCase(os)) settings.agentOs = OS.MAC;
        else if ("linux".equalsIgnoreCase(os)) settings.agentOs = OS.LINUX;
        return settings;
    }
}
