package com.calvodex.desktopcentral.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity;
import com.zoho.assist.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;
import standin.mgmt.ToolsRoutes;

/** The voice assistant, opened with the drawer screens' assistant button. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void openTheAssistant() throws Exception {
        server = MgmtStandIn.start(0);
        device.pointServersAt(server.baseUrl(), null);
        device.signIn(server, "admin", "Acme Dental");
        device.tap("voiceAsstBtn");
        device.waitFor(DCVoiceAsstActivity.class);
        device.tap("No");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void ask(String query, String answer) {
        device.type("query_input", query);
        device.tap("Send");
        // The expected reply doubles as the wait's label, so a reply that never appears is
        // reported by its text.
        device.waitFor(answer, () -> device.isShown(answer));
    }

    @Test
    public void aQueryIsAnsweredFromTheServerAndViewMoreOpensItsScreen() {
        ask("How many Linux computers are there?", "5 computers running Linux: 2 live, 3 down");
        device.tap("View more");
        device.waitFor(ComputerActivity.class);
        device.waitFor("the computers", () -> device.isShown("ACME-WS01"));
    }

    private int liveStatus() {
        return ToolsRoutes.of(server).computer(301).get("computer_live_status").getAsInt();
    }

    @Test
    public void remotelyControllingAComputerConnectsAndOpensTheViewer() {
        // The query is sent without ask, because the result is the viewer screen and a running
        // session for computer 301, not a reply text.
        device.type("query_input", "Remotely control ACME-WS01");
        device.tap("Send");
        device.waitFor(MainActivity.class);
        assertNotNull(ToolsRoutes.of(server).runningSession(301));
    }

    @Test
    public void anActionIsSentOnlyOnceConfirmed() {
        ask("Shut down ACME-WS01", "Shut down ACME-WS01?");
        // Asking only brings the confirmation question; the status changes only after "Yes".
        assertEquals(1, liveStatus());
        device.tap("Yes");
        device.waitFor("done", () -> device.isShown("ACME-WS01 is shutting down"));
        assertEquals(2, liveStatus());
    }

    @Test
    public void anUnreachableServerIsToldApart() {
        // The server is stopped before the query, so the reply is the unreachable message rather
        // than an answer.
        server.stop();
        ask("Get complete patch summary", "Sorry we couldn't reach the server");
    }
}
