package com.calvodex.desktopcentral.Tools.commandprompt

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Accepts the certificate of the command prompt gateway whatever its issuer, like the rest of the
 * app's connections to the on-premise server, which often runs with a self-signed certificate.
 */
class TrustAllCertificates : X509TrustManager {

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
