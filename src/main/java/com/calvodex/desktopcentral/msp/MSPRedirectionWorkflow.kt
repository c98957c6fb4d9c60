package com.calvodex.desktopcentral.msp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentralmsp.R

/**
 * Checks if the server and the app are of the same app type (Enterprise/MSP). If so allows the navigation. If not, displays the correct app details.
 */
fun checkMspRedirection(
    context: Context,
    isMspServer: Boolean,
    snackbarLayout: View,
    onProceed: () -> Unit,
    onNotProceed: () -> Unit
) {
    // The app's build type decides the branch, and isMspServer is the server's type. Each call
    // ends in exactly one of onProceed or onNotProceed.
    if (BuildConfigConstants.isDCMSP(context)) {
        onMspApp(context, isMspServer, snackbarLayout, onProceed, onNotProceed)
    } else {
        onEnterpriseApp(context, isMspServer, snackbarLayout, onProceed, onNotProceed)
    }
}

/**
 * Called when the app is from enterprise stream
 *        If this is an enterprise server, redirection to MSP apps is not done.
 *        If this is a MSP server, redirection to MSP app is offered with a snackbar
 */
private fun onEnterpriseApp(
    context: Context,
    isMspServer: Boolean,
    snackbarLayout: View,
    onProceed: () -> Unit,
    onNotProceed: () -> Unit
) {
    if (isMspServer) {
        // The caller is told to stop before the snackbar is built, so login stays halted whether
        // or not the user taps the action.
        onNotProceed()
        val message: String =
            context.getString(R.string.dc_mobileapp_redirect_to_msp)
        val buttonClickListener = View.OnClickListener {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=com.calvodex.desktopcentralmsp"
                        )
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // A "market:" link needs a store app to handle it. Without one, the same listing
                // opens as a Play Store web page.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.calvodex.desktopcentralmsp"
                        )
                    )
                )
            }
        }

        /*
        * Redirecting the user from enterprise app to MSP app when he tries to login the MSP server with enterprise app.
        * Opens the MSP app in the Play Store app, or its Play Store web page if no store app can handle it.
        */
        redirectToCorrectApp(
            context, message, buttonClickListener, snackbarLayout
        )
    } else {
        onProceed()
    }
}

/**
 * Called when the app is from MSP stream
 *        If this is a MSP server with a compatible build, redirection is not done and user can continue the login process.
 *        If the build is not compatible, the login is stopped and a suggestion to upgrade the server is shown.
 *        If this is an enterprise server, redirection to enterprise app is offered with a snackbar.
 */
private fun onMspApp(
    context: Context,
    isMspServer: Boolean,
    snackbarLayout: View,
    onProceed: () -> Unit,
    onNotProceed: () -> Unit
) {
    if (!isMspServer) {
        // The login stops here as well, before the user is offered the other app.
        onNotProceed()
        val message: String =
            context.getString(R.string.dc_mobileapp_redirect_to_enterprise)
        val buttonClickListener = View.OnClickListener {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=com.calvodex.desktopcentral"
                        )
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.calvodex.desktopcentral"
                        )
                    )
                )
            }
        }

        /*
        * Redirecting the user from MSP app to enterprise app when he tries to login the enterprise server with MSP app.
        * Opens the enterprise app in the Play Store app, or its Play Store web page if no store app can handle it.
        */
        redirectToCorrectApp(
            context, message, buttonClickListener, snackbarLayout
        )
    } else if (!Utilities.isMSPCompatible(context)) {
        // The server is MSP but fails Utilities.isMSPCompatible, so login stops. This snackbar has
        // no action button. It only asks for a server upgrade.
        onNotProceed()
        val message = "Upgrade your server to Desktop Central MSP version 100225 to continue using the app."
        val duration: Int = Snackbar.LENGTH_INDEFINITE

        // With LENGTH_INDEFINITE, the message stays until it is dismissed or replaced.
        val snackBar = Snackbar.make(snackbarLayout, message, duration)
        snackBar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange))
        snackBar.show()
    } else {
        onProceed()
    }
}

/**
 * Shows an orange indefinite snackbar whose action runs onClickListener. Both redirect directions
 * use it.
 */
private fun redirectToCorrectApp(
    context: Context, message: String,
    onClickListener: View.OnClickListener,
    snackbarLayout: View
) {
    // An indefinite snackbar keeps the action available until the user taps it.
    val duration: Int = Snackbar.LENGTH_INDEFINITE

    val buttonMessage: String =
        context.getString(R.string.dc_mobileapp_click_here)

    val snackBar = Snackbar.make(snackbarLayout, message, duration)
    snackBar.setAction(buttonMessage, onClickListener)
    snackBar.setActionTextColor(ContextCompat.getColor(context,com.zoho.assist.ui.streaming.R.color.white))
    snackBar.view.setBackgroundColor(ContextCompat.getColor(context,R.color.orange))
    snackBar.show()
}
