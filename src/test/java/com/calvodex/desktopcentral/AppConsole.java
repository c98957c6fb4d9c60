package com.calvodex.desktopcentral;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import standin.assist.AssistStandIn;
import standin.mgmt.MgmtStandIn;

/**
 * The program's start: the stand-in servers, then the app's launcher under Robolectric (which
 * stands in for the device), driven by commands typed on stdin. After each command it prints the
 * activity in front and the texts it shows. Commands:
 * tap ID|TEXT, tapin ID|TEXT ROW (in the list row showing ROW), touch ID|TEXT (a finger's tap where a
 * click is not enough), hold TEXT (long press), hold ID|TEXT DX DY (held past a long press, then moved), type ID|HINT|LABEL TEXT, enter ID|HINT|LABEL (the keyboard's
 * action key), select ID|LABEL TEXT, back (a dialog or popup in front closes), menu ID|TITLE,
 * refresh (pull the list down), away [MINUTES] (leave the app and come back), pick FILE (in a picker the app
 * opened), wait [SECONDS], png FILE (needs -Drobolectric.graphicsMode=NATIVE, x86 only), otp USER,
 * key, push KEY=VALUE ... (a pushed message with that data, each value up to the next KEY=; it
 * reaches the app as from the push service), quit.
 * The viewer: join KEY (starts it as the cloud flavours' remote control connect does), customer
 * chat TEXT|offer FILE|role|share|end|key|status (the remote-support server's customer), tap
 * bottom_app_bar (a toolbar's id: its navigation button, here the viewer's sheet of actions), tap2 ID|TEXT
 * (a two-finger tap), drag ID|TEXT DX DY, scroll ID|TEXT DY (two fingers), pinch ID|TEXT PIXELS
 * (apart; less than 0: together), press KEY (a hardware key by name: ENTER, ESCAPE, F5, A), home
 * (leave the app for the home screen), notification (open the latest one), reply TEXT (answer the
 * latest in its reply field), swipe (removes the app from the recent apps).
 * Fingers reach the window's root at the view's place. A notification the app posts is printed once, as a
 * toast is (at once while no screen of the app is in front); so is a request that leaves the app for another.
 * The services the app starts run; a window one shows over other apps is in front while the app is in the background.
 * IDs are resource names (sign_in); texts match a shown text, ignoring case.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final AppDriver device = new AppDriver();
    private String lastToast;
    private Notification lastNotification;
    private Intent lastOut;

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
        // Lines are read aside, so that the app runs on in the background while none comes.
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String read; (read = in.readLine()) != null; )
                    commands.add(read);
            } catch (Exception e) {
                // stdin closed
            }
            commands.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        for (String line; ; ) {
            if ((line = commands.poll(200, TimeUnit.MILLISECONDS)) == null) {
                if (!device.inFront()) {
                    device.settle(0);
                    news();
                }
                continue;
            }
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            String[] two = arg.split("\\s+", 2);
            String rest = two.length > 1 ? two[1] : "";
            try {
                switch (words[0]) {
                    case "tap": device.tap(arg); break;
                    case "tapin": device.tapIn(rest, two[0]); break;
                    case "touch": device.touch(arg); break;
                    case "hold":
                        if (arg.matches(".*\\s-?[\\d.]+\\s+-?[\\d.]+"))
                            device.hold(lead(arg, 2), number(arg, 2), number(arg, 1));
                        else
                            device.hold(arg);
                        break;
                    case "swipe": device.swipe(); break;
                    case "enter": device.enter(arg); break;
                    case "refresh": device.refresh(); break;
                    case "away": device.away(arg.isEmpty() ? 0 : Long.parseLong(arg)); break;
                    case "home": device.home(); break;
                    case "join": device.join(arg); break;
                    case "customer": System.out.println(remoteSupport.command(arg)); break;
                    case "tap2": device.fingers(arg, 2, 0, 0, 0); break;
                    case "drag": device.fingers(lead(arg, 2), 1, number(arg, 2), number(arg, 1), 0); break;
                    case "scroll": device.fingers(lead(arg, 1), 2, 0, number(arg, 1), 0); break;
                    case "pinch": device.fingers(lead(arg, 1), 2, 0, 0, number(arg, 1)); break;
                    case "press": device.press(arg); break;
                    case "notification": device.notification(); break;
                    case "reply": device.reply(arg); break;
                    case "pick": device.pick(new File(arg)); break;
                    case "type": device.type(two[0], rest); break;
                    case "select": device.select(two[0], rest); break;
                    case "back": device.back(); break;
                    case "menu": device.menu(arg); break;
                    case "wait": device.settle(arg.isEmpty() ? 2000 : (long) (Double.parseDouble(arg) * 1000)); break;
                    case "png": png(arg); break;
                    case "otp": System.out.println("code for " + arg + ": " + management.otp(arg)); break;
                    case "key": System.out.println("session key " + remoteSupport.newKey()); break;
                    case "push":
                        if (!arg.matches("[\\w.]+=.*"))
                            throw new IllegalArgumentException("push KEY=VALUE ...");
                        device.push(Arrays.stream(arg.split("\\s+(?=[\\w.]+=)")).collect(Collectors.toMap(
                                pair -> pair.split("=", 2)[0], pair -> pair.split("=", 2)[1])));
                        break;
                    case "quit": management.stop(); remoteSupport.stop(); return;
                    case "": break;
                    default: System.out.println("commands: tap, tapin, touch, hold, type, enter, select, back, menu, refresh, away, pick, wait, png, otp, key, "
                            + "push, join, customer, tap2, drag, scroll, pinch, press, home, notification, reply, swipe, quit");
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("! " + e.getMessage());
            }
            device.settle(1500);
            device.animate();
            show();
        }
    }

    /** The words but the last n: lead("Some text 100 -50", 2) is "Some text". */
    private static String lead(String words, int n) {
        return words.replaceFirst("(\\s+\\S+){" + n + "}$", "");
    }

    /** The number n words from the end: number("Some text 100 -50", 2) is 100. */
    private static float number(String words, int n) {
        String[] all = words.split("\\s+");
        return Float.parseFloat(all[all.length - n]);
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
        if (!device.inFront() && device.serviceWindow() != null)
            System.out.println("== over the home screen: a window the app's service shows");
        else if (device.top() == null)
            System.out.println("== (the app has closed)");
        else
            System.out.println("== " + device.top().getClass().getSimpleName() + "  \"" + device.top().getTitle() + "\"");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast))
            System.out.println("  toast: " + toast);
        lastToast = toast;
        news();
        for (String line : device.texts())
            System.out.println("  " + line);
        System.out.flush();
    }

    /** Prints a notification the app posted, and a request that left the app for another, each once. */
    private void news() {
        Notification posted = device.latestNotification();
        if (posted != null && posted != lastNotification)
            System.out.println("  notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        lastNotification = posted;
        Intent out = device.wentOut();
        if (out != null && out != lastOut) {
            Intent inner = Intent.ACTION_CHOOSER.equals(out.getAction()) ? out.getParcelableExtra(Intent.EXTRA_INTENT) : null;
            Intent shown = inner != null ? inner : out;
            System.out.println("  to another app: " + shown.getAction() + (shown.getData() != null ? " " + shown.getData() : "")
                    + (shown.getType() != null ? " " + shown.getType() : ""));
        }
        lastOut = out;
        System.out.flush();
    }
}
