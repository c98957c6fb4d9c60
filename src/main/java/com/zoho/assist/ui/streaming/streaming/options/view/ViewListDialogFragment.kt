/*
 * Bottom sheet that lists stream quality choices and a remote cursor switch, sharing the streaming
 * activity's view model. The list is built once from a fixed order, and AUTOMATIC is offered only
 * to Windows agents. Picking an item stores its stringValue under "preferred_view_quality", then
 * applies it through the view model inside StreamActivity, or elsewhere by setting
 * Quality.currentQuality and posting to qualityLiveData. Observers on qualityLiveData and
 * remoteCursorToggle keep the rows and the switch in step with that state.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.assist.extensions.saveToPreference
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentViewListDialogBinding
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class ViewListDialogFragment : BottomSheetDialogBaseFragment<FragmentViewListDialogBinding, StreamScreenViewModel>() {

    override val viewModelClass = StreamScreenViewModel::class.java

    // Uses the hosting activity's view model when attached, otherwise the base one
    override val viewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        } ?: super.viewModel
    }

    override fun getBindingVariable(): Int = BR.viewViewModel

    override var shouldMatchParentHeight = false

    companion object {
        fun newInstance(): ViewListDialogFragment = ViewListDialogFragment()
    }

    var adapter: ViewRecyclerAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_view_list_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created before the observers are registered, so the first quality value
        // delivered by LiveData reaches a real adapter instead of a null one.
        setupAdapter()
        setupClickListeners()
        setUpObserver()
        // Visibility is only decided inside StreamActivity. With no agent details the os is null,
        // both comparisons hold, and the toggle stays visible.
        if (activity is StreamActivity) {
            // Remote cursor toggle is hidden for Android and iPad agents
            viewDataBinding.remoteCursorToggleLayout.visibility = if (viewModel.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.ANDROID && viewModel.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.IPAD) View.VISIBLE else View.GONE
        }
    }

    private fun setupClickListeners() {
        // This listener also fires when the remoteCursorToggle observer changes isChecked, which
        // passes that value back to showRemoteCursor.
        viewDataBinding.showHideRemoteCursorToggle.setOnCheckedChangeListener { _, isChecked ->
            viewModel.showRemoteCursor(isChecked)
        }
    }

    private fun setupAdapter() {
        val items = generateAdapterList()
        adapter = ViewRecyclerAdapter(items, activity!!.application)
        viewDataBinding.list.layoutManager = LinearLayoutManager(context)
        viewDataBinding.list.adapter = adapter
        // The preference is written in both branches; only the way the new quality reaches the
        // view model differs.
        adapter?.itemSelectedCallback = { item ->
            context.saveToPreference("preferred_view_quality", item.stringValue)
            if (activity is StreamActivity) {
                viewModel.setCurrentQuality(item)
            }
            else {
                Quality.currentQuality = item
                viewModel.qualityLiveData.postValue(Quality.currentQuality)
            }
        }
    }

    private fun setUpObserver() {
        // Rebinds every row whenever the quality changes, whichever branch of the selection
        // callback set it.
        viewModel.qualityLiveData.observe(this) {
            adapter?.notifyDataSetChanged()
        }
        viewModel.remoteCursorToggle.observe(this) {
            // A null toggle value is shown as unchecked.
            viewDataBinding.showHideRemoteCursorToggle.isChecked = it ?: false
        }
    }

    /**
     * Rows are ordered 100, 75, 50, 25 percent. AUTOMATIC is appended last only for a WINDOWS
     * agent, so a null or other os gives four items.
     */
    private fun generateAdapterList(): ArrayList<Quality> {
        val items = ArrayList<Quality>()
        items.add(Quality.PERCENT_100)
        items.add(Quality.PERCENT_75)
        items.add(Quality.PERCENT_50)
        items.add(Quality.PERCENT_25)
        when (viewModel.agentParticipantDetails?.os) {
            ParticipantDetails.ParticipantOS.WINDOWS -> items.add(Quality.AUTOMATIC)
            else -> {}
        }
        return items
    }
}
