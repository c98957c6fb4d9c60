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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.calvodex.desktopcentralmsp.R;
import com.squareup.picasso.PicassoProvider;
import com.zoho.assist.network.remote.ApiUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.assist.AssistStandIn;
import standin.mgmt.MgmtStandIn;

/**
 * The program's start: the stand-in servers, then the app's launcher under Robolectric (which
 * stands in for the device), driven by commands typed on stdin. After each command it prints the
 * activity in front and the texts it shows. Commands:
 * tap ID|TEXT, type ID|HINT TEXT, select ID TEXT, back, menu ID|TITLE, wait [SECONDS], png FILE (needs
 * -Drobolectric.graphicsMode=NATIVE, x86 only), otp USER, key, quit.
 * IDs are resource names (sign_in); texts match a shown text, ignoring case.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppConsole.class).wasSuccessful() ? 0 : 1);
    }

    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        MgmtStandIn management = MgmtStandIn.start(0);
        AssistStandIn remoteSupport = AssistStandIn.start(0);
        // The servers the app names, pointed at the stand-ins on this machine.
        ApiUtil.INSTANCE.setTECH_BASE_URL(remoteSupport.baseUrl());
        String here = management.baseUrl();
        app.getSharedPreferences(app.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.host_overrides), String.join(",",
                        "https://demo-one.example:443=" + here, "https://demo-two.example:443=" + here,
                        "https://demo.product.example:443=" + here, "https://demo.product-msp.example:443=" + here,
                        "https://feedback.example=" + here, "https://cloud.example/=" + here + "/",
                        "https://cloud-eu.example/=" + here + "/"))
                .commit();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        System.out.println("management server: " + management.connectionMode() + "://" + management.host() + ":"
                + management.port() + " (users: admin/admin, jsmith/jsmith in CORP, operator/operator)");
        System.out.println("remote-support server: " + remoteSupport.baseUrl() + ", session key " + remoteSupport.newKey());

        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(1500);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "tap": click(find(arg)); break;
                    case "type": type(arg); break;
                    case "select": select(arg); break;
                    case "back": top().onBackPressed(); break;
                    case "menu": menu(arg); break;
                    case "wait": settle(arg.isEmpty() ? 2000 : (long) (Double.parseDouble(arg) * 1000)); break;
                    case "png": png(arg); break;
                    case "otp": System.out.println("code for " + arg + ": " + management.otp(arg)); break;
                    case "key": System.out.println("session key " + remoteSupport.newKey()); break;
                    case "quit": management.stop(); remoteSupport.stop(); return;
                    case "": break;
                    default: System.out.println("commands: tap, type, select, back, menu, wait, png, otp, key, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(1500);
            show();
        }
        management.stop();
        remoteSupport.stop();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
            while (!stack.isEmpty())
                stack.remove(stack.size() - 1).pause().stop().destroy();
        if (!stack.isEmpty())
            stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
    }

    /** Runs the main looper for a while (answers from the servers arrive meanwhile), following started and finished activities. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
                start(next);
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause();
                if (!stack.isEmpty()) {
                    shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    stack.get(stack.size() - 1).restart().resume();
                }
                done.stop().destroy();
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    /** The window in front: a showing dialog, else the activity's. */
    private View front() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private View find(String what) {
        View found = find(front(), what);
        if (found == null)
            throw new IllegalArgumentException("nothing shown is " + what);
        return found;
    }

    private View find(View view, String what) {
        if (!view.isShown())
            return null;
        if (view.getId() != View.NO_ID && view.getId() > 0 && idName(view).equals(what))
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

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A row of a list is clicked through its list; anything else through the nearest clickable view. */
    private void click(View view) {
        for (View v = view; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private void type(String arg) {
        String[] parts = arg.split("\\s+", 2);
        View view = find(parts[0]);
        if (!(view instanceof EditText))
            throw new IllegalArgumentException(parts[0] + " is no text field");
        ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
    }

    /** Chooses a drop-down's entry by its text. */
    private void select(String arg) {
        String[] parts = arg.split("\\s+", 2);
        View view = find(parts[0]);
        if (!(view instanceof AdapterView))
            throw new IllegalArgumentException(parts[0] + " is no drop-down");
        AdapterView<?> list = (AdapterView<?>) view;
        for (int i = 0; i < list.getCount(); i++)
            if (String.valueOf(list.getItemAtPosition(i)).equalsIgnoreCase(parts.length > 1 ? parts[1] : "")) {
                list.setSelection(i);
                return;
            }
        throw new IllegalArgumentException("no entry " + arg);
    }

    private void menu(String what) {
        Toolbar toolbar = findToolbar(top().getWindow().getDecorView());
        android.view.Menu menu = toolbar != null ? toolbar.getMenu() : null;
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String name = top().getResources().getResourceEntryName(item.getItemId());
            if (name.equals(what) || String.valueOf(item.getTitle()).equalsIgnoreCase(what)) {
                top().onOptionsItemSelected(item);
                return;
            }
        }
        if (!shadowOf(top()).clickMenuItem(top().getResources().getIdentifier(what, "id", top().getPackageName())))
            throw new IllegalArgumentException("no menu item " + what);
    }

    private Toolbar findToolbar(View view) {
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

    private void png(String file) throws Exception {
        View root = front();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed)");
            return;
        }
        Activity activity = top();
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.getTitle() != null ? "  \"" + activity.getTitle() + "\"" : ""));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast))
            System.out.println("  toast: " + toast);
        lastToast = toast;
        print(front(), "  ");
        System.out.flush();
    }

    private void print(View view, String indent) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        String id = view.getId() > 0 ? idName(view) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null)
                shown = "(" + text.getHint() + ")";
            if (!shown.isEmpty())
                System.out.println(indent + (view instanceof EditText ? "[" + shown + "]" : shown) + (id.isEmpty() ? "" : "  #" + id));
        } else if (view.isClickable() && !id.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println(indent + "<" + view.getClass().getSimpleName() + ">  #" + id);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
