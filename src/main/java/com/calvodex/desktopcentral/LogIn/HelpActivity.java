/*
 * Help screen with one button that closes it and one that opens ContactUsWithoutDrawer. On tablets
 * it uses a separate layout and shrinks its content box with margins derived from the screen size
 * in dp.
 */
package com.calvodex.desktopcentral.LogIn;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.SupportAndSettings.ContactUsWithoutDrawer;
import com.calvodex.desktopcentralmsp.R;

public class HelpActivity extends AppCompatActivity {

    TextView gotIt, contactSupport;
    RelativeLayout sizeReducerForTablet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Utilities.isTablet(getResources())){
            setContentView(R.layout.help_page_for_tablet);

            Configuration config = getResources().getConfiguration();
            int width = config.screenWidthDp;
            int height = config.screenHeightDp;

            // Margins are 20% of the width on each side and 30% of the height above and below,
            // truncated; an 800 by 1280 screen gives 160 and 384, which leaves a box of 480 by
            // 512.
            int leftRightMargin = (int) (width*0.2);
            int topBottomMargin = (int) (height*0.3);

            sizeReducerForTablet = findViewById(R.id.size_reducer_layout);
            RelativeLayout.LayoutParams sizeReducerLayoutParams = (RelativeLayout.LayoutParams) sizeReducerForTablet.getLayoutParams();

            sizeReducerLayoutParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);

            sizeReducerForTablet.setLayoutParams(sizeReducerLayoutParams);

        }else {
            setContentView(R.layout.help_page);
        }

        // Both views must exist in the phone and the tablet layout, because the listeners below
        // are set unconditionally.
        gotIt = findViewById(R.id.got_it);
        contactSupport = findViewById(R.id.contact_support);

        gotIt.setOnClickListener(view -> finish());

        // The help screen stays on the back stack, so leaving contact support returns here.
        contactSupport.setOnClickListener(view -> {
            Intent i = new Intent(this, ContactUsWithoutDrawer.class);
            startActivity(i);
        });
    }
}
