/*
 * Collects a one-time code for second-factor login, validates it with the server, stores the
 * returned auth and device tokens, runs the MSP redirection check and then completes login and
 * closes. onCreate reads the two-factor data and user name from the launching intent, picks a
 * tablet or phone layout and records the snackbar anchor. initViews then wires the PIN field and
 * the remember-me row, and setViewType picks which description layout the stub inflates, based on
 * the server message. A failure in validation, server info or the MSP check reaches onError, which
 * reddens the PIN and shows a snackbar; server-info and MSP-check failures also clear stored
 * server data and tokens first.
 */
package com.calvodex.desktopcentral.LogIn.twofactorauth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alimuzaffar.lib.pin.PinEntryEditText
import com.androidadvance.topsnackbar.TSnackbar
import com.google.android.material.snackbar.Snackbar
import com.calvodex.administrator.desktopcentral.R
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData
import com.calvodex.desktopcentral.Common.Data.LogIn.TwoFactorDataModel
import com.calvodex.desktopcentral.Common.Data.LogIn.doServerInfoApiCall
import com.calvodex.desktopcentral.Common.Data.LogIn.isBuildNumberAvailable
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.LogIn.LoginActionHandler
import com.calvodex.desktopcentral.msp.checkMspRedirection

import org.json.JSONObject

class TwoFactorActivity : AppCompatActivity() {

    /**
     * Read from the launching intent in onCreate; null if the extra is missing or of another type,
     * so every use goes through safe calls.
     */
    private var twoFactorData: TwoFactorDataModel? = null
    private var userName: String? = null
    /**
     * Anchor view for snackbars, set in onCreate from the chosen layout; doMspCheck and onError
     * dereference it with !!, so they rely on onCreate having run first.
     */
    private var snackBarLayout: View? = null

    companion object {
        val TWO_FACTOR_DATA_INTENT_KEY = "TWO_FACTOR_DATA_INTENT_KEY"
        val USER_NAME_INTENT_KEY = "USER_NAME_INTENT_KEY"

        /**
         * Matched as a substring of the server message in setViewType to pick the description
         * layout that has the open-app link.
         */
        private const val KEY_ALREADY_SENT_MESSAGE : String = "Google authentication already created for this user. Validate OTP"
        /**
         * When the message contains this text, its last space-separated word is shown as the mail
         * address.
         */
        private const val MAIL_SENT_MESSAGE : String = "Mail has been sent to the mail address"
        private const val GOOGLE_AUTHENTICATOR_PACKAGE_NAME : String = "com.google.android.apps.authenticator2"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? yields null instead of throwing when the extra has another type.
        twoFactorData = intent.getSerializableExtra(TWO_FACTOR_DATA_INTENT_KEY) as? TwoFactorDataModel
        userName = intent.getStringExtra(USER_NAME_INTENT_KEY)

        if(Utilities.isTablet(resources)) {
            setContentView(R.layout.two_factor_auth_page_wrapper_for_tablet)
            // Keep a 10% margin around the content on tablets
            val configuration = resources.configuration
            val widthDp = configuration.screenWidthDp
            val heightDp = configuration.screenHeightDp
            // Example: a 1000dp-wide, 600dp-tall screen gives margins of 100 on the left and right
            // and 60 at the bottom; the top margin stays 0.
            val horizontalMargin = (widthDp * 0.1).toInt()
            val verticalMargin = (heightDp * 0.1).toInt()
            snackBarLayout = findViewById(R.id.snackbar_view_for_tablet)
            val parentLayout = findViewById<View>(R.id.size_reducer_layout) as RelativeLayout
            val layoutParams = parentLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin)
            parentLayout.layoutParams = layoutParams
        }else{
            setContentView(R.layout.two_factor_auth_page_wrapper)
            snackBarLayout = findViewById(R.id.snackbar_view)
        }

        // Both calls need setContentView to have run so findViewById finds their views;
        // setViewType also inflates the description stub.
        initViews()
        setViewType()
    }

    private fun initViews() {
        val pinView = findViewById<PinEntryEditText>(R.id.pinView)
        // Fires once the PIN view reports a complete entry; the text is passed unchanged to
        // onPinEntered.
        pinView?.setOnPinEnteredListener { onPinEntered(it.toString()) }
        findViewById<TextView>(R.id.backButton).setOnClickListener { finish() }
        // The remember-me row is hidden only when the day count is "0", empty or missing; "7" reads
        // "Remember this device for 7 days" and "1" uses the singular "day".
        if (twoFactorData?.rememberTokenDaysField != "0" && !twoFactorData?.rememberTokenDaysField.isNullOrEmpty()) {
            val rememberMe = "Remember this device for ${twoFactorData?.rememberTokenDaysField}"
            val displayField = findViewById<TextView>(R.id.rememberMeText)
            val daysText = if (twoFactorData?.rememberTokenDaysField == "1") " day" else " days"
            displayField.text = rememberMe + daysText
        } else {
            val containerLayout = findViewById<LinearLayout>(R.id.rememberMeContainer)
            containerLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the spinner and sends the user id, PIN and remember-me switch state for validation.
     * The error path hides the spinner here; on success, proceedWithLogin, invalidateCredentials
     * or onError hides it.
     */
    private fun onPinEntered(pinCode: String) {
        Utilities.hideKeyboard(this)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        NetworkConnection.getInstance(this).send2FAValidation(
            twoFactorData?.uniqueUserId,
            pinCode,
            findViewById<Switch>(R.id.rememberMeSwitch).isChecked,
            object : API {
                override fun success(jsonData: JSONObject?) {
                    val response = AuthenticationResponse()
                    response.ParseJSON(jsonData)

                    // Tokens are saved before the MSP check, so onServerInfoApiFailure has to
                    // invalidate them again if that check fails.
                    LoginActionHandler.setOnPremiseAuthToken(applicationContext, response.authData.AuthToken)
                    LoginActionHandler.setDeviceToken(applicationContext, response.twoFactorData.deviceTokenField)

                    // With a stored build number, the cached MSP flag is used; otherwise server
                    // info is fetched first and its isMsp drives the check.
                    if (isBuildNumberAvailable(this@TwoFactorActivity)) {
                        doMspCheck(response, ServerData.getIsMsp(this@TwoFactorActivity))
                    } else {
                        doServerInfoApiCall(this@TwoFactorActivity.application,
                            {
                                doMspCheck(response, it.isMsp)
                            },
                            {
                                // Clears server data and tokens before showing the error.
                                onServerInfoApiFailure()
                                onError(it)
                            }
                        )
                    }
                }

                override fun error(errorObject: ErrorObject?) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    onError(errorObject)
                }
            }
        )
    }

    /**
     * Passes the snackbar anchor to checkMspRedirection; its first callback completes login with
     * the validated response, and its second is handled like a server-info failure.
     */
    fun doMspCheck(authenticationResponse: AuthenticationResponse, isMSP: Boolean){
        checkMspRedirection(this,isMSP,snackBarLayout!!, {
            proceedWithLogin(authenticationResponse)
        }, {
            onServerInfoApiFailure()
        })
    }

    /**
     * Removes cached server data, then drops both tokens saved in success, so a failed check
     * leaves no partly logged-in state.
     */
    fun onServerInfoApiFailure(){
        ServerData.removeServerData(this)
        invalidateCredentials()
    }

    private fun invalidateCredentials() {
        LoginActionHandler.invalidateOnPremiseAuthToken(this)
        LoginActionHandler.invalidateDeviceToken(this)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Hands the user name from the intent, plus the email, read, write and admin flags and user id
     * from the response, to LoginActionHandler.login, then finishes so the calling screen resumes.
     */
    private fun proceedWithLogin(authenticationResponse: AuthenticationResponse) {
        LoginActionHandler.login(
            applicationContext,
            userName,
            authenticationResponse.userData.Email,
            authenticationResponse.Read,
            authenticationResponse.Write,
            authenticationResponse.Admin,
            authenticationResponse.userData.UserId
        )
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        finish()
    }

    private fun setViewType() {
        // isTextView means the message mentions the mail. isSecretKeyView is true when the message
        // mentions the existing key, and also when messageField or twoFactorData is null, because
        // of the ?: true.
        val isTextView = twoFactorData?.messageField?.contains(MAIL_SENT_MESSAGE) == true
        val isSecretKeyView = twoFactorData?.messageField?.contains(KEY_ALREADY_SENT_MESSAGE) ?: true
        val descriptionContainer = findViewById<ViewStub>(R.id.descriptionContainer)
        // Example: a message starting with the mail-sent phrase and ending in an address sets
        // isTextView, so the plain description shows that address; a message with neither phrase
        // gets the setup-steps layout.
        if (isTextView || isSecretKeyView) {
            descriptionContainer?.setLayoutResource(R.layout.two_factor_auth_description)
        } else {
            descriptionContainer?.setLayoutResource(R.layout.two_factor_google_auth_steps)
        }
        // inflate replaces the stub, so step1, openGoogleAuthenticator, descText and
        // openGoogleAuthApp can be found only after this call, and only those in the chosen
        // layout.
        descriptionContainer?.inflate()
        if (!isTextView && !isSecretKeyView) {
            findViewById<TextView>(R.id.step1).apply {
                text = StringHelper.fromHtml("1. Install " + "<font color='#169bd9'>Google Authenticator</font>" + " on your device")
                findViewById<TextView>(R.id.step1).setOnClickListener {
                    onDownloadAuthenticator()
                }
            }
            findViewById<TextView>(R.id.openGoogleAuthenticator).apply {
                text = StringHelper.fromHtml("2. If your Desktop Central app and Google authenticator are installed in the same device,  " + "<font color='#169bd9'>click here</font>" + "  to automatically generate your OTP.")
                findViewById<TextView>(R.id.openGoogleAuthenticator).setOnClickListener {
                    onOpenAuthenticatorWithSecretKey()
                }
            }
        } else {
            if (isTextView) {
                // The last space-separated word is taken as the address; an empty string is used
                // when the message is missing.
                val mailId = twoFactorData?.messageField?.split(" ")?.last() ?: ""
                findViewById<TextView>(R.id.descText).apply {
                    text = StringHelper.fromHtml("Enter the verification code sent to your Email\n<b>$mailId</b>")
                }
                // The open-app link is hidden for mail codes, since the code arrives by mail
                // rather than from the authenticator.
                findViewById<TextView>(R.id.openGoogleAuthApp).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.openGoogleAuthApp).setOnClickListener {
                    onOpenAuthenticatorWithoutSecretKey()
                }
            }
        }
    }

    private fun onOpenAuthenticatorWithoutSecretKey() {
        if (Utilities.isAppInstalled(this, GOOGLE_AUTHENTICATOR_PACKAGE_NAME)) {
            startActivity(packageManager.getLaunchIntentForPackage(GOOGLE_AUTHENTICATOR_PACKAGE_NAME))
        } else {
            onDownloadAuthenticator()
        }
    }

    /**
     * Builds an otpauth TOTP URI with the label "appName:userName", using "default" when the user
     * name is null, plus an encoded secret and issuer, so the authenticator can add the account;
     * without the app installed it opens the store instead.
     */
    private fun onOpenAuthenticatorWithSecretKey() {
        val appName = getString(R.string.app_name)
        val name = Uri.encode(appName) + ":" + Uri.encode(userName ?: "default")
        val secretKey = twoFactorData?.googleAuthenticatorKey
        val uri: String = "otpauth://totp/$name?secret=${Uri.encode(secretKey)}&issuer=${Uri.encode(appName)}"

        if (Utilities.isAppInstalled(this, GOOGLE_AUTHENTICATOR_PACKAGE_NAME)) {
            intent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.parse(uri)
            }
            startActivity(intent)
        } else {
            onDownloadAuthenticator()
        }
    }

    private fun onDownloadAuthenticator() {
        try {
            // The market scheme opens the store app; when no activity handles it, the web listing
            // is opened instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$GOOGLE_AUTHENTICATOR_PACKAGE_NAME")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$GOOGLE_AUTHENTICATOR_PACKAGE_NAME")))
        }
    }

    /**
     * Always colours the PIN red. Connectivity errors get fixed texts, and other errors use the
     * error's message or "Unknown Error". Tablets use TSnackbar with white text and phones use the
     * material Snackbar; both are short and red.
     */
    fun onError(errorObject: ErrorObject?) {
        findViewById<PinEntryEditText>(R.id.pinView).setTextColor(Color.parseColor("#F00000"))
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
            // Only this branch hides the spinner; in the other branch it stays as the caller left
            // it.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            val errorMessage = if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
                "Not Connected to Internet"
            } else {
                "Unable to reach the Server!"
            }
            if (Utilities.isTablet(resources)) {
                val snackbar: TSnackbar = TSnackbar.make(snackBarLayout!!, errorMessage, TSnackbar.LENGTH_SHORT)
                val snackbarView: View = snackbar.view
                // Finds the TSnackbar's text view by id to restyle it; only this connectivity
                // branch also sets the text size to 16.
                val textView: TextView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                textView.setTextColor(Color.WHITE)
                textView.textSize = 16f
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.red
                    )
                )
                snackbar.show()
            } else {
                val snackbar: Snackbar = Snackbar.make(snackBarLayout!!, errorMessage, Snackbar.LENGTH_SHORT)
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.red
                    )
                )
                snackbar.show()
            }
        } else {
            if (Utilities.isTablet(resources)) {
                val snackbar: TSnackbar = TSnackbar.make(snackBarLayout!!, errorObject?.message?:"Unknown Error", TSnackbar.LENGTH_SHORT)
                val snackbarView: View = snackbar.view
                val textView: TextView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                textView.setTextColor(Color.WHITE)
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.red
                    )
                )
                snackbar.show()
            } else {
                val snackbar: Snackbar = Snackbar.make(snackBarLayout!!, errorObject?.message?:"Unknown Error", Snackbar.LENGTH_SHORT)
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.red
                    )
                )
                snackbar.show()
            }
        }
    }
}
