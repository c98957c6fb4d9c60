/*
 * Launches LauncherActivity under Robolectric and checks which activity it starts next, depending
 * on what is stored in shared preferences. With nothing stored, it starts the introduction, whose
 * slide pager and three sign-in buttons are then checked. With a stored auth token, build number
 * and MSP flag, it starts the customer list instead.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Introduction.IntroductionActivity;
import com.calvodex.desktopcentral.msp.AllCustomersActivity;
import com.calvodex.desktopcentralmsp.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context, which is used both to write preferences before launch and to read
     * the activities it started.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    private Intent launch() {
        // The launcher must finish itself after setup. Robolectric records the intent it started
        // on the application's shadow, where the next line reads it.
        assertTrue(Robolectric.buildActivity(LauncherActivity.class).setup().get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aFirstStartShowsTheIntroductionWithItsSlidesAndSignInButtons() {
        // The provider is registered only in the test that builds the introduction activity.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Intent next = launch();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        // The introduction is built from the very intent the launcher produced.
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, next).setup().get();
        // The pager must hold six slides.
        assertEquals(6, ((ViewPager) intro.findViewById(R.id.mainViewPager)).getAdapter().getCount());
        assertTrue(intro.findViewById(R.id.signIn).isShown());
        assertTrue(intro.findViewById(R.id.signInDemo).isShown());
        assertTrue(intro.findViewById(R.id.registerForLiveDemo).isShown());
    }

    @Test
    public void aSignedInStartOpensTheCustomerListOfTheMspServer() {
        // These three stored values, written before launch, are what make this a signed-in MSP
        // start.
        SharedPrefHelper.INSTANCE.putString(app, R.string.auth_token, "stored-token");
        SharedPrefHelper.INSTANCE.putString(app, R.string.build_number, "100520");
        SharedPrefHelper.INSTANCE.putBoolean(app, R.string.is_msp, true);
        assertEquals(AllCustomersActivity.class.getName(), launch().getComponent().getClassName());
    }
}
