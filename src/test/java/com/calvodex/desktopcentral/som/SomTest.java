package com.calvodex.desktopcentral.som;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Common.Framework.DetailActivity;
import com.calvodex.desktopcentral.Som.Computer.SomComputerActivity;
import com.calvodex.desktopcentral.Som.Computer.SomComputerDetailActivity;
import com.calvodex.desktopcentral.Som.RemoteOffice.SomRemoteOfficeActivity;
import com.calvodex.desktopcentral.Som.Summary.SomSummaryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** The agents' summary, computers (search, filter, pages, agent actions, detail) and remote offices. */
@RunWith(RobolectricTestRunner.class)
public class SomTest {

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void signIn() throws Exception {
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the computer list from the drawer (its items in turn) and lets the tutorial go. */
    private void openComputers(String... drawerItems) {
        // The full count of 30 is awaited before the tutorial buttons are tapped, so callers never
        // act on a half-loaded list.
        device.openFromDrawer(drawerItems);
        device.waitFor(SomComputerActivity.class);
        device.waitFor("the computers", () -> device.isShown("Computers (30)"));
        device.tap("Next");
        device.tap("Got it");
    }

    @Test
    public void theAgentsAreCountedListedPagedActedOnAndShownWithTheirRemoteOffices() {
        device.openFromDrawer("SoM", "Summary");
        device.waitFor(SomSummaryActivity.class);
        // The summary total of 30 matches the computer list, and 21 of the 30 are counted as
        // installed.
        device.waitFor("the summary", () -> device.isShown("Total: 30"));
        assertEquals("21", device.rowText("Installed", "graph_value"));

        // Only "Computers" is passed here, because the SoM group was already opened from the
        // drawer for the summary.
        openComputers("Computers");
        // The 30th computer is on the second page, fetched as the list scrolls to its end.
        assertEquals("Yet to Install", device.rowText("ACME-WS08", "numb"));
        // A selection closed from its bar leaves nothing chosen for the next one.
        device.hold("ACME-WS08");
        // The close button ends the selection on ACME-WS08, which is why WS08 is still "Yet to
        // Install" after the refresh below.
        device.tap("action_mode_close_button");
        device.hold("ACME-WS07");
        // Install, then uninstall confirmed with OK, then remove confirmed after its prompt: each
        // acts on the one computer held just before it.
        device.menu("Install Agent");
        device.hold("ACME-WS01");
        device.menu("Uninstall Agent");
        device.tap("OK");
        device.hold("ACME-MAC02");
        device.menu("Remove Computer");
        assertTrue(device.isShown("Remove Computer?"));
        device.tap("OK");
        // After the refresh, the count drops from 30 to 29 for the removal, and each row's numb
        // column shows the action taken on it.
        device.refresh();
        device.waitFor("the list as changed", () -> device.isShown("Computers (29)"));
        assertEquals("Installed", device.rowText("ACME-WS07", "numb"));
        assertEquals("Yet to Install", device.rowText("ACME-WS08", "numb"));
        assertEquals("Uninstalled", device.rowText("ACME-WS01", "numb"));
        assertFalse(device.canFind("ACME-MAC02"));

        // The uninstalled computer's detail carries the uninstall's remark.
        device.tap("ACME-WS01");
        device.waitFor(SomComputerDetailActivity.class);
        assertEquals("Agent uninstalled", device.rowText("Remarks", "Value"));
        // The menu offers what the computer paged to needs, not the first one's action.
        device.menu("forward");
        assertTrue(device.isShown("ACME-WS02"));
        device.menu("Uninstall Agent");
        assertTrue(device.isShown("OK"));
        device.back();
        device.back();

        device.openFromDrawer("Remote Offices");
        device.waitFor(SomRemoteOfficeActivity.class);
        device.waitFor("the offices", () -> device.isShown("Remote Office (3)"));
        // The office row's numb column holds its count, 5 for this office, and its detail names
        // the distribution server computer and the HTTPS protocol.
        assertEquals("5", device.rowText("Acme North Clinic", "numb"));
        device.tap("Acme North Clinic");
        device.waitFor(DetailActivity.class);
        assertEquals("ACME-NC-DS01", device.rowText("DS Computer", "Value"));
        device.canFind("Protocol");
        assertEquals("HTTPS", device.rowText("Protocol", "Value"));
    }

    @Test
    public void aSearchAndAFilterNarrowTheListTogetherAndEachClearsAlone() {
        openComputers("SoM", "Computers");
        // The search "sc-" matches 8 of the 30 computers. Adding the Uninstalled filter narrows
        // them to 1, clearing the search leaves the filter's 2, and clearing the filter chip
        // brings back all 30.
        device.type("Search", "sc-");
        device.enter("Search");
        device.waitFor("the search", () -> device.isShown("Computers (8)"));
        device.tap("filter_button");
        device.select("Installation Status", "Uninstalled");
        device.tap("apply_filter");
        device.waitFor("search and filter", () -> device.isShown("Computers (1)"));
        assertEquals("Uninstalled", device.rowText("ACME-SC-WS03", "numb"));
        // Typing an empty search clears it without pressing enter.
        device.type("Search", "");
        device.waitFor("the filter alone", () -> device.isShown("Computers (2)"));
        assertTrue(device.isShown("ACME-MAC02"));
        device.tap("Installation Status: Uninstalled  \u2715");
        device.waitFor("all computers", () -> device.isShown("Computers (30)"));
    }

    @Test
    public void theServersRefusalAndAnUnreachableServerAreShown() {
        // Removing ACME-MAC02 without a refresh leaves its row on screen, so the next action
        // reaches a server that no longer has that computer.
        openComputers("SoM", "Computers");
        device.hold("ACME-MAC02");
        device.menu("Remove Computer");
        device.tap("OK");
        // The list still shows the removed computer: acting on it gets the server's own message.
        device.hold("ACME-MAC02");
        device.menu("Install Agent");
        device.waitFor("the server's message", () -> device.isShown("There is no computer with the id 314"));
        // With the server stopped, the refresh gets no answer and the app shows its unreachable
        // message.
        server.stop();
        device.refresh();
        device.waitFor("no server", () -> device.isShown("Unable to reach the Server!"));
    }
}
