package com.zoho.assist.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.R;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.CommandProcessor;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.listener_implementation.FloatingBarListenerImpl;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.assist.listenerImplementations.CustomTextWatcher;
import com.zoho.assist.threads.SurfaceRendererThread;
import com.zoho.assist.views.CustomSurfaceView;
import com.zoho.assist.views.DragDropView;
import com.zoho.assist.views.DummyEdittext;
import com.zoho.asissttechnician.assistutils.GenerateProtocols;
import com.zoho.asissttechnician.model.ParticipantDetails;

/**
 * The on-premise remote control viewer, started with extra "rdsSettings": the connection URI the
 * server returned for the session (its query carries the session settings, see RdsSettings). It
 * connects to the gateway at that URI, shows the remote screen, sends taps and typing, and offers
 * the floating bar. The session's pieces reach each other through the static fields below, which
 * hold the current session.
 */
public class MainActivity extends AppCompatActivity {

    public static WebSocketClient socketClient;
    public static CustomSurfaceView surface;
    public static DummyEdittext dummy;
    public static View floatingView;
    public static DragDropView dragDropView;
    public static View functionsKeyBar;
    public static boolean keyboardOpen;
    public static float totalTranslation;

    /** A keyboard is taken as open when it hides more than this many pixels of the window. */
    static final int KEYBOARD_MIN_HEIGHT = 100;

    private CommandProcessor commandProcessor;
    private FloatingBarListenerImpl floatingBarListener;
    private SurfaceRendererThread rendererThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc_rc_viewer);
        String connectionUri = getIntent().getStringExtra("rdsSettings");
        RdsSettings rdsSettings = RdsSettings.fromConnectionUri(connectionUri);
        ConnectionParams.newSession().agentOS = rdsSettings.agentOs == RdsSettings.OS.MAC ? ParticipantDetails.ParticipantOS.MAC
                : rdsSettings.agentOs == RdsSettings.OS.LINUX ? ParticipantDetails.ParticipantOS.LINUX : ParticipantDetails.ParticipantOS.WINDOWS;

        surface = findViewById(R.id.rds_surface);
        dummy = findViewById(R.id.rds_dummy);
        dragDropView = findViewById(R.id.rds_drag_drop);
        floatingView = findViewById(R.id.rds_floating_bar);
        functionsKeyBar = findViewById(R.id.rds_function_keys);
        keyboardOpen = false;
        totalTranslation = 0;

        socketClient = new WebSocketClient(this, connectionUri);
        commandProcessor = new CommandProcessor(socketClient, rdsSettings);
        ActionsGestureListenerImpl.isViewOnlyMode = rdsSettings.isViewOnlyMode;
        floatingBarListener = new FloatingBarListenerImpl(this, commandProcessor, rdsSettings);
        dragDropView.setFloatingBarListener(floatingBarListener);

        final GestureDetector gestures = new GestureDetector(this, new ActionsGestureListenerImpl(surface));
        surface.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        dummy.addTextChangedListener(new CustomTextWatcher());
        // Each function key's tag names the special key it sends.
        ViewGroup keys = (ViewGroup) functionsKeyBar;
        for (int i = 0; i < keys.getChildCount(); i++) {
            final String key = (String) keys.getChildAt(i).getTag();
            keys.getChildAt(i).setOnClickListener(v -> GenerateProtocols.writeToSocketDc(socketClient, GenerateProtocols.INSTANCE.getSpecialKeyEventProtocol(key, true)));
        }
        // While the keyboard is open, the function keys show above it.
        final View root = findViewById(R.id.rds_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            if (keyboardOpen && root.getRootView().getHeight() - visible.bottom > KEYBOARD_MIN_HEIGHT) {
                functionsKeyBar.setVisibility(View.VISIBLE);
            }
        });

        rendererThread = new SurfaceRendererThread();
        rendererThread.setRunning(true);
        rendererThread.start();
        socketClient.connect();
    }

    /** A command from the gateway, on the connection's thread. */
    public void onSessionMessage(String message) {
        commandProcessor.onMessage(message);
    }

    /**
     * The connection is gone. A shutdown or restart the user asked for ends the viewer quietly;
     * otherwise the user is told before it closes.
     */
    public void onSessionEnded() {
        if (isFinishing()) return;
        if (commandProcessor.dcConnectionParams.isShuttingDown) {
            finish();
            return;
        }
        Util.showDialogConfirmMsg(getString(R.string.dc_rc_viewer_session_ended), getString(R.string.dc_rc_viewer_title), ErrorDialog.DialogType.INFO_MSG, v -> finish());
    }

    @Override
    public void onBackPressed() {
        floatingBarListener.onCloseSession(null);
    }

    @Override
    protected void onDestroy() {
        rendererThread.setRunning(false);
        socketClient.close();
        CustomSurfaceView.imageDataQueue.clear();
        super.onDestroy();
    }
}
