/*
 * Hosts the remote control tool's tabbed screen. onCreate takes one of three paths: admins fetch
 * "remotecontrol/settings"; users with write permission fetch "remotecontrol/fetchSettings" on
 * api/1.3 and "remotecontrol/settings" otherwise; demo setups and users with neither permission
 * get an adapter at once, with no settings and isDemoMode true. getRdsSettings parses the response
 * into settingsData, derives whether connecting is allowed and installs a SwipeViewAdapter. On
 * failure it shows snackbars and passes the error object, so the adapter shows a single page. The
 * tabs stay invisible until one of these paths completes.
 */
package com.calvodex.desktopcentral.Tools.remote_control;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Introduction.DemoServerHelper;
import com.calvodex.desktopcentral.LogIn.UserPermissions;
import com.calvodex.desktopcentral.Som.Computer.AlertDialogView;
import com.calvodex.desktopcentral.SupportAndSettings.ContactUs;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.zanalytics.ZAEvents;

import org.json.JSONObject;

public class RemoteDesktopActivity extends BaseDrawerActivity {

  /**
   * Both pager views are filled by ButterKnife.bind in onCreate and are null before that call.
   */
  @BindView(R.id.tabs)
  public TabLayout tabLayout;
  @BindView(R.id.viewpager)
  public ViewPager viewpager;
  /**
   * Taken from the "ComputerPosition" extra, defaulting to 1.
   */
  public int currentPosition;
  /**
   * Replaced by a new instance on each request and handed to the adapter; it stays null on the
   * path that skips the request.
   */
  public SettingsData settingsData;
  ProgressBar progressBar;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
    // On phones, the title gets a 25 dp right margin.
    if (!Utilities.isTablet(getResources())) {
      int marginEndInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
      params.setMargins(0, 0, marginEndInDp, 0);
    }
    // Binding has to come after the layout is inflated, so the views exist, and before tabLayout
    // and viewpager are used below.
    ButterKnife.bind(this);
    toolsCurrentPosition = 0;
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    DCApplication dcApplication = (DCApplication) getApplicationContext();
    currentPosition = getIntent().getIntExtra("ComputerPosition", 1);
    titleText.setText("Remote Control");
    // With at most three tabs, keeping two pages on each side alive means every tab's fragment
    // stays loaded.
    viewpager.setOffscreenPageLimit(2);
    tabLayout.setupWithViewPager(viewpager);
    tabLayout.setVisibility(View.INVISIBLE);
    // The admin check comes first, so an admin with write permission still takes the settings
    // path.
    if (!DemoServerHelper.checkIfDemoServerSetup(this) && checkRdsAdminPermission()) {
      getRdsSettings("remotecontrol/settings");
    } else if (!DemoServerHelper.checkIfDemoServerSetup(this) && checkRdsWritePermission()) {
      if (Utilities.getApiVersionToBeUsed(this).equals("api/1.3"))
        getRdsSettings("remotecontrol/fetchSettings");
      else getRdsSettings("remotecontrol/settings");
    } else {
      progressBar.setVisibility(View.INVISIBLE);
      tabLayout.setVisibility(View.VISIBLE);
      // No request is made here; the adapter can connect only on KitKat or later with write
      // permission.
      viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this, null, getSupportedAndroidVersion() && checkRdsWritePermission(), null, true));
    }
  }
  /**
   * url is both the request path and the switch that picks the parse form in the callbacks.
   */
  private void getRdsSettings(String url) {

    settingsData = new SettingsData();
    progressBar.setVisibility(View.VISIBLE);
    final NetworkConnection connection = NetworkConnection.getInstance(this);
    connection.sendRequest(new API() {
      @Override
      public void success(JSONObject response) {
        progressBar.setVisibility(View.INVISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // The settings path uses the one-argument parser and fetchSettings uses the tagged form.
        if (url.equals("remotecontrol/settings")) {
          settingsData.ParseJSON(response);
        } else if (url.equals("remotecontrol/fetchSettings")) {
          settingsData.ParseJSON(response, "fetchsettings");
        }
        // canConnectRds stays false when the gateway flag is null. Otherwise the upgrade alert
        // appears when the gateway is off or the server build is below the threshold. Connecting
        // needs the gateway on, KitKat or later, and write permission. For example, with the
        // gateway on but an older build, the alert shows and canConnectRds can still be true.
        boolean canConnectRds =false;
        if(settingsData.isWsGatewayEnabled != null) {
          if (settingsData.isWsGatewayEnabled && (Utilities.isBuildGreaterThanOrEqualTo(getApplicationContext(), BuildCheckNo.RDS_API_NOT_AVAILABLE))) {

          } else {
            showAlertDialog(getString(R.string.dc_mobileapp_errors_upgrade_desktop_central_server_to_latest));

          }
           canConnectRds =  (settingsData.isWsGatewayEnabled && getSupportedAndroidVersion() && checkRdsWritePermission());
        }
        if (!getSupportedAndroidVersion()) {
          connection.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_MIN_ANDROID_VERSION_19);
        }
        // An IllegalStateException from installing the adapter is printed and not rethrown.
        try {
          viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this, null, canConnectRds, settingsData,  false));
        } catch (IllegalStateException ex) {
          ex.printStackTrace();
        }
      }

      @Override
      public void error(ErrorObject errorObject) {
        progressBar.setVisibility(View.INVISIBLE);
        // A separate builder is aimed at this screen for the error snackbars; the connection's
        // shared builder is still used for the Android version message.
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        errorMessageBuilder.setDisplaySnackBarActivity(RemoteDesktopActivity.this);
        // The upgrade alert depends only on the server build, whatever the error was.
        if (!Utilities.isBuildGreaterThanOrEqualTo(getApplicationContext(), BuildCheckNo.RDS_API_NOT_AVAILABLE)) {
          showAlertDialog(getString(R.string.dc_mobileapp_errors_upgrade_desktop_central_server_to_latest));
        }

        if (!getSupportedAndroidVersion()) {
          connection.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_MIN_ANDROID_VERSION_19);
        }
        progressBar.setVisibility(View.INVISIBLE);
        // Error code "10022" from fetchSettings is tracked and replaced by an API-not-available
        // message, with a Contact Support action when the server build falls in the range checked
        // here.
        if (errorObject.errorCode.equals("10022") && url.equals("remotecontrol/fetchSettings")) {
          TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.remote_control_write_user_issue);

          if(Utilities.isBuildInRange(RemoteDesktopActivity.this, 100465, 100468)){
            TSnackbar snackbar =  errorMessageBuilder.snackBarBuilder(ErrorObject.API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468);
            snackbar.setAction("Contact Support", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent =new Intent(RemoteDesktopActivity.this, ContactUs.class);
                startActivity(intent);
              }
            });
            // The snackbar views are found by ids from the Zoho Assist library's resources and
            // restyled: 15 sp message, 11 sp action in the link color.
            Button snackActionButton = snackbar.getView().findViewById(com.zoho.assist.R.id.snackbar_action);
            TextView snackMessageTextView = snackbar.getView().findViewById(com.zoho.assist.R.id.snackbar_text);
            snackMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            snackActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            snackActionButton.setTextColor(ContextCompat.getColor(RemoteDesktopActivity.this, R.color.text_link_color));

          }
          else {
            errorMessageBuilder.snackBarBuilder(ErrorObject.API_NOT_AVAILABLE);
          }
        } else {
          errorMessageBuilder.snackBarBuilder(errorObject);
        }
        try {
          // Passing errorObject makes the adapter show a single page; canConnect here reflects
          // only the Android version.
          viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this, errorObject, getSupportedAndroidVersion(), settingsData, false));
        } catch (IllegalStateException ex) {
          ex.printStackTrace();
        }
      }

    }, url, false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    expandItem(4);
    setItemSelectedInNavDrawer(401, false);
    // Runs after the base onResume and sends the shared network error snackbars to this screen.
    NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(RemoteDesktopActivity.this);
  }

  @Override
  protected void onCustomerChanged() {
    restartOnCustomerChanged();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * True on API level 19 (KitKat) and above.
   */
  private boolean getSupportedAndroidVersion() {
    boolean isSupported = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      isSupported = true;
    }
    return isSupported;
  }

  /**
   * Each permission check builds a new UserPermissions.
   */
  private boolean checkRdsWritePermission() {
    return new UserPermissions(getApplicationContext()).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOL_RDS);

  }

  private boolean checkRdsAdminPermission() {
    return new UserPermissions(getApplicationContext()).checkPermissions(UserPermissions.Permission.ADMIN, UserPermissions.Module.TOOL_RDS);

  }
  /**
   * Shows the message as the dialog title, with an OK button that dismisses it.
   */
  private void showAlertDialog(String message) {
    new AlertDialogView.DcAlertDialog(RemoteDesktopActivity.this).
      setTitle(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

      }
    }).show();
  }

  @Override
  protected boolean isRootNavigationActivity() {
    // Marks this screen as a root navigation screen.
    return true;
  }

}
