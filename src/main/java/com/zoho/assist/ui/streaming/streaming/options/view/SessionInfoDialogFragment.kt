/*
 * Shows a bottom sheet with the current session key split with dashes, the agent participant's
 * name and how long the session has run. The view model is taken from the hosting activity when
 * one is attached, so the session start time and participant details come from the streaming
 * screen's state rather than a fresh instance. All three values are read once in onViewCreated, so
 * the duration shown does not advance while the sheet stays open.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentSessionInfoDialogBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment
import java.util.concurrent.TimeUnit

class SessionInfoDialogFragment : BottomSheetDialogBaseFragment<FragmentSessionInfoDialogBinding, StreamScreenViewModel>() {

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
        fun newInstance(): SessionInfoDialogFragment = SessionInfoDialogFragment()
    }

    var adapter: ViewRecyclerAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_session_info_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sessionStartTime = viewModel.sessionStartTime
        // Elapsed milliseconds from the view model's recorded start time up to the moment the view
        // is created.
        val duration = System.currentTimeMillis() - sessionStartTime
        viewDataBinding.infoDialogSessionKey.text = StreamScreenViewModel.technician.sessionKey.splitWithDash()
        // Stays empty when no agent participant details are available yet, since the safe call
        // yields null.
        viewDataBinding.infoDialogCustomerName.text = viewModel.agentParticipantDetails?.participantName
        viewDataBinding.infoDialogDuration.text = formatSessionDuration(duration)
        setupClickListeners()
        setUpObserver()
    }

    /**
     * Whole hours and leftover minutes, with seconds dropped: 5,400,000 ms gives hours 1 and
     * minutes 90 − 60 = 30, while 2,700,000 ms gives hours 0 and minutes 45.
     */
    private fun formatSessionDuration(durationInMillis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(durationInMillis)
        // Minutes remaining after the whole hours
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMillis) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationInMillis))

        // Under one hour the minutes-only string is used, so 59,000 ms shows as 0 minutes.
        return if (hours > 0) {
            getString(R.string.remote_support_time_x_hrs_y_mins, hours, minutes)
        } else {
            getString(R.string.remote_support_time_x_mins, minutes)
        }
    }

    private fun setupClickListeners() {

    }

    private fun setUpObserver() {}
}
