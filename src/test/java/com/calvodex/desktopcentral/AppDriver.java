package com.calvodex.desktopcentral;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.ActionMode;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.calvodex.desktopcentral.Tools.remote_control.cloud.CloudRemoteControl;
import com.calvodex.desktopcentral.Tools.remote_control.cloud.model.RemoteControlConnect;
import com.calvodex.desktopcentralmsp.R;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.squareup.picasso.PicassoProvider;
import com.zoho.assist.network.remote.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.mgmt.MgmtStandIn;

/**
 * Does the device's part for the app under Robolectric: starts the activities the app starts,
 * closes those it finishes (handing results back), and taps, types and reads what is shown. Used
 * by the start command (AppConsole) and the tests of the app's jobs.
 */
public class AppDriver {

    public final Application app = ApplicationProvider.getApplicationContext();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activities under the one in front, stopped as the device stops them. */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** The last request that left the app (a picker, a web page, an e-mail), and who made it. */
    private Intent outside, wentOut;
    private Activity outsideFrom;
    /** The services the app started, running until stopped, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    private ShadowActivity.PermissionsRequest answered;
    private Bitmap frame;
    private boolean keyboardUp;
    private int screenHeight;

    /** The device is online (on Wi-Fi), as when it reaches the stand-in servers, and lets the app's windows show over other apps, as the app asks. */
    public AppDriver() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Points the servers the app names at the stand-ins on this machine. */
    public void pointServersAt(String managementBaseUrl, String remoteSupportBaseUrl) {
        if (remoteSupportBaseUrl != null)
            ApiUtil.INSTANCE.setTECH_BASE_URL(remoteSupportBaseUrl);
        String here = managementBaseUrl;
        app.getSharedPreferences(app.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.host_overrides), String.join(",",
                        "https://demo-one.example:443=" + here, "https://demo-two.example:443=" + here,
                        "https://demo.product.example:443=" + here, "https://demo.product-msp.example:443=" + here,
                        "https://feedback.example=" + here, "https://cloud.example/=" + here + "/",
                        "https://cloud-eu.example/=" + here + "/"))
                .commit();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /** Opens the drawer and taps its items in turn, e.g. "SoM", "Computers". */
    public void openFromDrawer(String... items) {
        menu("home");
        for (String item : items)
            tap(item);
    }

    /** Starts the app as its launcher icon does. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
                while (!stack.isEmpty())
                    close(stack.remove(stack.size() - 1));
            // A singleTask screen that runs already takes the intent (onNewIntent), with the screens above it closed.
            ActivityInfo declared = intent.resolveActivityInfo(app.getPackageManager(), 0);
            if (declared != null && declared.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)
                for (ActivityController<? extends Activity> running : stack)
                    if (type.isInstance(running.get())) {
                        while (stack.get(stack.size() - 1) != running)
                            close(stack.remove(stack.size() - 1));
                        if (stopped.remove(running))
                            running.newIntent(intent).restart().resume();
                        else
                            running.pause().newIntent(intent).resume();
                        settle(0);
                        return top();
                    }
            if (!stack.isEmpty() && !stopped.contains(stack.get(stack.size() - 1)))
                stack.get(stack.size() - 1).pause();
            keyboardDown();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            touchMode(controller.get());
            // As on a device, the screen below stops once the new one covers it.
            if (stack.size() > 1 && stopped.add(stack.get(stack.size() - 2)))
                stack.get(stack.size() - 2).stop();
            settle(0);
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front, or null once the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper for a while (answers from servers arrive meanwhile), following started
     * and finished activities; the device's clock runs on as the time passes.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            do
                frames(3);
            while (follow());
            if (millis > 0)
                sleep(50);
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    /**
     * Lets the screen's animations (drawers, sliding panels) move on for a few frames, as after each
     * tap: the clock runs on and the window is drawn, as the device's screen would be.
     */
    public void animate() {
        do
            frames(25);
        while (follow());
    }

    private void frames(int count) {
        for (int i = 0; i < count && !stack.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            followKeyboard();
            View window = front();
            if (window.getWidth() <= 0 || window.getHeight() <= 0)
                continue;
            if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight())
                frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(frame));
        }
    }

    /**
     * The soft keyboard the app shows covers the lower part of the screen: what the window shows
     * of the screen (its visible display frame) shrinks by the keyboard, and the window is laid
     * out again, as on a device.
     */
    private void followKeyboard() {
        boolean up = shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible();
        if (up == keyboardUp || stack.isEmpty())
            return;
        keyboardUp = up;
        if (screenHeight == 0)
            screenHeight = ShadowDisplay.getDefaultDisplay().getHeight();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(up ? screenHeight * 3 / 5 : screenHeight);
        front().requestLayout();
    }

    /** As on a device, the keyboard goes down with the screen that showed it. */
    private void keyboardDown() {
        app.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(null, 0);
    }

    /** Starts the screens the app started and closes those it finished, as the device does; false when there were none. */
    private boolean follow() {
        boolean any = false;
        for (boolean changed = true; changed; any |= changed) {
            changed = false;
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                if (next.getComponent() != null) {
                    start(next);
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // Another app's screen (a picker, a browser, e-mail): it stays outside.
                    outside = wentOut = next;
                    outsideFrom = top();
                }
            }
            // The services the app starts run until they stop themselves or are stopped.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; changed = true)
                try {
                    String name = started.getComponent().getClassName();
                    if (!services.containsKey(name))
                        services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
                    services.get(name).withIntent(started).startCommand(0, ++startId);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            for (Intent gone; (gone = shadowOf(app).getNextStoppedService()) != null; changed = true)
                if (services.containsKey(gone.getComponent().getClassName()))
                    services.remove(gone.getComponent().getClassName()).destroy();
            for (String name : new ArrayList<>(services.keySet()))
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    services.remove(name).destroy();
                    changed = true;
                }
            // The user allows what the screen in front asks permission for.
            ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                changed = true;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            // A screen that finished under the one in front goes without showing again.
            for (int i = stack.size() - 2; i >= 0; i--)
                if (stack.get(i).get().isFinishing()) {
                    close(stack.remove(i));
                    changed = true;
                }
            if (!stack.isEmpty() && top().isFinishing()) {
                changed = true;
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause();
                keyboardDown();
                if (!stack.isEmpty()) {
                    shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    stopped.remove(stack.get(stack.size() - 1));
                    stack.get(stack.size() - 1).restart().resume();
                }
                done.stop().destroy();
            }
        }
        return any;
    }

    /** The device is used by touch, so lists keep no selected row in view. */
    private static void touchMode(Activity activity) {
        try {
            Object root = activity.getWindow().getDecorView().getViewRootImpl();
            Method touch = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            touch.setAccessible(true);
            touch.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        if (!stopped.remove(controller))
            controller.pause().stop();
        controller.destroy();
    }

    /** Turns the device: the screen in front is rebuilt from its saved state. */
    public Activity rotate() {
        stack.get(stack.size() - 1).recreate();
        animate();
        return top();
    }

    /** Leaves the app for the home screen; it stays in the background until away or a notification brings it back. */
    public void home() {
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        if (stopped.add(front))
            front.pause().stop();
        animate();
    }

    /** Leaves the app for the home screen (unless there already) and comes back to it, as from the recent apps. */
    public void away() {
        away(0);
    }

    /** The same, coming back after that many minutes (the device's clock runs on). */
    public void away(long minutes) {
        if (stack.isEmpty()) {
            // Gone from the recent apps: the user starts it again from its icon.
            launch();
            return;
        }
        home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        stopped.remove(front);
        front.restart().resume();
        animate();
    }

    /** Removes the app's task, as swiping it away in the recent apps does: its screens close, and its running services hear of it. */
    public void swipe() {
        Intent root = stack.isEmpty() ? null : stack.get(0).getIntent();
        while (!stack.isEmpty())
            close(stack.remove(stack.size() - 1));
        for (ServiceController<? extends Service> service : new ArrayList<>(services.values()))
            service.get().onTaskRemoved(root);
        settle(0);
    }

    /** Whether one of the app's screens is in front (not closed, nor left for the home screen). */
    public boolean inFront() {
        return !stack.isEmpty() && !stopped.contains(stack.get(stack.size() - 1));
    }

    /** The last request that left the app for another app (a file to open, a web page, an e-mail), or null. */
    public Intent wentOut() {
        return wentOut;
    }

    /** Starts the viewer with a session key, as remote control's connect does in the cloud flavours (RdsDialogBox). */
    public void join(String key) {
        try {
            CloudRemoteControl.startRemoteSupport(top() != null ? top() : app,
                    RemoteControlConnect.parseJSON(new JSONObject().put("computers", new JSONObject().put("sessionID", key))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        animate();
    }

    /** Opens the latest posted notification, as a tap on it in the notification shade. */
    public void notification() {
        send(shown(latest(n -> n.contentIntent != null)).contentIntent, null);
    }

    /** Answers the latest notification that takes a reply, in its inline reply field. */
    public void reply(String text) {
        Notification.Action action = Arrays.stream(shown(latest(n -> n.actions != null && Arrays.stream(n.actions).anyMatch(a -> a.getRemoteInputs() != null))).actions)
                .filter(a -> a.getRemoteInputs() != null).findFirst().get();
        Intent answer = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence(action.getRemoteInputs()[0].getResultKey(), text);
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), answer, typed);
        send(action.actionIntent, answer);
    }

    /** The latest posted notification (not a group's summary), or null. */
    public Notification latestNotification() {
        return latest(n -> true);
    }

    private Notification latest(Predicate<Notification> which) {
        return Arrays.stream(app.getSystemService(NotificationManager.class).getActiveNotifications())
                .filter(posted -> (posted.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) == 0 && which.test(posted.getNotification()))
                .max(Comparator.comparingLong(StatusBarNotification::getPostTime)).map(StatusBarNotification::getNotification).orElse(null);
    }

    private static Notification shown(Notification notification) {
        if (notification == null)
            throw new AssertionError("no such notification is shown");
        return notification;
    }

    private void send(PendingIntent intent, Intent extra) {
        try {
            intent.send(app, 0, extra);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        animate();
    }

    /** Chooses the file in the picker the app opened, as the user does. */
    public void pick(File file) {
        if (outside == null)
            throw new AssertionError("no picker is open");
        shadowOf(outsideFrom).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        outside = null;
        animate();
    }

    /**
     * Delivers a push as the push service does: its broadcast reaches the messaging library's
     * receiver, which starts the app's messaging service with it (sent as a high-priority push, it
     * is started at once rather than bound to); the device runs that service, as it runs the others, until it stops itself.
     */
    public void push(Intent intent) {
        app.sendBroadcast(intent.setClass(app, FirebaseInstanceIdReceiver.class).addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).peekNextStartedService();
        settle(0);
        if (started != null)
            waitFor("the push delivered", () -> !services.containsKey(started.getComponent().getClassName()));
    }

    /** Pushes a message whose data are these keys and values (the push service's received-message action). */
    public void push(Map<String, String> data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        data.forEach(message::putExtra);
        push(message);
    }

    /** Settles until the condition holds, failing after 15 seconds. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + "; showing " + describe());
            settle(50);
        }
    }

    /** Waits until the activity in front is of that class. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(top()));
        return (T) top();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The window in front: with the app in the background, one a service shows over other apps; else a showing popup or dialog, else the activity's. */
    public View front() {
        View floating = inFront() ? null : serviceWindow();
        if (floating != null || stack.isEmpty())
            return floating;
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().getWindowToken() != null)
            return popup.getContentView().getRootView();
        // The last dialog shown, or one of the screen's own that shows again (a sheet under a closed question).
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity))
                owner = ((ContextWrapper) owner).getBaseContext();
            if (dialogs.get(i).isShowing() && (i == dialogs.size() - 1 || owner == top()))
                return dialogs.get(i).getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The last shown window that a running service added (the viewer's floating window), or null. */
    public View serviceWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        View shown = null;
        for (View window : windows.getViews())
            for (ServiceController<? extends Service> service : services.values())
                if (service.get().getBaseContext() == innermost(window.getContext()) && window.isShown())
                    shown = window;
        return shown;
    }

    private static Context innermost(Context context) {
        while (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null)
            context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    /** The view on screen with that id name, text or description (an empty field by its hint), scrolling the list in front to it. */
    public View find(String what) {
        View found = seek(what);
        if (found == null)
            throw new AssertionError("nothing shown is " + what + "; showing " + describe());
        return found;
    }

    /** The text of the view with that id beside a shown text (in the nearest view holding both), e.g. a row's status. */
    public String rowText(String shown, String id) {
        int idNumber = app.getResources().getIdentifier(id, "id", app.getPackageName());
        View row = find(shown);
        while (row.findViewById(idNumber) == null && row.getParent() instanceof View)
            row = (View) row.getParent();
        TextView text = row.findViewById(idNumber);
        if (text == null)
            throw new AssertionError(shown + " has no " + id + " beside it");
        return text.getText().toString();
    }

    /** Whether it can be found, scrolling the list in front to it. */
    public boolean canFind(String what) {
        return seek(what) != null;
    }

    /** Whether the window in front shows it on screen now (without scrolling). */
    public boolean isShown(String what) {
        return front() != null && find(front(), what) != null;
    }

    private View seek(String what) {
        if (front() == null)
            return null;
        View found = find(front(), what);
        View list = found == null ? scrollable(front()) : null;
        if (list == null)
            return found;
        // A second pass, after a moment, when rows that came in during the first moved the list.
        for (int pass = 0; pass < 2 && found == null; pass++) {
            settle(pass * 300);
            if (list instanceof AbsListView)
                ((AbsListView) list).setSelection(0);
            else if (list instanceof RecyclerView)
                ((RecyclerView) list).scrollToPosition(0);
            else
                list.scrollTo(0, 0);
            settle(0);
            for (int i = 0; i < 100 && (found = find(front(), what)) == null && list.canScrollVertically(1); i++) {
                if (list instanceof AbsListView)
                    ((AbsListView) list).scrollListBy(list.getHeight() / 2);
                else
                    list.scrollBy(0, list.getHeight() / 2);
                settle(0);
            }
        }
        return found;
    }

    /** The list (or scrolled area) on screen, in front, whose rows don't all show. */
    private static View scrollable(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return null;
        if ((view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView)
                && (view.canScrollVertically(1) || view.canScrollVertically(-1)))
            return view;
        if (view instanceof ViewGroup)
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View list = scrollable(((ViewGroup) view).getChildAt(i));
                if (list != null)
                    return list;
            }
        return null;
    }

    private View find(View view, String what) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return null;
        if (view.getId() > 0 && idName(view).equals(what) || what.equalsIgnoreCase(String.valueOf(view.getContentDescription())))
            return view;
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().equalsIgnoreCase(what)
                || (view instanceof EditText && String.valueOf(((TextView) view).getHint()).equalsIgnoreCase(what))))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), what);
                if (child != null)
                    return child;
            }
        return null;
    }

    private static String idName(View view) {
        // Ids the app numbers itself (menu items by their order) name no resource.
        if (view.getId() >>> 24 == 0)
            return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Taps what is shown under that id or text: the nearest clickable view, else a list row through its list. */
    public void tap(String what) {
        View view = find(what);
        // A toolbar by its id: its navigation button (the drawer's, a bottom bar's sheet of actions).
        if (view instanceof Toolbar) {
            Toolbar bar = (Toolbar) view;
            for (int i = 0; i < bar.getChildCount(); i++)
                if (bar.getChildAt(i) instanceof ImageButton && ((ImageButton) bar.getChildAt(i)).getDrawable() == bar.getNavigationIcon())
                    view = bar.getChildAt(i);
        }
        for (View v = view; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (listensForTouches(v)) {
                touch(v);
                animate();
                return;
            }
            if (v.isClickable()) {
                // A disabled view takes the tap and does nothing.
                if (v.isEnabled())
                    v.performClick();
                animate();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                animate();
                return;
            }
        }
        // Nothing clickable: a view that takes touches itself (a drag handle) gets the finger's tap.
        if (!touch(view))
            view.performClick();
        animate();
    }

    /** Taps the view with that id name or text in the row (or other group) that shows the given text; a list's row is scrolled wholly into view first, and only it is searched. */
    public void tapIn(String row, String what) {
        View shown = find(row), line = listRow(shown);
        if (line != null) {
            line.requestRectangleOnScreen(new Rect(0, 0, line.getWidth(), line.getHeight()), true);
            settle(0);
            shown = find(row);
            line = listRow(shown);
        }
        for (View v = shown; v != null; v = v != line && v.getParent() instanceof View ? (View) v.getParent() : null) {
            View target = find(v, what);
            if (target != null) {
                target.performClick();
                animate();
                return;
            }
        }
        throw new AssertionError("nothing beside " + row + " is " + what);
    }

    /** The row of a list that holds the view, or null. */
    private static View listRow(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent())
            if (v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)
                return v;
        return null;
    }

    /** Touches the view: a finger's tap (down and up on it), which views that follow touches see, rather than a click. */
    public void touch(String what) {
        touch(find(what));
        animate();
    }

    private static boolean touch(View view) {
        long now = SystemClock.uptimeMillis();
        PointF at = middle(view);
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0);
        return view.getRootView().dispatchTouchEvent(down) & view.getRootView().dispatchTouchEvent(up);
    }

    /** Where a finger goes on the view: the middle of its part on screen, in its window (whose root the finger's events reach, as on a device). */
    private static PointF middle(View view) {
        Rect shown = new Rect();
        if (!view.getLocalVisibleRect(shown))
            shown.set(0, 0, view.getWidth(), view.getHeight());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new PointF(at[0] + shown.exactCenterX(), at[1] + shown.exactCenterY());
    }

    /** Whether the view has a touch listener of its own (a row that follows touches rather than clicks). */
    private static boolean listensForTouches(View view) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            if (listeners == null)
                return false;
            Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fingers on the view: count of them go down across its middle, 100 px apart, move together
     * by (dx, dy) and apart by spread px in ten steps, and lift (a two-finger tap, a drag, a
     * two-finger scroll, a pinch).
     */
    public void fingers(String what, int count, float dx, float dy, float spread) {
        fingers(what, count, dx, dy, spread, 0);
    }

    /** The same, the fingers staying still for that long before they move. */
    private void fingers(String what, int count, float dx, float dy, float spread, long still) {
        View view = find(what);
        PointF middle = middle(view);
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = middle.x + (i - (count - 1) / 2f) * 100;
            at[i].y = middle.y;
        }
        for (int i = 0; i < count; i++)
            fingers(view, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT, i + 1, ids, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(still));
        for (int step = 0; step < 10; step++) {
            for (int i = 0; i < count; i++) {
                at[i].x += (dx + (i - (count - 1) / 2f) * spread) / 10;
                at[i].y += dy / 10;
            }
            fingers(view, down, MotionEvent.ACTION_MOVE, count, ids, at);
        }
        for (int i = count - 1; i >= 0; i--)
            fingers(view, down, i == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT, i + 1, ids, at);
        animate();
    }

    private static void fingers(View view, long down, int action, int count, MotionEvent.PointerProperties[] ids, MotionEvent.PointerCoords[] at) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses a hardware keyboard's key by its name (ENTER, ESCAPE, F5, A, ...). */
    public void press(String key) {
        int code;
        try {
            code = KeyEvent.class.getField("KEYCODE_" + key.toUpperCase()).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no key " + key);
        }
        front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        animate();
    }

    /** Holds a finger on the view past the long-press time, then moves it by (dx, dy) before it lifts. */
    public void hold(String what, float dx, float dy) {
        fingers(what, 1, dx, dy, 0, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Holds a finger on a list row (a long press). */
    public void hold(String what) {
        for (View v = find(what); v != null && v.getParent() instanceof View; v = (View) v.getParent())
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                int position = list.getPositionForView(v);
                try {
                    Method longPress = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
                    longPress.setAccessible(true);
                    longPress.invoke(list, v, position, list.getItemIdAtPosition(position));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                animate();
                return;
            }
        throw new AssertionError(what + " is no list row");
    }

    /** Pulls the list in front down to refresh it. */
    public void refresh() {
        SwipeRefreshLayout layout = findView(front(), SwipeRefreshLayout.class);
        AbsListView list = layout == null ? null : findView(layout, AbsListView.class);
        if (list != null) {
            // The user scrolls to the top first.
            list.setSelection(0);
            animate();
        }
        if (layout == null || !layout.isEnabled())
            throw new AssertionError("nothing to pull down; showing " + describe());
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        animate();
    }

    /** Types into a text field, named by its id, hint or the label before it. */
    public void type(String field, String text) {
        View view = labelled(find(field), EditText.class);
        if (!(view instanceof EditText))
            throw new AssertionError(field + " is no text field");
        ((EditText) view).setText(text);
        animate();
    }

    /** Presses the keyboard's action key (search, done, ...) in a text field. */
    public void enter(String field) {
        View view = labelled(find(field), EditText.class);
        if (!(view instanceof EditText))
            throw new AssertionError(field + " is no text field");
        int action = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        animate();
    }

    /** The view itself, or the one after it when it is the label of a view of that type. */
    private static View labelled(View view, Class<?> type) {
        if (type.isInstance(view) || !(view.getParent() instanceof ViewGroup))
            return view;
        ViewGroup parent = (ViewGroup) view.getParent();
        View next = parent.getChildAt(parent.indexOfChild(view) + 1);
        return type.isInstance(next) ? next : view;
    }

    /** Chooses a drop-down's entry by its text; the drop-down is named by its id or the label before it. */
    public void select(String dropDown, String entry) {
        View view = labelled(find(dropDown), AdapterView.class);
        if (!(view instanceof AdapterView))
            throw new AssertionError(dropDown + " is no drop-down");
        AdapterView<?> list = (AdapterView<?>) view;
        for (int i = 0; i < list.getCount(); i++)
            if (String.valueOf(list.getItemAtPosition(i)).equalsIgnoreCase(entry)) {
                // As on a device, the listener hears of it once the drop-down has laid the entry out
                // (Robolectric's setSelection(int) calls it at once, without the entry's view).
                if (list instanceof AbsSpinner)
                    ((AbsSpinner) list).setSelection(i, false);
                else
                    list.setSelection(i);
                animate();
                return;
            }
        throw new AssertionError("no entry " + entry + " in " + dropDown);
    }

    /** From the launcher (servers pointed at the stand-ins): enters the server's settings, signs the local user in and chooses the customer (the dashboard opens). */
    public void signIn(MgmtStandIn server, String user, String customer) {
        pointServersAt(server.baseUrl(), null);
        launch();
        tap("Sign In");
        type("server_name", server.host());
        type("port", "" + server.port());
        tap(server.connectionMode());
        tap("Save");
        waitFor("sign-in", () -> isShown("login_spinner"));
        select("login_spinner", "Local Authentication");
        type("user_name", user);
        type("password", user);
        tap("Sign In");
        waitFor("customers", () -> isShown(customer));
        tap(customer);
        waitFor("dashboard", () -> isShown("voiceAsstBtn"));
    }

    /** The back key: a dialog or popup in front takes it (and closes, as it says), else the screen. */
    public void back() {
        View window = front();
        if (window != top().getWindow().getDecorView()) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else
            top().onBackPressed();
        animate();
    }

    /** Chooses an options-menu item (or an item of the selection's action bar) by id name or title. */
    public void menu(String what) {
        ActionMode selection = selectionMode(front());
        for (int i = 0; selection != null && i < selection.getMenu().size(); i++) {
            MenuItem item = selection.getMenu().getItem(i);
            if (String.valueOf(item.getTitle()).equalsIgnoreCase(what) || idName(item.getItemId()).equals(what)) {
                selection.getMenu().performIdentifierAction(item.getItemId(), 0);
                animate();
                return;
            }
        }
        Toolbar toolbar = findToolbar(top().getWindow().getDecorView());
        Menu menu = toolbar != null ? toolbar.getMenu() : null;
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (String.valueOf(item.getTitle()).equalsIgnoreCase(what) || idName(item.getItemId()).equals(what)) {
                top().onOptionsItemSelected(item);
                animate();
                return;
            }
        }
        for (String names : new String[]{"android", top().getPackageName()}) {
            int id = top().getResources().getIdentifier(what, "id", names);
            if (id != 0 && shadowOf(top()).clickMenuItem(id)) {
                animate();
                return;
            }
        }
        throw new AssertionError("no menu item " + what);
    }

    /** A menu item's id name, or "" for an id given as a plain number. */
    private String idName(int id) {
        try {
            return top().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private static Toolbar findToolbar(View view) {
        return findView(view, Toolbar.class);
    }

    private static <T> T findView(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The action mode of a list's selection (long-pressed rows), or null. */
    private static ActionMode selectionMode(View window) {
        AbsListView list = findView(window, AbsListView.class);
        try {
            Field mode = AbsListView.class.getDeclaredField("mChoiceActionMode");
            mode.setAccessible(true);
            return list == null ? null : (ActionMode) mode.get(list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the window in front shows, a line each ("[text]" for a field, "#name" for an id). */
    public List<String> texts() {
        List<String> lines = new ArrayList<>();
        if (front() != null)
            collect(front(), lines);
        return lines;
    }

    public String describe() {
        return top() == null ? "(the app has closed)" : top().getClass().getSimpleName() + " " + texts();
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        String id = view.getId() > 0 ? idName(view) : "";
        String shown = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (shown.isEmpty() && view instanceof EditText && ((TextView) view).getHint() != null)
            shown = "(" + ((TextView) view).getHint() + ")";
        CharSequence description = view.getContentDescription();
        if (!shown.isEmpty())
            lines.add((view instanceof EditText ? "[" + shown + "]" : shown) + (id.isEmpty() ? "" : "  #" + id));
        else if ((view.isClickable() || listensForTouches(view)) && !(view instanceof ViewGroup) && !(id.isEmpty() && description == null))
            // an icon: its id, or the description it is tapped by
            lines.add("<" + view.getClass().getSimpleName() + ">" + (description == null ? "" : " " + description) + (id.isEmpty() ? "" : "  #" + id));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), lines);
    }
}
