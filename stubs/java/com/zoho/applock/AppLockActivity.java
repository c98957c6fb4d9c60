package com.zoho.applock;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Stand-in for the app-lock library's screens (see AppLock). Opened by the lock it asks for the
 * passcode; opened from startSettingsActivity it turns the lock on (passcode and delay), changes
 * the passcode or turns the lock off.
 */
public class AppLockActivity extends Activity {

    static final String EXTRA_SETTINGS = "settings";
    private static final String[] DURATION_LABELS = {"Immediately", "After 1 minute", "After 5 minutes", "After 10 minutes"};

    private AppLock appLock;
    private EditText passcode;
    private TextView message;
    private int attempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appLock = AppLock.getInstance();
        if (appLock.themeManager.getThemeId() != 0)
            setTheme(appLock.themeManager.getThemeId());
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 96, 48, 48);
        root.setBackgroundColor(appLock.themeManager.getSettingsBackground());
        ImageView icon = new ImageView(this);
        if (appLock.iconResource != 0)
            icon.setImageResource(appLock.iconResource);
        root.addView(icon);
        message = new TextView(this);
        message.setTextColor(appLock.themeManager.getDefaultLabelColor());
        root.addView(message);
        passcode = new EditText(this);
        passcode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passcode.setHint("Passcode");
        passcode.setTextColor(appLock.themeManager.getTextColor());
        passcode.setHintTextColor(appLock.themeManager.getHintTextColor());
        passcode.setTypeface(appLock.themeManager.getTextTypeface());
        root.addView(passcode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (getIntent().getBooleanExtra(EXTRA_SETTINGS, false))
            buildSettings(root);
        else
            buildLock(root);
        setContentView(root);
    }

    private void buildLock(LinearLayout root) {
        message.setText("Enter your passcode");
        addButton(root, "Unlock", v -> {
            if (appLock.checkPasscode(passcode.getText().toString())) {
                appLock.locked = false;
                appLock.listener.successAttempt(attempts + 1);
                finish();
            } else if (++attempts >= AppLock.MAX_ATTEMPTS) {
                appLock.clearAllAppLockData();
                appLock.listener.maxAttemptsReached(attempts);
                finish();
            } else {
                passcode.setText("");
                message.setTextColor(appLock.themeManager.getErrorLabelColor());
                message.setText("Wrong passcode, " + (AppLock.MAX_ATTEMPTS - attempts) + " attempt(s) left");
            }
        });
        addButton(root, "Forgot passcode?", v -> {
            appLock.clearAllAppLockData();
            appLock.listener.forgotPin(attempts);
            finish();
        });
    }

    private void buildSettings(LinearLayout root) {
        boolean isOn = appLock.getStatus() == AppLock.STATUS_ON;
        message.setText(isOn ? "App lock is on. Enter a new passcode to change it." : "Set a passcode to turn on app lock");
        Spinner duration = new Spinner(this);
        duration.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, DURATION_LABELS));
        duration.setSelection(appLock.getLockDuration());
        root.addView(duration);
        addButton(root, isOn ? "Change" : "Turn on", v -> {
            String code = passcode.getText().toString();
            if (code.length() < 4) {
                message.setTextColor(appLock.themeManager.getErrorLabelColor());
                message.setText("The passcode needs at least 4 digits");
                return;
            }
            appLock.savePasscode(code, duration.getSelectedItemPosition());
            if (isOn)
                appLock.listener.passcodeChange();
            else
                appLock.listener.passcodeOn();
            appLock.listener.durationStatus(duration.getSelectedItemPosition());
            finish();
        });
        if (isOn)
            addButton(root, "Turn off", v -> {
                appLock.clearAllAppLockData();
                appLock.listener.passcodeOff();
                finish();
            });
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        if (appLock.viewType == SettingsViewType.LineSeparated) {
            View line = new View(this);
            line.setBackgroundColor(appLock.themeManager.getHintTextColor());
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(appLock.themeManager.getPrimaryColor());
        button.setOnClickListener(listener);
        root.addView(button);
    }

    @Override
    public void onBackPressed() {
        // The lock screen cannot be dismissed: back leaves the app instead.
        if (getIntent().getBooleanExtra(EXTRA_SETTINGS, false))
            super.onBackPressed();
        else
            moveTaskToBack(true);
    }
}
