/*
 * Builds an SSL socket factory whose trust manager runs no checks on client or server chains and
 * reports no accepted issuers. It then installs that factory and a DCHostNameVerifier as the
 * process-wide defaults for every later HttpsURLConnection, and returns a factory from the same
 * context. Any failure while creating or initialising the context is swallowed and yields null, so
 * callers must handle a null return.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import android.content.Context;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class AcceptSSLCerts {

    public static SSLSocketFactory acceptAllCertificates(final Context context) {
        try {
            TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }

                        public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        }

                        public void checkServerTrusted(X509Certificate[] certs, String authType) {
                        }
                    }
            };

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new DCHostNameVerifier(context));
            return sc.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}
