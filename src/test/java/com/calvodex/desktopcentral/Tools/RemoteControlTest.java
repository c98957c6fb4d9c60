/*
 * Tests remote control against a MgmtStandIn server that the @Before method starts, signs in to
 * and opens from the drawer. The tests act on the Computers, Settings and History tabs and on the
 * detail screen. Each result is checked twice: by what the screen shows and by the running
 * sessions the server stores, read through ToolsRoutes. The w360dp-h1000dp qualifier gives every
 * test the same tall screen.
 */
package com.calvodex.desktopcentral.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Tools.remote_control.RemoteDesktopActivity;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.computers.RdsDetailActivity;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.assist.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.mgmt.MgmtStandIn;
import standin.mgmt.ToolsRoutes;

/** Remote control from the drawer, against the management stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RemoteControlTest {

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void openRemoteControl() throws Exception {
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
        device.openFromDrawer("Tools", "Remote Control");
        device.waitFor("the computers", () -> device.isShown("ACME-WS01"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void settingsAskForAReasonThenConnectAsTheLoggedOnUserOpensTheViewerAndDisconnectEndsASession() {
        device.tap("Settings");
        // Turns on the switch in the row labelled for logging a reason, which is why the Connect
        // form later has a reason field to fill in.
        device.tapIn("Log reason for connection", "setting_switch");
        device.tap("save_settings");
        device.waitFor("saved", () -> device.isShown("Remote control settings saved successfully"));

        device.tap("History");
        device.waitFor("the history", () -> device.isShown("ACME-NC-WS01 - admin"));

        device.tap("Computers");
        // Lets the tab switch settle before the test taps inside a row.
        device.settle(500);
        device.tapIn("ACME-WS01", "side_image");
        // Two users are expected in the spinner, and selection index 1 picks the second, so the
        // session shadows that user rather than the first entry.
        device.waitFor("the logged-on users", () -> ((Spinner) device.find("users_list")).getCount() == 2);
        ((Spinner) device.find("users_list")).setSelection(1);
        device.type("reasontoconnect", "Printer check");
        device.tap("Connect");
        MainActivity viewer = device.waitFor(MainActivity.class);
        // The viewer receives a websocket URL on the loopback address in its rdsSettings extra.
        assertTrue(viewer.getIntent().getStringExtra("rdsSettings").startsWith("ws://127.0.0.1:"));
        // Session 301 is read back as the server stored it: the user and the reason must match
        // what the form sent.
        assertEquals("anna", ToolsRoutes.of(server).runningSession(301).get("shadow_user").getAsString());
        assertEquals("Printer check", ToolsRoutes.of(server).runningSession(301).get("reason").getAsString());
        // Leaving the viewer asks for confirmation, and OK returns to the remote control list.
        device.back();
        device.tap("OK");
        device.waitFor(RemoteDesktopActivity.class);

        // This row's side image ends a session that is already running; after OK, the server no
        // longer holds session 304.
        device.tapIn("ACME-WS04", "side_image");
        device.tap("OK");
        device.waitFor("disconnected", () -> device.isShown("Session disconnected successfully"));
        assertNull(ToolsRoutes.of(server).runningSession(304));
    }

    @Test
    public void theDetailEndsTheUsersSessionByItsRecordAndViewsAnotherUsersSessionViewOnly() {
        device.tap("ACME-WS04");
        device.waitFor(RdsDetailActivity.class);
        device.waitFor("the session", () -> device.isShown("Connected"));
        // The connection image on the detail screen ends the session after OK and removes it from
        // the server.
        device.tap("rds_conn_image");
        device.tap("OK");
        device.waitFor("disconnected", () -> device.isShown("Session disconnected successfully"));
        assertNull(ToolsRoutes.of(server).runningSession(304));

        // Next moves the detail screen to the following computer, whose session belongs to another
        // user, so connecting opens the viewer in view-only mode.
        device.menu("Next");
        device.settle(1000);
        device.waitFor("the other user's session", () -> device.isShown("Connected by another user"));
        device.tap("rds_conn_image");
        MainActivity viewer = device.waitFor(MainActivity.class);
        assertTrue(viewer.getIntent().getStringExtra("rdsSettings").contains("viewOnly=true"));
        // A touch on the surface must not control the computer and shows the view-only message
        // instead.
        device.touch("rds_surface");
        device.waitFor("view only", () -> device.isShown(viewer.getString(R.string.dc_rc_viewer_no_viewer_control)));
    }

    @Test
    public void connectingToAComputerThatIsDownShowsWhy() {
        // This computer cannot be reached, so Connect shows an error and the list stays on top.
        device.tapIn("ACME-WS03", "side_image");
        device.tap("Connect");
        device.waitFor("the error", () -> device.isShown("Connection could not be established"));
        assertTrue(device.top() instanceof RemoteDesktopActivity);
    }
}
