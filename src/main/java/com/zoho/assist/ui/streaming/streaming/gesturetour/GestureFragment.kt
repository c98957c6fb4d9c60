/*
 * Shows one page of the gesture tour: a title, a message and an animation, each with a touchpad
 * and a trackpad variant passed in as fragment arguments by newInstance. onViewCreated shows the
 * trackpad variant first, then observes controlTypeLiveData on the view model shared with the host
 * activity and swaps all three views to the matching variant on each change.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentGestureBinding
import com.zoho.base.BaseLifeCycleFragment

class GestureFragment: BaseLifeCycleFragment<FragmentGestureBinding, GestureTourViewModel>() {
    override fun getViewModelClass(): Class<GestureTourViewModel> = GestureTourViewModel::class.java
    override fun getLayoutId(): Int = R.layout.fragment_gesture
    override fun getBindingVariable(): Int = BR.gestureTourViewModel


    // Shared with the host activity so the pages follow the control type chosen in the tour dialog
    override val viewModel: GestureTourViewModel by lazy {
        // Without an attached activity this falls back to the base class's view model.
        activity?.run {
            ViewModelProviders.of(this).get(getViewModelClass())
         } ?: super.viewModel
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is set and no observer is added, so the page keeps the
        // layout's own content.
        arguments?.let { args ->
            val touchTitle = args.getString("touchTitle")
            val touchDescription = args.getString("touchDescription")
            val touchLottie = args.getString("touchLottie")
            val trackTitle = args.getString("trackTitle")
            val trackDescription = args.getString("trackDescription")
            val trackLottie = args.getString("trackLottie")

            // The trackpad content is filled in at once so the page is not empty before the
            // observer gets a value.
            viewDataBinding.gestureTitle.text = trackTitle
            viewDataBinding.gestureMessage.text = trackDescription
            viewDataBinding.gestureAnimation.setAnimation(trackLottie)

            // Tied to viewLifecycleOwner, so the observer goes away with the view, and a recreated
            // view gets the current value and shows the dialog's latest choice.
            viewModel.controlTypeLiveData.observe(viewLifecycleOwner, Observer {
                if (it == GestureTourViewModel.ControlType.TRACKPAD) {
                    viewDataBinding.gestureTitle.text = trackTitle
                    viewDataBinding.gestureMessage.text = trackDescription
                    viewDataBinding.gestureAnimation.setAnimation(trackLottie)
                } else {
                    viewDataBinding.gestureTitle.text = touchTitle
                    viewDataBinding.gestureMessage.text = touchDescription
                    viewDataBinding.gestureAnimation.setAnimation(touchLottie)
                }
                // Runs after either branch, so the animation restarts on every posted value, even
                // a repeated one.
                viewDataBinding.gestureAnimation.playAnimation()
            })
        }
    }



    companion object {



        fun newInstance(touchTitle: String,
                        touchDescription: String,
                        touchLottie: String,
                        trackTitle: String,
                        trackDescription: String,
                        trackLottie: String): GestureFragment{
            // These keys must match the ones read in onViewCreated.
            val fragment = GestureFragment()
            val bundle = Bundle()
            bundle.putString("touchTitle",touchTitle)
            bundle.putString("touchDescription",touchDescription)
            bundle.putString("touchLottie",touchLottie)
            bundle.putString("trackTitle",trackTitle)
            bundle.putString("trackDescription",trackDescription)
            bundle.putString("trackLottie",trackLottie)
            fragment.arguments = bundle
            return fragment
        }
    }
}
