/*
 * Supplies the three fixed pages of the server-settings error pager. Each getItem call builds a
 * fresh ErrorMessageHolderFragment and fills its texts directly. As a state adapter it may drop
 * pages and ask for them again, and a restored page relies on the fragment's own saved state.
 */
package com.calvodex.desktopcentral.LogIn;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ErrorMessageViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds only the most recently built page; each getItem call overwrites it.
     */
    ErrorMessageHolderFragment errorMessageHolderFragment;

    public ErrorMessageViewPagerAdapter(FragmentManager fragmentManager){

        // Only the visible page is moved to the resumed state; the other pages stop at started.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                errorMessageHolderFragment = new ErrorMessageHolderFragment();
                errorMessageHolderFragment.titleString = "Verify Server Details!";
                errorMessageHolderFragment.messageString = "Ensure that the Server Name and Port number are appropriate.";

                return errorMessageHolderFragment;

            case 1:
                errorMessageHolderFragment = new ErrorMessageHolderFragment();
                errorMessageHolderFragment.titleString = "VPN";
                errorMessageHolderFragment.messageString = "Ensure that the device is connected to the corporate network or establish connection via VPN.";

                return errorMessageHolderFragment;

            case 2:
                errorMessageHolderFragment = new ErrorMessageHolderFragment();
                errorMessageHolderFragment.titleString = "Domain Not Reachable!";
                errorMessageHolderFragment.messageString = "Unable to reach the server by domain name, verify DNS or IP address.";

                return errorMessageHolderFragment;

            default:
                // Cannot be reached while getCount returns 3, since positions run from 0 to 2.
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

}
