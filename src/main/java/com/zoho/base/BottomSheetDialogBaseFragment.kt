/*
 * Provides a base for bottom-sheet dialog fragments that inflate a data-binding layout, bind a
 * lazily created AndroidViewModel into it, and shape the sheet when it appears. Subclasses supply
 * the layout id, the binding variable id and the view-model class. onCreateView inflates the
 * layout, then onViewCreated binds the view model. onCreateDialog builds the dialog, and its show
 * listener applies the height, starting state, peek height and the shared state callback. The
 * public flags are read only during dialog creation and showing, so they must be set before show
 * is called.
 */
package com.zoho.base

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.zoho.assist.ui.streaming.R

abstract class BottomSheetDialogBaseFragment<B : ViewDataBinding, T : AndroidViewModel> :
    BottomSheetDialogFragment() {

    /**
     * Given in dp and converted to pixels on show, so 100 on a screen of density 2.0 becomes a 200
     * px peek; 0 leaves the behavior's own peek height.
     */
    var peekHeight : Float = 0F
    open var shouldMatchParentHeight = true
    var startCollapsed: Boolean = false
    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: B
    var rootView: View? = null
    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun getBindingVariable(): Int
    abstract val viewModelClass: Class<T>
    /**
     * Created on first access, which is in onViewCreated, and scoped to this fragment rather than
     * its activity.
     */
    protected open val viewModel by lazy { ViewModelProviders.of(this).get(viewModelClass) }
    /**
     * Read only in onCreateDialog, so changing it after the dialog exists has no effect.
     */
    open var keyboardAlwaysVisible = false

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent is not attached because the dialog adds the returned view itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = viewDataBinding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setVariable returns false when the layout declares no variable with this id, which is
        // reported as an error instead of leaving the view unbound.
        if (!viewDataBinding.setVariable(getBindingVariable(), viewModel)) {
            throw RuntimeException("ViewModel variable not set. Check the types")
        }
        // Applies the binding now rather than on the next frame, so the first layout already shows
        // view-model data.
        viewDataBinding.executePendingBindings()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        if (keyboardAlwaysVisible) {
            bottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        // The sheet container only exists once the dialog is shown, so sizing and state are
        // applied here and not at creation.
        bottomSheetDialog.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (shouldMatchParentHeight) {
                val p: ViewGroup.LayoutParams? = bottomSheet?.layoutParams
                // Makes the sheet container as tall as the window, so the expanded state fills the
                // screen.
                p?.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet?.layoutParams = p
            }
            if(bottomSheet != null) {
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.setBottomSheetCallback(bottomSheetBehaviourCallback)
                if (startCollapsed) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // Zero serves as "not set", so a subclass cannot request a peek height of exactly
                // 0.
                if(peekHeight != 0F){
                    behavior.peekHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        peekHeight,
                        this.resources.displayMetrics
                    ).toInt()
                }
            }
        }
        return bottomSheetDialog
    }

    /**
     * A collapse therefore never rests: it moves on to hidden, which ends in dismiss.
     */
    val bottomSheetBehaviourCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Collapsing hides the sheet, and a hidden sheet dismisses the dialog
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * Skips showing when a fragment with this tag is already added, so repeated calls do not stack
     * duplicate sheets; a null or unused tag always shows.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val fragment = manager?.findFragmentByTag(tag)
        if (fragment != null) {
            if (fragment.isAdded)
                return
        }
        super.show(manager, tag)
    }
}
