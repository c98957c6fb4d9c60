/*
 * Feeds an ExpandableListView from three inputs: a list of group headers, a map from each header's
 * text to its entries, and a list of image resources that lines up with the headers by index.
 * Group and child positions index these lists directly. Expanding one group collapses every other
 * group through the list view the adapter was given.
 */
package com.zoho.assist.dc.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.assist.R;

import java.util.HashMap;
import java.util.List;

/**
 * The quick-launch groups (header text with its image) and their entries; one group is open at a
 * time.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> headers;
    /**
     * Keyed by header text, so every header needs an entry here, since getChildrenCount and
     * getChild call methods on the list they look up. Two equal headers share one entry list.
     */
    private final HashMap<String, List<String>> children;
    /**
     * Must be at least as long as headers, because getGroupView reads the image at the group's
     * position.
     */
    private final List<Integer> headerImages;
    private final ExpandableListView listView;

    public ExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children, List<Integer> headerImages, ExpandableListView listView) {
        this.context = context;
        this.headers = headers;
        this.children = children;
        this.headerImages = headerImages;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they do not stay with an item when the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; either way, the text and image are set again
        // for this position.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.dc_rc_quicklaunch_group, parent, false);
        ((TextView) view.findViewById(R.id.group_text)).setText(headers.get(groupPosition));
        ((ImageView) view.findViewById(R.id.group_image)).setImageResource(headerImages.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false));
        view.setText((String) getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Collapsing the other groups before the base call keeps at most one group open. For
        // example, with three groups, expanding group 1 collapses groups 0 and 2.
        for (int i = 0; i < headers.size(); i++) {
            if (i != groupPosition) listView.collapseGroup(i);
        }
        super.onGroupExpanded(groupPosition);
    }
}
