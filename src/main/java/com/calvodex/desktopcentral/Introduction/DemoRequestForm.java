/*
 * Collects a name, e-mail and a demo date and time, checks them, logs a form-submit event and
 * hands the formatted date and time to SubmitDeclaration. The date and time pickers write into one
 * shared Calendar, and two flags record that each picker has been confirmed; registering is
 * refused until both are set.
 */
package com.calvodex.desktopcentral.Introduction;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.zanalytics.ZAEvents;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Registration for a live demo: name, e-mail, and the day and time chosen for the demo. Once
 * filled in, the booking is confirmed on SubmitDeclaration ("demoDate", "demoTime").
 */
public class DemoRequestForm extends AppCompatActivity {

    /**
     * Starts at the current moment, so the pickers first open on it.
     */
    private final Calendar demoTime = Calendar.getInstance();
    private boolean dateChosen, timeChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_request_form);
        setTitle("Register for Live Demo");
        EditText name = findViewById(R.id.demo_name);
        EditText email = findViewById(R.id.demo_email);
        TextView date = findViewById(R.id.demo_date);
        TextView time = findViewById(R.id.demo_time);
        Button register = findViewById(R.id.demo_register);
        // Picker months are zero-based like Calendar's, so they pass straight through.
        date.setOnClickListener(view -> new DatePickerDialog(this, (picker, year, month, day) -> {
            demoTime.set(year, month, day);
            dateChosen = true;
            date.setText(formatDate());
        }, demoTime.get(Calendar.YEAR), demoTime.get(Calendar.MONTH), demoTime.get(Calendar.DAY_OF_MONTH)).show());
        // The false argument asks for a 12-hour picker, matching the hh:mm a text shown.
        time.setOnClickListener(view -> new TimePickerDialog(this, (picker, hour, minute) -> {
            demoTime.set(Calendar.HOUR_OF_DAY, hour);
            demoTime.set(Calendar.MINUTE, minute);
            timeChosen = true;
            time.setText(formatTime());
        }, demoTime.get(Calendar.HOUR_OF_DAY), demoTime.get(Calendar.MINUTE), false).show());
        register.setOnClickListener(view -> {
            // Checks run in order: a blank name or an unchosen date or time first, then the
            // e-mail, so a blank e-mail gets the invalid-address message.
            if (name.getText().toString().trim().isEmpty() || !dateChosen || !timeChosen) {
                Toast.makeText(this, "Fill in the Values", Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                Toast.makeText(this, "Enter a valid e-mail address", Toast.LENGTH_SHORT).show();
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Form_Submit);
                // The same Calendar is formatted again, so the extras match what the screen shows.
                startActivity(new Intent(this, SubmitDeclaration.class)
                        .putExtra("demoDate", formatDate())
                        .putExtra("demoTime", formatTime()));
                // Finishing removes the form, so Back from the confirmation does not return to it.
                finish();
            }
        });
    }

    private String formatDate() {
        return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(demoTime.getTime());
    }

    private String formatTime() {
        // Two-digit 12-hour clock with an English AM/PM marker: hour 14, minute 5 gives "02:05
        // PM".
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(demoTime.getTime());
    }
}
