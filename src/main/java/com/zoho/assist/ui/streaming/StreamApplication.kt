/*
 * Application base that, in onCreate, publishes itself as the shared context used by CommonUtils,
 * PreferencesUtil and IamUtils.
 */
package com.zoho.assist.ui.streaming

import android.app.Application
import androidx.multidex.MultiDexApplication
import com.zoho.assist.network.iam.IamUtils

abstract class StreamApplication : MultiDexApplication() {
    companion object {
        lateinit var assistApplicationContext : Application
    }

    override fun onCreate() {
        super.onCreate()
        assistApplicationContext = this
        IamUtils.applicationContext = this
    }
}
