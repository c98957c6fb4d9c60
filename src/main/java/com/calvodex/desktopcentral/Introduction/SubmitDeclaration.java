/*
 * Shows the demo booking confirmation and lets the user start the demo or contact support.
 * onCreate picks a tablet or phone layout, turns the demoDate and demoTime extras into an HTML
 * sentence, and wires the views. Try Now dims the screen through showLoadingIndicator and hands
 * server setup to DemoServerHelper, with the callbacks from demoServerSetupResponseHandler. Each
 * phone number opens a shared call confirmation dialog, and the email address opens a mail
 * composer. The phone taps and the dialog's Yes handler share the phone_no field, and among the
 * callbacks only failure restores the screen.
 */
package com.calvodex.desktopcentral.Introduction;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.zanalytics.ZAEvents;

public class SubmitDeclaration extends AppCompatActivity {

    TextView bodyDescriptionTextView, usPhone, ukPhone, ausPhone, email_dc;
    /**
     * Rebuilt from scratch on each setBodyDescriptionText call, so it never holds text from an
     * earlier call.
     */
    StringBuilder bodyDescription;
    String demoDate;
    String demoTime;
    Button tryNow;
    FrameLayout activityBaseLayout;
    ProgressBar progressBar;
    View snackBarLayout;
    /**
     * Number from the phone view tapped last. The dialog's Yes handler reads this field when
     * pressed, so it always dials the most recently tapped number.
     */
    String phone_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Tablet devices get their own layout. Both layouts must define every id looked up below,
        // or the lookups return null.
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.activity_submit_declaration_tablet);
        } else {
            setContentView(R.layout.activity_submit_declaration);
        }
        // Either extra may be absent and arrive as null; setBodyDescriptionText skips a part that
        // is null or empty.
        demoDate = getIntent().getStringExtra("demoDate");
        demoTime = getIntent().getStringExtra("demoTime");
        activityBaseLayout = (FrameLayout) findViewById(R.id.submitDeclaration);
        progressBar = findViewById(R.id.submitDeclarationProgressBar);
        snackBarLayout = findViewById(R.id.submitDeclarationSnackbarview);
        tryNow = findViewById(R.id.tryNow);
        usPhone = findViewById((R.id.us_phone));
        ukPhone = findViewById(R.id.uk_phone);
        ausPhone = findViewById(R.id.aus_phone);
        email_dc = findViewById(R.id.email_dc);
        bodyDescriptionTextView = (TextView) findViewById(R.id.bodyDescription);
        bodyDescriptionTextView.setText(Html.fromHtml(setBodyDescriptionText()));
        tryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingIndicator();
                // The demo host depends on the build flavour that BuildConfigConstants.isDC
                // reports. Port 443 and the flag are passed unchanged to the helper.
                String defaultServer = BuildConfigConstants.isDC(SubmitDeclaration.this) ? "demo.product.example" : "demo.product-msp.example";
                DemoServerHelper.setUpDemoServerSettings(getApplication(), defaultServer, "443", true, snackBarLayout, demoServerSetupResponseHandler());
            }
        });
        // A single builder is shared by all three phone views. Each tap calls create() on it for a
        // new dialog, which picks up the listeners set here.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SubmitDeclaration.this);
        // phone_no is still unset here, so this title is not what the user sees; each tap sets the
        // real title on its own dialog.
        alertDialogBuilder.setTitle("Call " + phone_no)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_no));
                        // Nothing happens if Utilities.isCallingSupported rejects the intent.
                        if (Utilities.isCallingSupported(SubmitDeclaration.this, intent)) {
                            // ACTION_CALL dials directly and needs CALL_PHONE at runtime. Without
                            // it, only the permission prompt is shown, with request code 2 to tell
                            // this request apart in the result callback.
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SubmitDeclaration.this, new String[]{Manifest.permission.CALL_PHONE},
                                        2);
                            } else {
                                startActivity(intent);
                            }
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        usPhone.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // The number is stored before the dialog is created, so
                                           // the Yes handler reads this value.
                                           phone_no = usPhone.getText().toString().trim();
                                           AlertDialog alertDialog = alertDialogBuilder.create();
                                           alertDialog.setTitle("Call " + phone_no);
                                           alertDialog.show();
                                           // Buttons exist only after show(), so they are
                                           // recoloured after that call.
                                           alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                                           alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));
                                       }
                                   }
        );
        ukPhone.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           phone_no = ukPhone.getText().toString().trim();
                                           AlertDialog alertDialog = alertDialogBuilder.create();
                                           alertDialog.setTitle("Call " + phone_no);
                                           alertDialog.show();
                                           alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                                           alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));
                                       }
                                   }
        );
        ausPhone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            phone_no = ausPhone.getText().toString().trim();
                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.setTitle("Call " + phone_no);
                                            alertDialog.show();
                                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));
                                        }
                                    }
        );
        email_dc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ACTION_SEND with the message/rfc822 type limits the
                                            // chooser to apps that handle mail. The address goes
                                            // in as a one-element array, which EXTRA_EMAIL
                                            // requires.
                                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                            sendIntent.setType("message/rfc822");
                                            sendIntent.putExtra(Intent.EXTRA_EMAIL,
                                                    new String[]{email_dc.getText().toString().trim()});
                                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Email subject");
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Email message text");
                                            // startActivity throws ActivityNotFoundException if no
                                            // installed app accepts ACTION_SEND with this type; then
                                            // the tap does nothing.
                                            try {
                                                startActivity(sendIntent);
                                            } catch (ActivityNotFoundException e) {
                                            }
                                        }
                                    }
        );

    }

    private DemoServerResponseHandler demoServerSetupResponseHandler() {
        return new DemoServerResponseHandler() {
            @Override
            public void success() {
                // On success the login event is recorded before the helper call, so it is logged
                // even if tracking is turned off by that call.
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login);
                DemoServerHelper.enableDemoServerSetupAndDisableTracking(getApplication());
            }

            @Override
            public void failure() {
                // On failure the saved demo setup flag is set to false and the server URL is
                // dropped, so no half-configured demo server remains. The screen is then made
                // usable again.
                SharedPrefHelper.INSTANCE.putBoolean(SubmitDeclaration.this, R.string.Demo_server_setup, false);
                DemoServerHelper.removeServerUrl(SubmitDeclaration.this);
                stopLoadingIndicator();
            }
        };
    }

    /**
     * Builds HTML that the caller passes through Html.fromHtml. Date and time are each wrapped in
     * bold black font tags and added only when non-empty. With both present, the text reads "on
     * <date> from <time>", then a line break and the mail notice.
     */
    private String setBodyDescriptionText() {
        bodyDescription = new StringBuilder();
        bodyDescription.append("Your Demo will take place on ");
        if (!TextUtils.isEmpty(demoDate)) {
            bodyDescription.append("<font color=\"#000000\"><b>" + demoDate
                    + "</b></font>");
        }
        if (!TextUtils.isEmpty(demoTime)) {
            bodyDescription.append(" from ");
            bodyDescription.append("<font color=\"#000000\"><b>" + demoTime + "</b></font>");
        }
        bodyDescription.append(",<br>We have sent you the confirmation mail. ");
        return bodyDescription.toString();
    }

    /**
     * Dims the layout to 40% opacity and turns off every tappable view so no second setup or call
     * can start while setup runs. stopLoadingIndicator reverses each step.
     */
    private void showLoadingIndicator() {
        activityBaseLayout.animate()
                .alpha(0.4f)
                .start();
        tryNow.setClickable(false);
        usPhone.setClickable(false);
        ausPhone.setClickable(false);
        ukPhone.setClickable(false);
        email_dc.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void stopLoadingIndicator() {
        activityBaseLayout.animate()
                .alpha(1f)
                .start();
        tryNow.setClickable(true);
        usPhone.setClickable(true);
        ausPhone.setClickable(true);
        ukPhone.setClickable(true);
        email_dc.setClickable(true);
        progressBar.setVisibility(View.GONE);
    }
}
