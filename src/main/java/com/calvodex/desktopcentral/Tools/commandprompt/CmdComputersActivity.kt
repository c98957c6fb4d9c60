/*
 * Lists computers from the "sysmanager/computers" endpoint and opens a command prompt console for
 * a live one the user taps. onCreate works out cmdPermission from the server build and the user's
 * write permission, then builds the search header, the filters and the filter-tag header. Next it
 * asks the server for the command-prompt compliance status. That reply, or the cached status if
 * the call fails, sets complianceStatus and isAdmin and starts the first list load. sendMessage
 * fetches rows and display rebuilds the adapter and click handler. A tap on a live row runs
 * getWebSocketUrl, which asks for connection details and starts CmdConsoleActivity, while
 * selectedListPosition and isLoading block overlapping taps.
 */
package com.calvodex.desktopcentral.Tools.commandprompt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.FilterActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.LogIn.UserPermissions
import com.calvodex.desktopcentral.Tools.commandprompt.data.CmdComputersListData
import com.calvodex.desktopcentral.Tools.commandprompt.data.SystemManagerConnectData
import com.calvodex.desktopcentralmsp.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

class CmdComputersActivity : BaseDrawerActivity() {

    var listView: ListView? = null
    var adapter: CmdAdapter? = null
    var progressBar: ProgressBar? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Set from the package name in onCreate; when true the custom-groups filter is left out and
     * the adapter is told to render for that product.
     */
    private var isRemoteAccessProduct = false
    /**
     * True from the start of a connect request until one of its callbacks runs; the row click
     * handler ignores taps while it is set.
     */
    var isLoading = false
    var resIds = HashSet<String>()
    /**
     * Holds the return of the inflate call in onCreate. With a non-null root, inflate attaches the
     * layout and returns that root, so this is frameLayout itself.
     */
    internal var rootView: ViewGroup? = null

    /**
     * Must run after the layout is inflated into frameLayout, otherwise these lookups find nothing
     * and the fields stay null.
     */
    private fun initViews() {
        listView = findViewById<ListView>(R.id.listView)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        val activity: BaseDrawerActivity = this
        // Sends network error snackbars to this screen; onResume repeats this each time the
        // activity comes back to the front.
        NetworkConnection.getInstance(context).errorMessageBuilder.setDisplaySnackBarActivity(this)
        var isBuildOk = true

        // Server build gate. For DC a build must be at least 100405 and must not fall in the
        // 100425 to 100428 range that isBuildInRange checks; otherwise it must be at least 100425.
        // A DC server at 100426 passes the first test but fails the range test, so it gets
        // RCP_BUILD_WARNING and isBuildOk becomes false.
        if (BuildConfigConstants.isDC(context)) {
            if (!Utilities.isBuildGreaterThanOrEqualTo(context, 100405)) {
                isBuildOk = false
                ErrorMessageBuilder().apply {
                    setDisplaySnackBarActivity(activity)
                    snackBarBuilder(ErrorObject.RCP_ENTERPRISE_BUILD_WARNING)
                }
            } else if (Utilities.isBuildInRange(context, 100425, 100428)) {
                isBuildOk = false
                ErrorMessageBuilder().apply {
                    setDisplaySnackBarActivity(activity)
                    snackBarBuilder(ErrorObject.RCP_BUILD_WARNING)
                }
            }
        } else {
            if (!Utilities.isBuildGreaterThanOrEqualTo(context, 100425)) {
                isBuildOk = false
                ErrorMessageBuilder().apply {
                    setDisplaySnackBarActivity(activity)
                    snackBarBuilder(ErrorObject.RCP_MSP_BUILD_WARNING)
                }
            }
        }

        val hasWritePermission =
            UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)
        // cmdPermission needs both write access to the TOOLS module and an accepted build. It is
        // set only here, and it decides whether rows are clickable at all.
        cmdPermission = hasWritePermission && isBuildOk

        // Only one reason is tracked: a build failure takes precedence, and a permission failure
        // is recorded only when the build passed.
        if(!cmdPermission) {
            if(isBuildOk){
                TrackingService.addEvent(
                    ZAEvents.System_Manager.System_Manager_Computers_List_Error,
                    hashMapOf("message" to "Write permission check failed")
                )
            }
            else {
                TrackingService.addEvent(
                    ZAEvents.System_Manager.System_Manager_Computers_List_Error,
                    hashMapOf("message" to "Server build check failed")
                )
            }
        }

        isRemoteAccessProduct = packageName.contains("com.calvodex.remoteaccessplus")

        rootView = layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
        initViews()
        setToolbarText()
        toolsCurrentPosition = 3
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // Inflated without attaching (false) because the ListView takes it as a header row below,
        // which is why tap positions later have to skip header rows.
        val headerView = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, headerView)
        // Searching reloads through the shared params map, so search text and active filters go
        // out together in one request.
        searchLayout.setSearchView(params, "resource_name", object : SearchDelegate {
            override fun doSearchFunction() {
                sendMessage(url, params)
            }
        }, 404)

        // Pull-to-refresh reloads with the current params; sendMessage then keeps the centre
        // spinner hidden because the swipe indicator is already showing.
        this.swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }

        filters = ArrayList<FilterView>()
        // Domain is always offered as a filter; custom groups are added only outside the
        // remote-access product.
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        if (!isRemoteAccessProduct) {
            filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
        }

        searchLayout.filterViews = filters
        listView?.addHeaderView(headerView)

        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        // The tag header stays unattached here; setFilters gives it to ApplyFilter along with
        // tags.
        ButterKnife.bind(tags, filterHeaderView!!)

        // The list is not loaded directly here; the first load comes from onComplianceResponse
        // once the compliance call succeeds or fails.
        syncCmdComplianceFromServer(context)
        TrackingService.addEvent(ZAEvents.System_Manager.System_Manager_Computers_List)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled filter screen keeps the current filters.
        if (resultCode == Activity.RESULT_CANCELED) return
        // requestCode is not checked, so any non-cancelled result applies filters. A null intent
        // or a missing "filterTags" extra hands an empty list to setFilters.
        setFilters(data?.getSerializableExtra("filterTags") as? ArrayList<FilterView> ?: ArrayList())
    }

    /**
     * Success reads "rcp" → "rcp_compliance_status", caches the mapped code and continues. If
     * "rcp" is absent, status is null and nothing runs, so the list is never loaded. A missing
     * status field inside "rcp" makes optInt return 0, which is then mapped.
     */
    private fun syncCmdComplianceFromServer(context: Context) {
        val api = object : API {
            override fun success(response: JSONObject?) {
                val rcp = response?.optJSONObject("rcp")
                val status = rcp?.optInt("rcp_compliance_status")
                status?.let {
                    val tcStatus = ToolsComplianceStatus.getStatus(it)

                    // Cached so a later failed call can still apply the last known status.
                    SharedPrefHelper.putInt(
                        this@CmdComputersActivity,
                        R.string.shared_pref_cmd_prompt_compliance,
                        tcStatus.code,
                    )
                    onComplianceResponse(tcStatus)
                }
            }

            override fun error(errorObject: ErrorObject?) {
                // With nothing cached, the default is DISABLE_ALL, so a failed first call treats
                // the command prompt as disabled.
                val cachedStatus = SharedPrefHelper.getInstance(context).getInt(
                    context.getString(R.string.shared_pref_cmd_prompt_compliance),
                    ToolsComplianceStatus.DISABLE_ALL.code,
                )
                val status = ToolsComplianceStatus.getStatus(cachedStatus)
                onComplianceResponse(status)
            }
        }

        NetworkConnection.getInstance(context).sendActionRequest(
            Enums.RequestMethod.GET,
            api,
            "sysmanager/rcp/compliance_status",
            HashMap(),
            true,
            true
        )
    }

    /**
     * Runs once per compliance reply. isAdmin is write access to the SETTINGS module. The load
     * uses a new empty map, so this first request ignores params.
     */
    private fun onComplianceResponse(status: ToolsComplianceStatus) {
        complianceStatus = status
        isAdmin = UserPermissions(this)
            .checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.SETTINGS)
        sendMessage(url, HashMap<String, String>())
    }

    /**
     * Adds platformFilter=1 to the map it is given; when that map is params, the entry stays in it
     * for later requests too.
     */
    private fun sendMessage(url: String, searchParams: HashMap<String, String>) {
        val data = CmdComputersListData()

        searchParams["platformFilter"] = "1"

        // The centre spinner is shown only for loads that are not pull-to-refresh; both callbacks
        // hide both indicators.
        if(this.swipeRefreshLayout?.isRefreshing == false) progressBar?.visibility = View.VISIBLE

        NetworkConnection.getInstance(this).sendRequest(object : API {
            override fun success(response: JSONObject) {
                // pageInfo is updated before display, which hands this same object to the new
                // adapter.
                pageInfo.ParseJSON(response)
                val temp = data.ParseJSON(response)
                display(temp, url, false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun error(err: ErrorObject) {
                // On failure an empty list is shown, with isRequestFailed true so the adapter can
                // tell an error apart from an empty result.
                display(ArrayList(), url, true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

        }, url, searchParams, "--", "");
    }

    /**
     * Each response builds a new adapter and a new click handler, which keeps a reference to this
     * response's data list.
     */
    private fun display(data: ArrayList<CmdComputersListData>, url: String, isRequestFailed: Boolean) {
        adapter = CmdAdapter(isRemoteAccessProduct, this@CmdComputersActivity, data, pageInfo, url, isRequestFailed,
            cmdPermission)
        listView?.adapter = adapter
        listView?.setDividerHeight(1)

        // An empty list gets no divider lines; otherwise rows are split by 1-pixel dividers.
        if(data.size == 0){
            listView?.setDividerHeight(0)
        }


        // Without cmdPermission no click handler is set. Since cmdPermission never changes after
        // onCreate, rows are either always clickable or never.
        if(cmdPermission) {
            listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                    // A tap is ignored while a row animation is pending (selectedListPosition not
                    // -1), when the list is empty or while a connect request is running.
                    if (selectedListPosition == -1 && data.size > 0 && !isLoading) {
                        // ListView positions count header rows first. With two headers, position 2
                        // maps to data[0], and taps on positions 0 or 1 return early.
                        val offset =  listView?.headerViewsCount ?: 0
                        if (position < offset) return
                        if (data.get(position - offset).computerLiveStatus.value == Enums.ComputerLiveStatus.LIVE.value) {
                            val resID = data.get(position -   (listView?.headerViewsCount ?: 0)).resourceId
                            getWebSocketUrl(resID)
                            TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Attempt)
                            // Receives the raw ListView position, including headers, which is the
                            // index getViewByPositionInListView expects.
                            fadeInProgressBar(position)
                        } else {
                            ErrorMessageBuilder().apply {
                                setDisplaySnackBarActivity(this@CmdComputersActivity)
                                snackBarBuilder(ErrorObject.COMMAND_PROMPT_DEVICE_OFFLINE)
                            }
                            TrackingService.addEvent(
                                ZAEvents.System_Manager.System_Manager_Computers_List_Error,
                                hashMapOf("message" to "Internet is off / Device is offline")
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The ListView position of the row showing the spinner, or -1 when there is none.
     * fadeInProgressBar sets it; it goes back to -1 only when the label fade-in in
     * fadeOutProgressBar ends.
     */
    private var selectedListPosition = -1

    /**
     * Hides the row's action label (fades it out over 300 ms and sets it GONE at the end) and
     * shows its spinner, fading it in over the same time. Nothing happens unless
     * checkActivityTransitionAllowed is true.
     */
    private fun fadeInProgressBar(position: Int) {
        if (checkActivityTransitionAllowed()) {
            selectedListPosition = position
            val view = getViewByPositionInListView(position)
            val actionTextView = view?.findViewById<TextView?>(R.id.action)
            val actionProgressBar = view?.findViewById<ProgressBar?>(R.id.action_progress_bar)
            actionTextView?.apply {
                animate()
                    .withEndAction {
                        visibility = View.GONE
                    }
                    .alpha(0.0f)
                    .setDuration(300)
                    .setStartDelay(0)
                    .start()
            }
            actionProgressBar?.apply {
                animate()
                    .withStartAction {
                        visibility = View.VISIBLE
                    }
                    .alpha(1.0f)
                    .setDuration(300)
                    .setStartDelay(0)
                    .start()
            }
        }
    }

    /**
     * The reverse of fadeInProgressBar. When forActivityTransition is true, the label fade-in
     * waits 1000 ms, so the row keeps its spinner while the console screen opens and taps stay
     * blocked until the label is back.
     */
    private fun fadeOutProgressBar(position: Int, forActivityTransition: Boolean = false) {
        if (checkActivityTransitionAllowed()) {
            val view = getViewByPositionInListView(position)
            val actionTextView = view?.findViewById<TextView?>(R.id.action)
            val actionProgressBar = view?.findViewById<ProgressBar?>(R.id.action_progress_bar)
            actionTextView?.apply {
                animate()
                    .withStartAction {
                        visibility = View.VISIBLE
                    }
                    .withEndAction {
                        selectedListPosition = -1
                    }
                    .alpha(1.0f)
                    .setDuration(300)
                    .setStartDelay(if (forActivityTransition) 1000 else 0)
                    .start()
            }
            actionProgressBar?.apply {
                animate()
                    .withEndAction {
                        visibility = View.GONE
                    }
                    .alpha(0.0f)
                    .setDuration(300)
                    .setStartDelay(0)
                    .start()
            }
        }
    }

    /**
     * Stays ENABLE_ALL until the compliance reply replaces it; the list is not loaded before then.
     */
    private var complianceStatus = ToolsComplianceStatus.ENABLE_ALL
    private var isAdmin = false
    private var cmdPermission = false
    /**
     * True for ENABLE_ALL, or for ENABLE_ADMIN when the user is an admin, and only with
     * cmdPermission. For example, ENABLE_ADMIN with isAdmin false returns false, so the row shows
     * no spinner.
     */
    private fun checkActivityTransitionAllowed(): Boolean {
        return (cmdPermission && (complianceStatus == ToolsComplianceStatus.ENABLE_ALL || (complianceStatus == ToolsComplianceStatus.ENABLE_ADMIN && isAdmin)))
    }

    /**
     * With headers added, the ListView's adapter is the header-wrapping adapter, so pos counts
     * headers here too. A visible row is found by offset: with firstVisiblePosition 3 and 5
     * children, rows 3 to 7 are visible and pos 5 is child 2. An off-screen row gets a new view
     * that is not on screen, so animations on it are not seen.
     */
    private fun getViewByPositionInListView(pos: Int): View? {
        val listView = listView
        listView?.let {
            val firstListItemPosition = listView.firstVisiblePosition
            val lastListItemPosition = firstListItemPosition + listView.childCount - 1
            return if (pos < firstListItemPosition || pos > lastListItemPosition) {
                listView.adapter.getView(pos, null, listView)
            } else {
                val childIndex = pos - firstListItemPosition
                listView.getChildAt(childIndex)
            }
        }
        return null
    }

    /**
     * Checks run in order. Operator precedence groups the first test as ((DISABLE_ALL or
     * ENABLE_ADMIN) and not admin) or no cmdPermission. A non-admin under DISABLE_ALL therefore
     * gets the insufficient-privileges message, while an admin under DISABLE_ALL passes it and
     * gets the disabled-all message. DISABLE_PERMANENTLY shows different messages to admins and
     * non-admins.
     */
    private fun getWebSocketUrl(resID: String) {

        if ((complianceStatus == ToolsComplianceStatus.DISABLE_ALL || complianceStatus == ToolsComplianceStatus.ENABLE_ADMIN) && !isAdmin || cmdPermission == false) {
            ErrorMessageBuilder().apply {
                setDisplaySnackBarActivity(this@CmdComputersActivity)
                snackBarBuilder(ErrorObject.COMMAND_PROMPT_INSUFFICIENT_PRIVILEGES)
            }
            TrackingService.addEvent(ZAEvents.CommandPrompt.Computer_Valid_Login_Failed, hashMapOf("error" to ErrorObject.COMMAND_PROMPT_INSUFFICIENT_PRIVILEGES.message))
            return
        }
        if (complianceStatus == ToolsComplianceStatus.DISABLE_ALL) {
            ErrorMessageBuilder().apply {
                setDisplaySnackBarActivity(this@CmdComputersActivity)
                snackBarBuilder(ErrorObject.COMMAND_PROMPT_DISABLED_ALL)
            }

            TrackingService.addEvent(
                ZAEvents.CommandPrompt.Computer_Valid_Login_Failed,
                hashMapOf("error" to ErrorObject.COMMAND_PROMPT_DISABLED_ALL.message)
            )
            return
        } else if (complianceStatus == ToolsComplianceStatus.DISABLE_PERMANENTLY) {
            ErrorMessageBuilder().apply {
                setDisplaySnackBarActivity(this@CmdComputersActivity)
                if (isAdmin) {
                    snackBarBuilder(ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY_ADMIN)
                    TrackingService.addEvent(
                        ZAEvents.CommandPrompt.Computer_Valid_Login_Failed,
                        hashMapOf("error" to ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY_ADMIN.message)
                    )
                } else {
                    snackBarBuilder(ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY)
                    TrackingService.addEvent(
                        ZAEvents.CommandPrompt.Computer_Valid_Login_Failed,
                        hashMapOf("error" to ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY.message)
                    )
                }
            }
            return
        }

        // Blocks further taps until the connect request answers.
        isLoading = true
        NetworkConnection.getInstance(this).sendActionRequest(
            Enums.RequestMethod.GET,
            object : API {
                override fun success(response: JSONObject?) {
                    val sysMgrConnectData = SystemManagerConnectData(response)
                    if(sysMgrConnectData.portStatus == SystemManagerConnectData.fine) {
                        val url = sysMgrConnectData.wsProtocol + "://" +
                                sysMgrConnectData.server + ":" +
                                sysMgrConnectData.port +
                                "/dcWebSocket/RCP_WEBCLIENT?clientName=::1&clientId=" +
                                sysMgrConnectData.clientId + "&sessionId=" +
                                sysMgrConnectData.sessionId

                        val sessionId = sysMgrConnectData.sessionId
                        // A fine port status is not enough: without a non-empty session id no
                        // console is opened and the unknown error is shown.
                        if (sessionId != null && sessionId.length > 0) {
                            // The console receives the socket URL, the resource id and the
                            // user-prompt setting and timeout from the same reply.
                            val intent = Intent(this@CmdComputersActivity, CmdConsoleActivity::class.java)
                            intent.putExtra("URL", url)
                            intent.putExtra("RES_ID", resID)
                            intent.putExtra(
                                "userPromptSetting",
                                sysMgrConnectData.userPromptSetting
                            )
                            intent.putExtra(
                                "userPromptTimeout",
                                sysMgrConnectData.userPromptTimeout
                            )
                            startActivity(intent)

                            fadeOutProgressBar(selectedListPosition, true)

                        } else {
                            val errorObject: ErrorObject = ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR
                            ErrorMessageBuilder().apply {
                                setDisplaySnackBarActivity(this@CmdComputersActivity)
                                snackBarBuilder(errorObject)
                            }
                            TrackingService.addEvent(
                                ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed,
                                hashMapOf("error" to errorObject.errorCode)
                            )

                            fadeOutProgressBar(selectedListPosition, false)
                        }
                    } else {
                        // A non-fine port status maps blocked to PORT_BLOCKED and inUse to
                        // PORT_IN_USE; any other status becomes the unknown error.
                        var errorObject: ErrorObject = ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR
                        if(sysMgrConnectData.portStatus == SystemManagerConnectData.blocked) errorObject = ErrorObject.PORT_BLOCKED
                        if(sysMgrConnectData.portStatus == SystemManagerConnectData.inUse) errorObject = ErrorObject.PORT_IN_USE
                        ErrorMessageBuilder().apply {
                            setDisplaySnackBarActivity(this@CmdComputersActivity)
                            snackBarBuilder(errorObject)
                        }
                        TrackingService.addEvent(
                            ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed,
                            hashMapOf("error" to errorObject.errorCode)
                        )

                        fadeOutProgressBar(selectedListPosition, false)

                    }

                    // Cleared on every success path, after the spinner has started fading out.
                    isLoading = false
                }

                override fun error(errorObject: ErrorObject?) {
                    // Tracking falls back to the unknown-error code when errorObject is null; the
                    // snackbar gets errorObject as it came.
                    TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, hashMapOf("error" to (errorObject?.errorCode ?: ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.errorCode)))
                    fadeOutProgressBar(selectedListPosition, false)
                    isLoading = false
                    ErrorMessageBuilder().apply {
                        setDisplaySnackBarActivity(this@CmdComputersActivity)
                        snackBarBuilder(errorObject)
                    }
                }

            },
            "sysmanager/rcp/connect",
            hashMapOf("resource_id" to resID),
            false,
            true
        )
    }


    /**
     * Shared request map: the search layout, ApplyFilter and sendMessage all write into it, and
     * searches, refreshes and filter changes send it.
     */
    internal var params = HashMap<String, String>()
    internal var pageInfo = PageInfo()
    internal var url = "sysmanager/computers"
    internal var searchLayout = SearchLayout()
    internal var filters = ArrayList<FilterView>()
    internal var filterHeaderView: View? = null
    internal var tags = FilterTags()
    /**
     * The limit on header rows that is passed to ApplyFilter.
     */
    internal val maxNoOfHeaders = 2

    /**
     * ApplyFilter updates params, the tags and the filter header, then calls onApplyFilter to
     * reload. onFilterRefresh goes back through onActivityResult with RESULT_OK, which calls this
     * method again with the intent's tags.
     */
    fun setFilters(filterTags: ArrayList<FilterView>) {
        ApplyFilter().applyFilter(this, searchLayout, filterTags, params, listView, tags, filterHeaderView, object :
            ApplyFilterListener {
            override fun onApplyFilter() {
                sendMessage(url, params)
            }

            override fun onFilterRefresh(i: Intent) {
                onActivityResult(FilterActivity.REQUEST_CODE, Activity.RESULT_OK, i)
            }
        }, maxNoOfHeaders)
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }

    override fun onResume() {
        super.onResume()
        expandItem(4)
        setItemSelectedInNavDrawer(404, false)

        // Points error snackbars back at this screen after another activity, such as the console,
        // may have taken them.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)

    }

    private fun setToolbarText() {
        // Hard-coded title, not read from a string resource.
        titleText.text = "Command Prompt"
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

}
