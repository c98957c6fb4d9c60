/*
 * A Fragment whose view is the no_data_list_view layout, with the nodata_available_icon drawable
 * placed in its no_data image.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentralmsp.R;

/**
 * A page that only says there is no data to show.
 */
public class NoDataDetailView extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the fragment manager attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.no_data_list_view, container, false);
        ((ImageView) view.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(inflater.getContext(), R.drawable.nodata_available_icon));
        return view;
    }
}
