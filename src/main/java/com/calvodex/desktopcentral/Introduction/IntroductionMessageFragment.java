/*
 * Displays one introduction page: a drawable loaded through Picasso and an HTML description, with
 * larger text and padding on tablets. The adapter assigns message and imageResource directly after
 * construction. onSaveInstanceState writes both to the bundle, so a fragment recreated by the
 * system gets them back.
 */
package com.calvodex.desktopcentral.Introduction;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentralmsp.R;
import com.squareup.picasso.Picasso;

public class IntroductionMessageFragment extends Fragment {

    TextView viewPagerDescription;
    ImageView viewPagerImage;


    /**
     * Set by the adapter before the view is created; a fragment recreated by the system starts
     * with 0 and null until these are restored from the bundle.
     */
    int imageResource;
    String message;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_introduction_pages, container, false);

        viewPagerImage = rootView.findViewById(R.id.viewPagerImage);
        viewPagerDescription = rootView.findViewById(R.id.viewPagerDescription);

        // Saved values replace the fields only when a saved state exists; on first creation the
        // adapter-set values are used.
        if (savedInstanceState != null) {
            imageResource = savedInstanceState.getInt("imageResource");
            message = savedInstanceState.getString("message");
        }

        Picasso.get().load(imageResource).into(viewPagerImage);

        viewPagerDescription.setText(Html.fromHtml(message));

        if (Utilities.isTablet(getResources())) {
            viewPagerDescription.setTextSize(25f);
            viewPagerDescription.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.viewPagerDescriptionPaddingStartEnd),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.viewPagerDescriptionPaddingStartEnd),
                    0);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("message", message);
        outState.putInt("imageResource", imageResource);
    }
}
