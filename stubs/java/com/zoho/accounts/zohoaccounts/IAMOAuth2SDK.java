package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the cloud sign-in SDK (a sign-in service is not rebuilt). It signs in one local
 * account without any network: choosing an account issues a random access token, which is kept in
 * the stand-in's own preference file until logout.
 */
public class IAMOAuth2SDK {

    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }

    private static final String PREFS = "iam_sign_in_stand_in";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_SCOPES = "scopes";
    private static IAMOAuth2SDK instance;

    private final SharedPreferences preferences;

    private IAMOAuth2SDK(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IAMOAuth2SDK getInstance(Context context) {
        if (instance == null)
            instance = new IAMOAuth2SDK(context);
        return instance;
    }

    /** Records the scopes the app asks for; the stand-in grants them all. */
    public void init(String scopes, boolean isCustomScope) {
        preferences.edit().putString(KEY_SCOPES, scopes).apply();
    }

    /** Signs in the local account and hands its token to the callback. */
    public void presentAccountChooser(Activity activity, IAMTokenCallback callback) {
        callback.onTokenFetchInitiated();
        if (activity == null || activity.isFinishing()) {
            callback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
            return;
        }
        String token = UUID.randomUUID().toString();
        preferences.edit().putString(KEY_TOKEN, token).apply();
        callback.onTokenFetchComplete(new IAMToken(token));
    }

    /** The redirect screen has nothing left to do once sign-in has completed in place. */
    public void handleRedirection(Activity activity) {
        activity.finish();
    }

    public UserData getCurrentUser() {
        return isUserSignedIn() ? new UserData() : null;
    }

    public boolean isUserSignedIn() {
        return !preferences.getString(KEY_TOKEN, "").isEmpty();
    }

    /** The signed-in account's access token, or null when nobody is signed in. */
    public IAMToken getToken() {
        return isUserSignedIn() ? new IAMToken(preferences.getString(KEY_TOKEN, "")) : null;
    }

    public void logoutAndRemove(UserData user, OnLogoutListener listener) {
        if (user == null) {
            listener.onLogoutFailed();
            return;
        }
        preferences.edit().remove(KEY_TOKEN).apply();
        listener.onLogoutSuccess();
    }
}
