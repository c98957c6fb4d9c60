/*
 * Shows a list of computers from the "remoteshutdown/computers" endpoint and lets the user send
 * power actions to them: shutdown, restart, standby, hibernate and lock. onCreate works out the
 * write permission and builds the search and filter headers. Search, filter changes and swipe
 * refresh all call sendMessage, which sends the shared params map. Each response is passed to
 * display, which builds a new adapter. Actions reach ToolsActionClass.onRemoteShutdownAction in
 * one of two ways: from a one-computer dialog opened by the adapter's action button, or from the
 * multi-choice action mode, which collects resource ids in resIds.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.AlertDialog
import android.text.Html
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.FilterActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.LogIn.UserPermissions
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentral.Tools.ToolsActionClass
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers
import com.calvodex.desktopcentralmsp.R

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import org.json.JSONObject

/**
 * Remote Shutdown activity code
 */

class RemoteShutdownActivity : BaseDrawerActivity(), AbsListView.MultiChoiceModeListener {
    /**
     * The search header, and any filter header, sit above the data rows, so list positions are
     * shifted by headerViewsCount before they index the data.
     */
    var listView: ListView?=null
    var adapter: RemoteShutdownAdapter<RemoteShutdownComputers>?=null
    var progressBar: ProgressBar?=null
    var swipeRefreshLayout: SwipeRefreshLayout?=null
    /**
     * Set from the package name. It drops the CUSTOM_GROUPS filter and makes the dialog title use
     * rapResName.
     */
    private var isRemoteAccessProduct: Boolean = false
    /**
     * Controls multi-select, the options menu, the toolbar offset, and what the adapter and detail
     * screen allow.
     */
    private var shutdownWritePermission = false

    /**
     * One query map shared by the search layout, ApplyFilter and every request, so search text and
     * filter values go out together.
     */
    internal var params = HashMap<String, String>()
    /**
     * Filled in again on each successful response. Its total is shown in the title, and it is
     * passed to the adapter.
     */
    internal var pageInfo = PageInfo()
    internal var url = "remoteshutdown/computers"
    internal var searchLayout = SearchLayout()
    internal var tags = FilterTags()
    internal var rootView: ViewGroup?=null
    internal var filterHeaderView: View?=null
    internal var filters = ArrayList<FilterView>()
    internal val maxNoOfHeaders = 2
    /**
     * Resource ids of the rows currently checked in action mode. Replaced by an empty set each
     * time an action mode starts.
     */
    var resIds = HashSet<String>()

    private fun initViews() {
        // Must run after the layout has been inflated into frameLayout, or these lookups find
        // nothing.
        listView = findViewById<View>(R.id.listView) as ListView?
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar?
        swipeRefreshLayout = findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Points the shared NetworkConnection error builder at this activity, so request errors
        // show a snackbar here.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        val context = this
        // Check patch/tools write permission
        if (getPackageName().contains("com.calvodex.patchmanagerplus")) {

            // Only this package checks the PATCH and TOOLS_PM modules. Either write permission is
            // enough.
            val permissionsCheckPatch = UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH)
            val permissionsCheckPMPTools = UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS_PM)

            if(Utilities.isCloudConnection(context)){
                // For cloud connections no server build check is made.
                shutdownWritePermission = permissionsCheckPMPTools || permissionsCheckPatch
            } else{
                // Enable tools only if patch/tools write permission is granted and the build is 100344 or later
                shutdownWritePermission = !(!permissionsCheckPMPTools && !permissionsCheckPatch) && Utilities.isBuildGreaterThanOrEqualTo(context, 100344)

                // The snackbar appears only when the user has permission but the server build is
                // too old, which explains why the actions are missing.
                if(permissionsCheckPMPTools || permissionsCheckPatch) {
                    if (!Utilities.isBuildGreaterThanOrEqualTo(context, 100344)) {
                        val errorMessageBuilder = ErrorMessageBuilder()
                        errorMessageBuilder.setDisplaySnackBarActivity(context)
                        errorMessageBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344)
                    }
                }
            }
        }else {
            // Other packages use the single TOOLS module permission.
            shutdownWritePermission = UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)
        }
        isRemoteAccessProduct = packageName.contains("com.calvodex.remoteaccessplus")
        // Attaches the list layout to the base drawer's frameLayout. initViews depends on this.
        rootView  = layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
        initViews()
        setToolbarText(shutdownWritePermission)
        toolsCurrentPosition = 1
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)
        val headerView = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, headerView)
        // Typing a search stores it in params under "resource_name" and reloads. The same 402 is
        // passed to setItemSelectedInNavDrawer in onResume.
        searchLayout.setSearchView(params, "resource_name", object : SearchDelegate {
                override fun doSearchFunction() {
                    sendMessage(url, params)
                } }, 402)
        swipeRefreshLayout?.setOnRefreshListener {
            sendMessage(url, params)
        }

        // DOMAIN is always offered. CUSTOM_GROUPS is added only when this is not the remote access
        // product.
        filters = ArrayList()
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        if (!isRemoteAccessProduct) {
            filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, "")) }
        searchLayout.filterViews = filters

        // The header is added before any adapter is set, which is what the header offsets in the
        // click and check handlers expect.
        listView?.addHeaderView(headerView)

        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)
        // onCreate never calls sendMessage itself. Requests start from the ApplyFilter listener,
        // the search delegate or swipe refresh.
        setFilters(filters)

    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != android.app.Activity.RESULT_CANCELED) {
            // Any result except cancel is handled, whatever the request code. A missing extra, or
            // one of another type, clears all filters.
            val filters = data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
            if (filters == null) setFilters(ArrayList())
            else
                setFilters(filters)
        }
    }


    /**
     * Sends params as query values. The progress bar is shown only when swipe refresh is not
     * already showing its own spinner. Both callbacks hide both indicators.
     */
    private fun sendMessage(url: String, searchParams: HashMap<String, String>) {
        val computers = RemoteShutdownComputers()
        if (swipeRefreshLayout?.isRefreshing == false) {
            if (progressBar != null)
                progressBar?.setVisibility(View.VISIBLE)
        }

        NetworkConnection.getInstance(this).sendRequest(object : API {
            override fun success(j: JSONObject) {
                // Parsed before display, because the new adapter gets this same pageInfo.
                pageInfo.ParseJSON(j)

                val data = computers.parseJSON(j)

                display(data, url, false)

                titleText.setText("Remote Shutdown (" + pageInfo.total + ")")

                if (progressBar != null) {
                    progressBar?.visibility = View.INVISIBLE
                }
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout?.setRefreshing(false)
            }

            override fun error(errorObject: ErrorObject) {
                // An error shows an empty list flagged isError. The title keeps its previous
                // count.
                display(ArrayList(), url, true)
                if (progressBar != null) {
                    progressBar?.visibility = View.INVISIBLE
                }
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout?.setRefreshing(false)
            }
        }, url, searchParams, "--", "")
    }


    /**
     * Builds a fresh adapter for every response. An empty list gets no dividers and single choice.
     * A non-empty list with write permission gets modal multi-select. A non-empty list without
     * permission keeps whatever choice mode it had before.
     */
    private fun display(data: ArrayList<RemoteShutdownComputers>, url: String, isError: Boolean) {
        adapter = RemoteShutdownAdapter(isRemoteAccessProduct, this, data, pageInfo, url, isError, shutdownWritePermission)

        listView?.adapter = adapter
        listView?.dividerHeight = 1

        if (data.size == 0) {
            listView?.dividerHeight = 0
            listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
        } else if(shutdownWritePermission){
            // Allow multiple item selection
            listView?.choiceMode = ListView.CHOICE_MODE_MULTIPLE_MODAL
        }

        // Positions include header rows. With one header, position 1 opens data index 0. The list
        // is stored in the application's dataHolder so the detail wrapper can read it.
        listView?.setOnItemClickListener { parent, view, position, id ->
            if (data.size > 0 && position >= (listView?.headerViewsCount ?: 0)) {
                (applicationContext as DCApplication).dataHolder = data
                RemoteShutdownDetailWrapper(isRemoteAccessProduct, position - (listView?.headerViewsCount?: 0), this, shutdownWritePermission)
            }
        }

        // The adapter passes its own data index here, with no header offset, so pos indexes both
        // resIds and data directly.
        adapter?.onActionClickListener = { pos ->
            val resId = adapter?.resIds?.get(pos) ?: ""
            if (isRemoteAccessProduct) createDlg(data[pos].rapResName, resId)
            else createDlg(data[pos].resourceName, resId)
        }
        // Enable multiple item selection
        listView?.setMultiChoiceModeListener(this)
    }


    /**
     * Opens a popup for one computer. Every button sends the same one-element id set, naming the
     * action by its localized label, then closes the dialog.
     */
    private fun createDlg(title: String, resId: String) {
        val builder = AlertDialog.Builder(this)
        val resourceIds = HashSet<String>()
        resourceIds.add(resId)

        val popUp = layoutInflater.inflate(R.layout.remoteshutdown_popup, null)
        val titleView = popUp.findViewById<TextView>(R.id.title)
        val shutdown = popUp.findViewById<View>(R.id.shutdown)
        val restart = popUp.findViewById<View>(R.id.restart)
        val standby = popUp.findViewById<View>(R.id.standby)
        val hibernate = popUp.findViewById<View>(R.id.hibernate)
        val lock = popUp.findViewById<View>(R.id.lock)
        titleView.text = title

        val dialog = builder.create()
        // Stops the soft keyboard from opening with the popup.
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Sets the view with zero spacing, so the popup layout fills the dialog frame.
        dialog.setView(popUp, 0, 0, 0, 0)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        builder.setView(popUp)

        shutdown.setOnClickListener {
            ToolsActionClass.onRemoteShutdownAction(this@RemoteShutdownActivity, getString(R.string.dc_mobileapp_shutdown), resourceIds)
            dialog.cancel()
        }
        restart.setOnClickListener {
            ToolsActionClass.onRemoteShutdownAction(this@RemoteShutdownActivity, getString(R.string.dc_mobileapp_restart), resourceIds)
            dialog.cancel()
        }
        standby.setOnClickListener {
            ToolsActionClass.onRemoteShutdownAction(this@RemoteShutdownActivity, getString(R.string.dc_mobileapp_stand_by), resourceIds)
            dialog.cancel()
        }
        hibernate.setOnClickListener {
            ToolsActionClass.onRemoteShutdownAction(this@RemoteShutdownActivity, getString(R.string.dc_mobileapp_hibernate), resourceIds)
            dialog.cancel()
        }
        lock.setOnClickListener {
            ToolsActionClass.onRemoteShutdownAction(this@RemoteShutdownActivity, getString(R.string.dc_mobileapp_lock), resourceIds)
            dialog.cancel()
        }
        dialog.show()
    }


    /**
     * Hands the shared params, list, tag views and header to ApplyFilter. When a filter is
     * applied, onApplyFilter reloads with those params.
     */
    fun setFilters(filterTags: ArrayList<FilterView>) {

        ApplyFilter().applyFilter(this, searchLayout, filterTags, params, listView, tags, filterHeaderView, object : ApplyFilterListener {
            override fun onApplyFilter() {
               sendMessage(url, params)
            }

            override fun onFilterRefresh(data: Intent) {
                // The filter refresh goes through onActivityResult with RESULT_OK so both paths
                // apply filters the same way. The request code is not checked there.
                onActivityResult(FilterActivity.REQUEST_CODE, android.app.Activity.RESULT_OK, data)
            }
        }, maxNoOfHeaders)

    }

    override fun onCustomerChanged() {
        // Switching customer restarts the screen, so the list and params are not kept from the
        // previous customer.
        restartOnCustomerChanged()
    }

    override fun onResume() {
        super.onResume()
        expandItem(4)
        setItemSelectedInNavDrawer(402, false)
        // Set again on resume, because another activity may have taken over the shared singleton's
        // snackbar target.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)

    }

    /**
     * Sets a fixed title. On phones with write permission it also adds a 15dp left margin.
     * Example: at display density 2.0 that is 30px.
     */
    private fun setToolbarText(hasWritePermission: Boolean){
        titleText.setText("Remote Shutdown")

        val defaultOffsetDP = 15
        if ((hasWritePermission) and (!Utilities.isTablet(resources)) and (!Utilities.isTablet(resources))) {
            // If has permission set the toolbar left by 15dp
            val displayMetrics = resources.displayMetrics
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultOffsetDP.toFloat(), displayMetrics).toInt()
            val params = titleText.layoutParams as RelativeLayout.LayoutParams
            // Changes the title's existing layout params in place. No other margin is kept.
            params.setMargins(px,0,0,0)
        }
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without write permission no items are inflated, but returning true still shows an empty
        // menu.
        if(shutdownWritePermission) {
            menuInflater.inflate(R.menu.remote_shutdown_menu, menu)
            var menuItem = menu.findItem(R.id.shutdown)
            // Each title is wrapped in font markup so the item shows in a grey colour.
            menuItem.title = Html.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_shutdown) + "</font>")
            menuItem = menu.findItem(R.id.restart)
            menuItem.title = Html.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_restart) + "</font>")
            menuItem = menu.findItem(R.id.hibernate)
            menuItem.title = Html.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_hibernate) + "</font>")
            menuItem = menu.findItem(R.id.standby)
            menuItem.title = Html.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_stand_by) + "</font>")
            menuItem = menu.findItem(R.id.lock)
            menuItem.title = Html.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_lock) + "</font>")
         }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> navigationDrawer.openDrawer()
            else -> PostActionBuilder.openAlert(this, "Select the computer(s)", "Long press, to select one or more computers")
        }
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // The item's title text is used as the action name, together with every id checked so far.
        val action = item?.title.toString()
        ToolsActionClass.onRemoteShutdownAction(this, action, resIds)
        // Ends the mode, which clears the checked rows.
        mode?.finish()
        return true
    }

    override fun onItemCheckedStateChanged(mode: ActionMode?, position: Int, id: Long, checked: Boolean) {
        if (mode != null)
            // The title shows the list's count of checked rows, which comes from the list and not
            // from resIds.
            mode.title = (listView?.checkedItemCount).toString() + " Selected"

        // Removes the header offset. Example: with one header, position 3 maps to adapter index 2.
        // A missing id falls back to an empty string.
        val pos = position- (listView?.headerViewsCount?: 0)
        val resId = adapter?.resIds?.get(pos) ?: ""
        if(checked){
            resIds.add(resId)
        } else{
            resIds.remove(resId)
        }

    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Starts each selection from an empty set, so ids from an earlier mode are not sent again.
        resIds = HashSet()
        mode?.title = "Computers"
        mode?.menuInflater?.inflate(R.menu.remote_shutdown_menu, menu)
        // All five actions are kept in the overflow instead of as toolbar icons.
        menu?.findItem(R.id.shutdown)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.restart)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.hibernate)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.standby)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.lock)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returns false because the menu does not change after it is created.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {

    }
}
