package com.calvodex.desktopcentral.Tools.commandprompt.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the key row shown above the soft keyboard in the command prompt, one fragment a page.
 */
class KeyContainer(fragmentManager: FragmentManager, private val pages: Array<Fragment>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = pages[position]

    override fun getCount() = pages.size
}
