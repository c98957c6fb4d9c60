package com.zoho.asissttechnician.socket

import com.neovisionaries.ws.client.WebSocketFactory
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * Accepts every server certificate, as the app's AcceptSSLCerts does for its own server, so the
 * on-premise server's gateway, often with a self-signed certificate, can be reached.
 */
val trustAllCertificates = object : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}

fun trustAllSslContext(): SSLContext =
    SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAllCertificates), SecureRandom()) }

/**
 * The factory of the session sockets (wss), which checks the server's certificate and host name
 * against the platform's trusted authorities. A connect that takes longer than 20 s fails with a
 * SocketTimeoutException as the cause.
 */
fun createSocketFactory(): WebSocketFactory =
    WebSocketFactory()
        .setConnectionTimeout(20_000)
