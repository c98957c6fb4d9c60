/*
 * Drives remote shutdown actions that are opened from the drawer, and checks each one in two ways.
 * On screen, it checks the confirmation text with its computer count and the success message. On
 * the server, it checks the state stored for each affected computer. A single test covers one
 * computer acted on from its row, two computers selected with a long press, and one computer
 * locked from its detail screen.
 */
package com.calvodex.desktopcentral.Tools;

import static org.junit.Assert.assertEquals;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Tools.remote_shutdown.RemoteShutdownDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.mgmt.MgmtStandIn;
import standin.mgmt.ToolsRoutes;

/** Remote shutdown from the drawer, against the management stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RemoteShutdownTest {

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The computer's live status and last operation, as the server holds them. */
    private String state(int computer) {
        JsonObject stored = ToolsRoutes.of(server).computer(computer);
        return stored.get("computer_live_status").getAsInt() + " " + (stored.has("last_operation") ? stored.get("last_operation").getAsInt() : 0);
    }

    @Test
    public void shutsDownOneRestartsASelectionAndLocksFromTheDetailAfterConfirming() throws Exception {
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
        device.openFromDrawer("Tools", "Remote Shutdown");
        device.waitFor("the computers", () -> device.isShown("Remote Shutdown (30)") && device.isShown("ACME-WS01"));

        device.tapIn("ACME-WS01", "action");
        device.tap("Shutdown");
        device.waitFor("the confirmation", () -> device.isShown("Shutdown 1 computer?"));
        device.tap("OK");
        device.waitFor("shut down", () -> device.isShown("Action initiated successfully"));
        // Shutdown leaves live status 2 with operation 1, while the restart and lock below record
        // operations 2 and 5 with status 1.
        assertEquals("2 1", state(301));

        // The long press starts a selection and the next tap adds a second computer, so the menu's
        // Restart acts on both.
        device.hold("ACME-WS02");
        device.tap("ACME-WS04");
        device.menu("Restart");
        device.waitFor("the confirmation", () -> device.isShown("Restart 2 computers?"));
        device.tap("OK");
        // The server states are polled, because both records change only once the request has been
        // handled.
        device.waitFor("restarted", () -> state(302).equals("1 2") && state(304).equals("1 2"));

        device.tap("ACME-WS05");
        device.waitFor(RemoteShutdownDetailActivity.class);
        device.waitFor("the detail", () -> device.isShown("Windows 11 Professional Edition") && device.isShown("Last Operation"));
        // Lock from the detail menu acts on that one computer only, as its confirmation says.
        device.menu("Lock");
        device.waitFor("the confirmation", () -> device.isShown("Lock 1 computer?"));
        device.tap("OK");
        device.waitFor("locked", () -> device.isShown("Action initiated successfully"));
        assertEquals("1 5", state(305));
    }
}
