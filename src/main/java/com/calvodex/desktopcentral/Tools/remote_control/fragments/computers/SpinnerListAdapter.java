/*
 * Spinner adapter that pairs each image resource ID with the name at the same index and draws each
 * pair in one row layout. The caller owns both lists and reads the selected name from its own copy
 * by position.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

public class SpinnerListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Integer> imageIds;
    ArrayList<String> userNames;
    LayoutInflater inflater;
    public SpinnerListAdapter(Context context, ArrayList<Integer> imageIds, ArrayList userNames) {
        this.context = context;
        this.imageIds = imageIds;
        this.userNames = userNames;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The row count comes from imageIds, so userNames needs at least as many entries or
        // getView fails.
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or IDs are exposed; callers resolve a selection by position from their
        // own lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each row is inflated afresh with no parent, ignoring any recycled view.
        view = inflater.inflate(R.layout.rds_dialogbox_listitem, null);
        ImageView imageIcon = view.findViewById(R.id.img);
        TextView userName = view.findViewById(R.id.popup_text);
        imageIcon.setImageResource(imageIds.get(i));
        userName.setText(userNames.get(i));
        return view;
    }
}
