/*
 * A bottom-sheet dialog that lists BottomBarItem entries received through its arguments Bundle. It
 * reports the tapped entry by dismissing itself and then invoking clickListener. newInstance
 * stores the list as a parcelable ArrayList, and onViewCreated reads it back into a
 * BottomAppBarNavigationAdapter inside the layout's RecyclerView. The view model is taken from the
 * host activity when one is attached.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.BottomAppBarNavigationBinding
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class BottomAppBarNavigation :
    BottomSheetDialogBaseFragment<BottomAppBarNavigationBinding, StreamScreenViewModel>() {
    var clickListener:((BottomBarItem)->(Unit))? = null
    companion object{
        /**
         * Bundle key shared by newInstance and getItemsList; both must use the same key for the
         * list to round-trip.
         */
        var MENU_ITEMS = "menu_items"
        fun newInstance(list:ArrayList<BottomBarItem>): BottomAppBarNavigation {
            return BottomAppBarNavigation().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(MENU_ITEMS, list)
                }
            }
        }

        /**
         * Returns null when the Bundle has no list under MENU_ITEMS.
         */
        fun getItemsList(arguments: Bundle): ArrayList<BottomBarItem>? {
            return arguments.getParcelableArrayList(MENU_ITEMS)
        }
    }

    // Shares the activity-scoped view model when an activity is attached
    override val viewModel: StreamScreenViewModel by lazy {
        // Uses the base class's view model when the fragment has no activity.
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass) ?: super.viewModel
        } ?: super.viewModel
    }


    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    override fun getBindingVariable(): Int {
        return BR.bottomAppBarViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_app_bar_navigation
    }

    /**
     * Keeps the sheet at its content height instead of stretching it to the parent.
     */
    override var shouldMatchParentHeight: Boolean = false



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val application = requireActivity().application
        val recyclerAdapter = BottomAppBarNavigationAdapter(application)
        // Missing arguments or a missing list produce an empty list, so the sheet shows no rows
        // instead of failing.
        val itemList:ArrayList<BottomBarItem> = arguments?.let { getItemsList(it) }?:ArrayList()
        recyclerAdapter.listItems = itemList

        val recyclerView = viewDataBinding.bottomAppBarMenuList
        recyclerView.adapter =recyclerAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The sheet dismisses before forwarding the item, so the listener runs after dismissal has
        // been requested.
        recyclerAdapter.clickListener = {
            dismiss()
            clickListener?.invoke(it)
        }
    }
}
