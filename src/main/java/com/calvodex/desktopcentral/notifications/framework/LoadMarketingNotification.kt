package com.calvodex.desktopcentral.notifications.framework

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import java.net.URL

/**
 * Downloads a marketing notification's picture off the main thread, then hands it (null when
 * there is none or it cannot be loaded) to onLoaded on the main thread.
 */
class LoadMarketingNotification(private val url: String, private val onLoaded: (Bitmap?) -> Unit) :
    AsyncTask<Void, Void, Bitmap?>() {

    override fun doInBackground(vararg params: Void?): Bitmap? {
        if (url.isEmpty()) return null
        return try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Log.d("MarketingNotification", "Picture not loaded: $e")
            null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        onLoaded(result)
    }
}
