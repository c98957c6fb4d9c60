/*
 * Receives WebSocket lifecycle events and forwards connect errors, binary frames and text messages
 * to AssistSocket. On connect, it first sends the init protocol built from AssistSocket's shared
 * fields, so the session key, user, version, IP, group and auth values must be set before the
 * socket connects. Disconnects are only logged and not forwarded.
 */
package com.zoho.asissttechnician.socket

import android.util.Log
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import com.zoho.asissttechnician.assistutils.GenerateProtocols
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logWarn
import com.zoho.asissttechnician.util.sendMessage

class AssistSocketListener : WebSocketAdapter() {
    override fun onConnected(websocket: WebSocket?, headers: Map<String, List<String>>) {
        super.onConnected(websocket, headers)
        headers.logDebug("onConnected")
        // The init message must be the first thing sent after connecting. If connectionUtils or
        // its clientId is null, the client id falls back to "-1".
        AssistSocket.socket.sendMessage(
            GenerateProtocols.getInitProtocol(
                AssistSocket.sessionKey, AssistSocket.connectionUtils?.clientId ?: "-1", AssistSocket.user,
                AssistSocket.appVersionName, AssistSocket.internalIpAddress, AssistSocket.sessionGroup,
                AssistSocket.authKey, AssistSocket.authType
            )
        )
        Log.e("ClientId--->", AssistSocket.connectionUtils?.clientId ?: "-1")
    }

    override fun onConnectError(websocket: WebSocket?, exception: WebSocketException?) {
        super.onConnectError(websocket, exception)
        exception?.printStackTrace()
        AssistSocket.handleConnectError(exception)
    }


    /**
     * Binary frames are handed over as raw bytes, and all parsing happens in AssistSocket.
     */
    override fun onBinaryMessage(websocket: WebSocket?, binary: ByteArray) {
        super.onBinaryMessage(websocket, binary)
        AssistSocket.handleBinaryMessage(binary)
    }


    /**
     * Only logs the close, so no cleanup or reconnection happens here.
     */
    override fun onDisconnected(
        websocket: WebSocket?,
        serverCloseFrame: WebSocketFrame?,
        clientCloseFrame: WebSocketFrame?,
        closedByServer: Boolean,
    ) {
        super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)
        "called".logDebug("onDisconnected")
        Log.e("Socket---->", "Disconnected")
    }

    override fun onTextMessage(websocket: WebSocket?, text: String?) {
        super.onTextMessage(websocket, text)
        Log.e("Received text---->", text)
        text.logWarn("onTextMessage")
        // The text may be null, and it is passed on unchanged for AssistSocket to handle.
        AssistSocket.handleTextMessage(text)
    }
}
