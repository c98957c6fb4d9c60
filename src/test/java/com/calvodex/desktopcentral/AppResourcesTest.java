/*
 * Boots the app under Robolectric and checks that the installed package name and version name
 * equal the BuildConfig values of the administrator build. It also checks that the cardview
 * library's dimen id resolves back to the entry name cardview_default_radius.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.calvodex.administrator.desktopcentral.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest and the compiled resources load, and the cardview R keeps its pinned ids. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void manifestAndResourcesLoad() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Flags 0 asks for no optional sections; only versionName is read here.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        assertEquals(BuildConfig.APPLICATION_ID, context.getPackageName());
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        // Looking the id up by entry name fails the test if the library's compiled R id points at
        // some other resource.
        assertEquals("cardview_default_radius",
                context.getResources().getResourceEntryName(androidx.cardview.R.dimen.cardview_default_radius));
    }
}
