package com.zoho.zanalytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDK's event recorder: events are kept in memory, in order, and
 * logged; nothing is sent anywhere.
 */
public class ZAnalyticsEvents {
    /**
     * Each recorded event as "group/name".
     */
    public static final List<String> recordedEvents = new CopyOnWriteArrayList<>();

    public static void addEvent(String eventName, String groupName) {
        recordedEvents.add(groupName + "/" + eventName);
        Log.d("ZAnalyticsEvents", groupName + "/" + eventName);
    }
}
