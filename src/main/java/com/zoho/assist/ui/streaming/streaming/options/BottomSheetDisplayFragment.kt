/*
 * Shows a bottom-sheet dialog built from fragment_bottom_sheet_display and data-bound to a
 * BottomSheetDisplayViewModel. The base class relies on the view model class, variable id and
 * layout id given here.
 */
package com.zoho.assist.ui.streaming.streaming.options

import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentBottomSheetDisplayBinding
import com.zoho.base.BottomSheetDialogBaseFragment

class BottomSheetDisplayFragment : BottomSheetDialogBaseFragment<FragmentBottomSheetDisplayBinding,BottomSheetDisplayViewModel>() {

    override val viewModelClass: Class<BottomSheetDisplayViewModel> = BottomSheetDisplayViewModel::class.java

    /**
     * This id must match a variable declared in the layout, or the view model is not bound.
     */
    override fun getBindingVariable(): Int {
        return BR.bottomSheetDisplayViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bottom_sheet_display
    }
}
