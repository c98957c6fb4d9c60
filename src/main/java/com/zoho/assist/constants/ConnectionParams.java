package com.zoho.assist.constants;

import com.zoho.asissttechnician.model.ParticipantDetails;

/**
 * What the on-premise viewer knows about its session: the remote computer's OS, its monitors
 * (numbered from 1) and whether the computer is going down on the viewer's request. One instance,
 * renewed for each session.
 */
public class ConnectionParams {

    private static ConnectionParams instance = new ConnectionParams();

    public ParticipantDetails.ParticipantOS agentOS = ParticipantDetails.ParticipantOS.WINDOWS;
    public int noOfMonitors = 1;
    public int curMonitor = 1;
    public boolean isShuttingDown;

    public static ConnectionParams getInstance() {
        return instance;
    }

    public static ConnectionParams newSession() {
        instance = new ConnectionParams();
        return instance;
    }
}
