package com.calvodex.desktopcentral.notifications.view.browser

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page a marketing notification links to (extra MARKETING_ONCLICK_URL) in the app.
 */
class MarketingNotification : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("MARKETING_ONCLICK_URL")?.let { webView.loadUrl(it) }
    }
}
