/*
 * Spinner adapter for the user choice: each row inflates rds_dialogbox_listitem and shows the icon
 * and name found at the same position in two parallel lists.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

public class RdsSpinnerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Integer> img;
	private ArrayList<String> users;

	public RdsSpinnerListAdapter(Context applicationContext, ArrayList<Integer> images, ArrayList<String> userNames) {
		inflater=(LayoutInflater.from(applicationContext));
		img=images;
		users=userNames;
	}
	@Override
	public int getCount() {
		// The count comes from the image list, so the name list needs at least as many entries, or
		// getView throws IndexOutOfBoundsException.
		return img.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call, and the passed-in recycled view is ignored.
		view = inflater.inflate(R.layout.rds_dialogbox_listitem, null);
		ImageView icon = (ImageView) view.findViewById(R.id.img);
		TextView names = (TextView) view.findViewById(R.id.popup_text);
		icon.setImageResource(img.get(position));
		names.setText(users.get(position));
		return view;
	}
}
