/*
 * Gathers the support screen's helper actions: picking a screenshot image once storage-read
 * permission is granted, opening a mail app, warning about short or screenshot-less reports, and
 * showing a thanks dialog. It also builds the feedback payload as a JSON object, pulling server
 * details cached in shared preferences, app and device info, and the product label chosen from
 * build checks. Every member is static and no state is shared between calls, so they can be called
 * in any order from an activity.
 */
package com.calvodex.desktopcentral.SupportAndSettings;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentralmsp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsHelper {

    /**
     * The same requestCode is passed both to the permission request and to the picker launch, so
     * the caller's permission-result and activity-result handlers must both watch for it. When the
     * flag is true the permission was already asked for and refused, so the user is sent toward
     * the settings screen instead of being asked again.
     */
    public static void attachScreenshot(Activity activity, boolean isRequestFromReadStoragePermission, int requestCode){

        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            if(isRequestFromReadStoragePermission)
                Utilities.promptForPermissionViaSettings(activity, R.string.dc_mobileapp_contactus_storagePermission_warnMsg);
            else
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
        else {
            // Only reached with permission granted; the chooser lets the user pick any app that
            // offers image content.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        }
    }

    public static void sendEmail(Activity activity, String emailId){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId.trim()});
        // The mailto selector limits the chooser to apps that handle email, while the ACTION_SEND
        // intent still carries the recipient.
        intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail"));
        }
        catch (ActivityNotFoundException ex){
            Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows at most one dialog, chosen by the first matching branch, where 15 characters is the
     * length limit. For example, a 10-character issue with no screenshot gets the combined
     * message, a 10-character issue with a screenshot gets the description-only message, and a
     * 20-character issue with a screenshot gets no dialog at all.
     */
    public static void showIssueWarnMsg(Context context, String issue, boolean isScreenshotAdded) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dc_mobileapp_contactus_issueWarn_title);
        builder.setPositiveButton(R.string.dc_mobileapp_ok, (dialog, id) -> {
        });
        if(issue.length() < 15 && !isScreenshotAdded){
            builder.setMessage(R.string.dc_mobileapp_contactus_issueWarn_screenshot_desc);
            AlertDialog alert = builder.create();
            alert.show();
            // The button only exists after show(), so its color can be set only at this point.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        }
        else if(issue.length() < 15) {
            builder.setMessage(R.string.dc_mobileapp_contactus_issueWarn_desc);
            AlertDialog alert = builder.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        }
        else if(!isScreenshotAdded) {
            builder.setMessage(R.string.dc_mobileapp_contactus_issueWarn_screenshot);
            AlertDialog alert = builder.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        }
    }

    /**
     * Returns true when the address does not match the platform's email pattern and false when it
     * does.
     */
    public static boolean validateEmailId(String emailId) {
        return !Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }

    /**
     * On a JSONException the error is logged and whatever keys were already put are returned, so
     * the result is never null. The FileUpload key is added only when includeFileUpload is true.
     */
    public static JSONObject getFeedBackJSON(Activity activity, String issue, String realTimeUsage, Enums.FeedBackType feedbackType, String feedbackTitle, String emailId, boolean includeFileUpload, String fileUpload){
        JSONObject feedbackObject = new JSONObject();
        try {

            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            // Missing preferences fall back to empty strings rather than failing.
            String buildNumber = sharedPreferences.getString(activity.getString(R.string.build_number), "");
            String licenseType = sharedPreferences.getString(activity.getString(R.string.server_license_type), "");
            String serverLanguage = sharedPreferences.getString(activity.getString(R.string.server_base_language), "");
            String appVersion = Utilities.getCurrentMobileAppVersion(activity);
            String deviceDetails = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT;

            String product = "";
            // Checks run in order and the first match sets the label; if none match, the label
            // stays empty before any cloud suffix.
            if(BuildConfigConstants.isDC(activity))
                product = "Desktop Central";
            else if(BuildConfigConstants.isDCMSP(activity))
                product = "Desktop Central MSP";
            else if(BuildConfigConstants.isPMP(activity))
                product = "Patch Manager Plus";
            else if(BuildConfigConstants.isRAP(activity))
                product = "Remote Access Plus";

            if(Utilities.isCloudConnection(activity))
                product = product + " Cloud";


            Map<String, String> deviceInfo = new HashMap<>();
            deviceInfo.put("server_build_no", buildNumber);
            deviceInfo.put("server_licence_type", licenseType);
            deviceInfo.put("server_language", serverLanguage);
            deviceInfo.put("mobile_os_version", Build.VERSION.RELEASE);
            deviceInfo.put("mobile_app_version", appVersion);
            deviceInfo.put("mobile_device_model", deviceDetails);
            deviceInfo.put("isAndroidApp", "true");
            deviceInfo.put("Product", product);

            // The device map is serialized to a string and stored under MultiLine1, so it is
            // nested as text rather than as a JSON object.
            JSONObject deviceInfoObject = new JSONObject(deviceInfo);

            feedbackObject.put("Radio", feedbackType.value);
            feedbackObject.put("MultiLine", getFeedBackDescWithRealTimeUsage(activity, issue, realTimeUsage, feedbackType));
            feedbackObject.put("SingleLine", feedbackTitle);
            feedbackObject.put("Email", emailId);
            if(includeFileUpload)
                feedbackObject.put("FileUpload", fileUpload);
            feedbackObject.put("SingleLine1", product);
            feedbackObject.put("MultiLine1", deviceInfoObject.toString());

        }catch (JSONException e) {
            Log.d("ContactUs-Ex", e.toString());
        }

        return feedbackObject;
    }

    /**
     * An empty issue becomes "Empty". The hint label and the realTimeUsage text are appended only
     * for the IDEAS type and only when realTimeUsage is non-empty; for example, "Add dark mode"
     * with usage "daily" becomes the issue, a blank line, the hint label followed by a colon, then
     * "daily" on its own line.
     */
    public static String getFeedBackDescWithRealTimeUsage(Context context, String issue, String realTimeUsage, Enums.FeedBackType feedBackType) {
        String feedbackDesc = issue;
        if(feedbackDesc.isEmpty())
            feedbackDesc = "Empty";
        if(feedBackType == Enums.FeedBackType.IDEAS && !realTimeUsage.isEmpty()) {
            feedbackDesc += "\n\n" + context.getString(R.string.dc_mobileapp_contactus_realTimeUsage_hint) + ":\n" + realTimeUsage;
        }
        return feedbackDesc;
    }

    public static void showSuccessDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dc_mobileapp_contactus_feedback_thanks);
        builder.setPositiveButton(R.string.dc_mobileapp_ok, (dialog, id) -> {
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
    }

}
