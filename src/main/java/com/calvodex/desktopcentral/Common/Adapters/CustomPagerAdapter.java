/*
 * Serves a ViewPager from ListView pages built elsewhere. It attaches the page for a position to
 * the pager's container when asked and detaches it when released. The page object is the view
 * itself, so isViewFromObject is an identity check.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a detail screen: one ready-made ListView per record. The screen keeps the title
 * (titleText) in step with the page shown.
 */
public class CustomPagerAdapter<T> extends PagerAdapter {

    private final ArrayList<ListView> listViews;
    private final ArrayList<T> records;

    public CustomPagerAdapter(Context context, ArrayList<ListView> listViews, TextView titleText, ArrayList<T> records) {
        this.listViews = listViews;
        this.records = records;
    }

    @Override
    public int getCount() {
        // Only positions that have both a list and a record are paged. With 3 lists and 2 records
        // there are 2 pages.
        return Math.min(listViews.size(), records.size());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ListView page = listViews.get(position);
        // A view can have only one parent, and addView throws if the page is still attached
        // elsewhere. So a page the pager asks for again is detached from its old parent first.
        if (page.getParent() != null)
            ((ViewGroup) page.getParent()).removeView(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
