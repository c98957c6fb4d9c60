package com.calvodex.desktopcentral;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Path;

import standin.assist.AssistStandIn;
import standin.mgmt.MgmtStandIn;

/**
 * The program's start: the stand-in servers, then the app's launcher under Robolectric (which
 * stands in for the device), driven by commands typed on stdin. After each command it prints the
 * activity in front and the texts it shows. Commands:
 * tap ID|TEXT, tapin ID|TEXT ROW (in the list row showing ROW), touch ID|TEXT (a finger's tap where a
 * click is not enough), hold TEXT (long press), type ID|HINT|LABEL TEXT, enter ID|HINT|LABEL (the keyboard's
 * action key), select ID|LABEL TEXT, back, menu ID|TITLE,
 * refresh (pull the list down), away [MINUTES] (leave the app and come back), pick FILE (in a picker the app
 * opened), wait [SECONDS], png FILE (needs -Drobolectric.graphicsMode=NATIVE, x86 only), otp USER,
 * key, quit.
 * IDs are resource names (sign_in); texts match a shown text, ignoring case.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppConsole.class).wasSuccessful() ? 0 : 1);
    }

    private final AppDriver device = new AppDriver();
    private String lastToast;

    @Test
    public void run() throws Exception {
        MgmtStandIn management = MgmtStandIn.start(0, false, Path.of(System.getProperty("mgmt.data", MgmtStandIn.DATA.toString())));
        AssistStandIn remoteSupport = AssistStandIn.start(0);
        device.pointServersAt(management.baseUrl(), remoteSupport.baseUrl());
        System.out.println("management server: " + management.connectionMode() + "://" + management.host() + ":"
                + management.port() + " (users: admin/admin, jsmith/jsmith and mlee/mlee in CORP, operator/operator)");
        System.out.println("remote-support server: " + remoteSupport.baseUrl() + ", session key " + remoteSupport.newKey());

        device.launch();
        device.settle(1500);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            String[] two = arg.split("\\s+", 2);
            String rest = two.length > 1 ? two[1] : "";
            try {
                switch (words[0]) {
                    case "tap": device.tap(arg); break;
                    case "tapin": device.tapIn(rest, two[0]); break;
                    case "touch": device.touch(arg); break;
                    case "hold": device.hold(arg); break;
                    case "enter": device.enter(arg); break;
                    case "refresh": device.refresh(); break;
                    case "away": device.away(arg.isEmpty() ? 0 : Long.parseLong(arg)); break;
                    case "pick": device.pick(new File(arg)); break;
                    case "type": device.type(two[0], rest); break;
                    case "select": device.select(two[0], rest); break;
                    case "back": device.back(); break;
                    case "menu": device.menu(arg); break;
                    case "wait": device.settle(arg.isEmpty() ? 2000 : (long) (Double.parseDouble(arg) * 1000)); break;
                    case "png": png(arg); break;
                    case "otp": System.out.println("code for " + arg + ": " + management.otp(arg)); break;
                    case "key": System.out.println("session key " + remoteSupport.newKey()); break;
                    case "quit": management.stop(); remoteSupport.stop(); return;
                    case "": break;
                    default: System.out.println("commands: tap, tapin, touch, hold, type, enter, select, back, menu, refresh, away, pick, wait, png, otp, key, quit");
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("! " + e.getMessage());
            }
            device.settle(1500);
            device.animate();
            show();
        }
        management.stop();
        remoteSupport.stop();
    }

    private void png(String file) throws Exception {
        View root = device.front();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private void show() {
        if (device.top() == null) {
            System.out.println("== (the app has closed)");
            return;
        }
        System.out.println("== " + device.top().getClass().getSimpleName() + "  \"" + device.top().getTitle() + "\"");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast))
            System.out.println("  toast: " + toast);
        lastToast = toast;
        for (String line : device.texts())
            System.out.println("  " + line);
        System.out.flush();
    }
}
