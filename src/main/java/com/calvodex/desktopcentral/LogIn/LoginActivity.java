/*
 * Runs the sign-in screen and sends the login request. onCreate reads the stored domain list and
 * default domain from shared preferences and builds the domain selector, with local authentication
 * always first. It keeps the sign-in button enabled only while both fields are non-empty, then
 * sends either a local or an AD authentication request through NetworkConnection. Each request
 * uses the API callback built by getLoginResponse. On success the chosen domain is saved, and the
 * flow either opens the two-factor screen or stores the auth token, resolves MSP status and logs
 * in. Errors reset the button and progress state and show a snackbar, and an expired device token
 * triggers an automatic retry.
 */
package com.calvodex.desktopcentral.LogIn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.material.snackbar.Snackbar;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Data.LogIn.TwoFactorDataModel;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.LogIn.twofactorauth.TwoFactorActivity;
import com.calvodex.desktopcentral.msp.MSPRedirectionWorkflowKt;
import com.calvodex.desktopcentralmsp.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field is bound in onCreate, so no method here may run before onCreate. domainValue is
 * written only by the spinner's item-selected listener and is read when sign-in is pressed.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Serves both as the first selector entry and as the marker that the click handler compares
     * domainValue against to choose local rather than AD authentication.
     */
    private static final String LOCAL_AUTH_KEY = "Local Authentication";

    EditText userName, password;
    /**
     * defaultDomain, loaded from preferences, only decides which selector entry starts selected.
     * domainValue is what is actually sent.
     */
    String domainValue, defaultDomain;
    CustomSpinner domain;
    FilterDialog domainAdapter;
    Button signInButton;
    Snackbar successSnackBar;
    TSnackbar snackbar;
    View snackBarLayout;
    ImageButton server_settings;
    ProgressBar progressBar;
    RelativeLayout sizeReducerForTablet;
    TextView domainTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name),Context.MODE_PRIVATE);
        // Copied into a new HashSet because the set returned by getStringSet must not be modified,
        // and the next line removes from it. HashSet iteration order is unspecified, so the stored
        // domains follow the first entry in no fixed order.
        Set<String> domains = new HashSet<>(sharedPreferences.getStringSet(getString(R.string.domain_list), new HashSet<String>()));
        // Removed so local authentication appears only once, as items[0], even if the stored list
        // also contains it.
        domains.remove(LOCAL_AUTH_KEY);
        defaultDomain = sharedPreferences.getString(getString(R.string.default_domain),"");
        if(Utilities.isTablet(getResources())){
            setContentView(R.layout.login_page_for_tablet);
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenHeightDp = configuration.screenHeightDp;
            // Tablet margins are 10% of the screen size in dp. For example, an 800x1280 dp screen
            // gets 80 left and right and 128 at the bottom, with no top margin.
            int layout_margin = (int) (0.1 * screenWidthDp);
            int vertical_margin = (int) (0.1 * screenHeightDp);
            // The snackbar anchor differs between the two layouts, and every later snackbar in
            // this class is shown on whichever view is assigned here.
            snackBarLayout = findViewById(R.id.snackbar_view_for_tablet);
            sizeReducerForTablet = findViewById(R.id.size_reducer_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeReducerForTablet.getLayoutParams();
            layoutParams.setMargins(layout_margin,0,layout_margin,vertical_margin);
            sizeReducerForTablet.setLayoutParams(layoutParams);
        } else {
            setContentView(R.layout.login_page);
            snackBarLayout = findViewById(R.id.snackbar_view);
        }

        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        signInButton = findViewById(R.id.sign_in_button);
        domain = findViewById(R.id.login_spinner);
        domainTitle = findViewById(R.id.domain_title);
        server_settings = findViewById(R.id.server_settings);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);
        // For example, stored domains {"CORP","LAB"} give items = [LOCAL_AUTH_KEY, "CORP", "LAB"],
        // and an empty stored set gives a one-item array.
        String[] domainsFromSharedPref = new String[domains.size()];
        domains.toArray(domainsFromSharedPref);
        // Local authentication always comes first, followed by the stored domains
        String[] items = new String[domainsFromSharedPref.length+1];
        items[0]=LOCAL_AUTH_KEY;
        for(int i=1;i<items.length;i++){
            items[i] = domainsFromSharedPref[i-1];
        }
        domain.Title = "Domains";
        domainAdapter = new FilterDialog(getApplicationContext(), R.layout.custom_spinner, items);
        domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
        // A caller can pass the boolean extra "successSnackBarBoolean" to show a green
        // confirmation. Tablets use a TSnackbar with white text, and phones use a standard
        // Snackbar.
        if(getIntent().getExtras() != null) {
            boolean success_snackBar = getIntent().getExtras().getBoolean("successSnackBarBoolean");
            if(success_snackBar) {
                if(Utilities.isTablet(getResources())){
                    snackbar = TSnackbar.make(snackBarLayout, "Server settings saved successfully", TSnackbar.LENGTH_SHORT);
                    TextView successSnackBarTextView = snackbar.getView().findViewById(com.zoho.assist.R.id.snackbar_text);
                    successSnackBarTextView.setTextColor(Color.WHITE);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), com.zoho.chatbotclient.R.color.green));
                    snackbar.show();
                } else {
                    successSnackBar = Snackbar.make(snackBarLayout, "Server settings saved successfully", Snackbar.LENGTH_SHORT);
                    successSnackBar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), com.zoho.chatbotclient.R.color.green));
                    successSnackBar.show();
                }
            }
        }
        SharedPreferences preferences=getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.shared_preference_name), MODE_PRIVATE);
        // If the flag was never stored it defaults to true, so the domain selector and its title
        // start hidden until a preference says otherwise.
        boolean isLocalAuthOnly = preferences.getBoolean(getApplicationContext().getString(R.string.is_local_authentication_only),true);
        if(isLocalAuthOnly){
            domain.setVisibility(View.INVISIBLE);
            domainTitle.setVisibility(View.INVISIBLE);
        }

        domain.setAdapter(domainAdapter);
        // One item means local authentication alone, so the selector is hidden.
        if(items.length ==1) {
            domain.setVisibility(View.INVISIBLE);
            domainTitle.setVisibility(View.INVISIBLE);
        }else{
            // Preselects the entry equal to the stored default domain. If none matches, the loop
            // leaves the selection unchanged.
            for(int i=0;i< items.length;i++){
                if(items[i].equals(defaultDomain)){
                    domain.setSelection(i);
                    break;
                }
            }
        }
        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Keeps the FilterDialog's own selection in step with the spinner and records the
            // entry text. The sign-in handler and sendAdAuthentication read that text.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                domainAdapter.setSelection(position);
                domainValue = adapterView.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });
        // Sets the button's starting state with the same rule both TextWatchers apply on every
        // edit: disabled with light text while either field is empty, enabled with white text
        // otherwise.
        if(userName.getText().toString().equals("") || password.getText().toString().equals("")) {
            signInButton.setTextColor(Color.parseColor("#66ccff"));
            signInButton.setEnabled(false);
        }else{
            signInButton.setTextColor(Color.parseColor("#ffffff"));
            signInButton.setEnabled(true);
        }
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are read rather than the changed text alone, because the field being
                // edited may be filled while the other is still empty.
                if(userName.getText().toString().equals("") || password.getText().toString().equals("")) {
                    signInButton.setTextColor(Color.parseColor("#66ccff"));
                    signInButton.setEnabled(false);
                }else{
                    signInButton.setTextColor(Color.parseColor("#ffffff"));
                    signInButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(userName.getText().toString().equals("") || password.getText().toString().equals("")) {
                    signInButton.setTextColor(Color.parseColor("#66ccff"));
                    signInButton.setEnabled(false);
                }else{
                    signInButton.setTextColor(Color.parseColor("#ffffff"));
                    signInButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        server_settings.setColorFilter(Color.parseColor("#888888"));
        server_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ServerSettingsActivtity.class));
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A non-empty username and password lead to a request. Otherwise only a toast is
                // shown and nothing is sent.
                if(!userName.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
                    // Any entry other than the local-authentication marker is treated as an AD
                    // domain name.
                    if(domainValue.equals(LOCAL_AUTH_KEY)) {
                    sendLocalAuthentication();
                    }
                    else
                    {
                    sendAdAuthentication();
                    }
                    // The keyboard is hidden after the request is sent, so snackbars shown by the
                    // callbacks are not covered by it.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(signInButton.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Toast.makeText(getApplicationContext(), "Fill in the Values", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Shows the progress bar, blanks the button text and disables the button, so repeated taps
     * cannot send duplicate requests until resetState restores it. The callback is tagged with
     * LOCAL_AUTH_KEY so that a successful login stores that marker as the domain.
     */
    public void sendLocalAuthentication() {
        progressBar.setVisibility(View.VISIBLE);
        signInButton.setText("");
        signInButton.setEnabled(false);
        // Base64.DEFAULT line-wraps and ends the output with a newline, so "abc" is sent as
        // "YWJj\n". getBytes() uses the platform default charset.
        String passwordAsBase64 = Base64.encodeToString(password.getText().toString().getBytes(), Base64.DEFAULT);
        NetworkConnection networkConnection = NetworkConnection.getInstance(LoginActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("username", userName.getText().toString());
            jsonObject.put("password", passwordAsBase64);
            jsonObject.put("auth_type", "local_authentication");
            // The device token is optional in the request. It is added only when a non-empty one
            // is stored.
            String deviceToken = SharedPrefHelper.INSTANCE.getInstance(this).getString(this.getString(R.string.device_token), "");
            if(!deviceToken.isEmpty()) {
                jsonObject.put("device_token", deviceToken);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkConnection.sendAuthenticationRequest(getLoginResponse(LOCAL_AUTH_KEY), jsonObject);
    }

    /**
     * AD authentication sends the same fields as the local variant as a string map, plus
     * domainName taken from the current selection. It uses the same disabled-button and progress
     * state.
     */
    public void sendAdAuthentication() {
        HashMap<String, String> params = new HashMap<>();

        progressBar.setVisibility(View.VISIBLE);
        signInButton.setText("");
        signInButton.setEnabled(false);
        String passwordAsBase64 = Base64.encodeToString(password.getText().toString().getBytes(), Base64.DEFAULT);
        params.put("username", userName.getText().toString());
        params.put("password", passwordAsBase64);
        params.put("auth_type", "ad_authentication");
        params.put("domainName", domainValue);
        String deviceToken = SharedPrefHelper.INSTANCE.getInstance(this).getString(getString(R.string.device_token), "");
        if (deviceToken != null && !deviceToken.isEmpty()) {
            params.put("device_token", deviceToken);
        }
        NetworkConnection.getInstance(LoginActivity.this).sendAdAuthenticationRequest(getLoginResponse(domainValue), params);
    }

    /**
     * Builds the callback shared by both request kinds. The parameter shadows the field, so the
     * domain saved on success is the one captured when the request was sent, not the current
     * selection.
     */
    private API getLoginResponse(String domainValue) {
        return new API() {
            @Override
            public void success(JSONObject jsonObject) {
                setDomainValue(domainValue);
                AuthenticationResponse response = new AuthenticationResponse();
                response.ParseJSON(jsonObject);

                // Only when two-factor authentication is both enabled and requiring OTP validation
                // does control go to the two-factor screen. The password is cleared and this
                // activity stays open.
                if (response.twoFactorData.isTwoFactorEnabled() && response.twoFactorData.getOtpValidationRequired()) {
                    otpRedirectionWorkFlow(response.twoFactorData);
                    resetState(true);
                } else {
                    // The auth token is stored before the MSP check, so the failure paths below
                    // invalidate a token that has already been saved.
                    LoginActionHandler.setOnPremiseAuthToken(getApplicationContext(), response.authData.AuthToken);
                    // When a build number is known and is below 100370, the stored MSP flag is
                    // used, for example for build 100200. For build 100370 or above, or when no
                    // build number is stored, the server info API is called instead.
                    if (ServerDiscoverDataKt.isBuildNumberAvailable(LoginActivity.this) && !Utilities.isBuildGreaterThanOrEqualTo(LoginActivity.this, 100370)) {
                        doMspCheckAndProceedLogin(response, ServerData.getIsMsp(LoginActivity.this));
                    } else {
                        // These Kotlin lambdas must return Unit.INSTANCE. A failure clears the
                        // stored server data and token before showing the error.
                        ServerDiscoverDataKt.doServerInfoApiCall(getApplication(), data -> {
                            doMspCheckAndProceedLogin(response, data.isMsp());
                            return Unit.INSTANCE;
                        }, errorObject -> {
                            onServerInfoApiFailure();
                            onLoginError(errorObject);
                            return Unit.INSTANCE;
                        });
                    }
                }
            }

            @Override
            public void error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject) {
                // An expired device token is not reported to the user. It is cleared and the
                // sign-in is retried.
                if ((errorObject == com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.EXPIRED_DEVICE_TOKEN)) {
                    handleDeviceTokenExpired();
                } else {
                    onLoginError(errorObject);
                }
            }
        };
    }

    /**
     * checkMspRedirection decides between the two lambdas. On proceed, the password is cleared,
     * the session is logged in with the username text, email, read/write/admin permissions and
     * user id, and the activity is finished. On the other path, the stored token is invalidated
     * and the password is kept.
     */
    private void doMspCheckAndProceedLogin(AuthenticationResponse response, boolean isMsp) {
        MSPRedirectionWorkflowKt.checkMspRedirection(
                this,
                isMsp,
                snackBarLayout,
                () -> {
                    resetState(true);
                    LoginActionHandler.login(
                            getApplicationContext(),
                            userName.getText().toString(),
                            response.userData.Email,
                            response.Read,
                            response.Write,
                            response.Admin,
                            response.userData.UserId
                    );
                    finish();
                    return Unit.INSTANCE;
                },
                () -> {
                    invalidateCredentials();
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Restores the UI, removes the stored server data, and then invalidates the token through
     * invalidateCredentials, which resets the UI a second time without harm.
     */
    private void onServerInfoApiFailure() {
        resetState(false);
        ServerData.removeServerData(this);
        invalidateCredentials();
    }

    /**
     * Keeps the password field filled so the user can retry, and revokes the on-premise token that
     * success stored earlier.
     */
    private void invalidateCredentials() {
        resetState(false);
        LoginActionHandler.invalidateOnPremiseAuthToken(this);
    }

    /**
     * Restores the button text that the send methods blanked. The password is cleared only on the
     * success paths (two-factor and completed login) and is kept on every failure path.
     */
    private void resetState(boolean shouldResetPassword) {
        progressBar.setVisibility(View.INVISIBLE);
        signInButton.setEnabled(true);
        signInButton.setText("Sign In");
        if (shouldResetPassword)
            password.setText("");
        
    }

    /**
     * Clears the stored device token and then re-runs the sign-in click handler, which rebuilds
     * and resends the request for the same selection.
     */
    private void handleDeviceTokenExpired() {
        LoginActionHandler.invalidateDeviceToken(this);
        signInButton.performClick();
    }

    /**
     * The stored device token is invalidated before the two-factor screen opens. That screen
     * receives the two-factor data and the typed username as intent extras.
     */
    private void otpRedirectionWorkFlow(TwoFactorDataModel twoFactorData) {
        LoginActionHandler.invalidateDeviceToken(getApplicationContext());
        Intent i = new Intent(this, TwoFactorActivity.class);
        i.putExtra(TwoFactorActivity.Companion.getTWO_FACTOR_DATA_INTENT_KEY(), twoFactorData);
        i.putExtra(TwoFactorActivity.Companion.getUSER_NAME_INTENT_KEY(), userName.getText().toString());
        startActivity(i);
    }

    /**
     * Saves the domain the login succeeded with under the R.string.domain key. apply writes
     * asynchronously.
     */
    private void setDomainValue(String domainValue) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getString(R.string.domain), domainValue);
        editor.apply();
    }

    /**
     * Loss of connectivity and an unreachable server each get their own message. Every other
     * error, apart from the expired token handled above, is reported as an invalid username or
     * password. Tablet messages use a 16sp text size.
     */
    private void onLoginError(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject) {
        resetState(false);

        if (errorObject == com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.UNABLE_TO_REACH || errorObject == com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.NO_INTERNET_CONNECTION) {
            progressBar.setVisibility(View.INVISIBLE);
            String errorMessage =
                errorObject == com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.NO_INTERNET_CONNECTION
                    ? "Not Connected to Internet"
                    : "Unable to reach the Server!";
            if (Utilities.isTablet(LoginActivity.this.getResources())) {
                snackbar = TSnackbar.make(snackBarLayout, errorMessage, TSnackbar.LENGTH_SHORT);
                TextView snackBarTextView = snackbar.getView().findViewById(com.zoho.assist.R.id.snackbar_text);
                snackBarTextView.setTextColor(Color.WHITE);
                snackBarTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(LoginActivity.this.getApplicationContext(), R.color.red));
                snackbar.show();
            } else {
                successSnackBar = Snackbar.make(snackBarLayout, errorMessage, Snackbar.LENGTH_SHORT);
                successSnackBar.getView().setBackgroundColor(ContextCompat.getColor(LoginActivity.this.getApplicationContext(), R.color.red));
                successSnackBar.show();
            }
        }
        else {
            if (Utilities.isTablet(LoginActivity.this.getResources())) {
                snackbar = TSnackbar.make(snackBarLayout, "Invalid Username Or Password", TSnackbar.LENGTH_SHORT);
                TextView snackBarTextView = snackbar.getView().findViewById(com.zoho.assist.R.id.snackbar_text);
                snackBarTextView.setTextColor(Color.WHITE);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(LoginActivity.this.getApplicationContext(), R.color.red));
                snackbar.show();
            } else {
                successSnackBar = Snackbar.make(snackBarLayout, "Invalid Username Or Password", Snackbar.LENGTH_SHORT);
                successSnackBar.getView().setBackgroundColor(ContextCompat.getColor(LoginActivity.this.getApplicationContext(), R.color.red));
                successSnackBar.show();
            }
        }
    }

}
