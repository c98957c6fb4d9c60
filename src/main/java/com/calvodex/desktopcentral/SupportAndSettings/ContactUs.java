/*
 * Shows a support screen with tappable phone numbers and a mail address, plus a feedback form that
 * is checked and posted as JSON. onCreate binds the views, prefills the name (and, on cloud
 * connections, the email) from shared preferences, and wires the listeners. Picking a screenshot
 * runs through the storage permission request, onRequestPermissionsResult, the picker and
 * onActivityResult, which set selectedImage and imageSelected. Submit either uploads the
 * screenshot first, letting sendScreenShot call sendMessage with the returned uploadedImageURL, or
 * calls sendMessage directly; a successful post resets the form.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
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

public class ContactUs extends BaseDrawerActivity {

    /**
     * Encodes the bitmap as PNG for the upload body; PNG is lossless, so Bitmap.compress ignores
     * the quality argument of 0.
     */
    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Used as the storage permission request code and, written as the literal 1, as the picker's
     * request code matched by case 1 in onActivityResult.
     */
    final int REQUEST_SEND_IMAGE = 1;
    final int REQUEST_CALL = 2;


    CustomSpinner feedbackType;

    TextView usPhone, ukPhone, ausPhone, email_dc;
    TextView userName;
    TextView userEmail;
    TextView emptyType, emptyFeedBack, invalidEmail;
    Button submit;

    FilterDialog feedbackTypeAdapter;
    ImageView attachedImage;
    TextView feedBack;
    TextView attachScreenShot;
    /**
     * Address returned by the screenshot upload and sent as FileUpload; cleared whenever the
     * attachment is cleared.
     */
    String uploadedImageURL;
    Bitmap selectedImage;
    ByteArrayOutputStream stream;
    /**
     * Text of the selected spinner item, e.g. "Ideas", set by the item-selected listener and sent
     * as Radio.
     */
    String feedbackValue;
    /**
     * Number from the last tapped phone view, read by the call dialog's Yes button.
     */
    String phone_no;
    /**
     * True only while a decoded screenshot is shown; decides whether submit uploads before
     * posting.
     */
    boolean imageSelected = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Network error snackbars go to this activity; onResume sets it again because the
        // NetworkConnection instance comes from getInstance.
        NetworkConnection.getInstance(ContactUs.this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.contact_us, frameLayout);
        if (!Utilities.isTablet(getResources())) {
            int paddingInDp = 25;
            // Converts 25 dp to pixels for the current density, e.g. 50 px at density 2.0, and
            // sets it as the title's right margin on phones only.
            int paddingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingInDp, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            rlp.setMargins(0, 0, paddingInPixels, 0);
        }
        feedbackType = (CustomSpinner) findViewById(R.id.type_spinner);
        feedbackType.Title = "Type";
        attachScreenShot = (TextView) findViewById(R.id.image_attachment);
        feedBack = (TextView) findViewById(R.id.feedback);
        attachedImage = (ImageView) findViewById(R.id.image);

        usPhone = (TextView) findViewById(R.id.us_phone);
        ukPhone = (TextView) findViewById(R.id.uk_phone);
        ausPhone = (TextView) findViewById(R.id.aus_phone);
        email_dc = (TextView) findViewById(R.id.email_dc);
        userName = (TextView) findViewById(R.id.user);
        userEmail = (EditText) findViewById(R.id.email);
        emptyType = (TextView) findViewById(R.id.empty_type);
        emptyFeedBack = (TextView) findViewById(R.id.empty_feedback);
        invalidEmail = (TextView) findViewById(R.id.invalid_email);
        submit = (Button) findViewById(R.id.submit_button);

        titleText.setText("Contact Us");
        emptyType.setVisibility(View.INVISIBLE);
        emptyFeedBack.setVisibility(View.INVISIBLE);
        invalidEmail.setVisibility(View.INVISIBLE);

        SharedPreferences preferences = this.getSharedPreferences(
                getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        // Name and email default to an empty string when nothing is stored; the email is prefilled
        // only on cloud connections and otherwise typed by the user.
        userName.setText(preferences.getString(getString(R.string.user_name), ""));
        if(Utilities.isCloudConnection(getApplicationContext()))
        {
            userEmail.setText(preferences.getString(getString(R.string.email), ""));
        }
        attachScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android M and later every branch asks for the storage permission, even when
                // it is already granted, so the picker opens from onRequestPermissionsResult after
                // a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ContactUs.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(ContactUs.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SEND_IMAGE);

                        } else {

                            ActivityCompat.requestPermissions(ContactUs.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SEND_IMAGE);
                        }
                    } else {

                        ActivityCompat.requestPermissions(ContactUs.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SEND_IMAGE);
                    }
                } else {

                    // Before M the permission is granted at install, so the picker opens directly;
                    // request code 1 lands in case 1 of onActivityResult.
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
                }

            }
        });

        // phone_no is still null here; each phone listener stores the tapped number and sets the
        // title again on the dialog it creates.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Call " + phone_no);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                // Nothing happens when isCallingSupported returns false.
                if (Utilities.isCallingSupported(ContactUs.this, callIntent))
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        // A grant does not place the call by itself, since
                        // onRequestPermissionsResult handles only REQUEST_SEND_IMAGE; the user has
                        // to tap a number and Yes again.
                        ActivityCompat.requestPermissions(ContactUs.this, new String[]{android.Manifest.permission.CALL_PHONE},
                                REQUEST_CALL);

                    } else {

                        startActivity(callIntent);
                    }
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        usPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phone_no = usPhone.getText().toString();
                // A new dialog is created from the shared builder on each tap, so the title
                // reflects the number just read.
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("Call " + phone_no);

                alertDialog.show();

                // Button colors are applied after show() because AlertDialog creates its buttons
                // only when shown; before that getButton returns null.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));

            }
        });

        ukPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the US number, using the UK text.
                phone_no = ukPhone.getText().toString();
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("Call " + phone_no);

                alertDialog.show();

                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));

            }
        });

        ausPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow again, using the ausPhone text.
                phone_no = ausPhone.getText().toString();
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("Call " + phone_no);

                alertDialog.show();

                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_positive_button));

            }
        });

        email_dc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle mail; the
                // recipient is the address shown in email_dc.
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

        feedbackType.setSelection(0);
        feedbackType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Keeps the FilterDialog adapter's selected position in step with the spinner.
                feedbackTypeAdapter.setSelection(arg2);
                feedbackValue = arg0.getItemAtPosition(arg2).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Position 0, "Select Type", is a placeholder that submit rejects.
        feedbackTypeAdapter = new FilterDialog(this, R.layout.custom_spinner, new String[]{"Select Type", "Ideas", "Likes", "Dislikes/Issues"});
        feedbackTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackType.setAdapter(feedbackTypeAdapter);

        // Opens the privacy policy address from resources in whatever app handles ACTION_VIEW.
        findViewById(R.id.privacyPolicyLink).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dc_mobileapp_me_privacy_policy_url)));
            startActivity(intent);
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All error labels are hidden first, then each check below shows its own label
                // independently, so several can be visible after one tap.
                emptyType.setVisibility(View.INVISIBLE);
                emptyFeedBack.setVisibility(View.INVISIBLE);
                invalidEmail.setVisibility(View.INVISIBLE);

                if (feedbackType.getSelectedItem().toString().equals("Select Type")) {
                    emptyType.setVisibility(View.VISIBLE);
                }
                if (feedBack.getText().toString().equals("")) {
                    emptyFeedBack.setVisibility(View.VISIBLE);
                }
                if (userEmail.getText().toString().equals("") || validateEmailId(userEmail.getText().toString())) {
                    invalidEmail.setVisibility(View.VISIBLE);
                }
                // Proceeds only when none of the three checks above failed.
                if (!feedbackType.getSelectedItem().toString().equals("Select Type") && !feedBack.getText().toString().equals("") && !userEmail.getText().toString().equals("") && !validateEmailId(userEmail.getText().toString())) {

                    emptyFeedBack.setVisibility(View.INVISIBLE);
                    emptyType.setVisibility(View.INVISIBLE);
                    invalidEmail.setVisibility(View.INVISIBLE);

                    // An issue needs a few words and a screenshot to be looked into.
                    if (feedbackValue.equals("Dislikes/Issues") && (feedBack.length() < 15 || !imageSelected)) {
                        // Reached for an issue with fewer than 15 characters or no screenshot,
                        // e.g. 40 characters without an image; the helper gets the text and the
                        // flag, and submission stops.
                        ContactUsHelper.showIssueWarnMsg(ContactUs.this, feedBack.getText().toString(), imageSelected);
                        return;
                    }

                    // Consent is checked last, so field errors show first; an unchecked box only
                    // shows a toast.
                    final AppCompatCheckBox consent = (AppCompatCheckBox) findViewById(R.id.checkbox);
                    if (!consent.isChecked()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.dc_mobileapp_support_submit_consent_not_checked), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With a screenshot the upload runs first and its callback calls sendMessage,
                    // so FileUpload carries the returned address; without one, sendMessage runs at
                    // once.
                    if (imageSelected) {
                        sendScreenShot(selectedImage);
                    } else {
                        sendMessage();
                    }
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        switch (requestCode) {

            // Matches the picker's request code 1, the same value as REQUEST_SEND_IMAGE.
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = imageReturnedIntent.getData();
                    // try-with-resources closes the stream; an IOException from closing is only
                    // printed, since the attachment state has already been updated by then.
                    try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                        // decodeStream returns null for content it cannot decode, and that clears
                        // the attachment. A FileNotFoundException clears it too and tells the user.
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
                        e.printStackTrace();
                    }

                }
                // Backing out of the picker also clears an earlier screenshot, not just the new
                // choice.
                if (resultCode == RESULT_CANCELED) {
                    onImageFetchFailure();
                }
                break;

        }
    }

    /**
     * Shows the preview, relabels the attach link and sets the flag that submit reads.
     */
    private void onImageFetchSuccess() {
        attachedImage.setImageBitmap(selectedImage);
        attachScreenShot.setText("Change Screenshot");
        imageSelected = true;
    }

    /**
     * Undoes all of the above and drops any uploaded address; also used to reset the form after a
     * successful post.
     */
    private void onImageFetchFailure() {

        attachScreenShot.setText("Attach Screenshot");
        attachedImage.setImageBitmap(null);
        imageSelected = false;
        uploadedImageURL = null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case REQUEST_SEND_IMAGE:
                // An empty result, which a cancelled request gives, or a denial does nothing; a
                // grant opens the picker with request code 1.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);


                }
                return;
        }
    }

    // Returns true when the address is NOT a valid e-mail address
    public boolean validateEmailId(String emailaddress) {

        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(emailaddress);
        // Patterns.EMAIL_ADDRESS must match the whole string, so trailing text after an otherwise
        // valid address makes it invalid.
        return !matcher.matches();

    }

    /**
     * Builds the form JSON, with device and server details nested as a string, and posts it to the
     * feedback URL from resources through NetworkConnection.
     */
    public void sendMessage() {

        String feedbackUrl = getString(R.string.dc_mobileapp_feedbackform_url);
        JSONObject feedback = new JSONObject();

        try {

            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.shared_preference_name),
                    Context.MODE_PRIVATE);


            // Missing preferences default to an empty string, except is_local_auth_only, which
            // defaults to true.
            String serverName = sharedPref.getString(getApplicationContext().getString(R.string.server_name), "");
            String serverPort = sharedPref.getString(getApplicationContext().getString(R.string.port_number), "");
            // is_https is "true" only when the stored mode equals "https" exactly; any other value
            // or no value gives "false".
            String isHttpsConnection = Boolean.toString(sharedPref.getString(getApplicationContext().getString(R.string.connection_mode), "").equals("https"));
            String isLocalAuthenticationOnly = Boolean.toString(sharedPref.getBoolean(getApplicationContext().getString(R.string.is_local_authentication_only), true));
            String serverBuildNo = sharedPref.getString(getApplicationContext().getString(R.string.build_number), "");
            String licenseType = sharedPref.getString(getApplicationContext().getString(R.string.server_license_type), "");
            String serverBaseLanguage = sharedPref.getString(getApplicationContext().getString(R.string.server_base_language), "");
            String username = sharedPref.getString(getApplicationContext().getString(R.string.user_name), "");
            String loggedinDomain = sharedPref.getString(getApplicationContext().getString(R.string.domain), "");


            String appVersion = "";
            try {
                // versionCode as text, e.g. "42"; left empty if the package lookup fails.
                appVersion = "" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // Do nothing
            }

            // Manufacturer, model, brand and product joined by single spaces.
            String mobileModel = Build.MANUFACTURER
                    + " " + Build.MODEL + " " + Build.BRAND
                    + " " + Build.PRODUCT;


            Map<String, String> serverDetailsMapObject = new HashMap<>();
            serverDetailsMapObject.put("server_name", serverName);
            serverDetailsMapObject.put("port", serverPort);
            serverDetailsMapObject.put("is_https", isHttpsConnection);
            serverDetailsMapObject.put("is_local_auth_only", isLocalAuthenticationOnly);
            serverDetailsMapObject.put("server_build_no", serverBuildNo);
            serverDetailsMapObject.put("server_licence_type", licenseType);
            serverDetailsMapObject.put("server_language", serverBaseLanguage);
            serverDetailsMapObject.put("username", username);
            serverDetailsMapObject.put("loggedin_domain", loggedinDomain);
            serverDetailsMapObject.put("mobile_os_version", Build.VERSION.RELEASE);
            serverDetailsMapObject.put("mobile_app_version", appVersion);
            serverDetailsMapObject.put("mobile_device_model", mobileModel);

            // The map becomes a JSON object that is sent as its string form under MultiLine1, not
            // as a nested object.
            JSONObject serverDetails = new JSONObject(serverDetailsMapObject);

            feedback.put("Radio", feedbackValue);
            feedback.put("MultiLine", feedBack.getText());
            feedback.put("SingleLine", userName.getText());
            feedback.put("Email", userEmail.getText());
            // org.json removes a key put with a null value, so FileUpload is left out when no
            // screenshot was uploaded.
            feedback.put("FileUpload", uploadedImageURL);
            feedback.put("MultiLine1", serverDetails.toString());


        } catch (JSONException e) {
            // A JSON failure is only printed; the request below still goes out with the fields put
            // so far.
            e.printStackTrace();
        }
        NetworkConnection networkConnection = NetworkConnection.getInstance(ContactUs.this);
        networkConnection.sendRequestPostFeedback(new API() {
            @Override
            public void success(JSONObject jsObject) {

                // On success the form is reset: placeholder type, cleared text, email cleared only
                // on cloud connections, and the attachment and its uploaded address dropped so the
                // next submit starts fresh.
                networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.FEEDBACK_FORM_SUCCESS);

                feedbackType.setSelection(0);
                if(Utilities.isCloudConnection(getApplicationContext()))
                {
                    userEmail.setText("");
                }
                feedBack.setText("");
                onImageFetchFailure();


            }

            @Override
            public void error(ErrorObject errorObject) {


            }
        }, feedback, feedbackUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setItemSelectedInNavDrawer(6,false);
        NetworkConnection.getInstance(ContactUs.this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    public void sendScreenShot(Bitmap screenShot) {

        NetworkConnection networkConnection = NetworkConnection.getInstance(ContactUs.this);
        // Posts the PNG bytes to the screenshot URL from resources; the response is parsed as a
        // JSON array whose first object holds FileUpload.
        networkConnection.sendScreenShot(getFileDataFromDrawable(screenShot), new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded with the platform default charset, which is UTF-8 on
                // Android.
                String resultResponse = new String(response.data);

                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(resultResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // getJSONObject and getString throw on an empty array or a missing FileUpload;
                    // the catch below then only prints, and no feedback is sent.
                    uploadedImageURL = jsonObject.getString("FileUpload");
                    Log.d("uploadedImageURL", uploadedImageURL);
                    // sendMessage runs only after uploadedImageURL is set, which is why it is
                    // called here rather than by the submit listener.
                    sendMessage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Upload failure is logged and shown, and the feedback is not submitted.
                Log.d("error", "" + error);
                Toast.makeText(getApplicationContext(), "Unable to upload the screenshot", Toast.LENGTH_SHORT).show();
            }
        }, getString(R.string.dc_mobileapp_feedback_screenshot_url));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        return;
    }
}
