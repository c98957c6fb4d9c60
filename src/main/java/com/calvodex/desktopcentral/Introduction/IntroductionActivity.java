/*
 * Shows the welcome screen: swipeable feature pages with a tab strip, plus buttons that open
 * server settings, sign in to a demo server or open a demo request form. onCreate picks a phone or
 * tablet layout and fills the page list for the build flavor. It then builds one tab per page and
 * links tabs and pager both ways. The demo button dims the screen and blocks the buttons while
 * DemoServerHelper runs discovery and login. The handler from demoServerSetupResponseHandler
 * records the outcome and, on failure, restores the screen.
 */
package com.calvodex.desktopcentral.Introduction;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.LogIn.ServerSettingsActivtity;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;

public class IntroductionActivity extends AppCompatActivity {

TabLayout pagerControl;
ViewPager viewPager;
Button signIn;
Button signInDemo;
Button registerLiveDemo;
FrameLayout activityBaseLayout;

/**
 * Filled once by setUpPages and handed by reference to the adapter, which reads from this same
 * list.
 */
private ArrayList<ViewPagerStructure> pages;
View snackBarLayout;
ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must contain every view id looked up below; an id missing from the chosen
        // layout leaves its field null.
        final boolean isTablet = Utilities.isTablet(getResources());

        if (isTablet) {
            setContentView(R.layout.activity_introduction_tablet);
        } else {
            setContentView(R.layout.activity_introduction);
        }

        activityBaseLayout = findViewById(R.id.activity_introduction);
        viewPager = findViewById(R.id.mainViewPager);
        pagerControl = findViewById(R.id.pagerControl);
        signIn = findViewById(R.id.signIn);
        signInDemo = findViewById(R.id.signInDemo);
        registerLiveDemo = findViewById(R.id.registerForLiveDemo);
        snackBarLayout = findViewById(R.id.introductionSnackbarview);
        progressBar = findViewById(R.id.introductionProgressBar);
        pages = new ArrayList<>();
        // The list must be filled before the tabs and adapter are built, as both use its size. For
        // a flavor that is neither of the two checked, it stays empty and the pager shows nothing.
        setUpPages();

        setUpPagerControl(pages.size());

        IntroductionMessageViewPagerAdapter viewPagerAdapter = new IntroductionMessageViewPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(viewPagerAdapter);

        // A limit equal to the page count keeps every page fragment alive once created, instead of
        // destroying and recreating pages while swiping.
        viewPager.setOffscreenPageLimit(pages.size());

        // Swiping selects the matching tab and tapping a tab moves the pager; this pairing relies
        // on tab index i matching page index i.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pagerControl));
        pagerControl.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntroductionActivity.this, ServerSettingsActivtity.class);
                intent.putExtra("HAS_BACK_OPTION", true);
                startActivity(intent);
            }
        });

        signInDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons are disabled first so another tap cannot start a second setup while
                // one is running.
                showLoadingIndicator();
                String serverUrl;
               // The isDC build uses the first host and every other build the second; both connect
               // on port 443 over https.
               if(BuildConfigConstants.isDC(IntroductionActivity.this)) {
                    serverUrl="demo-one.example";
                }
                else
                    serverUrl="demo-two.example";
                DemoServerHelper.setUpDemoServerSettings(getApplication(), serverUrl, "443", true,
                        snackBarLayout, demoServerSetupResponseHandler());
            }
        });

        registerLiveDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntroductionActivity.this, DemoRequestForm.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each flavor gets six pages with the same image order. The descriptions carry HTML font and
     * bold tags, which the fragment renders with Html.fromHtml.
     */
    private void setUpPages() {
        if(BuildConfigConstants.isDC(this))
        {
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_01, "<font color=\"#1273D7\"><b>Manage, control, and secure</b></font> your desktops, laptops, servers and mobile devices."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_02, "Seamlessly<font color=\"#1273D7\"><b> manage devices</b></font> both inside and outside of your organization's network."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_03, "Automate<font color=\"#1273D7\"><b> patch management</b></font> to protect your network from malware and ransomware."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_04, "Track granular<font color=\"#1273D7\"><b> asset data</b></font> for hardware and software, including asset usage."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_05, "<font color=\"#1273D7\"><b>Remotely troubleshoot</b></font> devices right from your smartphone or tablet and reduce downtime."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_06, "And so<font color=\"#1273D7\"><b> much more</b></font>. Dive in right now and boost your organization's efficiency right away!"));

        }
        else if(BuildConfigConstants.isDCMSP(this))
        {
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_01, "<font color=\"#1273D7\"><b>Remotely monitor and manage</b></font> your client's endpoints securely from any smartphone or tablet."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_02, "Stay updated about your IT systems on the go, <font color=\"#1273D7\"><b>from anywhere, at anytime</b></font>."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_03, "<font color=\"#1273D7\"><b>Automate patch management</b></font> to protect your client's network from malware and ransomware."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_04,"<font color=\"#1273D7\"><b>Track your IT assets</b></font>, both software and hardware, and get granular data on their usage."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_05, "<font color=\"#1273D7\"><b>Remotely troubleshoot</b></font> devices right from your smartphone or tablet and reduce downtime."));
            pages.add(new ViewPagerStructure(R.drawable.intro_slider_06, "And so <font color=\"#1273D7\"><b>much more</b></font>. Dive in right now and empower your organisation right away!"));

        }
    }

    /**
     * Adds one empty tab per page so the tab strip serves as the page indicator.
     */
    private void setUpPagerControl(int pageCount) {

        for (int i = 0; i < pageCount; i++) {
            TabLayout.Tab tab = pagerControl.newTab();
            pagerControl.addTab(tab);
        }
    }

    /**
     * On success it logs the demo-login event, then sets the demo flag, and leaves the loading
     * state as is. On failure it clears the flag and the stored server address and re-enables the
     * screen so the user can retry.
     */
    private DemoServerResponseHandler demoServerSetupResponseHandler() {
       return new DemoServerResponseHandler() {
            @Override
            public void success() {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login);
                DemoServerHelper.enableDemoServerSetupAndDisableTracking(IntroductionActivity.this.getApplication());
            }

            @Override
            public void failure() {
                SharedPrefHelper.INSTANCE.putBoolean(IntroductionActivity.this, R.string.Demo_server_setup, false);
                DemoServerHelper.removeServerUrl(IntroductionActivity.this);
                stopLoadingIndicator();
            }
        };
    }
    /**
     * Fades the base layout to 40% opacity, blocks clicks on all three buttons and shows the
     * spinner; stopLoadingIndicator reverses each of these steps.
     */
    private void showLoadingIndicator() {
        activityBaseLayout.animate().alpha(0.4f).start();
        signIn.setClickable(false);
        signInDemo.setClickable(false);
        registerLiveDemo.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);

    }

    private void stopLoadingIndicator() {
        activityBaseLayout.animate().alpha(1.0f).start();
        signIn.setClickable(true);
        signInDemo.setClickable(true);
        registerLiveDemo.setClickable(true);
        progressBar.setVisibility(View.GONE);

    }


}
