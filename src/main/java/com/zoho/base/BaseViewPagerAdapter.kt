/*
 * FragmentPagerAdapter that serves pages and optional titles from two parallel lists, set through
 * the constructors or the public properties. Only the current fragment is resumed, as
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT requests.
 */
package com.zoho.base

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.AndroidViewModel

class BaseViewPagerAdapter<B : ViewDataBinding, T : AndroidViewModel>
    (fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The constructors keep the caller's lists by reference, so later changes to those lists
     * change what the pager serves.
     */
    var fragmentList = ArrayList<BaseLifeCycleFragment<B, T>>()
    var pageTitleList: ArrayList<String> = ArrayList()

    constructor(fragmentManager: FragmentManager, pagerFragmentsList: ArrayList<BaseLifeCycleFragment<B, T>>) : this(fragmentManager) {
        this.fragmentList = pagerFragmentsList
    }

    constructor(fragmentManager: FragmentManager, pagerFragmentsList: ArrayList<BaseLifeCycleFragment<B, T>>, titleList: ArrayList<String>) : this(fragmentManager) {
        this.fragmentList = pagerFragmentsList
        this.pageTitleList = titleList
    }

    override fun getItem(position: Int): BaseLifeCycleFragment<B, T> {
        return fragmentList[position]
    }

    override fun getCount(): Int {

        return fragmentList.size
    }

    /**
     * pageTitleList must hold at least as many entries as fragmentList whenever titles are
     * requested.
     */
    override fun getPageTitle(position: Int): String {
        return pageTitleList[position]
    }


}
