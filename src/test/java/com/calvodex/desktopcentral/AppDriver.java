package com.calvodex.desktopcentral;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvodex.desktopcentralmsp.R;
import com.squareup.picasso.PicassoProvider;
import com.zoho.assist.network.remote.ApiUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.mgmt.MgmtStandIn;

/**
 * Does the device's part for the app under Robolectric: starts the activities the app starts,
 * closes those it finishes (handing results back), and taps, types and reads what is shown. Used
 * by the start command (AppConsole) and the tests of the app's jobs.
 */
public class AppDriver {

    public final Application app = ApplicationProvider.getApplicationContext();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private boolean keyboardUp;
    private int screenHeight;
    private Canvas frames;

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
                    stack.remove(stack.size() - 1).pause().stop().destroy();
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null)
                below.pause();
            keyboardDown();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            // As on a device, the screen below stops once the new one covers it.
            if (below != null)
                below.stop();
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
     * Runs the main looper for a while (answers from servers arrive meanwhile, and the clock runs on),
     * following started and finished activities.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            followKeyboard();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
                start(next);
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause();
                keyboardDown();
                if (!stack.isEmpty()) {
                    shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    stack.get(stack.size() - 1).restart().resume();
                }
                done.stop().destroy();
            }
            if (millis > 0) {
                // The device's clock runs on meanwhile (timers, delayed posts), and it draws a frame
                // (which moves scrolling views such as an opening drawer).
                sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                drawFrame();
            }
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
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
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        if (screenHeight == 0)
            screenHeight = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(up ? screenHeight * 3 / 5 : screenHeight);
        front().requestLayout();
    }

    /** As on a device, the keyboard goes down with the screen that showed it. */
    private void keyboardDown() {
        app.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(null, 0);
    }

    /** Draws the window once, as the device's screen would. */
    private void drawFrame() {
        if (stack.isEmpty())
            return;
        View window = front();
        if (frames == null)
            frames = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        window.draw(frames);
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

    /** The window in front: a showing popup or dialog, else the activity's. */
    public View front() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().getWindowToken() != null)
            return popup.getContentView().getRootView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /** The shown view with that id name, text or description (an empty field by its hint). */
    public View find(String what) {
        View found = find(front(), what);
        if (found == null)
            found = scrollTo(front(), what);
        if (found == null)
            throw new AssertionError("nothing shown is " + what + "; showing " + describe());
        return found;
    }

    /** Scrolls the window's lists, down then up, as a finger would, until one of them shows that; null when none does. */
    private View scrollTo(View view, String what) {
        if (!view.isShown())
            return null;
        if (view instanceof RecyclerView || view instanceof AbsListView)
            for (int direction : new int[] {1, -1})
                for (int page = 0; page < 100 && view.canScrollVertically(direction); page++) {
                    if (view instanceof RecyclerView)
                        ((RecyclerView) view).scrollBy(0, direction * view.getHeight() / 2);
                    else
                        ((AbsListView) view).scrollListBy(direction * view.getHeight() / 2);
                    View found = find(view, what);
                    if (found != null)
                        return found;
                }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrollTo(((ViewGroup) view).getChildAt(i), what);
                if (found != null)
                    return found;
            }
        return null;
    }

    public boolean isShown(String what) {
        return find(front(), what) != null;
    }

    /** The view on screen, else one shown but out of sight (a neighbouring page, a clipped row). */
    private View find(View view, String what) {
        View found = find(view, what, true);
        return found != null ? found : find(view, what, false);
    }

    private View find(View view, String what, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect()))
            return null;
        if (view.getId() > 0 && idName(view).equals(what) || what.equalsIgnoreCase(String.valueOf(view.getContentDescription())))
            return view;
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().equalsIgnoreCase(what)
                || (view instanceof EditText && String.valueOf(((TextView) view).getHint()).equalsIgnoreCase(what))))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), what, onScreen);
                if (child != null)
                    return child;
            }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Taps what is shown under that id or text: the nearest clickable view, else a list row through its list. */
    public void tap(String what) {
        View view = find(what);
        for (View v = view; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.isClickable()) {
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

    /**
     * Lets the screen's animations (drawers, sliding panels) move on for a few frames, as after each
     * tap: the clock runs on and the window is drawn, as the device's screen would be.
     */
    public void animate() {
        settle(0);
        for (int frame = 0; frame < 25 && top() != null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawFrame();
            settle(0);
        }
    }

    /** Long-presses the list row showing that text (in a multi-choice list: selects it). */
    public void longPress(String row) {
        for (View v = find(row); v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                int position = list.getPositionForView(v);
                ReflectionHelpers.callInstanceMethod(list, "performLongPress", ClassParameter.from(View.class, v),
                        ClassParameter.from(int.class, position), ClassParameter.from(long.class, list.getItemIdAtPosition(position)));
                settle(0);
                return;
            }
        }
        throw new AssertionError(row + " is in no list");
    }

    /** Taps the view with that id name or text in the row (or other group) that shows the given text. */
    public void tapIn(String row, String what) {
        for (View v = find(row); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View target = find(v, what);
            if (target != null) {
                target.performClick();
                animate();
                return;
            }
        }
        throw new AssertionError("nothing beside " + row + " is " + what);
    }

    /** Touches the view: a finger's tap (down and up on it), which views that follow touches see, rather than a click. */
    public void touch(String what) {
        touch(find(what));
        settle(0);
    }

    private static boolean touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        return view.dispatchTouchEvent(down) & view.dispatchTouchEvent(up);
    }

    /** Opens the navigation drawer and taps its items in turn (a group, then its screen). */
    public void openFromDrawer(String... items) {
        tap("Open");
        for (String item : items) {
            waitFor("the drawer's " + item, () -> isShown(item) || scrollTo(front(), item) != null);
            tap(item);
        }
    }

    public void type(String field, String text) {
        View view = find(field);
        if (!(view instanceof EditText))
            throw new AssertionError(field + " is no text field");
        ((EditText) view).setText(text);
        settle(0);
    }

    /** Presses the keyboard's action key (Done, Search, ...) in the text field. */
    public void enter(String field) {
        View view = find(field);
        if (!(view instanceof EditText))
            throw new AssertionError(field + " is no text field");
        int action = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle(0);
    }

    /** Chooses a drop-down's entry by its text. */
    public void select(String dropDown, String entry) {
        View view = find(dropDown);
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
                settle(0);
                return;
            }
        throw new AssertionError("no entry " + entry + " in " + dropDown);
    }

    /** From the launcher: enters the server's settings, signs the local user in and chooses the customer (the dashboard opens). */
    public void signIn(MgmtStandIn server, String user, String customer) {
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

    public void back() {
        top().onBackPressed();
        settle(0);
    }

    /** Chooses an item by id name or title: of the selection's action bar when one shows, else of the options menu. */
    public void menu(String what) {
        Menu selection = selectionMenu(front());
        for (int i = 0; selection != null && i < selection.size(); i++) {
            MenuItem item = selection.getItem(i);
            if (top().getResources().getResourceEntryName(item.getItemId()).equals(what) || String.valueOf(item.getTitle()).equalsIgnoreCase(what)) {
                selection.performIdentifierAction(item.getItemId(), 0);
                settle(0);
                return;
            }
        }
        Toolbar toolbar = findToolbar(top().getWindow().getDecorView());
        Menu menu = toolbar != null ? toolbar.getMenu() : null;
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (top().getResources().getResourceEntryName(item.getItemId()).equals(what) || String.valueOf(item.getTitle()).equalsIgnoreCase(what)) {
                top().onOptionsItemSelected(item);
                settle(0);
                return;
            }
        }
        if (!shadowOf(top()).clickMenuItem(top().getResources().getIdentifier(what, "id", top().getPackageName())))
            throw new AssertionError("no menu item " + what);
        settle(0);
    }

    /** The menu of the action mode of a list's selection (after a long press), or null. */
    private static Menu selectionMenu(View view) {
        if (view instanceof AbsListView) {
            ActionMode mode = ReflectionHelpers.getField(view, "mChoiceActionMode");
            if (mode != null)
                return mode.getMenu();
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Menu found = selectionMenu(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar)
            return (Toolbar) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The texts the window in front shows, a line each ("[text]" for a field, "#name" for an id). */
    public List<String> texts() {
        List<String> lines = new ArrayList<>();
        if (!stack.isEmpty())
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
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null)
                shown = "(" + text.getHint() + ")";
            if (!shown.isEmpty())
                lines.add((view instanceof EditText ? "[" + shown + "]" : shown) + (id.isEmpty() ? "" : "  #" + id));
        } else if (view.isClickable() && !id.isEmpty() && !(view instanceof ViewGroup)) {
            lines.add("<" + view.getClass().getSimpleName() + ">  #" + id);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), lines);
    }
}
