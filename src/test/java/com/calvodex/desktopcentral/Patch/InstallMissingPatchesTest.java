/*
 * Deploys a missing patch under Robolectric and checks that the patch and system lists show the
 * change afterwards, against a MgmtStandIn server that is started new before each test. Each test
 * opens All Patches or All Systems through the drawer and taps a row to reach the deployment form.
 * It waits until the policy spinner has loaded, then fills in a configuration name and a policy
 * and taps Deploy. The same screen is reopened through the drawer to read the row's new status.
 * The @Before method signs in to the new server, and the @After method stops it.
 */
package com.calvodex.desktopcentral.Patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Patch.install_missing_patches.InstallMissingPatches;
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** Installing missing patches, from the All Patches and All Systems lists of the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InstallMissingPatchesTest {

    /**
     * The exact row text of the one patch these tests deploy. rowEnd matches it as a prefix, and
     * the success message quotes it verbatim.
     */
    private static final String PATCH = "2024-09 Cumulative Update for Windows 11 (KB5043076)";

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void signIn() throws Exception {
        server = MgmtStandIn.start(0);
        device.pointServersAt(server.baseUrl(), null);
        device.signIn(server, "admin", "Acme Dental");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Swipes the drawer open (its animation needs drawing, which Robolectric doesn't do) and opens a Patch screen. */
    private void openPatchScreen(String item, String rowShown) {
        // Climbs the view parents from the toolbar until it reaches the DrawerLayout that encloses
        // it; the cast fails if a parent is not a View.
        View view = device.find("toolbar");
        while (!(view instanceof DrawerLayout))
            view = (View) view.getParent();
        ((DrawerLayout) view).openDrawer(GravityCompat.START, false);
        // Opening with animate set to false opens the drawer at once, so a settle with no delay is
        // enough before its rows are searched.
        device.settle(0);
        // The Patch group header is tapped only when the item is not already visible, so a group
        // left expanded from an earlier visit is not tapped again.
        if (!device.isShown(item))
            device.tap("Patch");
        device.tap(item);
        // Returns only after the target screen shows the given row, so callers can read rows
        // straight away.
        device.waitFor(item, () -> device.isShown(rowShown));
    }

    /** The form is ready: the count shows and the deployment policies have come (Deploy waits for them). */
    private boolean policiesListed(String count) {
        // A count above one means the spinner holds at least one entry beyond its first, which the
        // test treats as the policies having arrived.
        return device.isShown(count) && ((AdapterView<?>) device.find("patch_spinner")).getCount() > 1;
    }

    /** The last column (status, health) of the list row that starts with that text. */
    private String rowEnd(String row) {
        // A row's first text starts with its name followed by two spaces and '#', and its last
        // column is two texts later. For example, the texts [PATCH + "  #a", "x", "Missing  #b"]
        // give "Missing", because everything from "  #" onward is removed.
        List<String> texts = device.texts();
        for (int i = 0; i < texts.size(); i++)
            if (texts.get(i).startsWith(row + "  #"))
                return texts.get(i + 2).replaceAll("  #.*", "");
        // Fails the test and lists every visible text when no row starts that way.
        throw new AssertionError("no row " + row + " in " + texts);
    }

    @Test
    public void aPatchDeployedWithAPolicyIsInstalledOnTheCustomersComputersThatMissIt() {
        openPatchScreen("All Patches", PATCH);
        // The test starts from the Missing status, so the Installed check at the end shows that
        // the deploy changed it.
        assertEquals("Missing", rowEnd(PATCH));
        device.tap(PATCH);
        device.waitFor(InstallMissingPatches.class);
        // The count of 3 matches the three computers listed next and the three named in the
        // success message.
        device.waitFor("the policies", () -> policiesListed("View System(s) with missing patches - (3)"));
        device.tap("containerText");
        device.waitFor("the computers", () -> device.isShown("ACME-SC-WS01"));
        assertTrue(device.isShown("ACME-WS01") && device.isShown("ACME-SRV01"));
        // Back returns from the computer list to the form before it is filled in.
        device.back();

        device.type("configNameEdtTxt", "September update");
        device.select("patch_spinner", "Weekend deployment");
        device.tap("Deploy");
        device.waitFor(ViewConfigurationsActivity.class);
        device.waitFor("the new configuration", () -> device.isShown("September update"));
        assertTrue(device.isShown("Patch deployment initiated successfully"));
        // The message names every computer the patch is missing on, comma-separated in this order.
        assertTrue(device.isShown("Patch (" + PATCH + ") is not found in the system(s) ACME-WS01,ACME-SRV01,ACME-SC-WS01."));

        // Reopening the list through the drawer loads it again, so the row reflects the deploy.
        openPatchScreen("All Patches", PATCH);
        assertEquals("Installed", rowEnd(PATCH));
    }

    @Test
    public void aComputersMissingPatchesAreAllDeployedFromAllSystems() {
        openPatchScreen("All Systems", "ACME-WS01");
        // The system starts as Highly Vulnerable, and once all its missing patches are deployed
        // the same row must read Healthy.
        assertEquals("Highly Vulnerable", rowEnd("ACME-WS01"));
        device.tap("ACME-WS01");
        // On this path the count is of patches to install on the one system, not of systems.
        device.waitFor("the policies", () -> policiesListed("View Patch(es) to be installed in systems - (1)"));
        device.type("configNameEdtTxt", "Front desk computer");
        device.select("patch_spinner", "After working hours");
        device.tap("Deploy");
        device.waitFor(ViewConfigurationsActivity.class);
        device.waitFor("the new configuration", () -> device.isShown("Front desk computer"));

        openPatchScreen("All Systems", "ACME-WS01");
        assertEquals("Healthy", rowEnd("ACME-WS01"));
    }

    @Test
    public void deployNeedsANameAndAPolicyAndShowsTheServersErrorOnTheForm() {
        openPatchScreen("All Patches", PATCH);
        device.tap(PATCH);
        device.waitFor("the policies", () -> policiesListed("View System(s) with missing patches - (3)"));
        // Deploy with both fields empty shows the name and policy messages but none for the
        // description, so the description is optional.
        device.tap("Deploy");
        assertTrue(device.isShown("Enter a configuration name") && device.isShown("Select a deployment policy"));
        assertFalse(device.isShown("Enter a description"));

        device.type("configNameEdtTxt", "September update");
        device.select("patch_spinner", "Weekend deployment");
        // With the server stopped, the second Deploy cannot connect. The form must show the
        // connection error, clear both validation messages and stay on top.
        server.stop();
        device.tap("Deploy");
        device.waitFor("the error", () -> device.isShown("Unable to reach the Server!"));
        assertFalse(device.isShown("Enter a configuration name") || device.isShown("Select a deployment policy"));
        assertTrue(device.top() instanceof InstallMissingPatches);
    }
}
