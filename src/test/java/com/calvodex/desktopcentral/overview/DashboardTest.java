package com.calvodex.desktopcentral.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Som.Computer.SomComputerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** D2: the dashboard's charts, counted by the server for the chosen customer. */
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
    public void theChartsShowTheCustomersCountsAndASliceOpensItsComputers() {
        device.signIn(server, "admin", "Acme Dental");
        device.waitFor("the charts", () -> device.isShown("Operating Systems"));
        String[][] legend = {{"Windows 11 Professional Edition", "20"}, {"macOS Sonoma", "3"}, {"Ubuntu 22.04 LTS", "2"},
                {"Uninstalled", "2"}, {"Installation Failed", "3"}, {"Yet To Install", "4"}, {"Uninstallation Failed", "1"},
                {"License In Compliance", "1"}, {"Over licensed", "1"}, {"Under licensed", "2"}, {"Expired", "1"},
                {"Highly Vulnerable", "8"}, {"Vulnerable", "6"}, {"Healthy", "16"}, {"Not Available", "10"}, {"Missing", "7"}};
        for (String[] entry : legend)
            assertEquals(entry[0], entry[1], device.rowText(entry[0], "legend_value"));
        device.find("5 Licensed Software");
        device.find("10 Total Patches");

        device.tap("Yet To Install");
        device.waitFor(SomComputerActivity.class);
        device.waitFor("the computers yet to get the agent", () -> device.isShown("Computers (4)"));
        assertTrue(device.isShown("Installation Status: Yet to Install  \u2715"));
        for (String name : new String[]{"ACME-WS07", "ACME-NC-LT01", "ACME-SC-LT01", "ACME-WS08"})
            assertEquals("Yet to Install", device.rowText(name, "numb"));
    }
}
