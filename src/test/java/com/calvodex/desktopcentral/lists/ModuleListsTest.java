package com.calvodex.desktopcentral.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** D9: the inventory and patch lists, opened from the drawer and, filtered, from the dashboard's charts. */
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
                {"Inventory", "Scan Systems", "Scan Systems (40)", "ACME-LT02", "Scan Failed"},
                {"Inventory", "Computers", "Computers (30)", "ACME-SRV01", "Windows Server 2022 Standard"},
                {"Inventory", "Software", "Software (12)", "Microsoft Teams", "21"},
                {"Inventory", "Hardware", "Hardware (6)", "Logitech MX Keys", "23"},
                {"Inventory", "Managed Licenses", "Managed Licenses (6)", "Dental Imaging Suite", "Under Licensed"},
                {"Inventory", "Prohibited Software", "Prohibited Software (2)", "uTorrent", "5"},
                {"Patch", "Scan Systems", "Scan Systems (40)", "ACME-MAC02", "Not Scanned"},
                {"Patch", "All Patches", "All Patches (10)", "Microsoft Edge 129.0.2792.79", "Installed"},
                {"Patch", "All Systems", "All Systems (40)", "ACME-WS07", "Health Unknown"},
                {"Patch", "Configurations", "Configurations (2)", "Chrome update", "Draft"}};
        String group = null;
        for (String[] list : lists) {
            if (group == null || !group.equals(list[0]))
                device.openFromDrawer(list[0], list[1]);
            else
                device.openFromDrawer(list[1]);
            group = list[0];
            device.waitFor(list[2], () -> device.isShown(list[2]));
            assertEquals(list[3], list[4], device.rowText(list[3], "numb"));
            device.back();
            device.waitFor(DashBoardActivity.class);
        }
    }

    @Test
    public void theDashboardsChartsOpenTheirListsWithTheSliceAsFilter() {
        Object[][] slices = {
                {"macOS Sonoma", ScanSystemsActivity.class, "Scan Systems (3)", "Operating System: macOS Sonoma", "ACME-SC-MAC01"},
                {"Expired", ManagedLicensesActivity.class, "Managed Licenses (1)", "Compliance Status: Expired", "AutoCAD LT 2023"},
                {"Healthy", AllSystemsActivity.class, "All Systems (16)", "System Health: Healthy", "ACME-WS03"},
                {"Missing", AllPatchActivity.class, "All Patches (7)", "Patch Status: Missing", "macOS Sonoma 14.7"}};
        device.waitFor("the charts", () -> device.isShown("Operating Systems"));
        for (Object[] slice : slices) {
            device.tap((String) slice[0]);
            device.waitFor((Class<? extends Activity>) slice[1]);
            device.waitFor((String) slice[2], () -> device.isShown((String) slice[2]));
            assertTrue(device.isShown(slice[3] + "  \u2715"));
            device.find((String) slice[4]);
            device.back();
            device.waitFor(DashBoardActivity.class);
        }
    }
}
