package com.zoho.assist.listenerImplementations;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.Util;
import com.zoho.assist.views.CustomSurfaceView;
import com.zoho.asissttechnician.assistutils.GenerateProtocols;

/**
 * Touches on the remote screen: a tap is a left click, a long press a right click, at the remote
 * point under the finger. In view-only mode nothing is sent and the user is told why.
 */
public class ActionsGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {

    public static boolean isViewOnlyMode;

    private final CustomSurfaceView surface;

    public ActionsGestureListenerImpl(CustomSurfaceView surface) {
        this.surface = surface;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isViewOnlyMode) {
            Util.showViewOnlyModeDialog();
        } else {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, GenerateProtocols.INSTANCE.getLeftClick(surface.toRemote(e.getX(), e.getY()), 1));
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (isViewOnlyMode) {
            Util.showViewOnlyModeDialog();
        } else {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, GenerateProtocols.INSTANCE.getRightClick(surface.toRemote(e.getX(), e.getY())));
        }
    }
}
