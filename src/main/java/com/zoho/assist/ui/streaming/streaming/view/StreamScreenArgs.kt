/*
 * Carries the values that open StreamActivity and round-trips them through Intent extras. intent()
 * writes each field under the keys from StreamScreenArgsKt, and deserializeFrom reads them back
 * using matching defaults. The session type travels as its enum ordinal, so both sides rely on
 * ConnectionMode keeping the same constant order.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.content.Context
import android.content.Intent
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.model.unattendedcomputers.Computer
import com.zoho.base.BaseActivityArgs
import java.io.Serializable

data class StreamScreenArgs(
    val userName: String?,
    val userEmail: String?,
    val sessionKey: String?,
    val sessionType: ConnectionMode,
    val alreadyInvited: Boolean?=false,
    var sessionState: Int = 5,
    val ursComputerDetails: Computer? = null,
    val authKey: String?=null,
    val authType: String?=null
) : BaseActivityArgs {

    override fun intent(activity: Context): Intent {
        val intent = Intent(activity, StreamActivity::class.java)
        intent.putExtra(USER_NAME, userName)
        intent.putExtra(USER_EMAIL, userEmail)
        intent.putExtra(SESSION_KEY, sessionKey)
        intent.putExtra(SESSION_TYPE, sessionType.ordinal)
        // A null alreadyInvited is stored as a null extra, and getBooleanExtra then returns false,
        // so null and false arrive alike after deserializing.
        intent.putExtra(ALREADY_INVITED, alreadyInvited as Serializable?)
        intent.putExtra(SESSION_STATE, sessionState)
        intent.putExtra(URS_COMPUTER_DETAILS,ursComputerDetails)
        intent.putExtra(AUTH_KEY,authKey)
        intent.putExtra(AUTH_TYPE,authType)
        return intent
    }
    companion object {
        fun deserializeFrom(intent: Intent): StreamScreenArgs {
            val userName = intent.getStringExtra(USER_NAME)
            val userEmail = intent.getStringExtra(USER_EMAIL)
            val sessionKey = intent.getStringExtra(SESSION_KEY)
            // A missing extra falls back to index 1, so an absent type decodes as
            // ConnectionMode.values()[1]. A stored ordinal outside the enum's range throws from
            // the array lookup below.
            val sessionTypeInt = intent.getIntExtra(SESSION_TYPE, 1)
            val sessionType = ConnectionMode.values()[sessionTypeInt]
            val alreadyInvited = intent.getBooleanExtra(ALREADY_INVITED, false)
            // The default 5 matches the constructor default for sessionState.
            val sessionState = intent.getIntExtra(SESSION_STATE, 5)
            val ursComputerDetails: Computer? = intent.getParcelableExtra(URS_COMPUTER_DETAILS)
            val authKey : String? = intent.getStringExtra(AUTH_KEY)
            val authType : String? = intent.getStringExtra(AUTH_TYPE)
            return StreamScreenArgs(
                userName,
                userEmail,
                sessionKey,
                sessionType,
                alreadyInvited,
                sessionState,
                ursComputerDetails,
                authKey = authKey,
                authType = authType
            )
        }
    }
}
