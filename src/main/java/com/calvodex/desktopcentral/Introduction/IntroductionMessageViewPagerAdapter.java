/*
 * Feeds the intro ViewPager, building a fresh IntroductionMessageFragment on each getItem call and
 * copying in that position's description and image resource; the page count is the list size.
 */
package com.calvodex.desktopcentral.Introduction;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class IntroductionMessageViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The activity's own list rather than a copy, so any change to it changes what the adapter
     * reports.
     */
    private ArrayList<ViewPagerStructure> pages;

    IntroductionMessageViewPagerAdapter(FragmentManager fm, ArrayList<ViewPagerStructure> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        IntroductionMessageFragment introductionMessageFragment = new IntroductionMessageFragment();
        introductionMessageFragment.message = pages.get(position).description;
        introductionMessageFragment.imageResource = pages.get(position).imageResource;
        return introductionMessageFragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }


}
