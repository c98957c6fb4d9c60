package com.calvodex.desktopcentral.Tools.commandprompt

import android.util.Log
import com.calvodex.desktopcentral.Common.CustomViews.CommandPromptEditText
import com.calvodex.desktopcentral.Tools.commandprompt.data.RequestCode
import com.calvodex.desktopcentralmsp.R
import com.koushikdutta.async.http.AsyncHttpClient
import com.koushikdutta.async.http.WebSocket
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the command prompt websocket for CmdConsoleActivity. Every message from the gateway is
 * a JSON object:
 * - the output of a command or a break: {"requestCode": 1 or 2, "requestId": n, "response": text},
 *   appended to the console as it is. A command's output begins with the command line as the
 *   computer's prompt echoes it, so the line typed (shown while typing) gives way to it;
 * - the end-user's answer to a run-as prompt: {"requestCode": 3, "userName": name,
 *   "isAccepted": true or false}, with an optional "response" text.
 * An accepted user is remembered, so switching back to it asks no more. A refusal switches back
 * to the user that was accepted before; when none was, the gateway ends the session. When the
 * socket closes without the user having left, the console offers to reconnect, unless the
 * end-user refused the session.
 */
internal class ConnectCallback(private val activity: CmdConsoleActivity) : AsyncHttpClient.WebSocketConnectCallback {

    override fun onCompleted(ex: Exception?, webSocket: WebSocket?) {
        if (ex != null || webSocket == null) {
            activity.exitWithError(ex?.message ?: "Unable to connect to the computer.", "Reconnect", true)
            return
        }
        activity.webSocket = webSocket
        webSocket.setStringCallback { message -> activity.runOnUiThread { onMessage(message) } }
        // After the messages that came before it, which the main thread handles.
        webSocket.setClosedCallback { activity.runOnUiThread { onClosed() } }
    }

    private fun onMessage(message: String) {
        val json = try {
            JSONObject(message)
        } catch (e: JSONException) {
            Log.d("CmdConsole", "Not a console message: $message")
            return
        }
        if (json.optInt("requestCode") == RequestCode.USR_PROMPT.getCode()) {
            onUserPromptResult(json.optString("userName"), json.optBoolean("isAccepted"))
        }
        val response = json.optString("response")
        if (json.optInt("requestCode") == RequestCode.CMD.getCode()) {
            activity.findViewById<CommandPromptEditText>(R.id.dummyEditText).text?.clear()
        }
        if (response.isNotEmpty()) {
            activity.onTextReceived(response)
        }
    }

    private fun onUserPromptResult(userName: String, accepted: Boolean) {
        activity.isUserPromptAccepted = accepted
        activity.dismissUserConfirmationDialogBox()
        if (accepted) {
            activity.userPromptResultState[userName] = true
        } else if (activity.userPromptResultState.containsValue(true)) {
            activity.arrowFragment.setPreviousSelectedUser()
        }
    }

    private fun onClosed() {
        if (activity.exitDialogFlag || activity.isFinishing) return
        if (activity.isUserPromptAccepted) {
            activity.exitWithError("The connection to the computer was closed.", "Reconnect", true)
        } else {
            activity.exitWithError("The end-user did not allow access to the command prompt.")
        }
    }
}
