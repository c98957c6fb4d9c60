package com.zoho.assist.SocketHelpers;

import android.graphics.Rect;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.views.CustomSurfaceView;
import com.zoho.asissttechnician.socket.SocketFactoryKt;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * The on-premise viewer's connection to the server's remote control gateway: a websocket (ws or
 * wss, any certificate accepted) to the session's connection URI. Text messages are the session's
 * commands and go to the activity (see CommandProcessor); each binary message is one batch of screen patches, queued for
 * SurfaceRendererThread. A patch is nine big-endian ints, the remote screen's rectangle and the
 * changed rectangle (left, top, right, bottom each) and the image's length, then the image (PNG or
 * JPEG); a batch is patches back to back.
 */
public class WebSocketClient extends WebSocketAdapter {

    /** Patches arrive as they are (over a plain socket they would come deflated). */
    public static boolean isUsingWebSocket = true;

    public MainActivity activity;
    private final String uri;
    private WebSocket socket;

    public WebSocketClient(MainActivity activity, String uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void connect() {
        try {
            socket = SocketFactoryKt.createSocketFactory()
                    .setSSLContext(SocketFactoryKt.trustAllSslContext())
                    .setVerifyHostname(false)
                    .createSocket(uri);
            socket.addListener(this);
            socket.connectAsynchronously();
        } catch (Exception e) {
            Log.d("RdsViewer", "Cannot connect: " + e);
            activity.runOnUiThread(activity::onSessionEnded);
        }
    }

    public boolean isOpen() {
        return socket != null && socket.isOpen();
    }

    public void send(String message) {
        if (isOpen()) socket.sendText(message);
    }

    public void close() {
        if (socket != null) socket.disconnect();
    }

    /** Handled on the socket's thread, so a screen size is known before the patches that follow it. */
    @Override
    public void onTextMessage(WebSocket websocket, String text) {
        activity.onSessionMessage(text);
    }

    @Override
    public void onBinaryMessage(WebSocket websocket, byte[] binary) {
        CustomSurfaceView.imageDataQueue.add(readPatches(binary));
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException exception) {
        activity.runOnUiThread(activity::onSessionEnded);
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        activity.runOnUiThread(activity::onSessionEnded);
    }

    static Queue<CustomSurfaceView.ImageData> readPatches(byte[] binary) {
        Queue<CustomSurfaceView.ImageData> patches = new LinkedList<>();
        ByteBuffer buffer = ByteBuffer.wrap(binary);
        while (buffer.remaining() >= 36) {
            Rect screen = new Rect(buffer.getInt(), buffer.getInt(), buffer.getInt(), buffer.getInt());
            Rect changed = new Rect(buffer.getInt(), buffer.getInt(), buffer.getInt(), buffer.getInt());
            byte[] image = new byte[buffer.getInt()];
            buffer.get(image);
            patches.add(new CustomSurfaceView.ImageData(screen, changed, image));
        }
        return patches;
    }
}
