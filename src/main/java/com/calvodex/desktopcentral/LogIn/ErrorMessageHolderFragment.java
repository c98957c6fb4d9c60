/*
 * Page fragment that shows one title and message pair on the server-settings error pager. Its
 * creator sets titleString and messageString directly before the fragment is shown.
 * onSaveInstanceState and onCreate carry the texts across recreation, and onCreateView picks a
 * tablet or phone layout and writes them into the two text views.
 */
package com.calvodex.desktopcentral.LogIn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentralmsp.R;

public class ErrorMessageHolderFragment extends Fragment {
    /**
     * Package-visible so ErrorMessageViewPagerAdapter can fill them right after construction; a
     * fragment built without them shows empty text.
     */
    String titleString;
    String messageString;

    TextView title, message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page rebuilt by the pager after a restart gets its texts back from its saved state.
        if (savedInstanceState != null) {
            titleString = savedInstanceState.getString("title");
            messageString = savedInstanceState.getString("message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", titleString);
        outState.putString("message", messageString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view;

        // Tablets get their own layout; both layouts must contain title and message views, or
        // findViewById returns null and setText throws.
        if(Utilities.isTablet(getResources()))
        {
            view = inflater.inflate(R.layout.server_setting_error_message_for_tablet, container, false);

        }else {
            view = inflater.inflate(R.layout.server_settings_error_message,container, false);
        }

        title = view.findViewById(R.id.title);
        title.setText(titleString);
        message = view.findViewById(R.id.message);
        message.setText(messageString);

        return view;
    }
}
