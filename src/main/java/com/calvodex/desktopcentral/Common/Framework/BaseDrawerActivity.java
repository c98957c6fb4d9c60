/*
 * onCreate builds the shared screen in a fixed order: content view, toolbar as action bar, content
 * frame, voice button, drawer, then the back-arrow override. It then records the current customer
 * id. Drawer taps are looked up in SCREENS and the screen is started by class name. onResume
 * compares the stored customer id with the recorded one, and subclasses decide what a change does
 * and whether they are a root screen. The home button and the back key both go through the drawer
 * first.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentralmsp.R;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the signed-in screens: the toolbar with its title, the navigation drawer, the voice
 * assistant button, and the content area (frameLayout) the screen inflates its layout into.
 *
 * Drawer items, by identifier: 0 dashboard; 1 SoM (101 summary, 102 computers, 103 remote
 * offices); 2 inventory (201 scan systems, 202 computers, 203 software, 204 hardware, 205 managed
 * licenses, 206 prohibited software); 3 patch (301 scan systems, 302 all patches, 303 all systems,
 * 304 configurations); 4 tools (401 remote control, 402 remote shutdown, 403 wake on LAN, 404
 * command prompt); 5 settings; 6 contact us. The drawer opens its screens by class name, so the
 * framework builds below them. Leaving a root screen (isRootNavigationActivity) for another drawer
 * screen closes it; the dashboard stays underneath.
 *
 * With the extra HAS_BACK_ACTIVITY_KEY the toolbar shows a back arrow instead of the drawer
 * button. In the MSP app the drawer's header names the chosen customer and opens the customer
 * list; when the customer has changed on return, onCustomerChanged is called.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity {

    /**
     * This is a boolean extra that a caller puts on the Intent to get the back arrow; the MSP
     * drawer header sets it when it opens the customer list.
     */
    public static final String HAS_BACK_ACTIVITY_KEY = "HAS_BACK_ACTIVITY_KEY";
    private static final String PACKAGE = "com.calvodex.desktopcentral.";
    private static final String VOICE_ASSISTANT = PACKAGE + "voice.DCVoiceAsstActivity";
    private static final String CUSTOMERS = PACKAGE + "msp.AllCustomersActivity";
    /**
     * Maps a drawer identifier to a screen class name; identifiers with no entry, such as the
     * group headers 1 to 4, open nothing when tapped.
     */
    private static final Map<Long, String> SCREENS = new HashMap<>();

    static {
        SCREENS.put(0L, PACKAGE + "DashBoard.DashBoardActivity");
        SCREENS.put(101L, PACKAGE + "Som.Summary.SomSummaryActivity");
        SCREENS.put(102L, PACKAGE + "Som.Computer.SomComputerActivity");
        SCREENS.put(103L, PACKAGE + "Som.RemoteOffice.SomRemoteOfficeActivity");
        SCREENS.put(201L, PACKAGE + "Inventory.ScanSystems.ScanSystemsActivity");
        SCREENS.put(202L, PACKAGE + "Inventory.Computers.ComputerActivity");
        SCREENS.put(203L, PACKAGE + "Inventory.Software.SoftwareActivity");
        SCREENS.put(204L, PACKAGE + "Inventory.Hardware.HardwareActivity");
        SCREENS.put(205L, PACKAGE + "Inventory.ManagedLicenses.ManagedLicensesActivity");
        SCREENS.put(206L, PACKAGE + "Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity");
        SCREENS.put(301L, PACKAGE + "Patch.scan_systems.PatchScanSystemsActivity");
        SCREENS.put(302L, PACKAGE + "Patch.all_patch.AllPatchActivity");
        SCREENS.put(303L, PACKAGE + "Patch.all_systems.AllSystemsActivity");
        SCREENS.put(304L, PACKAGE + "Patch.view_configurations.ViewConfigurationsActivity");
        SCREENS.put(401L, PACKAGE + "Tools.remote_control.RemoteDesktopActivity");
        SCREENS.put(402L, PACKAGE + "Tools.remote_shutdown.RemoteShutdownActivity");
        SCREENS.put(403L, PACKAGE + "Tools.wol.WolActivity");
        SCREENS.put(404L, PACKAGE + "Tools.commandprompt.CmdComputersActivity");
        SCREENS.put(5L, PACKAGE + "SupportAndSettings.Settings");
        SCREENS.put(6L, PACKAGE + "SupportAndSettings.ContactUs");
    }

    /**
     * Set in onCreate, so it is null until super.onCreate has run.
     */
    protected ViewGroup frameLayout;
    protected TextView titleText;
    protected Toolbar toolbar;
    protected Drawer navigationDrawer;
    /** The screen's place within the SoM and tools groups of the drawer. */
    protected int somCurrentPosition;
    protected int toolsCurrentPosition;
    /**
     * The customer id as of the last check, compared in onResume to spot a change made on another
     * screen such as the customer list.
     */
    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, because those views belong to
        // activity_base_drawer.
        setContentView(R.layout.activity_base_drawer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is turned off; the layout's toolbar_title view, held in
        // titleText, is there to carry it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = findViewById(R.id.toolbar_title);
        frameLayout = findViewById(R.id.content_frame);
        // Opened by class name, like the drawer screens.
        findViewById(R.id.voiceAsstBtn).setOnClickListener(view -> startActivity(new Intent().setClassName(this, VOICE_ASSISTANT)));
        // Built once the toolbar is in place, because the drawer is handed the toolbar and its
        // toggle is tied to it.
        navigationDrawer = buildDrawer();
        if (hasBackActivity()) {
            // Turning off the drawer indicator lets the toolbar show the back icon; the toggle's
            // navigation click listener then sends taps to onBackPressed instead of opening the
            // drawer.
            navigationDrawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back_icon);
            navigationDrawer.getActionBarDrawerToggle().setToolbarNavigationClickListener(view -> onBackPressed());
        }
        // Recorded last, so the first onResume after onCreate finds no change and does not call
        // onCustomerChanged.
        customerId = getCustomerId();
    }

    private Drawer buildDrawer() {
        // The groups 1 to 4 are built as not selectable, so tapping one never marks it as the
        // current item; the identifiers match the keys of SCREENS.
        DrawerBuilder builder = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withActionBarDrawerToggle(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withIdentifier(0).withName("Dashboard"),
                        new ExpandableDrawerItem().withIdentifier(1).withName("SoM").withSelectable(false).withSubItems(
                                new SecondaryDrawerItem().withIdentifier(101).withName("Summary"),
                                new SecondaryDrawerItem().withIdentifier(102).withName("Computers"),
                                new SecondaryDrawerItem().withIdentifier(103).withName("Remote Offices")),
                        new ExpandableDrawerItem().withIdentifier(2).withName("Inventory").withSelectable(false).withSubItems(
                                new SecondaryDrawerItem().withIdentifier(201).withName("Scan Systems"),
                                new SecondaryDrawerItem().withIdentifier(202).withName("Computers"),
                                new SecondaryDrawerItem().withIdentifier(203).withName("Software"),
                                new SecondaryDrawerItem().withIdentifier(204).withName("Hardware"),
                                new SecondaryDrawerItem().withIdentifier(205).withName("Managed Licenses"),
                                new SecondaryDrawerItem().withIdentifier(206).withName("Prohibited Software")),
                        new ExpandableDrawerItem().withIdentifier(3).withName("Patch").withSelectable(false).withSubItems(
                                new SecondaryDrawerItem().withIdentifier(301).withName("Scan Systems"),
                                new SecondaryDrawerItem().withIdentifier(302).withName("All Patches"),
                                new SecondaryDrawerItem().withIdentifier(303).withName("All Systems"),
                                new SecondaryDrawerItem().withIdentifier(304).withName("Configurations")),
                        new ExpandableDrawerItem().withIdentifier(4).withName("Tools").withSelectable(false).withSubItems(
                                new SecondaryDrawerItem().withIdentifier(401).withName("Remote Control"),
                                new SecondaryDrawerItem().withIdentifier(402).withName("Remote Shutdown"),
                                new SecondaryDrawerItem().withIdentifier(403).withName("Wake on LAN"),
                                new SecondaryDrawerItem().withIdentifier(404).withName("Command Prompt")),
                        new PrimaryDrawerItem().withIdentifier(5).withName("Settings"),
                        new PrimaryDrawerItem().withIdentifier(6).withName("Contact Us"))
                .withOnDrawerItemClickListener(this::onDrawerItemClick);
        // The customer header exists only when Utilities.isMSPCompatible is true. Its name is read
        // once, when the drawer is built, so a new customer shows only after the screen is created
        // again, as restartOnCustomerChanged does.
        if (Utilities.isMSPCompatible(this)) {
            View header = getLayoutInflater().inflate(R.layout.drawer_customer_header, null);
            ((TextView) header.findViewById(R.id.drawer_customer_name)).setText(
                    SharedPrefHelper.INSTANCE.getInstance(this).getString(getString(R.string.customer_name), ""));
            header.setOnClickListener(view -> startActivity(new Intent().setClassName(this, CUSTOMERS).putExtra(HAS_BACK_ACTIVITY_KEY, true)));
            builder.withHeader(header);
        }
        return builder.build();
    }

    private boolean onDrawerItemClick(View view, int position, IDrawerItem drawerItem) {
        // getIdentifier gives a long, which boxes to a Long key; for example, tapping Software
        // (203) finds the inventory software screen, while tapping the Patch group (3) finds
        // nothing.
        String screen = SCREENS.get(drawerItem.getIdentifier());
        // Tapping the screen already shown does nothing, so a second copy is not stacked on top of
        // it.
        if (screen == null || screen.equals(getClass().getName()))
            return false;
        startActivity(new Intent().setClassName(this, screen));
        // For example, from a root screen, choosing Hardware opens it and closes the root screen,
        // so back from Hardware does not return there.
        if (isRootNavigationActivity())
            finish();
        // Returning false every time lets the drawer library go on with its default handling of
        // the click.
        return false;
    }

    /** The voice assistant asks for the back arrow under the name CHANGE_HAMBURGER_ICON_TO_BACK_ICON. */
    protected boolean hasBackActivity() {
        return getIntent().getBooleanExtra(HAS_BACK_ACTIVITY_KEY, false) || getIntent().getBooleanExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", false);
    }

    /** Marks the drawer item of this screen; fireOnClick also opens it. */
    public void setItemSelectedInNavDrawer(long identifier, boolean fireOnClick) {
        navigationDrawer.setSelection(identifier, fireOnClick);
    }

    /** Opens the drawer group with this identifier (1 SoM, 2 inventory, 3 patch, 4 tools). */
    public void expandItem(int identifier) {
        // getPosition gives a negative value when no item has the identifier, and the check skips
        // that instead of expanding some other row.
        int position = navigationDrawer.getPosition(identifier);
        if (position >= 0)
            navigationDrawer.getExpandableExtension().expand(position);
    }

    /** Shows this screen again for the newly chosen customer. */
    protected void restartOnCustomerChanged() {
        // Finishing and starting the same Intent rebuilds the screen with its original extras, so
        // it loads again for the customer now stored.
        finish();
        startActivity(getIntent());
    }

    /**
     * Called from onResume when the stored customer id differs from the recorded one;
     * restartOnCustomerChanged is one ready way to respond.
     */
    protected abstract void onCustomerChanged();

    /**
     * When true, opening another drawer screen finishes this one.
     */
    protected abstract boolean isRootNavigationActivity();

    private String getCustomerId() {
        // Read again on every call, so onResume sees a change that another screen made.
        return SharedPrefHelper.INSTANCE.getInstance(this).getString(getString(R.string.customer_id), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getCustomerId().equals(customerId)) {
            // The new id is recorded before the callback, so the next resume of this instance sees
            // no change unless the customer changes again.
            customerId = getCustomerId();
            onCustomerChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation button.
        if (item.getItemId() == android.R.id.home) {
            if (hasBackActivity())
                onBackPressed();
            else
                navigationDrawer.openDrawer();
            // Returning true marks the item as handled in both branches.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // navigationDrawer is set only in onCreate, hence the null check. An open drawer is closed
        // first, so back leaves the screen only when the drawer is shut.
        if (navigationDrawer != null && navigationDrawer.isDrawerOpen())
            navigationDrawer.closeDrawer();
        else
            super.onBackPressed();
    }
}
