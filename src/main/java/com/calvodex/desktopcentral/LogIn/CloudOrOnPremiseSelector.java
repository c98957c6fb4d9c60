/*
 * Start screen where the user picks cloud or on-premise sign-in. The on-premise path clears the
 * stored server URL, records the choice through LoginActionHandler and opens
 * ServerSettingsActivtity. The cloud path records the choice and lets IAMOAuth2SDK present its
 * account chooser. It then calls the desktop/authorization API and hands the JSON result or the
 * failure back to LoginActionHandler. While the token fetch and that request run, the page is
 * dimmed and its children cannot be clicked, and each failure path restores it.
 */
package com.calvodex.desktopcentral.LogIn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class CloudOrOnPremiseSelector extends AppCompatActivity {

    private Button cloudSignIn;
    private Button onPremiseSignIn;
    private ProgressBar progressBar;
    /**
     * Root view that the loading indicator dims and locks, through
     * Utilities.setClickableForAllChildViews.
     */
    private ScrollView cloudOrOnPremiseBaseView;
    private int imageClicked = 0;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.cloud_or_onpremise_selector);

        cloudOrOnPremiseBaseView = findViewById(R.id.cloudOrOnPremisePage_base_view);
        progressBar = findViewById(R.id.cloudOrOnPremiseProgressBar);
        cloudSignIn = findViewById(R.id.cloud);
        onPremiseSignIn = findViewById(R.id.on_premise);

       cloudSignIn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onCloudButtonClick();
           }
       });

       onPremiseSignIn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onPremiseButtonClick();
           }
       });

       // First-open tracking runs only when BuildConfigConstants reports isPMP or isRAP for this
       // context.
       if(BuildConfigConstants.isPMP(this) || BuildConfigConstants.isRAP(this)) {
           Utilities.trackFirstTimeAppOpen(this);
       }
   }

    private void onPremiseButtonClick() {
       ServerData.removeServerUrl(this);
       LoginActionHandler.setCloudOrOnPremiseLogin(this,false);
       Intent i = new Intent(this, ServerSettingsActivtity.class);
       // This activity is not finished here, so it stays on the back stack beneath the settings
       // screen.
       i.putExtra("HAS_BACK_OPTION",true);
       startActivity(i);
   }

   /**
    * Builds a two-field dialog for a server name and an API service name. Pressing Ok with both
    * fields filled stores them in the app's shared preferences and re-initializes IAMOAuth2SDK
    * with the API scope. With either field empty it only shows a toast. The dialog closes either
    * way, because an AlertDialog button dismisses it.
    */
   private void showServerUrlDialogBox() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);

       builder.setTitle("Enter Server URL and API service name");
       LinearLayout layout = new LinearLayout(this);
       layout.setOrientation(LinearLayout.VERTICAL);
       final EditText serverName = new EditText(this);
       serverName.setHeight(100);
       serverName.setWidth(340);
       serverName.setGravity(Gravity.LEFT);
       serverName.setSingleLine();
       serverName.setImeOptions(EditorInfo.IME_ACTION_DONE);
       serverName.setHint("Server Name");
       layout.addView(serverName);
       final EditText apiServiceName = new EditText(this);
       apiServiceName.setHeight(100);
       apiServiceName.setWidth(340);
       apiServiceName.setGravity(Gravity.LEFT);
       apiServiceName.setSingleLine();
       apiServiceName.setImeOptions(EditorInfo.IME_ACTION_DONE);
       apiServiceName.setHint("API Service Name");
       layout.addView(apiServiceName);
       builder.setView(layout);

       builder.setPositiveButton("Ok", (dialog, which) -> {
           if(!serverName.getText().toString().isEmpty() && !apiServiceName.getText().toString().isEmpty()) {
               SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE).edit();
               editor.putString(getString(R.string.api_service), apiServiceName.getText().toString());
               editor.putString(getString(R.string.server_name), serverName.getText().toString());
               // apply writes to disk in the background, while the in-memory preferences hold the
               // new values at once.
               editor.apply();
               IAMOAuth2SDK.getInstance(CloudOrOnPremiseSelector.this).init(Utilities.getApiScope(this), true);
           }else
           {
               Toast.makeText(this,"Please enter both values",Toast.LENGTH_SHORT).show();
           }
       });
       builder.show();
   }

   /**
    * The login is marked as cloud before the chooser opens, so the flag is already set when the
    * callbacks below reach LoginActionHandler.
    */
   private void onCloudButtonClick() {
       LoginActionHandler.setCloudOrOnPremiseLogin(this,true);

       IAMOAuth2SDK.getInstance(this).presentAccountChooser(this, new IAMTokenCallback() {
           @Override
           public void onTokenFetchInitiated() {
               showLoadingIndicator();
           }

           @Override
           public void onTokenFetchComplete(IAMToken iamToken) {
               // Calling it again only reapplies the same dimmed, locked and progress state.
               showLoadingIndicator();
               // Runs on the same NetworkConnection instance before the authorization request is
               // sent.
               NetworkConnection.getInstance(CloudOrOnPremiseSelector.this).checkAndChangeIfEuServer();

               // Sends a GET to desktop/authorization with no parameters. The success path leaves
               // the page dimmed and hands control to LoginActionHandler.onCloudAPIAuthSuccess.
               NetworkConnection.getInstance(CloudOrOnPremiseSelector.this).sendActionRequest(Enums.RequestMethod.GET, new API() {
                   @Override
                   public void success(JSONObject jsonObject) {
                       LoginActionHandler.onCloudAPIAuthSuccess(CloudOrOnPremiseSelector.this, jsonObject);
                   }

                   @Override
                   public void error(Error.ErrorObject errorObject) {
                        // The free-license case is tracked as its own analytics event before the
                        // common error handling, which every error still receives.
                        if(errorObject == Error.ErrorObject.CLOUD_API_1_3_FREE_LICENSE_ISSUE) {
                            TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                        }
                       LoginActionHandler.onCloudAPIAuthError(CloudOrOnPremiseSelector.this);
                       stopLoadingIndicator();
                   }
               }, "desktop/authorization", new HashMap<>(), false, false);
           }

           @Override
           public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
               // When the account chooser or token fetch fails, the page is unlocked and only the
               // SDK's description is logged; no message is shown.
               stopLoadingIndicator();
               Log.d("CloudLoginError", iamErrorCodes.getDescription());
           }
       });
   }

    /**
     * Dims the page to 20% opacity, blocks taps on its children and shows the spinner;
     * stopLoadingIndicator reverses all three.
     */
    private void showLoadingIndicator() {
        cloudOrOnPremiseBaseView.animate().alpha(0.2f).start();
        Utilities.setClickableForAllChildViews(cloudOrOnPremiseBaseView, false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void stopLoadingIndicator() {
        cloudOrOnPremiseBaseView.animate().alpha(1).start();
        Utilities.setClickableForAllChildViews(cloudOrOnPremiseBaseView, true);
        progressBar.setVisibility(View.GONE);
    }
}
