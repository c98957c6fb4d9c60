package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;
import android.util.Base64;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentralmsp.R;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the stored auth token unreadable as plain text: AES with a random key the app creates on
 * first use and keeps in its own preferences. The stored form is Base64 of the IV followed by the
 * cipher text.
 */
public class Encryption {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encryptAuthToken(Context context, String authToken) {
        if (authToken == null || authToken.isEmpty())
            return "";
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(authToken.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("The auth token could not be encrypted", e);
        }
    }

    /** The token encryptAuthToken stored; "" when none is stored or it cannot be read. */
    public static String decryptAuthToken(Context context, String storedToken) {
        if (storedToken == null || storedToken.isEmpty())
            return "";
        try {
            byte[] stored = Base64.decode(storedToken, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(context), new IvParameterSpec(stored, 0, 16));
            return new String(cipher.doFinal(stored, 16, stored.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec getKey(Context context) {
        String key = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.auth_token_key), "");
        if (key.isEmpty()) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            SharedPrefHelper.INSTANCE.getInstance(context).edit().putString(context.getString(R.string.auth_token_key), key).commit();
        }
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }
}
