/*
 * Shows the computers returned by the "wakeonlan/computers" request and lets a user with write
 * permission send them the wake-on-LAN action, one row at a time or several through a contextual
 * selection mode. onCreate works out wolPermission, builds the list with a search header and a
 * filter-tag header, and passes the filter list to setFilters. ApplyFilter's listener then runs
 * sendMessage, which passes either the parsed computers or an empty error list to display. display
 * rebuilds the adapter and every list handler on each call. Selected resource ids collect in
 * resIds, which both the row action and the action mode hand to ToolsActionClass.onWolAction.
 */
package com.calvodex.desktopcentral.Tools.wol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.text.Html
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout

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
import com.calvodex.desktopcentral.Tools.wol.data.WolComputers
import com.calvodex.desktopcentralmsp.R

import org.json.JSONObject

/**
 * The list calls back into this activity through MultiChoiceModeListener once display registers
 * it.
 */
class WolActivity : BaseDrawerActivity(), AbsListView.MultiChoiceModeListener {
    var listView: ListView? = null
    var progressBar: ProgressBar? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var adapter: WolAdapter<WolComputers>? = null
    /**
     * Set once in onCreate. It decides whether the options menu appears, whether rows can be
     * multi-selected and what the adapter and detail screen allow.
     */
    private var wolPermission = false
    private var isRemoteAccessProduct = false
    /**
     * Shared query map: the search layout writes the search text under "resource_name",
     * ApplyFilter writes filter values, and every request sends this same map.
     */
    internal var params = HashMap<String, String>()
    internal var pageInfo = PageInfo()
    internal var url = "wakeonlan/computers"
    internal var searchLayout = SearchLayout()
    internal var tags = FilterTags()
    internal var filterHeaderView: View? = null
    internal var filters = ArrayList<FilterView>()
    internal val maxNoOfHeaders = 2
    /**
     * Ids chosen for the next wake-on-LAN call. A new set replaces it when an action mode starts
     * and when a single row's action is clicked.
     */
    var resIds = HashSet<String>()
    internal var rootView: ViewGroup? = null
    val errorMsgBuilder = ErrorMessageBuilder()

    private fun initViews() {
        listView = findViewById<ListView>(R.id.listView)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this
        NetworkConnection.getInstance(context).errorMessageBuilder.setDisplaySnackBarActivity(this)
        errorMsgBuilder.setDisplaySnackBarActivity(this)
        // For the variant whose package name matches this check, either write permission counts.
        // For other packages only TOOLS write access counts.
        if (packageName.contains("com.calvodex.patchmanagerplus")) {
            val hasWritePatchAccess =
                UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH)
            val hasWritePermission =
                UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS_PM)
            // On a cloud connection, permission alone is enough. Otherwise the build must also
            // pass the 100344 check, and a user who has permission on an older build gets a snack
            // bar instead of the action.
            if (Utilities.isCloudConnection(context)){
                wolPermission = hasWritePermission || hasWritePatchAccess
            } else {
                wolPermission = if (hasWritePermission || hasWritePatchAccess) {
                    Utilities.isBuildGreaterThanOrEqualTo(context, 100344)
                } else {
                    false
                }
                if ((hasWritePermission || hasWritePatchAccess)) {
                    if (!Utilities.isBuildGreaterThanOrEqualTo(context, 100344))
                        errorMsgBuilder.snackBarBuilder(
                            ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422
                        )
                }
            }
        } else {
            wolPermission =
                UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)
        }
        isRemoteAccessProduct = packageName.contains("com.calvodex.remoteaccessplus")
        // Inflates into the drawer base's frameLayout. This has to happen before initViews, whose
        // findViewById calls look up views from this layout.
        rootView = layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
        initViews()
        setToolbarText(wolPermission)
        toolsCurrentPosition = 2
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)
        val view = layoutInflater.inflate(R.layout.search_layout, listView, false)
        // The search views must be bound before setSearchView uses them.
        ButterKnife.bind(searchLayout, view)
        searchLayout.setSearchView(params, "resource_name", object : SearchDelegate {
            override fun doSearchFunction() {
                sendMessage(url, params)
            }

        }, 403)

        swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }
        filters = ArrayList()
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        // The remote-access variant offers only the domain filter.
        if (!isRemoteAccessProduct){
            filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
        }
        searchLayout.filterViews = filters
        // After this header, list positions are offset by headerViewsCount, which the click and
        // selection handlers subtract.
        listView?.addHeaderView(view)
        filterHeaderView = layoutInflater.inflate(
            R.layout.filter_tag_header,
            listView,
            false
        )
        ButterKnife.bind(tags, filterHeaderView!!)
        // Hands the initial empty-valued filters to ApplyFilter. Loading happens through the
        // listener's onApplyFilter.
        setFilters(filters)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_CANCELED applies filters; a missing or wrongly typed
        // "filterTags" extra falls back to an empty list, which clears the filters.
        if (resultCode != Activity.RESULT_CANCELED) {
            val filterTags = data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
                ?: ArrayList()
            setFilters(filterTags)
        }
    }

    /**
     * Fetches one page for url with the current params. Both outcomes hide both loading
     * indicators, so a pull-to-refresh never stays spinning.
     */
    private fun sendMessage(url: String, searchParams: HashMap<String, String>) {
        var computers = WolComputers()
        // The progress bar is only shown when the swipe spinner isn't already running, so the two
        // indicators never appear together.
        if (swipeRefreshLayout?.isRefreshing == false) {
            progressBar?.visibility = View.VISIBLE
        }
        NetworkConnection.getInstance(this).sendRequest(
            object : API {
                public override fun success(json: JSONObject) {
                    pageInfo.ParseJSON(json)
                    display(computers.parseJSON(json), url, false)
                    progressBar?.visibility = View.INVISIBLE
                    swipeRefreshLayout?.isRefreshing = false
                }

                public override fun error(errorObject: ErrorObject) {
                    display(ArrayList(), url, true)
                    progressBar?.visibility = View.INVISIBLE
                    swipeRefreshLayout?.isRefreshing = false
                    // Error code "1010" on a build that passes the 100346–100423 range check shows
                    // the dedicated role message instead of the server's error.
                    if (errorObject.errorCode.equals("1010") && Utilities.isBuildInRange(this@WolActivity, 100346, 100423)) {
                        errorMsgBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422)
                    } else {
                        errorMsgBuilder.snackBarBuilder(errorObject)
                    }
                }

            },
            url,
            searchParams,
            "--",
            "",
            false
        )
    }

    /**
     * A new adapter is built on every load, so scroll position and any checked rows from the
     * previous list are not carried over.
     */
    private fun display(data: ArrayList<WolComputers>, url: String, isError: Boolean) {
        adapter = WolAdapter(isRemoteAccessProduct, this@WolActivity, data, pageInfo, url, isError, wolPermission)
        listView?.adapter = adapter
        listView?.dividerHeight = 1
        // An empty result drops the divider and switches to single choice, so the modal
        // multi-select can't be started. With data but no permission, the previous choice mode is
        // left unchanged.
        if (data.size == 0) {
            listView?.dividerHeight = 0
            listView?.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        } else if (wolPermission) {
            listView?.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE_MODAL
        }
        // Header rows are ignored. The whole list is parked in DCApplication.dataHolder and the
        // index is adjusted: with 2 headers, position 3 opens item 1.
        listView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (data.size > 0 && position >= (listView?.headerViewsCount ?: 0)) {
                    (applicationContext as DCApplication).dataHolder = data
                    WolDetailWrapper(isRemoteAccessProduct, position - (listView?.headerViewsCount ?: 0), this@WolActivity, wolPermission)
                }
            }
        // A row's own action replaces resIds with just that row's id, so ids picked earlier in
        // multi-select are not sent. A missing id becomes "".
        adapter?.onActionClickListener = { index: Int ->
            val item = adapter?.resIds?.get(index) ?: ""
            resIds = HashSet<String>()
            resIds.add(item)
            ToolsActionClass.onWolAction(this, resIds)
        }
        listView?.setMultiChoiceModeListener(this)
    }

    /**
     * Also runs after FilterActivity returns. onFilterRefresh routes its intent through
     * onActivityResult with RESULT_OK, so that intent's "filterTags" extra is applied.
     */
    fun setFilters(filterTags: ArrayList<FilterView>) {
        ApplyFilter().applyFilter(
            this,
            searchLayout,
            filterTags,
            params,
            listView,
            tags,
            filterHeaderView,
            object : ApplyFilterListener {

                public override fun onApplyFilter() {
                    sendMessage(url, params)
                }

                public override fun onFilterRefresh(intent: Intent) {
                    onActivityResult(FilterActivity.REQUEST_CODE, Activity.RESULT_OK, intent)
                }

            },
            maxNoOfHeaders
        )
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }

    /**
     * Users without permission get no menu item. The title colour is set through an HTML font tag.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (wolPermission) {
            menuInflater.inflate(R.menu.wol_menu, menu)
            val item = menu.findItem(R.id.wol)
            item.title = Html.fromHtml("<font color='#cccccc'>" + getString(R.string.dc_mobileapp_wol) + "</font>")
        }
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        when (id) {
            // Every item other than home, which is only the wol entry, shows a hint to long-press
            // rows instead of acting.
            android.R.id.home -> navigationDrawer.openDrawer()
            else -> PostActionBuilder.openAlert(this, "Select the computer(s)", " Long press,to select one or more computers")
        }
        return true
    }

    // Action mode
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Sends the ids gathered by onItemCheckedStateChanged. finish() ends the mode, and
        // onDestroyActionMode does nothing further.
        ToolsActionClass.onWolAction(this, resIds)
        mode?.finish()
        return true
    }

    override fun onItemCheckedStateChanged(mode: ActionMode?, position: Int, id: Long, checked: Boolean) {
        // The title uses the list's own checked count. The position is shifted by the header count
        // before the adapter's ids are read. Because resIds is a set, a repeated id is stored
        // once.
        mode?.title = "${listView?.checkedItemCount} Selected"
        val item = adapter?.resIds?.get(position - (listView?.headerViewsCount ?: 0)) ?: ""
        if (checked) {
            resIds.add(item)
        } else {
            resIds.remove(item)
        }
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Each selection session starts with an empty set.
        resIds = HashSet<String>()
        mode?.run { title = "Computers" }
        mode?.menuInflater?.inflate(R.menu.wol_menu, menu)
        // Puts the wol action in the overflow menu of the action bar.
        menu?.findItem(R.id.wol)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {}

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returns false because the menu is never changed after creation.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Re-selects this screen in the navigation drawer, using the same 403 id passed to the
        // search layout.
        expandItem(4)
        setItemSelectedInNavDrawer(403, false)
        // Points the shared NetworkConnection's snack bar at this activity again, as onCreate did,
        // in case another screen set it while this one was paused.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    private fun setToolbarText(hasWritePermission: Boolean) {
        titleText.setText("Wake on LAN")
        // Only on phones, and only when the user has permission, is the title shifted 15dp to the
        // right.
        if (hasWritePermission && !Utilities.isTablet(resources) && !Utilities.isTablet(resources)) {
            val scale = resources.displayMetrics
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, scale).toInt()
            (titleText.layoutParams as RelativeLayout.LayoutParams).setMargins(margin, 0, 0, 0)
        }
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }
}
