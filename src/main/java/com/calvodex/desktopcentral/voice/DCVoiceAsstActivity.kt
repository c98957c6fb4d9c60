/*
 * Runs the voice assistant screen on top of VoiceAssistantActivity, hosting it inside the shared
 * drawer layout and wiring the base class's callbacks to app behaviour. User queries and
 * confirmations go as GET requests to chatbot/query and chatbot/confirmaction through
 * NetworkConnection. Each request's tag holds the spoken input, so the async callback can hand it
 * back to onSuccess. Replies are turned into navigation by onViewMoreClicked and overrideView,
 * which match action strings against the constants in the companion object. On first launch a
 * tutorial and a tracking consent dialog are shown; the answer is saved in shared preferences and
 * cached in trackingEnabled, which isTrackingEnabled reads.
 */
package com.calvodex.desktopcentral.voice

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.volley.toolbox.StringRequest
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.EventTracking
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity
import com.calvodex.desktopcentral.Patch.scan_systems.PatchScanSystemsActivity
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity
import com.calvodex.desktopcentral.SupportAndSettings.ContactUs
import com.calvodex.desktopcentral.Tools.remote_control.RemoteDesktopActivity
import com.calvodex.desktopcentralmsp.R
import com.zoho.assist.activities.MainActivity
import com.zoho.chatbotclient.VoiceAssistantActivity
import org.json.JSONObject

class DCVoiceAsstActivity : VoiceAssistantActivity() {

    /**
     * The query request now in flight, kept so cancelRequest can cancel it; both callbacks reset
     * it to null once the request completes.
     */
    private var request: StringRequest? = null

    /**
     * Unlike the first-run call in firstTimeWorkFlow, this passes showTutorial = true.
     */
    override fun onTutorialClicked() {
        addPreview(
            tutorials = *getTutorial(),
            showTutorial = true
        )
    }

    override fun onPrivacyPolicyClicked() {
        // Reopens the same consent dialog used on first run, so the user can change their answer;
        // either button overwrites both the stored preference and the cached trackingEnabled
        // value.
        askTrackingPermission()
    }

    override fun onFeedbackIconClicked() {
        val intent = Intent(this@DCVoiceAsstActivity, ContactUs::class.java)
        intent.putExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", true)
        startActivity(intent)
    }

    /**
     * Sends the raw query text as the event payload under the key "query".
     */
    override fun onQuestionAllowedToTrack(query: String) {
        val data = hashMapOf<String, String>().apply {
            put("query", query)
        }
        TrackingService.addEvent(EventTracking.UNSUPPORTED_QUERY, data)
    }

    override fun ziaCouldNotRecognize() {
        TrackingService.addEvent(EventTracking.RECOGNITION_FAILURE)
    }

    override fun ziaCouldRecognize() {
        TrackingService.addEvent(EventTracking.RECOGNITION_SUCCESS)
    }

    /**
     * Records which module and action the assistant resolved, each under its own key in the event
     * payload.
     */
    override fun onQuerySuccess(module: String, action: String) {
        val data = hashMapOf<String, String>().apply {
            put("module", module)
            put("action", action)
        }
        TrackingService.addEvent(EventTracking.RECOGNITION_SUCCESS_DETAIL, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * Builds the screen from the drawer base layout and inflates the voice assistant content into
     * its content_frame. super.initViews() runs only after that layout and the toolbar are in
     * place. firstTimeWorkFlow runs last, once the views exist.
     */
    override fun initViews() {
        setContentView(R.layout.activity_base_drawer)
        layoutInflater.inflate(R.layout.activity_voice_assistant, findViewById<ViewGroup>(R.id.content_frame))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Hides the drawer layout's voice assistant button on this screen; these IDs come from a
        // different R class than the layouts above.
        findViewById<FloatingActionButton>(com.calvodex.administrator.desktopcentral.R.id.voiceAsstBtn).visibility = View.GONE
        findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.toolbar_title).text = "Zia"

        super.initViews()
        // On phones the title gets a 50dp left margin, converted to pixels with the display
        // density; at density 2.0 that is 100px. Tablets keep the layout's own margin.
        if (!Utilities.isTablet(resources)) {
            val sevenDip =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, resources.displayMetrics).toInt()
            val titleText = findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.toolbar_title)
            val layoutParams = titleText.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(sevenDip, 0, 0, 0)
        }
        firstTimeWorkFlow()
    }

    /**
     * Reads the first-time flag, which defaults to true when it has never been stored. It is set
     * to false before the tutorial is shown, so this branch runs once per install even if the user
     * leaves mid-tutorial. Later launches skip the tutorial and the consent dialog, post the
     * greeting, and mark the tutorial as already shown.
     */
    private fun firstTimeWorkFlow() {
        val isFirstTime = SharedPrefHelper.getInstance(this)
            .getBoolean(getString(R.string.shared_pref_key_voice_bot_first_time), true)
        if (isFirstTime) {
            SharedPrefHelper.putBoolean(
                this@DCVoiceAsstActivity,
                R.string.shared_pref_key_voice_bot_first_time,
                false
            )
            addPreview(tutorials = *getTutorial())
            askTrackingPermission()
        } else {
            addAssistantReply(getString(com.zoho.chatbotclient.R.string.how_can_i_help))
            tutorialShown = true
        }
    }

    /**
     * Cache for the consent answer. Null means the preference has not been read yet; the dialog
     * buttons set it directly so the getter never returns a stale value.
     */
    var trackingEnabled: Boolean? = null
    /**
     * Loads the stored consent on first access only and defaults to false. A user who never
     * answered the dialog, or who dismissed the app before answering, is treated as not allowing
     * tracking.
     */
    override val isTrackingEnabled: Boolean
        get() {
            if (trackingEnabled == null) {
                val sharedPreferences = SharedPrefHelper.getInstance(this)
                trackingEnabled = sharedPreferences.getBoolean(
                    getString(R.string.shared_pref_key_track_unsupported_query),
                    false
                )
            }
            return trackingEnabled ?: false
        }

    /**
     * The dialog cannot be cancelled, so it closes only through Yes or No. Each of these writes
     * the choice to preferences and to the cache.
     */
    private fun askTrackingPermission() {
        val alertDialog =
            AlertDialog.Builder(this)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(getString(R.string.dc_mobileapp_zia_tracking_constent))
        // An empty handler is given here only so the neutral button is created. Its real listener
        // is attached after show(), because a click handled through the builder would also dismiss
        // the dialog.
        alertDialog.setNeutralButton("Privacy Policy") {dialogInterface, i ->
            //Workaround to avoid dismissing of alert dialog
        }
        alertDialog.setNegativeButton("No") { dialogInterface, i ->
            trackingEnabled = false
            SharedPrefHelper.putBoolean(
                this@DCVoiceAsstActivity,
                R.string.shared_pref_key_track_unsupported_query,
                false
            )
        }
        alertDialog.setPositiveButton("Yes") { dialogInterface, i ->
            trackingEnabled = true
            SharedPrefHelper.putBoolean(
                this@DCVoiceAsstActivity,
                R.string.shared_pref_key_track_unsupported_query,
                true
            )
        }
        val dialog = alertDialog.create()
        dialog.show()
        // getButton returns the buttons only after show(), so the privacy-policy listener and all
        // three text colours must be applied after that call. Setting the listener on the Button
        // itself replaces the dismissing handler, so the dialog stays open while the privacy
        // policy URL opens in a viewer.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(getString(R.string.dc_mobileapp_me_privacy_policy_url))
            startActivity(intent)
        }
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_positive_button
            )
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_positive_button
            )
        )
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.alert_dialog_negative_button
            )
        )
    }

    /**
     * Cancels only the query request held in request; when nothing is pending the field is null
     * and this does nothing.
     */
    override fun cancelRequest() {
        request?.cancel()
    }

    /**
     * Sends params as a GET to chatbot/query. On success with a non-null body, onSuccess receives
     * the input stored in the request tag, the JSON, and onViewMoreClicked as the way to build
     * "view more" handlers. A null body is dropped silently. On failure, a connection error gives
     * the "couldn't reach the server" message, and any other or null error gives the "couldn't
     * process your query" message.
     */
    override fun sendServerInfo(params: HashMap<String, String>) {
        request = NetworkConnection.getInstance(this)?.sendActionRequest(
            Enums.RequestMethod.GET,
            object : API {
                override fun success(json: JSONObject?) {
                    if (json != null) {
                        onSuccess(
                            request?.tag as? String,
                            json,
                            this@DCVoiceAsstActivity::onViewMoreClicked
                        )
                    }
                    // Cleared on both success and error, so a later cancelRequest cannot cancel a
                    // finished request.
                    request = null
                }

                override fun error(errorObject: ErrorObject?) {
                    request = null
                    onError(
                        if (errorObject != null && errorObject.isConnectionError)
                            "Sorry we couldn't reach the server"
                        else
                            "Sorry we couldn't process your query"
                    )
                }
            },
            "chatbot/query",
            params,
            false,
            false
        )
        // The tag is set after sendActionRequest returns, and the success callback reads it later.
        // If getInstance yields null, request stays null, nothing is sent and no callback fires.
        request?.tag = params["input"]
    }

    /**
     * Held separately from request, so cancelRequest does not touch it. Its callbacks do not reset
     * it.
     */
    private var confirmRequest: StringRequest? = null
    /**
     * Works like sendServerInfo, but posts to chatbot/confirmaction and leaves the field set after
     * completion.
     */
    override fun sendConfirmation(params: HashMap<String, String>) {
        confirmRequest = NetworkConnection.getInstance(this)?.sendActionRequest(
            Enums.RequestMethod.GET,
            object : API {
                override fun success(json: JSONObject?) {
                    if (json != null) {
                        onSuccess(
                            confirmRequest?.tag as? String,
                            json,
                            this@DCVoiceAsstActivity::onViewMoreClicked
                        )
                    }
                }

                override fun error(errorObject: ErrorObject?) {
                    onError(
                        if (errorObject != null && errorObject.isConnectionError)
                            "Sorry we couldn't reach the server"
                        else
                            "Sorry we couldn't process your query"
                    )
                }
            },
            "chatbot/confirmaction",
            params,
            false,
            false
        )
        confirmRequest?.tag = params["input"]
    }

    /**
     * Three sample-query groups, for patch, inventory and remote control/tools. Each has its own
     * preview colour and is used both on first run and from the tutorial button.
     */
    private fun getTutorial(): Array<TutorialData> {
        return arrayOf(
            TutorialData(
                "Patch",
                arrayListOf(
                    "Get complete patch summary",
                    "Deploy missing patches in \"test-1234\"",
                    "Deploy approved patches to all computers",
                    "Scan for missing patches",
                    "List computers based on vulnerability",
                    "Show configurations created by me"
                ),
                ContextCompat.getColor(this, R.color.preview_1)
            ),
            TutorialData(
                "Inventory",
                arrayListOf(
                    "List computers under \"test\" domain",
                    "List all Windows XP computers",
                    "Uninstall \"Chrome 2017\" from \"test-1234\"",
                    "Run inventory scan on \"test-1234\"",
                    "Inventory scan network computers"
                ),
                ContextCompat.getColor(this, R.color.preview_2)
            ),
            TutorialData(
                "Remote Control & Tools",
                arrayListOf(
                    "Remotely control \"test-1234\"",
                    "Lock \"test-1234\"",
                    "Shutdown a computer",
                    "Wake up \"test-1234\""
                ),
                ContextCompat.getColor(this, R.color.preview_3)
            )
        )
    }


    /**
     * Matches only the action string; module is not used. A match returns a callback that ignores
     * its JSON argument and starts the mapped screen. For example, "Software Computers" maps to
     * SoftwareActivity, as does "Software". An action with no mapping, such as "take remote
     * control", returns null.
     */
    fun onViewMoreClicked(module: String, action: String): ((JSONObject) -> Unit)? {
        var intent: Intent? = null
        when {
            action == Inv.QueryConstants.COMPUTERS -> intent =
                Intent(this, ComputerActivity::class.java)
            action == Inv.QueryConstants.SCAN_COMPUTERS -> intent =
                Intent(this, ScanSystemsActivity::class.java)
            action == Inv.QueryConstants.SOFTWARE -> intent =
                Intent(this, SoftwareActivity::class.java)
            action == Inv.QueryConstants.SOFTWARE_COMPUTERS -> intent =
                Intent(this, SoftwareActivity::class.java)
            action == Inv.QueryConstants.HARDWARE -> intent =
                Intent(this, HardwareActivity::class.java)
            action == Inv.QueryConstants.HARDWARE_COMPUTERS -> intent =
                Intent(this, HardwareActivity::class.java)
            action == Inv.QueryConstants.MANAGED_LICENSE -> intent =
                Intent(this, ManagedLicensesActivity::class.java)
            action == Inv.QueryConstants.MANAGED_LICENSE_COMPUTERS -> intent =
                Intent(this, ManagedLicensesActivity::class.java)
            action == Inv.QueryConstants.PROHIBITED_SOFTWARE -> intent =
                Intent(this, ProhibitiedSoftwareActivity::class.java)
            action == Patch.QueryConstants.ALL_PATCHES -> intent =
                Intent(this, AllPatchActivity::class.java)
            action == Patch.QueryConstants.ALL_PATCHES_COMPUTERS -> intent =
                Intent(this, AllPatchActivity::class.java)
            action == Patch.QueryConstants.PATCH_SYSTEMS -> intent =
                Intent(this, AllSystemsActivity::class.java)
            action == Patch.QueryConstants.PATCH_CONFIGURATIONS -> intent =
                Intent(this, ViewConfigurationsActivity::class.java)
            action == Patch.QueryConstants.PATCH_SCAN_SYSTEMS -> intent =
                Intent(this, PatchScanSystemsActivity::class.java)
            action == RemoteControl.QueryConstants.REMOTE_CONTROL_HISTORY -> intent =
                Intent(this, RemoteDesktopActivity::class.java)

        }
        if (intent != null) {
            // Every callback returned starts this same Intent instance, marked with
            // HAS_BACK_ACTIVITY_KEY set to true.
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true)
            return { _: JSONObject ->
                startActivity(intent)
            }
        }
        return null
    }

    /**
     * Reads view.description from the response. Only for the "take remote control" action, and
     * only when that text is an http or https URL, does it start the assist MainActivity with the
     * URL as rdsSettings and return true. Any other action, or a missing or non-URL description,
     * returns false.
     */
    override fun overrideView(response: JSONObject, module: String, action: String): Boolean {
        val string = response.optJSONObject("view")?.optString("description")
        if (action == RemoteControl.ActionConstants.REMOTE_CONTROL_ACTION && string != null
            && string.isNotEmpty() && (URLUtil.isHttpUrl(string) || URLUtil.isHttpsUrl(string))
        ) {
            val intent = Intent(this@DCVoiceAsstActivity, MainActivity::class.java)
            intent.putExtra("rdsSettings", string)
            startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Back always brings DashBoardActivity to the front with no animation, reusing an existing
     * instance rather than stacking a new one. super.onBackPressed() is not called, so this
     * activity is not finished here.
     */
    override fun onBackPressed() {
        val intent = with(Intent(this, DashBoardActivity::class.java)) {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            this
        }
        startActivity(intent)
    }


    /**
     * Action and query names matched against the module and action strings of server replies.
     * onViewMoreClicked uses the QueryConstants groups, and overrideView uses
     * RemoteControl.ActionConstants.
     */
    private companion object {
        object Patch {
            object QueryConstants {
                internal val ALL_PATCHES = "All Patches"
                internal val ALL_PATCHES_COMPUTERS = "All Patches Computers"
                internal val PATCH_SYSTEMS = "Patch Systems"
                internal val PATCH_CONFIGURATIONS = "Patch Configurations"
                internal val PATCH_SCAN_SYSTEMS = "Patch Scan Systems"
            }

            object ActionConstants {
                internal val INSTALL_MISSING_PATCHES = "deploy missing patches"
                internal val DECLINE_PATCHES = "decline patches"
                internal val SUSPEND_APD_TASK = "suspend task"
                internal val SUSPEND_APD_TASK_AFT_TIME = "suspend task after"
                internal val RESUME_TASK = "resume task"
                internal val INSTALL_APPROVED_PATCHES = "deploy approved patches"
            }

        }

        /**
         * Each "Computers" variant maps to the same screen as its base query in onViewMoreClicked.
         */
        object Inv {
            object QueryConstants {
                internal val COMPUTERS = "Computers"
                internal val SCAN_COMPUTERS = "Scan Computers"
                internal val SOFTWARE = "Software"
                internal val SOFTWARE_COMPUTERS = "Software Computers"
                internal val HARDWARE = "Hardware"
                internal val HARDWARE_COMPUTERS = "Hardware Computers"
                internal val MANAGED_LICENSE = "Managed License"
                internal val MANAGED_LICENSE_COMPUTERS = "Managed License Computers"
                internal val PROHIBITED_SOFTWARE = "Prohibited Software"
            }

            object ActionConstants {
                internal val ADD_LICENSE = "add license"
                internal val MOVE_ACCESS_TYPE = "move access type"
                internal val UNINSTALL_SOFTWARE = "uninstall software"
                internal val SCHEDULE_INV_SCAN = "scheduled inventory scan"
            }
        }

        /**
         * REMOTE_CONTROL_HISTORY opens RemoteDesktopActivity through onViewMoreClicked.
         * REMOTE_CONTROL_ACTION is the only action that overrideView handles itself.
         */
        object RemoteControl {
            object QueryConstants {
                internal val REMOTE_CONTROL_HISTORY = "Remote Control History"
            }

            object ActionConstants {
                internal val REMOTE_CONTROL_ACTION = "take remote control"
            }

        }

        /**
         * Tools defines action names only and has no QueryConstants group, so none of its actions
         * map to a screen in onViewMoreClicked.
         */
        object Tools {
            object ActionConstants {
                internal val WAKE_UP = "wake up"
                internal val CREATE_ANNOUNCEMENT = "create announcement"
                internal val REMOTE_SHUTDOWN = "remote shutdown"
                internal val ADD_SHUTDOWN_TASK = "add shutdown task"
                internal val EXECUTE_SHUTDOWN_TASK_NOW = "execute shutdown task now"
                internal val REMOVE_SHUTDOWN_TASK = "remove shutdown task"
                internal val SCHEDULE_WAKEUP = "schedule wakeup"
                internal val DELETE_ANNOUNCEMENT = "delete_announcement"
                internal val SUSPEND_ANNOUNCEMENT = "suspend announcement"
            }
        }
    }
}
