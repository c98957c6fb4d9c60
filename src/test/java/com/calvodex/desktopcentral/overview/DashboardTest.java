package com.calvodex.desktopcentral.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Som.Computer.SomComputerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** The dashboard's charts, counted by the server for the chosen customer; a slice opens its list filtered. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void start() throws Exception {
        server = MgmtStandIn.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theChartsShowTheCustomersCountsAndASliceOpensItsListFiltered() {
        device.signIn(server, "admin", "Acme Dental");
        device.waitFor("the charts", () -> device.isShown("Operating Systems"));
        String[][] legend = {{"Windows 11 Professional Edition", "13"}, {"macOS Sonoma", "3"}, {"Ubuntu 22.04 LTS", "2"},
                {"Uninstalled", "2"}, {"Installation Failed", "2"}, {"Yet To Install", "4"}, {"Uninstallation Failed", "1"},
                {"License In Compliance", "1"}, {"Over licensed", "2"}, {"Under licensed", "1"}, {"Expired", "1"},
                {"Highly Vulnerable", "7"}, {"Vulnerable", "3"}, {"Healthy", "11"}, {"Not Available", "9"}, {"Missing", "7"}};
        // Each label's row is found and its legend_value text compared; the label is the assertion
        // message, so a failure names the slice.
        for (String[] entry : legend)
            assertEquals(entry[0], entry[1], device.rowText(entry[0], "legend_value"));
        // The summary tiles are found by their combined count and caption text.
        device.find("5 Licensed Software");
        device.find("10 Total Patches");

        // A slice opens its list with the slice as filter.
        Object[][] slices = {
                {"Yet To Install", SomComputerActivity.class, "Computers (4)", "Installation Status: Yet to Install", "ACME-SC-LT01"},
                {"macOS Sonoma", ScanSystemsActivity.class, "Scan Systems (3)", "Operating System: macOS Sonoma", "ACME-SC-MAC01"},
                {"Expired", ManagedLicensesActivity.class, "Managed Licenses (1)", "Compliance Status: Expired", "AutoCAD LT 2023"},
                {"Healthy", AllSystemsActivity.class, "All Systems (11)", "System Health: Healthy", "ACME-WS03"},
                {"Missing", AllPatchActivity.class, "All Patches (7)", "Patch Status: Missing", "macOS Sonoma 14.7"}};
        // Each row holds the slice label, the list screen it opens, that screen's title with the
        // count, the filter chip text and one item that must appear; for example, "Yet To Install"
        // at 4 in the legend opens "Computers (4)".
        for (Object[] slice : slices) {
            device.tap((String) slice[0]);
            device.waitFor((Class<? extends Activity>) slice[1]);
            device.waitFor((String) slice[2], () -> device.isShown((String) slice[2]));
            // A filter chip reads as the filter followed by two spaces and a ✕ sign, the same form
            // SomTest taps to clear a filter.
            assertTrue(device.isShown(slice[3] + "  \u2715"));
            device.find((String) slice[4]);
            // Returning to the dashboard first means every slice is tapped from the same screen.
            device.back();
            device.waitFor(DashBoardActivity.class);
        }
    }
}
