/*
 * Opens each inventory and patch list from the dashboard's drawer, waits for its title with the
 * total, and checks the text beside one known row. It goes back to the dashboard after each list.
 * A table drives the loop with one row per list, and consecutive rows of the same group share the
 * expanded drawer group.
 */
package com.calvodex.desktopcentral.lists;

import static org.junit.Assert.assertEquals;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** The inventory and patch lists, opened from the drawer (filtered from the dashboard: DashboardTest). */
@RunWith(RobolectricTestRunner.class)
public class ModuleListsTest {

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

    @Test
    public void eachListShowsTheCustomersRowsAndTotal() {
        // group, drawer item, title with the total, a row and the text at its side
        String[][] lists = {
                {"Inventory", "Scan Systems", "Scan Systems (30)", "ACME-LT02", "Scan Failed"},
                {"Inventory", "Computers", "Computers (21)", "ACME-SRV01", "Windows Server 2022 Standard"},
                {"Inventory", "Software", "Software (12)", "Microsoft Teams", "14"},
                {"Inventory", "Hardware", "Hardware (6)", "Logitech MX Keys", "16"},
                {"Inventory", "Managed Licenses", "Managed Licenses (6)", "Dental Imaging Suite", "Under Licensed"},
                {"Inventory", "Prohibited Software", "Prohibited Software (2)", "uTorrent", "4"},
                {"Patch", "Scan Systems", "Scan Systems (30)", "ACME-MAC02", "Not Scanned"},
                {"Patch", "All Patches", "All Patches (10)", "Microsoft Edge 129.0.2792.79", "Installed"},
                {"Patch", "All Systems", "All Systems (30)", "ACME-WS07", "Health Unknown"},
                {"Patch", "Configurations", "Configurations (2)", "Chrome update", "Draft"}};
        // Holds the group opened last. A new group is passed to openFromDrawer so it gets
        // expanded, while an item in the same group is passed alone because the group is still
        // open. For example, for the Computers row, group is already Inventory, so only Computers
        // is passed.
        String group = null;
        for (String[] list : lists) {
            if (group == null || !group.equals(list[0]))
                device.openFromDrawer(list[0], list[1]);
            else
                device.openFromDrawer(list[1]);
            group = list[0];
            device.waitFor(list[2], () -> device.isShown(list[2]));
            // The row's name doubles as the assertion message, and rowText reads the text beside
            // that row from the view named numb.
            assertEquals(list[3], list[4], device.rowText(list[3], "numb"));
            device.back();
            // Each drawer visit then starts from the dashboard.
            device.waitFor(DashBoardActivity.class);
        }
    }
}
