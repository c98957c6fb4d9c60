package com.calvodex.desktopcentral.Common.Framework;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calvodex.desktopcentral.Common.Adapters.CustomPagerAdapter;
import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.ZoomOutTransformer;
import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

/**
 * Record details, one swipeable page per record. The opening screen puts the pages
 * (DetailViewData) into the application's dataHolder and sends "ComputerPosition" (the page to
 * show), "navigationDrawerPosition" (the drawer item to mark) and "menuId" (the toolbar menu;
 * its detail_previous and detail_next items page back and forth).
 */
public class DetailActivity extends BaseDrawerActivity {

    public ArrayList<DetailViewData> detailViewData;
    public ArrayList<ListView> listView = new ArrayList<>();
    public int currentPosition;
    private int navigationDrawerPosition;
    private ViewPager viewPager;
    private Menu menu;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.detail_view_with_overflow, frameLayout);
        currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        navigationDrawerPosition = getIntent().getIntExtra("navigationDrawerPosition", -1);
        ArrayList dataHolder = ((DCApplication) getApplicationContext()).dataHolder;
        // Pages of another kind (or none) in the holder mean this screen has nothing to show.
        if (dataHolder == null || dataHolder.isEmpty() || !(dataHolder.get(0) instanceof DetailViewData)) {
            finish();
            return;
        }
        detailViewData = dataHolder;
        for (int i = 0; i < detailViewData.size(); i++) {
            ListView page = new ListView(this);
            page.setDividerHeight(1);
            listView.add(page);
        }
        unWrap();
        viewPager = findViewById(R.id.viewpager);
        viewPager.setPageTransformer(true, new ZoomOutTransformer());
        viewPager.setAdapter(new CustomPagerAdapter<>(this, listView, titleText, detailViewData));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageSelection(position);
            }
        });
        viewPager.setCurrentItem(currentPosition, false);
        pageSelection(Math.min(currentPosition, detailViewData.size() - 1));
    }

    /** Gives each page its rows. */
    public void unWrap() {
        for (int i = 0; i < detailViewData.size(); i++)
            listView.get(i).setAdapter(new DetailViewAdapter(this, detailViewData.get(i).detailViewListItems));
    }

    private void pageSelection(int position) {
        currentPosition = position;
        titleText.setText(detailViewData.get(position).title);
        if (menu == null)
            return;
        tintArrow(menu.findItem(R.id.detail_previous), R.drawable.back_icon, position == 0);
        tintArrow(menu.findItem(R.id.detail_next), R.drawable.forward_icon, position == detailViewData.size() - 1);
    }

    /** A paging arrow is dimmed at the end it cannot go past. */
    private void tintArrow(MenuItem item, int icon, boolean atEnd) {
        if (item == null)
            return;
        Drawable drawable = getDrawable(icon).mutate();
        drawable.setColorFilter(atEnd ? Color.parseColor("#4ea1d9") : Color.WHITE, PorterDuff.Mode.SRC_IN);
        item.setIcon(drawable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = getIntent().getIntExtra("menuId", 0);
        if (menuId != 0)
            getMenuInflater().inflate(menuId, menu);
        this.menu = menu;
        if (detailViewData != null)
            pageSelection(currentPosition);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.detail_previous) {
            viewPager.setCurrentItem(currentPosition - 1, true);
            return true;
        }
        if (item.getItemId() == R.id.detail_next) {
            viewPager.setCurrentItem(currentPosition + 1, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean hasBackActivity() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The outcome of an action on the record (wake, shutdown, disconnect) shows over this screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        if (navigationDrawerPosition >= 100) {
            expandItem(navigationDrawerPosition / 100);
            setItemSelectedInNavDrawer(navigationDrawerPosition, false);
        }
    }

    @Override
    protected void onCustomerChanged() {
        finish();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }
}
