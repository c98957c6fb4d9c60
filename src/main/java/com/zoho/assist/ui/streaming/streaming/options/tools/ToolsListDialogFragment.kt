/*
 * Shows a searchable bottom sheet listing the tool groups available for the connected agent and
 * runs the chosen tool through the shared StreamScreenViewModel. When the view is created,
 * setupAdapter builds the group list from the license and the agent OS, attaches the adapter, and
 * then calls filter with an empty query so every group gets its options. Each search keystroke
 * calls filter again, which rewrites the option list held on each group object and passes the
 * non-empty groups to the adapter. Selecting an option maps its group to a numeric position. Power
 * options ask for confirmation first; other groups run the action at once, and the sheet then
 * closes.
 */
package com.zoho.assist.ui.streaming.streaming.options.tools

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentToolsListDialogBinding
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class ToolsListDialogFragment : BottomSheetDialogBaseFragment<FragmentToolsListDialogBinding, StreamScreenViewModel>() {

    var adapter : ToolsRecyclerAdapter? = null

    override var shouldMatchParentHeight: Boolean = true
    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    // Shares the activity's view model when attached, otherwise falls back to the base one
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        } ?: super.viewModel
    }

    override fun getBindingVariable(): Int {
        return BR.toolsViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools_list_dialog
    }

    /**
     * Holds every group built for this agent in display order; filter reads from it and never
     * shrinks it, so clearing the query brings back all groups.
     */
    var listItems = ArrayList<ToolsOptionGroups>()

    companion object {
        // Takes no arguments because everything shown comes from the shared view model.
        fun newInstance(): ToolsListDialogFragment {
            val fragment = ToolsListDialogFragment()
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        viewDataBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Filtering runs on every change, so submitting has nothing left to do and only
                // consumes the event.
                filter(newText.toString())
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })
    }

    /**
     * Gives the group index sent to executeToolsAction, where OS variants of one group share an
     * index. The when has no else branch, so it must cover every ToolsOptionGroups value.
     */
    internal fun getToolsOptionGroupPosition(option: ToolsOptionGroups) : Int{
        return when(option){
            ToolsOptionGroups.POWER_OPTIONS,ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC -> 0
            ToolsOptionGroups.QUICK_LAUNCH,ToolsOptionGroups.QUICK_LAUNCH_LINUX,ToolsOptionGroups.QUICK_LAUNCH_MAC -> 1
            ToolsOptionGroups.ADMINISTRATOR_TASKS -> 2
        }
    }

    private fun setupAdapter(){

        listItems = generateAdapterList()
        // Requires the fragment to be attached, because activity is force-unwrapped here.
        adapter = ToolsRecyclerAdapter(listItems, activity!!.application)
        viewDataBinding.list.layoutManager = LinearLayoutManager(context)
        viewDataBinding.list.adapter = adapter
        // An empty query matches every display name, so this fills each group's groupOptions from
        // its defaults before the list is first shown.
        filter("")
        adapter?.itemSelectedCallback = { optionGroup, option ->
            val position = getToolsOptionGroupPosition(optionGroup)
            if (position==0) {
                activity?.let {
                    // Power actions on a non-Mac agent in a remote support session need
                    // run-as-service mode, so the dialog offers to enable that mode instead of
                    // running the action.
                    if (viewModel.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.MAC
                            && viewModel.sessionType == ConnectionMode.REMOTE_SUPPORT
                            && !viewModel.isRunAsServiceEnabled) {
                        it.showDialog(
                                title = it.getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                message = it.getString(R.string.remote_support_dialog_runs_as_service_dialog_msg, option),
                                showNegativeButton = true,
                                positiveClick = {
                                    viewModel.enableServiceMode()
                                },
                                negativeClick = {},
                                positiveActionText = getString(R.string.remote_support_common_ok),
                                negativeActionText = getString(R.string.remote_support_common_cancel)
                        )
                    } else {
                        // The dialog is shown on the activity, so it stays up after the dismiss
                        // call below closes this sheet.
                        it.showDialog(
                                title = option.getDisplayName(),
                                message = it.getString(R.string.remote_support_dialog_confirmation_message, option),
                                showNegativeButton = true,
                                positiveClick = {
                                    viewModel.executeToolsAction(position,option.name)
                                },
                                negativeClick = {},
                                positiveActionText = getString(R.string.remote_support_common_ok),
                                negativeActionText = getString(R.string.remote_support_common_cancel)
                        )
                    }
                }
            } else {
                viewModel.executeToolsAction(position, option.name)
            }
            this.dismiss()
        }
    }

    /**
     * For example, a Windows agent with the POWER_OPTIONS feature gives power options,
     * administrator tasks and quick launch. A Mac agent without the feature gives only the Mac
     * quick launch. An unknown OS without the feature gives an empty list.
     */
    private fun generateAdapterList() : ArrayList<ToolsOptionGroups> {
        val array = ArrayList<ToolsOptionGroups>()

        val licensePermissions = viewModel.licensePermissions
        if(licensePermissions != null && licensePermissions.hasFeature("POWER_OPTIONS")){
            // Any OS that is not Windows, including an unknown one, gets the Linux/Mac power
            // group.
            val powerOptions = if (viewModel.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS)
                ToolsOptionGroups.POWER_OPTIONS
            else ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC
            array.add(powerOptions)
        }

        when(viewModel.agentParticipantDetails?.os){
            ParticipantDetails.ParticipantOS.WINDOWS -> {
                array.add(ToolsOptionGroups.ADMINISTRATOR_TASKS)
                array.add(ToolsOptionGroups.QUICK_LAUNCH)
            }
            ParticipantDetails.ParticipantOS.MAC -> array.add(ToolsOptionGroups.QUICK_LAUNCH_MAC)
            ParticipantDetails.ParticipantOS.LINUX -> array.add(ToolsOptionGroups.QUICK_LAUNCH_LINUX)
            else -> {}
        }

        return array
    }

    /**
     * Matching is case-insensitive and by substring. A group with no matching option is left out
     * of the adapter list entirely.
     */
    fun filter(text:String) {
        var temp = arrayListOf<ToolsOptionGroups>()

        for (j in listItems.indices){
            var matchedOptions = arrayListOf<ToolsOption>()
            val defaultOptions =listItems.get(j).defaultGroupOptions
            for (i in defaultOptions.indices) {
                if (defaultOptions.get(i).getDisplayName().contains(text,true)) {
                    matchedOptions.add(defaultOptions.get(i))
                }
            }
            // This writes to the group object itself, so the filtered options stay on that object
            // until the next filter call.
            listItems.get(j).groupOptions = matchedOptions
            if(listItems.get(j).groupOptions.isNotEmpty()) {
                temp.add(listItems.get(j))
            }
        }
        adapter?.updateList((temp))
    }
}
