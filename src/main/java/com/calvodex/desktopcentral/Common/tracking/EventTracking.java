/*
 * Gives short constant names to analytics event descriptors taken from the zanalytics library's
 * ZAEvents groups; each is a ZAEventProtocol, the type TrackingService.addEvent accepts.
 */
package com.calvodex.desktopcentral.Common.tracking;

import com.zoho.zanalytics.ZAEventProtocol;
import com.zoho.zanalytics.ZAEvents;

/**
 * Short names for the tracked user actions.
 */
public class EventTracking {
    /**
     * Five power actions from the remote shutdown group, one constant each; STANDBY maps to the
     * group's stand_by entry.
     */
    public static final ZAEventProtocol SHUTDOWN = ZAEvents.remote_shutdown.shutdown;
    public static final ZAEventProtocol RESTART = ZAEvents.remote_shutdown.restart;
    public static final ZAEventProtocol HIBERNATE = ZAEvents.remote_shutdown.hibernate;
    public static final ZAEventProtocol STANDBY = ZAEvents.remote_shutdown.stand_by;
    public static final ZAEventProtocol LOCK = ZAEvents.remote_shutdown.lock;
    /**
     * Wake on LAN has a group of its own with a single entry.
     */
    public static final ZAEventProtocol WOL = ZAEvents.wake_on_lan.wake_on_lan;
    /**
     * The three agent actions all come from the som_computers group.
     */
    public static final ZAEventProtocol INSTALL_AGENT = ZAEvents.som_computers.install_agent;
    public static final ZAEventProtocol UNINSTALL_AGENT = ZAEvents.som_computers.uninstall_agent;
    public static final ZAEventProtocol REMOVE_AGENT = ZAEvents.som_computers.remove_agent;
    /**
     * RDS_CONNECT maps to the group's Connect_Initiated entry.
     */
    public static final ZAEventProtocol RDS_CONNECT = ZAEvents.Remote_Control.Connect_Initiated;
    public static final ZAEventProtocol RDS_DISCONNECT = ZAEvents.Remote_Control.disconnect;
    public static final ZAEventProtocol RDS_VIEW_DESKTOP = ZAEvents.Remote_Control.viewdesktop;
    /**
     * Voice assistant outcomes; RECOGNITION_SUCCESS_DETAIL maps to the recognition_detail entry.
     */
    public static final ZAEventProtocol UNSUPPORTED_QUERY = ZAEvents.voice_assistant.unsupported_query;
    public static final ZAEventProtocol RECOGNITION_FAILURE = ZAEvents.voice_assistant.recognition_failure;
    public static final ZAEventProtocol RECOGNITION_SUCCESS = ZAEvents.voice_assistant.recognition_success;
    public static final ZAEventProtocol RECOGNITION_SUCCESS_DETAIL = ZAEvents.voice_assistant.recognition_detail;
}
