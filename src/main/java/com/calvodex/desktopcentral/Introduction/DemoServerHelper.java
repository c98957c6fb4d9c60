/*
 * Signs the app in to a demo server and manages the preference flags that mark a demo session.
 * setUpDemoServerSettings stores the server address and runs the discovery call. On success it
 * chains into setUpDemoLogin, which builds a JSON credential object and sends it through
 * NetworkConnection with the API callback from getLoginResponse. That callback stores the domain
 * and auth token, may fetch server info first, then logs in through LoginActionHandler and reports
 * to the caller's DemoServerResponseHandler. The other static methods read, set or clear the same
 * preference keys, so a demo session can be detected and later undone.
 */
package com.calvodex.desktopcentral.Introduction;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.LogIn.LoginActionHandler;
import com.calvodex.desktopcentralmsp.R;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoServerHelper {

    /**
     * Package-private and empty; every member is static, so callers use the class without an
     * instance.
     */
    DemoServerHelper() {}

    /**
     * True only when the demo flag is stored as true and the build is one of the two flavors
     * checked here. A missing key counts as false, and any other flavor reports false even with
     * the flag set.
     */
    public static boolean checkIfDemoServerSetup(Context context) {
        return (SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(R.string.Demo_server_setup), false))
                && (BuildConfigConstants.isDC(context) || BuildConfigConstants.isDCMSP(context));
    }

    /**
     * Records that the user has a valid server; nothing in this class reads this flag back or
     * clears it.
     */
    public static void setCheckForNonDemoServerUsers(Context context)
    {
        SharedPrefHelper.INSTANCE.putBoolean(context,R.string.Has_A_Valid_server,true);
    }

    /**
     * Sets the flag read by checkIfDemoServerSetup and passes false to Utilities.janalyticsInit;
     * the method below stores false and passes true.
     */
    public static void enableDemoServerSetupAndDisableTracking(Application application) {
        SharedPrefHelper.INSTANCE.putBoolean(application.getApplicationContext(), R.string.Demo_server_setup, true);
        Utilities.janalyticsInit(application, false);
    }
    public static void disableDemoServerSetupAndDisableTracking(Application application) {
        SharedPrefHelper.INSTANCE.putBoolean(application.getApplicationContext(), R.string.Demo_server_setup, false);

        Utilities.janalyticsInit(application, true);
    }

    /**
     * Stores host, port and scheme under the three keys that removeServerUrl later deletes, then
     * starts the discovery call. Its success callback goes straight on to the demo login with
     * fixed credentials; its error callback shows a snackbar. For example, isHttps true stores the
     * connection mode "https".
     */
    public static void setUpDemoServerSettings(Application application, String serverUrl, String port, boolean isHttps, View snackBarLayout, DemoServerResponseHandler demoServerResponseHandler) {

        final String connectionMode = isHttps ? "https" : "http";

        SharedPrefHelper.INSTANCE.putString(application.getApplicationContext(), R.string.server_name, serverUrl);

        SharedPrefHelper.INSTANCE.putString(application.getApplicationContext(), R.string.port_number, port);

        SharedPrefHelper.INSTANCE.putString(application.getApplicationContext(), R.string.connection_mode, connectionMode);

        // The callbacks are Kotlin function types, so each Java lambda must return Unit.INSTANCE.
        ServerDiscoverDataKt.doServerAPICall(application, serverData -> {
            setUpDemoLogin(application, "admin", "admin", snackBarLayout, demoServerResponseHandler);
            return Unit.INSTANCE;
        }, errorObject -> {
            if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                errorMessageBuilder.snackBarBuilder(ErrorObject.NO_INTERNET_CONNECTION);
            } else {
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                errorMessageBuilder.snackBarBuilder(errorObject);
            }
            // The caller's failure handler runs after the snackbar, whatever the error value.
            demoServerResponseHandler.failure();
            return Unit.INSTANCE;
        }, null, true);
    }

    /**
     * Builds the credential JSON and hands it to NetworkConnection together with the callback from
     * getLoginResponse. The domain recorded on success is always the local-authentication label.
     */
    public static void setUpDemoLogin(Application application, String userName, String userPassword, View snackBarLayout, DemoServerResponseHandler demoServerResponseHandler) {
        String domainValue = "Local Authentication";
        // The password goes into the request Base64-encoded; the username is sent unchanged.
        String password = Base64.encodeToString(userPassword.getBytes(), android.util.Base64.DEFAULT);
        NetworkConnection networkConnection= NetworkConnection.getInstance(application.getApplicationContext());

        JSONObject loginCredentials = new JSONObject();
        try {
            loginCredentials.put("username", userName);
            loginCredentials.put("password", password);
            loginCredentials.put("auth_type", "local_authentication");
            // A stored device token is added only when it is non-empty, so with the default empty
            // string the field is left out of the request.
            String device_token = SharedPrefHelper.INSTANCE.getInstance(application.getApplicationContext()).getString(application.getApplicationContext().getString(R.string.device_token), "");
            if (!device_token.isEmpty()) {
                loginCredentials.put("device_token", device_token);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is still sent with whatever fields
            // were put before it.
            Log.d("LoginActionHandler", "setUpDemoLogin: " + e.getStackTrace().toString());
        }
        networkConnection.sendAuthenticationRequest(getLoginResponse(domainValue,application,userName,snackBarLayout,demoServerResponseHandler),loginCredentials);


    }

    /**
     * Returns the callback for the authentication request. On success the domain and on-premise
     * auth token are stored before any branch, so the token is in place while server info is
     * fetched and is cleared again if that call fails. On an error, failure is reported once,
     * after either device-token handling or a snackbar.
     */
    public static API getLoginResponse(String domainValue, Application context, String userName, View snackBarLayout, DemoServerResponseHandler demoServerResponseHandler) {
        return new API() {

            @Override
            public void success(JSONObject rawResponse) {
                setDomainValue(domainValue, context.getApplicationContext());

               final AuthenticationResponse authenticationResponse = new AuthenticationResponse();
                authenticationResponse.ParseJSON(rawResponse);

                LoginActionHandler.setOnPremiseAuthToken(context.getApplicationContext(), authenticationResponse.authData.AuthToken);

                // With a build number already stored, login proceeds at once. Otherwise the
                // server-info call must succeed first, and its failure removes the server data and
                // the stored auth token.
                if (ServerDiscoverDataKt.isBuildNumberAvailable(context.getApplicationContext())) {
                    proceedToDemoLogin(context.getApplicationContext(), authenticationResponse, userName);
                    demoServerResponseHandler.success();
                } else {
                    ServerDiscoverDataKt.doServerInfoApiCall(context, serverInfoData -> {
                        proceedToDemoLogin(context.getApplicationContext(), authenticationResponse, userName);
                        demoServerResponseHandler.success();
                        return Unit.INSTANCE;
                    }, (errorObject)-> {
                        onServerInfoApiFailure(context.getApplicationContext());
                        onLoginError(errorObject,snackBarLayout);
                        demoServerResponseHandler.failure();
                        return Unit.INSTANCE;
                    });
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                // An expired device token only clears the stored device token and shows no
                // snackbar; every other error goes to onLoginError.
                if (errorObject == ErrorObject.EXPIRED_DEVICE_TOKEN)
                    handleDeviceTokenExpired(context.getApplicationContext());
                else
                    onLoginError(errorObject,snackBarLayout);
                demoServerResponseHandler.failure();
            }
        };
    }

    /**
     * Passes the user name the caller supplied, not one from the response, with the email,
     * read/write/admin flags and user id parsed from the response.
     */
    private static void proceedToDemoLogin(Context context, AuthenticationResponse authenticationResponse, String userName) {
        LoginActionHandler.login(context, userName, authenticationResponse.userData.Email,
                authenticationResponse.Read, authenticationResponse.Write, authenticationResponse.Admin, authenticationResponse.userData.UserId);
    }

    private static void onServerInfoApiFailure(Context context) {
        ServerData.removeServerData(context);
        invalidateCredentials(context);
    }

    private static void invalidateCredentials(Context context) {
        LoginActionHandler.invalidateOnPremiseAuthToken(context);

    }

    private static void handleDeviceTokenExpired(Context context) {
        LoginActionHandler.invalidateDeviceToken(context);
    }
    private static void setDomainValue(String domainValue, Context context) {
        SharedPrefHelper.INSTANCE.putString(context, R.string.domain, domainValue);
    }

    /**
     * Maps errors to three snackbars. No connection and unreachable keep their own messages, and
     * every other value is shown as invalid login credentials.
     */
    private static void onLoginError(ErrorObject errorObject, View snackBarLayout) {
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
            if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                errorMessageBuilder.snackBarBuilder(ErrorObject.NO_INTERNET_CONNECTION);
            } else {
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                errorMessageBuilder.snackBarBuilder(ErrorObject.UNABLE_TO_REACH);
            }
        } else {
            ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
            errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
            errorMessageBuilder.snackBarBuilder(ErrorObject.INVALID_LOGIN_CREDENTIALS);
        }
    }

    /**
     * Removes the three server-address keys in one editor. apply updates memory at once and writes
     * to disk asynchronously.
     */
    public static void removeServerUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(context.getString(R.string.server_name))
                .remove(context.getString(R.string.port_number))
                .remove(context.getString(R.string.connection_mode)).apply();
    }

    /**
     * Fully reverts a demo session: it clears the flag, the server address, the domain and
     * authentication-mode keys, and finally ServerData's own stored data.
     */
    public static void removeDemoServerData(Context context) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.Demo_server_setup, false);
        removeServerUrl(context);

        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(context.getString(R.string.domain))
                .remove(context.getString(R.string.domain_list))
                .remove(context.getString(R.string.default_domain))
                .remove(context.getString(R.string.is_local_authentication_only))
                .remove(context.getString(R.string.is_onpremise_selected_flag)).apply();
        ServerData.removeServerData(context);
    }
}
