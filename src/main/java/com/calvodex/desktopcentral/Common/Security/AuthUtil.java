package com.calvodex.desktopcentral.Common.Security;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import com.calvodex.desktopcentralmsp.R;

/**
 * Asks the device's owner to confirm who they are before a sensitive action (a remote control
 * session): with the device's own screen lock (biometric or PIN, pattern, password) when one is
 * set. A device without a secure screen lock has nothing to ask, so the action goes on at once.
 * A cancelled or failed prompt calls nothing, and the action is not taken.
 */
public class AuthUtil {

    public static void authenticationPrompt(Context context, final APIProtocol protocol) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || keyguardManager == null || !keyguardManager.isDeviceSecure()) {
            protocol.authenticationSuccess();
            return;
        }
        new BiometricPrompt.Builder(context)
                .setTitle(context.getString(R.string.dc_mobileapp_auth_prompt_title))
                .setDeviceCredentialAllowed(true)
                .build()
                .authenticate(new CancellationSignal(), context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        protocol.authenticationSuccess();
                    }
                });
    }
}
