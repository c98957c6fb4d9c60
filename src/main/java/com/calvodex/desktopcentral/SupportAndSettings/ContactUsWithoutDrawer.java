/*
 * Runs a contact-and-feedback screen. It offers support phone numbers to call, a support address
 * to mail, and a form for a feedback type, feedback text, the user's e-mail and an optional
 * screenshot. On submit, the form is checked first. If an image is attached, it is uploaded before
 * anything else, and the upload's success callback then calls sendMessage. sendMessage posts the
 * form together with server and device details read from shared preferences. The listeners and
 * network callbacks share state through fields: phone_no links a tapped number to the call dialog,
 * feedbackValue holds the spinner choice, imageSelected and selectedImage hold the attachment, and
 * uploadedImageURL carries the upload result into the posted form.
 */
package com.calvodex.desktopcentral.SupportAndSettings;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentralmsp.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsWithoutDrawer extends AppCompatActivity {

    CustomSpinner feedbackType;
    TextView attachScreenShot, feedBack, usPhone, ukPhone, ausPhone, email_dc, userName;
    EditText userEmail;
    ImageView attachedImage;
    Button submit;
    /**
     * feedbackValue is written only by the spinner listener. phone_no holds the number of the last
     * phone view tapped and is read by the call dialog's Yes button. uploadedImageURL is set by a
     * successful screenshot upload and cleared after a successful post.
     */
    String feedbackValue, phone_no, uploadedImageURL;
    FilterDialog feedbackTypeAdapter;

    /**
     * REQUEST_SEND_IMAGE is the request code for both the image picker and the storage permission
     * request, which is why onRequestPermissionsResult checks for it.
     */
    final int REQUEST_SEND_IMAGE = 1;
    final int REQUEST_CALL = 2;
    Bitmap selectedImage;
    TextView emptyFeedBack, emptyType, invalidEmail;
    View snackBarLayout;
    Snackbar notification;

    /**
     * Kept in step with selectedImage by onImageFetchSuccess and onImageFetchFailure; submit reads
     * it to choose between uploading first and posting directly.
     */
    boolean imageSelected = false;

    /**
     * Encodes the bitmap as PNG bytes for the upload. PNG is lossless, so Bitmap.compress ignores
     * the quality argument of 0.
     */
    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        // Replaces the standard action bar content with a custom layout whose title view is then
        // set to "Contact Us".
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.without_drawer_toolbar);
        TextView title = findViewById(R.id.action_bar_title);
        title.setText("Contact Us");

        feedbackType = findViewById(R.id.type_spinner);
        feedbackType.Title = "Type";
        attachScreenShot = findViewById(R.id.image_attachment);
        feedBack = findViewById(R.id.feedback);
        attachedImage = findViewById(R.id.image);

        usPhone = findViewById(R.id.us_phone);
        ukPhone = findViewById(R.id.uk_phone);
        ausPhone = findViewById(R.id.aus_phone);

        email_dc = findViewById(R.id.email_dc);

        userName = findViewById(R.id.user);
        userEmail = findViewById(R.id.email);

        emptyType = findViewById(R.id.empty_type);
        emptyFeedBack = findViewById(R.id.empty_feedback);
        invalidEmail = findViewById(R.id.invalid_email);
        submit = findViewById(R.id.submit_button);
        snackBarLayout = findViewById(R.id.snackbar_view);

        emptyType.setVisibility(View.INVISIBLE);
        emptyFeedBack.setVisibility(View.INVISIBLE);
        invalidEmail.setVisibility(View.INVISIBLE);

        SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference_name),MODE_PRIVATE);

        // Prefills the name from shared preferences, or leaves it empty when no user name is
        // stored; sendMessage posts this view's text as SingleLine.
        userName.setText(preferences.getString(getString(R.string.user_name),""));

        attachScreenShot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // From Android M on, every branch only requests storage permission with code 1,
                // and the picker opens later from onRequestPermissionsResult once permission is
                // granted. On older versions, the picker opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ContactUsWithoutDrawer.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ContactUsWithoutDrawer.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ContactUsWithoutDrawer.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        } else {
                            ActivityCompat.requestPermissions(ContactUsWithoutDrawer.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }

                    } else {
                        ActivityCompat.requestPermissions(ContactUsWithoutDrawer.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    // Asks any app that serves images for content; the chosen Uri comes back in
                    // onActivityResult under REQUEST_SEND_IMAGE.
                    Intent getDocument = new Intent();
                    getDocument.setType("image/*");
                    getDocument.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(getDocument, "Select Picture"), REQUEST_SEND_IMAGE);
                }

            }
        });

        // One builder serves all three phone views. Each tap creates a fresh dialog from it and
        // sets the title "Call <number>", which replaces the title set here.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Want to call " + phone_no);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads phone_no when Yes is pressed, so the dialog dials whichever number was
                // tapped last.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_no));
                if(Utilities.isCallingSupported(ContactUsWithoutDrawer.this,callIntent)) {
                    // Without CALL_PHONE, this only requests the permission under REQUEST_CALL and
                    // does not place the call on this tap.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ContactUsWithoutDrawer.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                    } else
                        startActivity(callIntent);
                }
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Stores the tapped view's text as the number before showing the dialog, so the Yes
        // handler dials that number.
        usPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_no = usPhone.getText().toString();
                AlertDialog alertD = alertDialogBuilder.create();
                alertD.setTitle("Call " + phone_no);
                alertD.show();

                // The button colours are set after show() because the dialog's buttons exist only
                // once the dialog is shown.
                alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));
            }
        });

        ukPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_no = ukPhone.getText().toString();
                AlertDialog alertD = alertDialogBuilder.create();
                alertD.setTitle("Call " + phone_no);
                alertD.show();

                alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));
            }
        });

        ausPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_no = ausPhone.getText().toString();
                AlertDialog alertD = alertDialogBuilder.create();
                alertD.setTitle("Call " + phone_no);
                alertD.show();

                alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));
            }

        });

        email_dc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message/rfc822 type narrows the handlers to mail apps, and the recipient is
                // whatever text the support e-mail view displays.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_dc.getText().toString()});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Email subject");
                intent.putExtra(Intent.EXTRA_TEXT, "Email message text");
                // With no app that takes the mail, the tap does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Selection 0 is "Select Type", the placeholder that submit treats as no choice.
        feedbackType.setSelection(0);

        // The listener keeps the adapter's highlighted row and feedbackValue in step with the
        // spinner. It reads feedbackTypeAdapter, which is assigned below, so that assignment has
        // to happen before any selection is delivered.
        feedbackType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                feedbackTypeAdapter.setSelection(position);
                feedbackValue = parent.getItemAtPosition(position).toString();

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the privacy policy URL from a string resource in whatever app handles ACTION_VIEW.
        findViewById(R.id.privacyPolicyLink).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dc_mobileapp_me_privacy_policy_url)));
            startActivity(intent);
        });

        // The first entry is the placeholder that submit rejects; only the other three become
        // feedbackValue in a posted form.
        feedbackTypeAdapter = new FilterDialog(this, R.layout.custom_spinner,
                new String[]{"Select Type", "Ideas", "Likes", "Dislikes/Issues"});
        feedbackTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackType.setAdapter(feedbackTypeAdapter);

        // Checks the form, then sends it through one of two paths: uploading the screenshot and
        // then posting, or posting directly.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides every error label first, so only the faults of this attempt stay visible.
                emptyType.setVisibility(View.INVISIBLE);
                emptyFeedBack.setVisibility(View.INVISIBLE);
                invalidEmail.setVisibility(View.INVISIBLE);

                // The type and text checks only show their labels. Sending is decided by the
                // else-if below, which repeats all three checks.
                if (feedbackType.getSelectedItem().toString().equals("Select Type")) {
                    emptyType.setVisibility(View.VISIBLE);
                }

                if (feedBack.getText().toString().equals("")) {
                    emptyFeedBack.setVisibility(View.VISIBLE);
                }

                // An empty or invalid e-mail shows its label and stops the submit. For example,
                // "user@" fails the Patterns.EMAIL_ADDRESS match, so validateEmailId returns true.
                if (userEmail.getText().toString().equals("")||validateEmailId(userEmail.getText().toString())) {
                    invalidEmail.setVisibility(View.VISIBLE);
                }

                else if (!feedbackType.getSelectedItem().toString().equals("Select Type") && !feedBack.getText().toString().equals("") && !userEmail.getText().toString().equals("") && !validateEmailId(userEmail.getText().toString())) {

                    ((TextView) findViewById(R.id.empty_feedback)).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.empty_type)).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.invalid_email)).setVisibility(View.INVISIBLE);

                    // An issue needs a few words and a screenshot to be looked into.
                    if (feedbackValue.equals("Dislikes/Issues") && (feedBack.length() < 15 || !imageSelected)) {
                        // For example, Dislikes/Issues with "Slow sync" (9 characters), or any
                        // text with no image, ends here. The method returns before the consent
                        // check, so nothing is sent.
                        ContactUsHelper.showIssueWarnMsg(ContactUsWithoutDrawer.this, feedBack.getText().toString(), imageSelected);
                        return;
                    }

                    // Consent is checked last, so a user who has not ticked the box sees only this
                    // toast once everything else is valid.
                    if (!((AppCompatCheckBox) findViewById(R.id.checkbox)).isChecked()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.dc_mobileapp_support_submit_consent_not_checked), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With an image, sendMessage runs only from the upload's success callback, so
                    // the form carries the returned FileUpload URL. Without one, it posts straight
                    // away.
                    if (imageSelected)
                        sendScreenShot(selectedImage);
                    else
                        sendMessage();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("RESULT CODE", "" + resultCode);
        if (requestCode == REQUEST_SEND_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The stream is opened from the returned content Uri and is closed by
                // try-with-resources. A decode result of null counts as a failed fetch.
                Uri imageUri = data.getData();
                try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                    selectedImage = BitmapFactory.decodeStream(imageStream);
                    if (selectedImage != null) {
                        onImageFetchSuccess();
                    } else {
                        onImageFetchFailure();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onImageFetchFailure();
                    Toast.makeText(getApplicationContext(), "Unable to open the selected image", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // An IOException here is only logged, and the attachment state is left as the
                    // decode set it.
                    e.printStackTrace();
                }
            }
            // Cancelling the picker clears any earlier attachment, so a cancelled "Change
            // Screenshot" removes the old image.
            if (resultCode == RESULT_CANCELED) {
                onImageFetchFailure();
            }
        }
    }

    /**
     * Shows the decoded image and relabels the button; imageSelected makes submit upload this
     * bitmap.
     */
    private void onImageFetchSuccess() {
        attachedImage.setImageBitmap(selectedImage);
        attachScreenShot.setText("Change Screenshot");
        imageSelected = true;
    }

    /**
     * Clears the preview and the flag so that submit posts without uploading.
     */
    private void onImageFetchFailure() {
        attachScreenShot.setText("Attach Screenshot");
        attachedImage.setImageBitmap(null);
        imageSelected = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the same picker as the pre-M path, once storage permission is granted under code
        // 1; a denial does nothing.
        if (requestCode == REQUEST_SEND_IMAGE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Intent getDocument = new Intent();
                getDocument.setType("image/*");
                getDocument.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(getDocument, "Select Picture"), REQUEST_SEND_IMAGE);
            }
        }
    }

    // Returns true when the address is NOT a valid e-mail
    public boolean validateEmailId(String email)
    {
        // Patterns.EMAIL_ADDRESS must match the whole string, so surrounding spaces make the
        // address invalid.
        Pattern myPattern = Patterns.EMAIL_ADDRESS;
        Matcher myMatcher = myPattern.matcher(email);
        return !myMatcher.matches();

    }

    public void sendMessage() {
        // Builds one JSON object from the form plus a JSON string of environment details and posts
        // it to the feedback form URL.
        String url = getString(R.string.dc_mobileapp_feedbackform_url);
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.shared_preference_name),MODE_PRIVATE);
            Context context = getApplicationContext();

            String server_name = preferences.getString(context.getString(R.string.server_name),"");
            String port_number = preferences.getString(context.getString(R.string.port_number),"");
            // Becomes "true" only when the stored connection mode is exactly "https"; a missing
            // value gives "false".
            String is_https = Boolean.toString(preferences.getString(context.getString(R.string.connection_mode),"").equals("https"));
            // Becomes "true" when no value is stored, because the default is true.
            String is_local_authentication_only = Boolean.toString(preferences.getBoolean(context.getString(R.string.is_local_authentication_only),true));
            String server_build_no = preferences.getString(context.getString(R.string.build_number),"");
            String server_license_type = preferences.getString(context.getString(R.string.server_license_type),"");
            String server_language  = preferences.getString(context.getString(R.string.server_base_language),"");
            String username  = preferences.getString(context.getString(R.string.user_name),"");
            String loggedin_domain  = preferences.getString(context.getString(R.string.domain),"");
            String mobile_os_version = Build.VERSION.RELEASE;
            String mobile_app_version = "";
            try {
                // The version code is sent as text; it stays empty if the package lookup fails.
                mobile_app_version = ""+getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Joins manufacturer, model, brand and product with single spaces.
            String mobile_device_model = android.os.Build.MANUFACTURER + " " +android.os.Build.MODEL+ " " + Build.BRAND + " "+ Build.PRODUCT;

            Map<String,String> map = new HashMap<>();
            map.put("server_name",server_name);
            map.put("port",port_number);
            map.put("is_https",is_https);
            map.put("is_local_auth_only",is_local_authentication_only);
            map.put("server_build_no",server_build_no);
            map.put("server_licence_type",server_license_type);
            map.put("server_language",server_language);
            map.put("username",username);
            map.put("loggedin_domain",loggedin_domain);
            map.put("mobile_os_version",mobile_os_version);
            map.put("mobile_app_version",mobile_app_version);
            map.put("mobile_device_model",mobile_device_model);

            // The environment map is nested as a string under MultiLine1, not as a JSON object.
            JSONObject multiLine = new JSONObject(map);

            jsonObject.put("Radio", feedbackValue);
            jsonObject.put("MultiLine", feedBack.getText());
            jsonObject.put("SingleLine", userName.getText());
            jsonObject.put("Email", userEmail.getText());
            // With org.json, putting a null value removes the key, so a form sent without an
            // uploaded image carries no FileUpload field.
            jsonObject.put("FileUpload", uploadedImageURL);
            jsonObject.put("MultiLine1",multiLine.toString());

        } catch (JSONException e) {
            // A JSONException is only printed, and the request below still goes out with whatever
            // fields were put before the failure.
            e.printStackTrace();
        }

        // The same API object handles both outcomes. Success resets the form for a new entry, and
        // errors leave its contents in place.
        NetworkConnection.getInstance(this).sendRequestPostFeedback(new API() {
            @Override
            public void success(JSONObject result) {
                notification = Snackbar.make(snackBarLayout, "Feedback form submitted succesfully", Snackbar.LENGTH_LONG);
                notification.setAction("", new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                View snackbarView = notification.getView();
                snackbarView.setBackgroundColor(Color.parseColor("#49ae48"));

                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setCompoundDrawablePadding(20);
                textView.setTextColor(Color.WHITE);
                notification.show();
                // Resetting to the placeholder, clearing the fields and clearing uploadedImageURL
                // stop the next submit from reusing this image or URL; the name field is kept.
                feedbackType.setSelection(0);
                userEmail.setText("");
                feedBack.setText("");
                attachedImage.setImageBitmap(null);
                imageSelected = false;
                uploadedImageURL = null;


            }

            @Override
            public void error(ErrorObject error) {

                // A missing connection gets a yellow snackbar, and any other error gets a red one.
                // Both stay until dismissed.
                if (error == ErrorObject.NO_INTERNET_CONNECTION) {
                    notification = Snackbar.make(snackBarLayout, "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = notification.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbarView.setBackgroundColor(Color.parseColor("#fdf3b1"));
                    notification.show();

                } else {
                    Snackbar snackbar = notification;
                    notification = Snackbar.make(snackBarLayout, "Unable to reach the Server!", Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = notification.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setCompoundDrawablePadding(20);
                    textView.setTextColor(Color.WHITE);
                    snackbarView.setBackgroundColor(Color.parseColor("#f65854"));
                    notification.show();
                }
            }
        }, jsonObject, url);
    }

    /**
     * Reuses the sign-out menu layout but retitles its item "Done".
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sign_out, menu);
        menu.findItem(R.id.sign_out).setTitle("Done");

        return true;
    }

    /**
     * "Done" closes the screen. Every item, handled or not, is reported as consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sign_out) {
            finish();
        }
        return true;
    }

    public void sendScreenShot(Bitmap bitmap) {

        // Uploads the PNG bytes to the screenshot URL. The feedback itself is posted only after
        // this response has been parsed.
        NetworkConnection.getInstance(this).sendScreenShot(getFileDataFromDrawable(bitmap), new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                String resultResponse = new String(response.data);
                try {
                    // The body is expected to be a JSON array whose first object holds the
                    // uploaded file's URL under FileUpload.
                    JSONObject resultJson = new JSONArray(resultResponse).getJSONObject(0);
                    uploadedImageURL = resultJson.getString("FileUpload");
                    Log.d("uploadedImageURL", uploadedImageURL);
                    sendMessage();
                } catch (JSONException e) {
                    // If the body cannot be parsed, this is only logged and no feedback is posted.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An upload error is logged and shown; the feedback is not sent and the form keeps
                // its contents.
                Log.d("error", "" + error);
                notification = Snackbar.make(snackBarLayout, "Unable to upload the screenshot", Snackbar.LENGTH_LONG);
                notification.show();
            }
        }, getString(R.string.dc_mobileapp_feedback_screenshot_url));
    }

}
