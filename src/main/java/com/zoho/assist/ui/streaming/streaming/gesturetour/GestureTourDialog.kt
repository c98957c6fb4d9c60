/*
 * Runs the gesture tour as a full-screen dialog, with a ViewPager of pages from
 * GestureTourPagerAdapter, a dot indicator, a button that switches between trackpad and touchpad,
 * and a skip button that dismisses it. Each switch posts the chosen type both to the
 * activity-scoped view model, which GestureFragment pages observe, and to this dialog's
 * controlTypeSwitchLiveData. The boolean toggle records which type is current. onViewCreated also
 * places the skip button by orientation with a ConstraintSet.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentGesturetourBinding
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.base.BaseLifeCycleDialogFragment

class GestureTourDialog: BaseLifeCycleDialogFragment<FragmentGesturetourBinding, GestureTourViewModel>()  {



     /**
      * False while TRACKPAD is current and true while TOUCHPAD is; each click posts the other type
      * and then flips it.
      */
     var toggle = false
    override val layoutId: Int
        get() = R.layout.fragment_gesturetour
    override val bindingVariable: Int
        get() = BR.gestureTourViewModel
    override val viewModelClass: Class<GestureTourViewModel>
        get() = GestureTourViewModel::class.java

    // Shared with the host activity so the tour pages see the control type switch
    override val viewModel: GestureTourViewModel by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(viewModelClass)
        } ?: super.viewModel
    }

    /**
     * Receives the same control type values that are posted to the view model; this class never
     * reads it.
     */
    var controlTypeSwitchLiveData: MutableLiveData<GestureTourViewModel.ControlType> = MutableLiveData()


    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, and so before onCreateDialog builds the dialog, which is
        // when the style is applied.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Turned off so a touch outside the content does not close the tour.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside StreamActivity the button says done from the start; inside it, it keeps the
        // layout's label until page index 4 is selected.
        if(activity !is StreamActivity){
            viewDataBinding.skipGestureButton.text = getString(R.string.remote_support_gesture_done)
        }
        viewDataBinding.skipGestureButton.setOnClickListener {
            dismiss()
        }

        viewDataBinding.controlType.text = getString(R.string.remote_support_gesture_trackPad)
        viewDataBinding.switchControlType.text = getString(R.string.remote_support_gesture_switchToTouchPad)


        // Starts at TRACKPAD to match the labels set just above. The shared controlTypeLiveData is
        // set to TRACKPAD too, so pages start with trackpad content.
        toggle = false
        // postValue hands the value to the main thread later, so observers see TRACKPAD only after
        // this method returns.
        viewModel.controlTypeLiveData.postValue(GestureTourViewModel.ControlType.TRACKPAD)
        controlTypeSwitchLiveData.postValue(GestureTourViewModel.ControlType.TRACKPAD)


            viewDataBinding.switchControlType.setOnClickListener {
                // True means TOUCHPAD is shown, so this branch goes back to TRACKPAD; the labels
                // always name the current type and the type the button switches to.
                if(toggle){

                    viewModel.controlTypeLiveData.postValue(GestureTourViewModel.ControlType.TRACKPAD)
                    viewDataBinding.controlType.text = getString(R.string.remote_support_gesture_trackPad)
                    viewDataBinding.switchControlType.text = getString(R.string.remote_support_gesture_switchToTouchPad)
                    controlTypeSwitchLiveData.postValue(GestureTourViewModel.ControlType.TRACKPAD)

                    toggle =  !toggle

                }else{
                    viewModel.controlTypeLiveData.postValue(GestureTourViewModel.ControlType.TOUCHPAD)

                    viewDataBinding.controlType.text = getString(R.string.remote_support_gesture_touchPad)
                    viewDataBinding.switchControlType.text = getString(R.string.remote_support_gesture_switchToTrackPad)

                    controlTypeSwitchLiveData.postValue(GestureTourViewModel.ControlType.TOUCHPAD)
                    toggle = !toggle

                }

            }



        // childFragmentManager makes the page fragments children of this dialog, while their view
        // model comes from the activity, so both sides share controlTypeLiveData.
        val adapter = GestureTourPagerAdapter(childFragmentManager,requireActivity().application)
        viewDataBinding.gestureViewpager.adapter = adapter
        viewDataBinding.gestureViewpager.currentItem = 0
        viewDataBinding.dots.setupWithViewPager(viewDataBinding.gestureViewpager, true)
        viewDataBinding.gestureViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
             // Only index 4 sets the label to done; scrolling back to an earlier page leaves it as
             // done.
             if(position == 4)
                    viewDataBinding.skipGestureButton.text = getString(R.string.remote_support_gesture_done)
            }
        })




        // Portrait: skip button goes below the switch button; otherwise it sits at the top end
        activity?.resources?.configuration.let {
            // The configuration is reached through safe calls, so a detached activity gives null,
            // fails this test and gets the non-portrait layout.
            if(it?.orientation == Configuration.ORIENTATION_PORTRAIT){
                val set = ConstraintSet()
                set.clone(viewDataBinding.gestureTourLayout)
                set.connect(viewDataBinding.skipGestureButton.id, ConstraintSet.START, viewDataBinding.switchControlType.id, ConstraintSet.START, 0)
                set.connect(viewDataBinding.skipGestureButton.id, ConstraintSet.END, viewDataBinding.switchControlType.id, ConstraintSet.END, 0)
                set.connect(viewDataBinding.skipGestureButton.id,ConstraintSet.TOP,viewDataBinding.switchControlType.id,ConstraintSet.BOTTOM, 0)
                set.applyTo(viewDataBinding.gestureTourLayout)
                // Because let is inline, this returns from onViewCreated itself and skips the
                // non-portrait constraints below.
                return
            }

            val set = ConstraintSet()
            set.clone(viewDataBinding.gestureTourLayout)
            // With START cleared, only END and TOP hold the button, which pins it to the top end
            // corner of the root.
            set.clear(viewDataBinding.skipGestureButton.id, ConstraintSet.START)
            set.connect(viewDataBinding.skipGestureButton.id, ConstraintSet.END, viewDataBinding.root.id, ConstraintSet.END, 0)
            set.connect(viewDataBinding.skipGestureButton.id,ConstraintSet.TOP,viewDataBinding.root.id,ConstraintSet.TOP,0)
            set.applyTo(viewDataBinding.gestureTourLayout)

        }

    }
}
