/*
 * Sends analytics events and sets the analytics user, which is the stored e-mail, or the stored
 * user name when no e-mail is saved; removeUser sets an empty name.
 */
package com.calvodex.desktopcentral.Common.tracking

import android.content.Context
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentralmsp.R
import com.zoho.zanalytics.ZAEventProtocol
import com.zoho.zanalytics.ZAnalyticsEvents

/**
 * Usage tracking: events, with optional details, go to the analytics SDK under the signed-in
 * user.
 */
object TrackingService {

    /**
     * Lets Java callers pass only the event, as DemoRequestForm does, with properties left null.
     */
    @JvmOverloads
    fun addEvent(event: ZAEventProtocol, properties: Map<String, String?>? = null) {
        // The event's value is what is recorded; properties go along as given, null included.
        ZAnalyticsEvents.addEvent(event.value, properties)
    }

    fun addUser(context: Context) {
        val preferences = SharedPrefHelper.getInstance(context)
        val email = preferences.getString(context.getString(R.string.email), "")
        ZAnalyticsEvents.setUser(if (email.isNullOrEmpty()) preferences.getString(context.getString(R.string.user_name), "") else email)
    }

    fun removeUser(context: Context) {
        ZAnalyticsEvents.setUser("")
    }
}
