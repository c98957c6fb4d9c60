/*
 * A WrapperListAdapter that passes data, ids and observers through to the wrapped ListAdapter and
 * changes only getView. getView wraps each row in a SwipeMenuLayout whose menu is filled by the
 * SwipeMenuListView's creator. If the parent is not a SwipeMenuListView, or the list has no
 * creator, the plain row is returned.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Gives each row of the wrapped adapter the swipe menu the list's menu creator builds for it.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

    private final Context context;
    private final ListAdapter adapter;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The wrapped adapter may set the list's menu creator while drawing the row, so the row
        // comes first.
        View content = adapter.getView(position, null, parent);
        // The creator is read from the list on each call, so rows drawn while it was unset stay
        // plain until they are drawn again.
        SwipeMenuCreator creator = parent instanceof SwipeMenuListView ? ((SwipeMenuListView) parent).getMenuCreator() : null;
        if (creator == null)
            return content;
        // A fresh menu is built on each call, so every row gets its own buttons with click
        // handlers tied to its own position.
        SwipeMenu menu = new SwipeMenu(context);
        creator.create(menu);
        return new SwipeMenuLayout(context, content, menu, position, (SwipeMenuListView) parent);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
        // directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // Marking every row as not recyclable matches getView passing null as convertView, because
        // wrapped rows are never handed back for reuse.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
