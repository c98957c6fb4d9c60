/*
 * Builds SSLSocketFactory objects for TLS connections. getSocketFactory trusts exactly one
 * supplied X.509 certificate and, when it cannot build a factory, records the failure text in a
 * shared static field. acceptAllCertificates builds a factory around an inline trust manager and
 * also replaces the process-wide default hostname verifier. Both methods return null on failure.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryCreator {

    /**
     * Holds the last failure text from getSocketFactory; it is empty until a failure, and a later
     * success does not clear it.
     */
    public static String socketFactoryError = "";

    public static SSLSocketFactory getSocketFactory(byte[] certData) {
        try {
            // Only the first certificate in the bytes is read; the stream is closed even when
            // parsing throws.
            InputStream is = new ByteArrayInputStream(certData);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            try {
                ca = cf.generateCertificate(is);
            } finally {
                is.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with nulls creates an empty key store, which must be initialized before an
            // entry can be set; the certificate becomes its only entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; the null random
            // source lets the provider pick its default.
            context.init(null, tmf.getTrustManagers(), null);

            // Return a SocketFactory from our SSLContext
            SSLSocketFactory sslSocketFactory = context.getSocketFactory();
            return sslSocketFactory;
        } catch (Exception e) {
            Log.d("SSLCert creation Error", e.toString());
            socketFactoryError = e.toString();
            return null;
        }
    }

    public static SSLSocketFactory acceptAllCertificates() {
        try {
            // Create a trust manager that does not validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[]{};
                }

                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) {
                }
            }
            };

            // Install the all-trusting trust manager
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());

            // Runs on every call and affects every HttpsURLConnection created afterwards, not only
            // connections that use this factory.
            HttpsURLConnection.setDefaultHostnameVerifier(new DCHostNameVerifier());
            return sc.getSocketFactory();
        } catch (Exception e) {
            return null;
        }

    }

}
