/*
 * Walks every drawer entry from the dashboard, checking that each opens its activity and is marked
 * as selected in that screen's own drawer. It then switches the customer from the drawer and
 * checks that the screen restarts with the new customer's data. The @Before method starts a new
 * MgmtStandIn server and signs in, and the @After method stops it. The loop tracks which group is
 * expanded, because the dashboard's drawer keeps the last group open between visits. drawerRow
 * scrolls the drawer's RecyclerView to find a row by its text.
 */
package com.calvodex.desktopcentral.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity;
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsActivity;
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity;
import com.calvodex.desktopcentral.Som.Computer.SomComputerActivity;
import com.calvodex.desktopcentral.Som.RemoteOffice.SomRemoteOfficeActivity;
import com.calvodex.desktopcentral.Som.Summary.SomSummaryActivity;
import com.calvodex.desktopcentral.SupportAndSettings.ContactUs;
import com.calvodex.desktopcentral.SupportAndSettings.Settings;
import com.calvodex.desktopcentral.Tools.commandprompt.CmdComputersActivity;
import com.calvodex.desktopcentral.Tools.remote_control.RemoteDesktopActivity;
import com.calvodex.desktopcentral.Tools.remote_shutdown.RemoteShutdownActivity;
import com.calvodex.desktopcentral.Tools.wol.WolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** The navigation drawer of the signed-in screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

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
    public void theDrawerOpensEachScreenMarksItAndSwitchesTheCustomer() {
        // Each entry holds a group header, an item label and the expected activity; a null group
        // marks an item at the top level, outside any group.
        Object[][] screens = {
                {"SoM", "Summary", SomSummaryActivity.class}, {"SoM", "Computers", SomComputerActivity.class},
                {"SoM", "Remote Offices", SomRemoteOfficeActivity.class}, {"Inventory", "Scan Systems", ScanSystemsActivity.class},
                {"Inventory", "Computers", ComputerActivity.class}, {"Inventory", "Software", SoftwareActivity.class},
                {"Inventory", "Hardware", HardwareActivity.class}, {"Inventory", "Managed Licenses", ManagedLicensesActivity.class},
                {"Inventory", "Prohibited Software", ProhibitiedSoftwareActivity.class},
                {"Patch", "Scan Systems", PatchScanSystemsActivity.class}, {"Patch", "All Patches", AllPatchActivity.class},
                {"Patch", "All Systems", AllSystemsActivity.class}, {"Patch", "Configurations", ViewConfigurationsActivity.class},
                {"Tools", "Remote Control", RemoteDesktopActivity.class}, {"Tools", "Remote Shutdown", RemoteShutdownActivity.class},
                {"Tools", "Wake on LAN", WolActivity.class}, {"Tools", "Command Prompt", CmdComputersActivity.class},
                {null, "Settings", Settings.class}, {null, "Contact Us", ContactUs.class}};
        // The != comparisons below compare references. They work because the groups are string
        // literals, and equal literals in Java share one instance.
        Object expanded = null;
        for (Object[] screen : screens) {
            device.menu("home");
            // The dashboard's drawer keeps the last group open: close it, open the screen's.
            if (expanded != null && expanded != screen[0])
                device.tap((String) expanded);
            // A group that is already expanded is not tapped again, and a null group taps nothing.
            // For example, going from Hardware to Managed Licenses taps no header, while the first
            // Patch entry taps Inventory to close it and Patch to open it.
            if (screen[0] != null && expanded != screen[0])
                device.tap((String) screen[0]);
            expanded = screen[0];
            device.tap((String) screen[1]);
            // The array stores Object, so the class is cast back to an Activity type for waitFor,
            // which is an unchecked cast.
            device.waitFor((Class<? extends Activity>) screen[2]);
            device.menu("home");
            // Opens the new screen's own drawer, so the check is of its marking and not of the
            // dashboard's.
            assertTrue(screen[1] + " is marked", drawerRow((String) screen[1]).isSelected());
            // The first back closes the open drawer, and the second leaves the screen; the wait
            // that follows confirms the dashboard is on top.
            device.back();
            device.back();
            device.waitFor(DashBoardActivity.class);
        }

        // The switch is tested from a list screen so that its total can show the change, from 30
        // computers to 10.
        device.openFromDrawer("SoM", "Computers");
        SomComputerActivity acme = device.waitFor(SomComputerActivity.class);
        device.waitFor("Acme's computers", () -> device.isShown("Computers (30)"));
        device.menu("home");
        device.tap("drawer_customer_name");
        device.waitFor("customers", () -> device.isShown("Riverside School"));
        device.tap("Riverside School");
        // The screen starts again for the customer chosen.
        device.waitFor("Riverside's computers", () -> device.isShown("Computers (10)") && device.isShown("RS-CLS01"));
        // The old screen is destroyed rather than updated in place.
        assertTrue(acme.isDestroyed());
        device.menu("home");
        // The drawer header now names the customer that was chosen.
        assertEquals("Riverside School", ((TextView) device.find("drawer_customer_name")).getText().toString());
    }

    /** The drawer's row that shows the text, scrolled to. */
    private View drawerRow(String text) {
        RecyclerView drawer = device.top().findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        for (int scrolls = 0; scrolls < 5; scrolls++, drawer.scrollBy(0, drawer.getHeight() / 2), device.settle(0))
            for (int i = 0; i < drawer.getChildCount(); i++) {
                TextView name = drawer.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
                if (name != null && name.getText().toString().equals(text))
                    return drawer.getChildAt(i);
            }
        // Reached after five passes without a match, for example when the row lies beyond the
        // scrolled range.
        throw new AssertionError("the drawer has no " + text);
    }
}
