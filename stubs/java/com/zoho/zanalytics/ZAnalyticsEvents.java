package com.zoho.zanalytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's event recorder. Nothing is sent anywhere: while tracking is
 * enabled each event is written to the log with the current user; while it is disabled events are
 * dropped.
 */
public class ZAnalyticsEvents {

    private static final String TAG = "ZAnalyticsEvents";
    private static boolean enabled = true;
    private static String user = "";

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /** The user the following events belong to; an empty string for none. */
    public static void setUser(String userId) {
        user = userId == null ? "" : userId;
    }

    public static void addEvent(String event, String group) {
        record(group + ":" + event);
    }

    public static void addEvent(long eventId, Map<String, String> properties) {
        record(properties == null || properties.isEmpty() ? String.valueOf(eventId) : eventId + " " + properties);
    }

    private static void record(String entry) {
        if (enabled)
            Log.d(TAG, (user.isEmpty() ? "" : "[" + user + "] ") + entry);
    }
}
