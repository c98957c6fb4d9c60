package com.zoho.assist.dc;

import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.assist.views.CustomSurfaceView;
import com.zoho.asissttechnician.assistutils.GenerateProtocols;

/**
 * The commands of an on-premise session, in both directions. To the gateway: the view, settings
 * and quick-launch commands as they are named ("REFRESH", "CMD CAD", "QO_FIREWALL", ...), "STOP"
 * to end the session, "MONITOR n" to show monitor n, and the toggles "CMD BlankScreen 1|0",
 * "CMD BlockInput 1|0" and "CMD ViewOnly 1|0". From the gateway: "SCREEN width height" (the
 * remote screen's size, before its first patches) and "MONITORS count current".
 */
public class CommandProcessor {

    public ConnectionParams dcConnectionParams = ConnectionParams.getInstance();

    private final WebSocketClient socketClient;
    private boolean blackenMonitor;
    private boolean blockInput;

    public CommandProcessor(WebSocketClient socketClient, RdsSettings rdsSettings) {
        this.socketClient = socketClient;
        this.blackenMonitor = rdsSettings.isDefaultBlankScreen;
        this.blockInput = rdsSettings.isDefaultBlockInput;
    }

    public void sendStopToGateway() {
        send("STOP");
    }

    public void sendViewCmd(String command) {
        send(command);
    }

    public void sendSettingsCmd(String command) {
        send(command);
    }

    public void sendQlCmd(String command) {
        send(command);
    }

    /** Toggles the remote monitor's blanking; false (nothing changed) while not connected. */
    public boolean handleBlackenMonitor() {
        if (!socketClient.isOpen()) return false;
        blackenMonitor = !blackenMonitor;
        send("CMD BlankScreen " + (blackenMonitor ? 1 : 0));
        return true;
    }

    /** Toggles the remote keyboard and mouse; false (nothing changed) while not connected. */
    public boolean handleBlockInput() {
        if (!socketClient.isOpen()) return false;
        blockInput = !blockInput;
        send("CMD BlockInput " + (blockInput ? 1 : 0));
        return true;
    }

    /** Tells the gateway the view-only mode ActionsGestureListenerImpl now holds. */
    public void handleViewMode() {
        send("CMD ViewOnly " + (ActionsGestureListenerImpl.isViewOnlyMode ? 1 : 0));
    }

    public void changeMonitor(int monitor) {
        dcConnectionParams.curMonitor = monitor;
        send("MONITOR " + monitor);
    }

    public void confirmBeforeSend(String message, String title, final String command) {
        Util.showDialogConfirmMsg(message, title, ErrorDialog.DialogType.CONFIRM_MSG, v -> send(command));
    }

    /** A restart ends the session, so the disconnect that follows is no error. */
    public void restartNotification(String message, String title, final String command) {
        Util.showDialogConfirmMsg(message, title, ErrorDialog.DialogType.CONFIRM_MSG, v -> {
            dcConnectionParams.isShuttingDown = true;
            send(command);
        });
    }

    /** A command from the gateway; unknown ones are ignored. */
    public void onMessage(String message) {
        String[] parts = message.trim().split(" ");
        try {
            if (parts[0].equals("SCREEN") && parts.length == 3) {
                CustomSurfaceView.setScreenSize(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } else if (parts[0].equals("MONITORS") && parts.length == 3) {
                dcConnectionParams.noOfMonitors = Integer.parseInt(parts[1]);
                dcConnectionParams.curMonitor = Integer.parseInt(parts[2]);
            }
        } catch (NumberFormatException ignored) {
        }
    }

    private void send(String command) {
        GenerateProtocols.writeToSocketDc(socketClient, command);
    }
}
