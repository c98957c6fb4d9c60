/*
 * Adapts a paged list of SomComputerData for a swipeable list. Each record's id, name, domain,
 * install status and live status are copied into parallel string lists that getView reads by
 * position. When a row near the end is drawn and pages remain, getView calls doPagination, which
 * gives the shared list, this adapter, the page info and the URL to Pagination. With write
 * permission, each row gets a swipe menu whose Install, Uninstall and Remove items open
 * AlertDialogView dialogs for that row's ResourceId. An empty list shows a single row with a
 * no-data image or an error text.
 */
package com.calvodex.desktopcentral.Som.Computer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenu;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuCreator;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuItem;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.EventTracking;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Som.Computer.Data.SomComputerData;
import com.calvodex.desktopcentralmsp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SomComputerListView extends ListViewAdapter implements Serializable {

    /**
     * Parallel lists, one entry per copied row, at the same index as primaryList: name, install
     * status, domain, ResourceId and live status.
     */
    public ArrayList<String> MainText = new ArrayList<>();
    public ArrayList<String> SideText = new ArrayList<>();
    public ArrayList<String> BottomText = new ArrayList<>();
    public ArrayList<String> Resourceids = new ArrayList<>();
    public ArrayList<String> Status = new ArrayList<>();
    /**
     * Rows shared with Pagination. The display lists above lag behind this list until setData
     * copies the new rows.
     */
    public ArrayList primaryList = new ArrayList();
    AlertDialogView callAlert = new AlertDialogView();

    boolean somWritePermission = false;
    /**
     * The field is static, so each new adapter replaces the inflater for every instance.
     */
    static LayoutInflater inflater;
    /**
     * Holds only selected positions, because deselected ones are deleted rather than stored as
     * false.
     */
    private SparseBooleanArray mSelectedItemsIds;
    PageInfo Page;
    /**
     * Reset to 0 by the constructor. It counts rows already copied, so setData appends only rows
     * added since the last call.
     */
    int copiedRowCount;
    String murl;
    /**
     * When true, the empty-list row shows the fetch-failure text instead of the no-data image.
     */
    Boolean isErrorBoolean;
    SwipeMenuListView ListView;
    SharedPreferences sharedPref;
    Set writePermissions;

    /**
     * Copies the rows already in data right away through setData. Any row added to data later
     * shows only after setData runs again.
     */
    SomComputerListView(Context contexts, ArrayList data, PageInfo info, String url, SwipeMenuListView view, Boolean isError) {
        ListView = view;
        context = contexts;
        primaryList = data;
        Page = info;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        murl = url;
        copiedRowCount = 0;
        isErrorBoolean = isError;
        mSelectedItemsIds = new SparseBooleanArray();
        sharedPref = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        writePermissions = sharedPref.getStringSet(context.getString(R.string.write_permission), new HashSet<String>());
        // Checks the string form of the stored set, so any entry containing "SOM_Write" grants the
        // swipe actions.
        if (writePermissions.toString().contains("SOM_Write")) {
            somWritePermission = true;
        }
        setData();

    }

    /**
     * Copies only rows from copiedRowCount to the end. For example, with 25 rows copied and the
     * list grown to 50, indexes 25 to 49 are appended and copiedRowCount ends at 50.
     */
    @Override
    public void setData() {
        for (int i = copiedRowCount; i < primaryList.size(); i++) {
            SomComputerData data = (SomComputerData) primaryList.get(i);
            Resourceids.add(data.ResourceId);
            MainText.add(data.ResourceName);
            BottomText.add(data.DomainNetBiosName);
            SideText.add(data.RealInstallationStatus);
            Status.add(data.computerLiveStatus.value);
            copiedRowCount++;
        }
    }

    @Override
    public void doPagination() {
        // Asks for more only while the rows covered so far are fewer than the total. For example,
        // page 2 with limit 25 and total 60 gives 50 < 60, so Pagination is created; with total 50
        // it is not.
        if (Page.page * Page.limit < Page.total) {
            new Pagination(primaryList, this, Page, murl);
        }

    }

    /**
     * Reports one row for an empty list, so getView can draw the single placeholder row.
     */
    @Override
    public int getCount() {
        if (primaryList.size() > 0)
            return primaryList.size();
        else
            return 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Holder holder = new Holder();

        // The placeholder row turns off dividers, clicks and the swipe menu, so it cannot be
        // swiped or selected as a computer.
        if (primaryList.size() == 0) {
            ListView.setDividerHeight(0);
            ListView.setEnabled(false);
            ListView.setMenuCreator(null);
            view = inflater.inflate(R.layout.no_data_list_view, null);
            if ( isErrorBoolean) {
                TextView failed = (TextView) view.findViewById(R.id.no_data_text);
                failed.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ((ImageView) view.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
        } else {
            ListView.setEnabled(true);
            // Restores a 1dp divider and re-enables the list after an earlier empty state.
            int mDividerHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            ListView.setDividerHeight(mDividerHeight);
            view = inflater.inflate(R.layout.som_computer_list_view, null);
            holder.MainText = (TextView) view.findViewById(R.id.user);
            holder.BottomText = (TextView) view.findViewById(R.id.count);
            holder.SideText = (TextView) view.findViewById(R.id.numb);
            holder.Status = (View) view.findViewById(R.id.status);
            // mutate lets each row's status dot get its own colour without changing the shared
            // background drawable.
            GradientDrawable drawable = (GradientDrawable) holder.Status.getBackground().mutate();

            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));

            // Only the status "installed", in any case, is drawn in dark blue; every other status
            // is red.
            if (SideText.get(position).equalsIgnoreCase("installed")) {
                holder.SideText.setText(SideText.get(position));
                holder.SideText.setTextColor(Color.parseColor("#023366"));
            } else {
                holder.SideText.setText(SideText.get(position));
                holder.SideText.setTextColor(Color.parseColor("#f65854"));
            }

            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {

                    SwipeMenuItem forward_menuitem = new SwipeMenuItem(context);
                    // Each swipe item is a quarter of the screen width in pixels, capped at 300.
                    // On tablets 285dp is taken off first. For example, a 360dp phone at density 3
                    // gives 1080 / 4 = 270.
                    int listviewWidth = context.getResources().getConfiguration().screenWidthDp;
                    int forward_menuitem_width;
                    if (Utilities.isTablet(context.getResources()))
                        forward_menuitem_width = Math.min(300, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, listviewWidth - 285, context.getResources().getDisplayMetrics()) / 4);
                    else
                        forward_menuitem_width = Math.min(300, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, listviewWidth, context.getResources().getDisplayMetrics()) / 4);
                    forward_menuitem.setWidth(forward_menuitem_width);
                    // "installed" and "uninstall failure" get Uninstall; every other status gets
                    // Install.
                    if (SideText.get(position).equalsIgnoreCase("installed") || SideText.get(position).equalsIgnoreCase("uninstall failure")) {
                        forward_menuitem.setTitle("Uninstall");
                        forward_menuitem.setBackground(R.color.orange);
                    } else {
                        forward_menuitem.setTitle("Install");
                        forward_menuitem.setBackground(R.color.green);
                    }
                    forward_menuitem.setTitleSize(14);
                    forward_menuitem.setTitleColor(Color.WHITE);
                    // On a cloud connection only Remove is added, so the menu has one item.
                    if (!Utilities.isCloudConnection(context))
                        menu.addMenuItem(forward_menuitem);

                    SwipeMenuItem Delete_Location = new SwipeMenuItem(context);
                    Delete_Location.setBackground(R.color.red);
                    Delete_Location.setWidth(forward_menuitem_width);
                    Delete_Location.setTitle("Remove");
                    Delete_Location.setTitleSize(15);
                    Delete_Location.setTitleColor(Color.WHITE);
                    menu.addMenuItem(Delete_Location);

                }
            };
            // Without write permission no creator is set here, so rows have no swipe actions.
            if (somWritePermission)
                ListView.setMenuCreator(creator);

            // A value other than Live, Down or Unknown keeps the drawable's existing colour.
            if (Status.get(position).equals("Live")) {
                drawable.setColor(Color.parseColor("#49ae48"));
            }
            if (Status.get(position).equals("Down")) {
                drawable.setColor(Color.parseColor("#f65854"));
            }
            if (Status.get(position).equals("Unknown")) {
                drawable.setColor(Color.parseColor("#cccccc"));
            }



            // Fires when the drawn row is 25 from the end of the loaded rows. For example, with 50
            // rows loaded, drawing row 25 calls doPagination, which makes its own page check.
            if (position < Page.total && position == primaryList.size() - 25) {

                doPagination();

            }

            // The listener is set again on each getView call. The position it gets comes from the
            // swipe event, not from the enclosing getView.
            ListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    HashSet<String> locationSet = new HashSet<>();
                    locationSet.add(Resourceids.get(position));

                    String title = menu.getMenuItem(index).getTitle();
                    switch (title) {
                        case "Install":
                        case "Uninstall":
                            // Install or uninstall is chosen again from the row's status, with the
                            // same test used to label the item, rather than from the title.
                            if (SideText.get(position).equalsIgnoreCase("installed") || SideText.get(position).equalsIgnoreCase("uninstall failure")) {
                                TrackingService.INSTANCE.addEvent(EventTracking.UNINSTALL_AGENT);
                                callAlert.openUninstall(context, locationSet);
                            }
                            else {
                                TrackingService.INSTANCE.addEvent(EventTracking.INSTALL_AGENT);
                                callAlert.openInstall(context, locationSet);
                            }
                            break;
                        case "Remove":
                            TrackingService.INSTANCE.addEvent(EventTracking.REMOVE_AGENT);
                            callAlert.openRemove(context, locationSet);
                            break;
                    }


                    return false;
                }
            });

        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return primaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // ViewHolder pattern
    public class Holder {
        TextView MainText;
        TextView SlideTextInstall;
        TextView BottomText;
        TextView SideText;
        View Status;


    }

    /**
     * Flips the stored selection for position and calls notifyDataSetChanged so the list redraws.
     */
    void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    private void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }
}
