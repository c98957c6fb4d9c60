/*
 * Collects an on-premise server name, port and http/https choice, stores them in shared
 * preferences, and verifies them with a server discovery call before opening the login screen.
 * onCreate builds the phone or tablet layout and keeps the save button enabled only while both
 * text fields are non-empty. It also prefills the fields from saved preferences and clears stored
 * server data and the cloud-login flag. Save stores the values through saveServerDetails, then
 * sendMessage runs the discovery call: success opens LoginActivity, and failure either shows a
 * no-internet snackbar or reveals and expands the sliding error-explanation panel. A separate
 * cloud sign-in path sets the cloud-login flag and runs the account chooser and an authorization
 * request; on failure it resets the flag and re-saves the typed server details.
 */
package com.calvodex.desktopcentral.LogIn;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.SupportAndSettings.ContactUsWithoutDrawer;
import com.calvodex.desktopcentralmsp.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONObject;

public class ServerSettingsActivtity extends AppCompatActivity {
    ImageView upArrow ;
    ConstraintLayout help ;
    EditText   portNumberView ;
    EditText   serverNameView ;
    Button     save ;
    ViewPager  viewPager;
    Snackbar   snackbar ;
    ProgressBar progressBar ;
    View       indicatorOne, indicatorTwo , indicatorThree ;
    GradientDrawable backgroundGradientOne,backgroundGradientTwo,backgroundGradientThree ;
    TextView   backToDemo ;
    /**
     * Set from the HAS_BACK_OPTION intent extra in onCreate; when true the backToDemo link is
     * shown and simply finishes this activity.
     */
    public boolean hasBackButton = false;
    TextView usingCloudHint, cloudSignIn;
    ProgressBar cloudSignInProgBar;
    ScrollView sizeReducerForTablet;

    // view to be used to address snackbar over the keyboard
    View snackBarLayout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference keys come from string resources, so onCreate and saveServerDetails read
        // and write the same entries.
        String serverNameKey = getApplicationContext().getString(R.string.server_name);
        String portNumberKey = getApplicationContext().getString(R.string.port_number);
        String connectionModeKey = getApplicationContext().getString(R.string.connection_mode);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.shared_preference_name),MODE_PRIVATE);
        // On tablets the form is inset by a tenth of the screen size on each side, e.g. an 800 x
        // 1280 dp screen gives 80 left and right and 128 top and bottom.
        if(Utilities.isTablet(getResources())){
            setContentView(R.layout.server_settings_with_intro_for_tablet);
            slidingUpPanelLayout = findViewById(R.id.sliding_layout);
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenHeightDp = configuration.screenHeightDp;
            int leftMargin = (int) (0.1 * screenWidthDp);
            int topMargin = (int) (0.1 * screenHeightDp);
            int rightMargin = leftMargin;
            int bottomMargin = topMargin;
            sizeReducerForTablet = findViewById(R.id.main_layout);
            // The cast requires main_layout to be laid out directly inside the
            // SlidingUpPanelLayout in the tablet layout, or it throws ClassCastException.
            SlidingUpPanelLayout.LayoutParams layoutParams = (SlidingUpPanelLayout.LayoutParams)sizeReducerForTablet.getLayoutParams();
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            sizeReducerForTablet.setLayoutParams(layoutParams);
        }
        else {
            setContentView(R.layout.server_setting_with_introduction);
            slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        }
        upArrow               =     findViewById(R.id.arc);
        help                  =     findViewById(R.id.help);
        portNumberView        =     findViewById(R.id.port);
        serverNameView        =     findViewById(R.id.server_name);
        save                  =     findViewById(R.id.server_settings_save_button);
        viewPager             =     findViewById(R.id.verifydetails);
        progressBar           =     findViewById(R.id.progress_bar);
        snackBarLayout        =     findViewById(R.id.snackbar_view);
        // Kept hidden until sendMessage starts a verification; enableSaveButton hides it again.
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        portNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(portNumberView,InputMethodManager.SHOW_IMPLICIT);
        slideLayout           =     findViewById(R.id.slide_onclick_layout);
        contactSupport        =     findViewById(R.id.contact_support);
        connectionMode        =     findViewById(R.id.toggle);
        // Whichever option is checked gets white text and the other black, so the toggle reads as
        // a segmented switch.
        connectionMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.http){
                    http.setTextColor(ContextCompat.getColor(getApplicationContext(),com.zoho.assist.ui.streaming.R.color.white));
                    https.setTextColor(ContextCompat.getColor(getApplicationContext(),com.mikepenz.materialdrawer.R.color.md_black_1000));
                }
                else{
                    https.setTextColor(ContextCompat.getColor(getApplicationContext(),com.zoho.assist.ui.streaming.R.color.white));
                    http.setTextColor(ContextCompat.getColor(getApplicationContext(),com.mikepenz.materialdrawer.R.color.md_black_1000));
                }
            }
        });
        http                  =     findViewById(R.id.http);
        https                 =     findViewById(R.id.https);
        // INVISIBLE, not GONE: the sliding panel skips a GONE view at its first layout, and the first
        // error could then not slide the explainer up.
        slideLayout.setVisibility(View.INVISIBLE);
        // The pager holds the error-explanation pages shown in the sliding panel; three indicator
        // dots track the current page.
        viewPager.setAdapter(new ErrorMessageViewPagerAdapter(getSupportFragmentManager()));
        indicatorOne          =     findViewById(com.zoho.assist.R.id.left);
        indicatorTwo          =     findViewById(com.zoho.assist.R.id.center);
        indicatorThree        =     findViewById(com.zoho.assist.R.id.right);
        backgroundGradientOne = (GradientDrawable) indicatorOne.getBackground() ;
        backgroundGradientTwo = (GradientDrawable) indicatorTwo.getBackground() ;
        backgroundGradientThree = (GradientDrawable) indicatorThree.getBackground() ;
        // The first dot starts highlighted because the pager opens on page 0.
        backgroundGradientOne.setColor(Color.parseColor("#5c6a72"));
        backgroundGradientTwo.setColor(Color.parseColor("#FFFFFF"));
        backgroundGradientThree.setColor(Color.parseColor("#FFFFFF"));

        // Only the fully collapsed and fully expanded states swap the arrow image; dragging or
        // other states leave it as it was.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {

            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if(slidingUpPanelLayout.getPanelState() ==
                        SlidingUpPanelLayout.PanelState.COLLAPSED){
                    upArrow.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.blue_arrow));
                }
                if(slidingUpPanelLayout.getPanelState() ==
                        SlidingUpPanelLayout.PanelState.EXPANDED){
                    upArrow.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.white_arrow));
                }
            }
             });

        // A limit of 5 keeps every explanation page alive, so swiping back and forth does not
        // rebuild the fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // The position passed here is the leftmost visible page, so while swiping from
                // page 0 to 1 the first dot stays highlighted until the scroll settles. Positions
                // above 2 leave the dots unchanged.
                switch(i){
                    case 0:
                        backgroundGradientOne.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradientTwo.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientThree.setColor(Color.parseColor("#FFFFFF"));
                        break ;
                    case 1:
                        backgroundGradientOne.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientTwo.setColor(Color.parseColor("#5c6a72"));
                        backgroundGradientThree.setColor(Color.parseColor("#FFFFFF"));
                        break ;
                    case 2:
                        backgroundGradientOne.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientTwo.setColor(Color.parseColor("#FFFFFF"));
                        backgroundGradientThree.setColor(Color.parseColor("#5c6a72"));
                        break ;
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help screen is started with request code 1.
                Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
                startActivityForResult(intent,1);
            }
        });


        backToDemo = findViewById(R.id.backToDemo);
        // The extra defaults to false, so callers that do not pass it get no back link.
        hasBackButton = getIntent().getBooleanExtra("HAS_BACK_OPTION",false);
        if(hasBackButton){
            backToDemo.setVisibility(View.VISIBLE);
        }else{
            backToDemo.setVisibility(View.GONE);
        }

        backToDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        usingCloudHint = findViewById(R.id.using_cloud);
        cloudSignIn = findViewById(R.id.cloud_sign_in_here);
        cloudSignInProgBar = findViewById(R.id.cloudSignIn_progressBar);
        // The cloud sign-in hint appears only in the non-MSP build and only after a valid
        // on-premise server was recorded, which sendMessage does on a successful discovery call.
        if(BuildConfigConstants.isDCMSP(this) || !Utilities.hasValidOnPremiseServer(this)){
            usingCloudHint.setVisibility(View.GONE);
            cloudSignIn.setVisibility(View.GONE);
        }else {
            usingCloudHint.setVisibility(View.VISIBLE);
            cloudSignIn.setVisibility(View.VISIBLE);
        }
        cloudSignIn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The MSP check is repeated here, so the link does nothing in the MSP build even
                 // if it became visible.
                 if(!BuildConfigConstants.isDCMSP(ServerSettingsActivtity.this))
                    onCloudSignInClicked();
             }
         });

        // This first check sees empty fields; the stored values are filled in later, after the
        // watchers are attached, so those setText calls fire the watchers and enable the button.
        if (serverNameView.getText().toString().equals("")
                || portNumberView.getText().toString().equals("")) {
            save.setTextColor(Color.parseColor("#66ccff"));
            save.setEnabled(false);
        }else {
            save.setTextColor(Color.parseColor("#ffffff"));
            save.setEnabled(true);
        }
        // Both watchers apply the same rule: save is enabled with white text only when neither
        // field is empty, otherwise it is disabled with the lighter color.
        serverNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if(serverNameView.getText().toString().equals("")
                        || portNumberView.getText().toString().equals("")){
                    save.setTextColor(Color.parseColor("#66ccff"));
                    save.setEnabled(false);
                }
                else {
                    save.setTextColor(Color.parseColor("#ffffff"));
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        portNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if(serverNameView.getText().toString().equals("")
                        || portNumberView.getText().toString().equals("")){
                    save.setTextColor(Color.parseColor("#66ccff"));
                    save.setEnabled(false);
                }
                else {
                    save.setTextColor(Color.parseColor("#ffffff"));
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Any focus change on either field, gained or lost, hides the error explainer, so editing
        // the values clears the previous failure.
        portNumberView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                slideLayout.setVisibility(View.GONE);
            }
        });
        serverNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                slideLayout.setVisibility(View.GONE);
            }
        });

        /*
         * If server details are already stored, display them.
        */
        serverName = sharedPreferences.getString(serverNameKey,"");
        portNumber = sharedPreferences.getString(portNumberKey,"");
        connectionModeValue = sharedPreferences.getString(connectionModeKey,"");
        if(!serverName.equals("")){
            serverNameView.setText(serverName);
        }
        if(!portNumber.equals("")){
            portNumberView.setText(portNumber);
        }
        // An empty stored mode leaves the radio group as the layout defines it; any stored value
        // other than "http" selects https.
        if(!connectionModeValue.equals("")){
            if(connectionModeValue.equals("http")){
                connectionMode.check(R.id.http);
            }else{
                connectionMode.check(R.id.https);
            }
        }

        contactSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ContactUsWithoutDrawer.class);
                startActivity(intent);
            }
        });
        // The values are stored before verification, so they stay saved even when the discovery
        // call fails.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serverName = serverNameView.getText().toString();
                portNumber = portNumberView.getText().toString();
                if(!serverName.equals("") && !portNumber.equals("")){
                    saveServerDetails();
                    sendMessage();
                }
                else{
                    Toast.makeText(ServerSettingsActivtity.this,"Fill the Values", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each time this screen is created, the server data is cleared and the login is marked as
        // on-premise; a cloud sign-in sets the flag again.
        ServerData.removeServerData(this);
        LoginActionHandler.setCloudOrOnPremiseLogin(this,false);
    }

    /**
     * Reads the fields afresh rather than trusting the serverName and portNumber fields. If
     * neither radio button is checked, the mode is stored as "https". Nothing is written when
     * either field is empty, and apply() commits the edit asynchronously.
     */
    public void saveServerDetails(){

        serverName = serverNameView.getText().toString();
        portNumber = portNumberView.getText().toString();
        String connectionMode = http.isChecked()?"http":"https";
        if(!(serverName.isEmpty() || portNumber.isEmpty())){
            String serverNameKey = getString(R.string.server_name);
            String portNumberKey = getString(R.string.port_number);
            String connectionModeKey = getString(R.string.connection_mode);
            SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE).edit();
            editor.putString(serverNameKey,serverName);
            editor.putString(portNumberKey,portNumber);
            editor.putString(connectionModeKey,connectionMode);
            editor.apply();
        }
    }

    /**
     * Disables save and blanks its label while the progress bar runs, so a second tap cannot start
     * another call. Both callbacks call enableSaveButton first to restore the "Save" label, then
     * act on the result. They return Unit.INSTANCE because they are Kotlin function types.
     */
    public void sendMessage(){

        save.setEnabled(false);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        portNumberView.clearFocus();
        serverNameView.clearFocus();
        save.setText("");

        ServerDiscoverDataKt.doServerAPICall ( getApplication(),
                data -> {
                    enableSaveButton();
                    // Records a valid on-premise server; onCreate checks this to decide whether to
                    // offer the cloud sign-in link.
                    Utilities.setCheckForValidOnPremiseServer(this, true);
                    proceedToLogin();
                    return Unit.INSTANCE;
                },
                errorObject -> {
                    enableSaveButton();
                    // A missing connection gets a red snackbar and the panel stays invisible. Any
                    // other error makes the explainer visible and expands it so the user sees the
                    // troubleshooting pages.
                    if (errorObject == ErrorObject.NO_INTERNET_CONNECTION){
                       slideLayout.setVisibility(View.INVISIBLE);
                       snackbar = Snackbar.make(snackBarLayout, "No Internet Connection", Snackbar.LENGTH_SHORT);
                       View snackbarView = snackbar.getView();
                       snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                       snackbar.show();
                    }else{
                        slideLayout.setVisibility(View.VISIBLE);
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                    return Unit.INSTANCE;
                },
                null,
                true
        );
    }

    private void enableSaveButton() {
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        save.setText("Save");
        save.setEnabled(true);
    }

    /**
     * Passes successSnackBarBoolean = true for LoginActivity to read. This activity is not
     * finished, so going back from login returns here.
     */
    private void proceedToLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("successSnackBarBoolean",true);
        startActivity(intent);
    }

    /**
     * The cloud-login flag is set before the account chooser opens, and both failure paths set it
     * back to false and re-store the typed on-premise values.
     */
    private void onCloudSignInClicked(){

        LoginActionHandler.setCloudOrOnPremiseLogin(this,true);
        IAMOAuth2SDK.getInstance(this).presentAccountChooser(this, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                showLoadingIndicator();
            }

            @Override
            public void onTokenFetchComplete(@NonNull IAMToken iamToken) {
                showLoadingIndicator();
                NetworkConnection.getInstance(ServerSettingsActivtity.this).checkAndChangeIfEuServer();
                NetworkConnection.getInstance(ServerSettingsActivtity.this).sendActionRequest(Enums.RequestMethod.GET, new API(){
                    @Override
                    public void success(JSONObject jsonObject) {
                        LoginActionHandler.onCloudAPIAuthSuccess(ServerSettingsActivtity.this,jsonObject);
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        // Only the free-license error is tracked as an analytics event; every
                        // error then takes the same reset path.
                        if(errorObject == ErrorObject.CLOUD_API_1_3_FREE_LICENSE_ISSUE)
                            TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                        LoginActionHandler.onCloudAPIAuthError(ServerSettingsActivtity.this);
                        LoginActionHandler.setCloudOrOnPremiseLogin(ServerSettingsActivtity.this,false);
                        saveServerDetails();
                        stopLoadingIndicator();
                    }
                }, "desktop/authorization",new HashMap<String, String>(),false,false);
            }

            @Override
            public void onTokenFetchFailed(@NonNull IAMErrorCodes iamErrorCodes) {
                LoginActionHandler.setCloudOrOnPremiseLogin(ServerSettingsActivtity.this,false);
                saveServerDetails();
                stopLoadingIndicator();
                Log.d("CloudLoginError",iamErrorCodes.getDescription());
            }
        });
    }

    /**
     * Dims the whole panel to 20% opacity and makes all its child views unclickable, so nothing
     * else can be started during the cloud sign-in. stopLoadingIndicator restores full opacity and
     * clickability.
     */
    private void showLoadingIndicator(){
        slidingUpPanelLayout.animate().alpha(0.2f).start();
        Utilities.setClickableForAllChildViews(slidingUpPanelLayout,false);
        cloudSignInProgBar.setVisibility(View.VISIBLE);
    }

    private void stopLoadingIndicator(){
        slidingUpPanelLayout.animate().alpha(1f).start();
        Utilities.setClickableForAllChildViews(slidingUpPanelLayout,true);
        cloudSignInProgBar.setVisibility(View.GONE);
    }

    /**
     * These fields are shared between onCreate, the listeners and the save and verify methods;
     * serverName and portNumber hold the last values read from the fields.
     */
    TextView contactSupport ;
    String serverName , portNumber ;
    RadioGroup connectionMode;
    RadioButton http, https;
    RelativeLayout slideLayout;
    String connectionModeValue;
    private SlidingUpPanelLayout slidingUpPanelLayout;
}
