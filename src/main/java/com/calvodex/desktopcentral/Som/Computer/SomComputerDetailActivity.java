/*
 * Shows one page per computer from the shared application data holder and lets the user swipe
 * between them in a ViewPager. onCreate checks that the holder holds SomComputerData and that the
 * start index from the intent is in range. It then builds one ListView per computer, and
 * convertToString fills each one with label and value rows. Each page change goes through
 * pageSelection to update currentPosition, the title and the arrow tints, resets the install and
 * uninstall flags, and invalidates the options menu so onPrepareOptionsMenu rebuilds it. Every
 * menu action applies to the computer at currentPosition and passes its ResourceId to
 * AlertDialogView.
 */
package com.calvodex.desktopcentral.Som.Computer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Adapters.CustomPagerAdapter;
import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.ZoomOutTransformer;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.LogIn.UserPermissions;
import com.calvodex.desktopcentral.Som.Computer.Data.SomComputerData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * toolbar, titleText and frameLayout are not declared here; they come from BaseDrawerActivity.
 */
public class SomComputerDetailActivity extends BaseDrawerActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Index of the shown computer in somComputerDataList. It is set from the intent in onCreate
     * and changed after that only by pageSelection.
     */
    int currentPosition;

    /**
     * This is the same list object as the application's dataHolder, not a copy, so the Remarks
     * rewrite in convertToString changes the shared entries.
     */
    ArrayList<SomComputerData> somComputerDataList;
    /**
     * Holds one ListView per computer, at the same index as somComputerDataList, and is handed to
     * CustomPagerAdapter as its pages.
     */
    ArrayList<ListView> listView = new ArrayList<>();

    public static final String SAVE_STATE_KEY = "detailViewData";
    /**
     * The last menu given to onPrepareOptionsMenu. It stays null until then, and pageSelection
     * checks for that before tinting the arrows.
     */
    Menu menu;

    /**
     * onPrepareOptionsMenu reads these flags to choose between Install Agent and Uninstall Agent.
     * Both onCreate and onPageSelected leave exactly one of them true.
     */
    boolean enableInstallAgentInMenu = false;
    boolean enableUnInstallAgentInMenu = false;
    AlertDialogView alertDialogView = new AlertDialogView();
    /**
     * Set once in onCreate from the WRITE permission on the SOM module. Without it the menu holds
     * only the two arrows.
     */
    boolean somWritePermission = false;

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity to show network error snackbars. onResume repeats the call, so
        // coming back to this screen registers it again.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.detail_view_with_overflow, frameLayout);
        ButterKnife.bind(this);
        // Only phones get the 5dp left padding on the title; tablets keep the default.
        if (!Utilities.isTablet(getResources())) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            titleText.setPadding(padding, 0, 0, 0);
        }
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("ComputerPosition", 0);
        DCApplication application = (DCApplication) getApplicationContext();
        somWritePermission = new UserPermissions(getApplicationContext()).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.SOM);
        // Leaves at once unless the holder is non-empty and its first element is a
        // SomComputerData. Only the first element is checked before the list is used as computer
        // data.
        if ((application.dataHolder == null || application.dataHolder.size() <= 0) || (!(application.dataHolder.get(0) instanceof SomComputerData))) {
            finish();
            return;
        }
        somComputerDataList = application.dataHolder;
        // The start index defaults to 0. An index at or past the end closes the screen; for
        // example, index 5 with 5 computers.
        if (somComputerDataList == null || somComputerDataList.size() <= currentPosition) {
            finish();
            return;
        }


        // Every page view must exist before convertToString runs, because it sets an adapter on
        // listView.get(position) for each index.
        for (int i = 0; i < somComputerDataList.size(); i++) {
            ListView listViews = new ListView(this);
            listViews.setDividerHeight(1);
            listView.add(listViews);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only status "22" offers Uninstall, and any other value offers Install. These flags are
        // set from the starting computer here, and again for each page the pager turns to.
        String installationStatus = somComputerDataList.get(currentPosition).InstallationStatus;

        if (installationStatus.equals("22")) {
            enableInstallAgentInMenu = false;
            enableUnInstallAgentInMenu = true;
        } else {
            enableInstallAgentInMenu = true;
            enableUnInstallAgentInMenu = false;

        }

        titleText.setText(somComputerDataList.get(currentPosition).ResourceName);
        convertToString();
        // The adapter shares the ListView list and titleText with this activity.
        CustomPagerAdapter<SomComputerData> adapter = new CustomPagerAdapter<>(getApplicationContext(), listView, titleText, somComputerDataList);
        viewPager.setPageTransformer(true, new ZoomOutTransformer());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This runs before the flags change. invalidateOptionsMenu then makes
                // onPrepareOptionsMenu read the new flags and call pageSelection again with the
                // updated currentPosition.
                pageSelection(position);
                String installationStatus = somComputerDataList.get(position).InstallationStatus;
                enableInstallAgentInMenu = !installationStatus.equals("22");
                enableUnInstallAgentInMenu = installationStatus.equals("22");
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentPosition, true);

    }


    /**
     * Clears and rebuilds the menu on every call, so items 0 and 1 are always the back and forward
     * arrows that pageSelection fetches by index. Item ids 2 to 4 match the cases in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        menu.clear();

        menu.add(0, 0, 0, "backward").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0).setIcon(R.drawable.back_icon);
        menu.add(0, 1, 0, "forward").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(1).setIcon(R.drawable.forward_icon);
        // The icons set just above are untinted; this call tints them for the current page.
        pageSelection(currentPosition);
        if (somWritePermission) {
            // Cloud connections get no install or uninstall item, but Remove Computer still
            // appears whenever there is write permission.
            if (!Utilities.isCloudConnection(getApplicationContext())) {
                if (enableInstallAgentInMenu) {
                    menu.add(0, 2, 0, "Install Agent");
                }
                if (enableUnInstallAgentInMenu) {
                    menu.add(0, 3, 0, "Uninstall Agent");
                }
            }

            // The label is built from HTML so the item text shows in red.
            menu.add(0, 4, 0, Html.fromHtml("<font color='#f65854'>Remove Computer</font>"));
        }

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Every action applies to the computer at currentPosition. Its ResourceId goes into a
     * one-element set because the AlertDialogView methods take a set of ids.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        super.onOptionsItemSelected(item);
        HashSet<String> locationSet = new HashSet<>();
        locationSet.add(somComputerDataList.get(currentPosition).ResourceId);

        switch (itemId) {
            case 0:
                // Arrow taps only move the pager; currentPosition changes later, when
                // onPageSelected runs. ViewPager clamps an index of -1, or one past the last page,
                // to a valid item.
                viewPager.setCurrentItem(currentPosition - 1, true);
                break;
            case 1:
                viewPager.setCurrentItem(currentPosition + 1, true);
                break;
            case 2:
                alertDialogView.openInstall(this, locationSet);
                break;
            case 3:
                alertDialogView.openUninstall(this, locationSet);
                break;
            case 4:
                alertDialogView.openRemove(this, locationSet);
                break;
            case android.R.id.home:
                finish();
                break;

        }
        return false;
    }


    /**
     * Builds the detail rows for every computer at once and attaches a DetailViewAdapter to each
     * page's ListView. It is called once from onCreate, before the pager adapter is set.
     */
    public void convertToString() {
        for (int position = 0; position < somComputerDataList.size(); position++) {
            ArrayList<DetailViewListItem> detailViewList = new ArrayList<>();
            // A Remarks value other than "--" is treated as a string resource name. If a resource
            // with that name exists, its text replaces the value in the shared data object; if
            // getIdentifier returns 0, the raw value stays.
            if (!somComputerDataList.get(position).Remarks.equals("--")) {
                String id = somComputerDataList.get(position).Remarks;
                int resId = getResources().getIdentifier(id, "string", getPackageName());
                if (resId != 0)
                    somComputerDataList.get(position).Remarks = getString(resId);
            }
            // Section header rows pass an empty value and true as the last argument; data rows
            // pass false.
            detailViewList.add(new DetailViewListItem("", "Agent Details", "", true));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).AgentVersion, "Version", "", false));
            // The status text is RealInstallationStatus, but its colour comes from
            // Enums.Dsstatuscolour, keyed by the raw InstallationStatus code.
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).RealInstallationStatus, "Status", new Enums().Dsstatuscolour(somComputerDataList.get(position).InstallationStatus), false));


            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).Remarks, "Remarks", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).AgentLastContactTime, "Last Contact", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).AgentInstalledOn, "Installed At", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).AgentUpgradedOn, "Upgraded At", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).AgentUninstalledOn, "Uninstalled At", "", false));
            detailViewList.add(new DetailViewListItem("", "Computer Details","", true));
            // The live status row takes both its text and its colour from the computerLiveStatus
            // object.
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).computerLiveStatus.value,"Live Status",somComputerDataList.get(position).computerLiveStatus.colour,false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).ResourceName, "Computer", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).AgentLoggedOnUsers, "Logged On Users", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).DomainNetBiosName, "Domain", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).BranchOfficeName, "Remote Office", "", false));

            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).IpAddress, "IP Address", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).MacAddress, "MAC Address", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).OsPlatformName, "Platform", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).OsName, "OS Name", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).OsVersion, "OS Version", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).ServicePack, "Service Pack", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).Owner, "Owner", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).OwnerEmailId, "Owner Email ID", "", false));
            detailViewList.add(new DetailViewListItem(somComputerDataList.get(position).Location, "Location", "", false));

            // Each computer's rows go to the ListView at the same index, which the pager shows as
            // that computer's page.
            listView.get(position).setAdapter(new DetailViewAdapter(SomComputerDetailActivity.this, detailViewList));
        }
    }

    /**
     * Makes position the current page, shows that computer's name, and tints the arrows. An arrow
     * is tinted #4ea1d9 at its end of the list and white otherwise.
     */
    private void pageSelection(int position) {
        currentPosition = position;
        if (somComputerDataList != null)
            titleText.setText(somComputerDataList.get(currentPosition).ResourceName);
        // Before the first onPrepareOptionsMenu, only the title is updated.
        if (menu != null) {
            MenuItem backItem = menu.getItem(0);
            MenuItem forwardItem = menu.getItem(1);
            if (currentPosition == 0) {
                // mutate gives this icon its own drawable state, so the colour filter does not
                // spread to other uses of back_icon.
                Drawable buttonDrawable = ContextCompat.getDrawable(this, R.drawable.back_icon);
                buttonDrawable.mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
                backItem.setIcon(buttonDrawable);
            } else {
                Drawable buttonDrawable = ContextCompat.getDrawable(this, R.drawable.back_icon);
                buttonDrawable.mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
                backItem.setIcon(buttonDrawable);
            }
            // This is the last page when position + 1 equals the size; for example, position 4 of
            // 5 computers.
            if (somComputerDataList != null && currentPosition + 1 == somComputerDataList.size()) {
                Drawable buttonDrawable = ContextCompat.getDrawable(this, R.drawable.forward_icon);
                buttonDrawable.mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
                forwardItem.setIcon(buttonDrawable);
            } else {
                Drawable buttonDrawable = ContextCompat.getDrawable(this, R.drawable.forward_icon);
                buttonDrawable.mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
                forwardItem.setIcon(buttonDrawable);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the list is still present and the index is in range, the screen restores its drawer
        // selection and snackbar target. Otherwise it closes and opens SomComputerActivity.
        if (somComputerDataList != null && somComputerDataList.size() > currentPosition) {
            expandItem(1);
            setItemSelectedInNavDrawer(102, false);
            NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        } else {
            finish();
            startActivity(new Intent(this, SomComputerActivity.class));
        }
    }

    /**
     * A customer change closes this screen rather than reloading its data.
     */
    @Override
    protected void onCustomerChanged() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
