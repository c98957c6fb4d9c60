/*
 * Shows the available monitors as a bottom sheet grid and lets the user switch to one. It shares
 * the activity's StreamScreenViewModel, feeds multiMonitorLiveData into the adapter and mirrors
 * currentMonitorIndexLiveData into the shared selected index. setupView wires the adapter and its
 * click handling before setupObservers starts feeding it data. A tap asks the view model to
 * switch, marks the choice and closes the sheet.
 */
package com.zoho.assist.ui.streaming.streaming.options.multimonitor

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentMultiMonitorBinding
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class MultiMonitorFragment : BottomSheetDialogBaseFragment<FragmentMultiMonitorBinding, StreamScreenViewModel>() {

    companion object {
        fun newInstance(): MultiMonitorFragment {
            return MultiMonitorFragment()
        }
    }

    val adapter : MultiMonitorAdapter by lazy {
        MultiMonitorAdapter(requireActivity().application)
    }

    override fun getBindingVariable(): Int {
        return com.zoho.assist.ui.streaming.BR.multiMonitorViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_multi_monitor
    }

    /**
     * Scoped to the activity so the sheet sees the same state as the streaming screen; with no
     * activity it falls back to the base class's instance.
     */
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        }?: run{
            super.viewModel
        }
    }

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    override var shouldMatchParentHeight: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObservers()
    }

    fun setupView(){
        // Setting the shared index here gives the highlight the new value right away, without
        // waiting for currentMonitorIndexLiveData.
        adapter.clickListener = {
           viewModel.switchMonitor(it.index)
            MultiMonitorItemViewModel.currentMonitor = it.index
            dismiss()
        }
        viewDataBinding.monitorsList.adapter = adapter
        viewDataBinding.monitorsList.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    fun setupObservers(){
        viewModel.multiMonitorLiveData.observe(this, Observer {
            adapter.listItems = it?.monitors as ArrayList<Monitor>
        })
        // This updates the shared index and rebinds rows so the highlight follows it.
        viewModel.currentMonitorIndexLiveData.observe(this, Observer {
            // Null updates are ignored, keeping the last highlight.
            it?.let {
                MultiMonitorItemViewModel.currentMonitor = it
                adapter.notifyDataSetChanged()
            }
        })
    }
}
