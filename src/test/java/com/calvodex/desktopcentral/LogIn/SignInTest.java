/*
 * Drives the app through an AppDriver against a MgmtStandIn server, then checks screens, stored
 * preferences and the sign-ins the server recorded. setUp starts a fresh server and points the
 * app's servers at it before any test launches the app, and tearDown stops it. The private helpers
 * chain the usual path: enterServer launches the app and saves the address, saveServer waits for
 * LoginActivity, signIn fills the form, and waitForCustomers waits for the list. Error-path tests
 * stop the server early or restart it with edited data.
 */
package com.calvodex.desktopcentral.LogIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity;
import com.calvodex.desktopcentral.Introduction.IntroductionActivity;
import com.calvodex.desktopcentral.Introduction.SubmitDeclaration;
import com.calvodex.desktopcentral.LogIn.twofactorauth.TwoFactorActivity;
import com.calvodex.desktopcentral.SupportAndSettings.Settings;
import com.calvodex.desktopcentral.msp.AllCustomersActivity;
import com.calvodex.desktopcentralmsp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.mgmt.MgmtStandIn;

/** The sign-in jobs from the app's start against the management stand-in, then their error paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * One driver per test instance; its app field is also the context that pref and
     * SharedPrefHelper use.
     */
    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, so the real one is read back through server.port() wherever
        // it is typed.
        server = MgmtStandIn.start(0);
        // This must run before device.launch so that the app's requests reach this server.
        device.pointServersAt(server.baseUrl(), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the introduction: Sign In, the server's address, Save. */
    private void enterServer() {
        device.launch();
        device.tap("Sign In");
        device.waitFor(ServerSettingsActivtity.class);
        device.type("server_name", server.host());
        device.type("port", "" + server.port());
        // Choosing http is what makes connection_mode read "http" in the first test.
        device.tap("http");
        device.tap("Save");
    }

    /** The server entered; discovery passed, the sign-in screen opens. */
    private LoginActivity saveServer() {
        enterServer();
        // waitFor returns the opened activity, so callers can reach its views directly.
        return device.waitFor(LoginActivity.class);
    }

    private void signIn(String user, String password) {
        device.type("user_name", user);
        device.type("password", password);
        device.tap("sign_in_button");
    }

    private void waitForCustomers() {
        device.waitFor(AllCustomersActivity.class);
        // The activity opening is not enough, since the list fills later; waiting for Acme Dental
        // makes sure the server's answer has been shown.
        device.waitFor("the customers", () -> device.isShown("Acme Dental"));
    }

    private String pref(int key) {
        // A missing key reads as "", so asserting "" passes both for a cleared value and for one
        // never stored.
        return SharedPrefHelper.INSTANCE.getInstance(device.app).getString(device.app.getString(key), "");
    }

    /** A customer, its dashboard, then Settings from the drawer and its Sign Out. */
    private void signOutThroughSettings(String customer) {
        device.tap(customer);
        device.waitFor(DashBoardActivity.class);
        // "Open" opens the dashboard's drawer, which holds the Settings entry.
        device.tap("Open");
        device.tap("Settings");
        device.waitFor(Settings.class);
        device.menu("sign_out");
        assertTrue(device.isShown("Do you really want to sign out?"));
        // Callers wait for the next screen themselves, because a demo sign-out ends on
        // IntroductionActivity and a server sign-out ends on LoginActivity.
        device.tap("Yes");
    }

    @Test
    public void serverSettingsAreSavedAndCheckedThenTheSignInScreenOpens() {
        device.launch();
        device.tap("Sign In");
        // backToDemo is checked first and leads back to the introduction before the real server
        // path starts.
        assertTrue(device.isShown("backToDemo"));
        device.tap("backToDemo");
        device.waitFor(IntroductionActivity.class);
        LoginActivity login = saveServer();

        assertTrue(device.isShown("Server settings saved successfully"));
        assertEquals(server.host(), pref(R.string.server_name));
        assertEquals("" + server.port(), pref(R.string.port_number));
        assertEquals("http", pref(R.string.connection_mode));
        // discovery's domains: local authentication once, then CORP and LAB, the default CORP chosen
        AdapterView<?> domains = login.findViewById(R.id.login_spinner);
        assertEquals(3, domains.getCount());
        assertEquals("Local Authentication", domains.getItemAtPosition(0));
        assertEquals("CORP", domains.getSelectedItem());
        device.tap("server_settings");
        device.waitFor(ServerSettingsActivtity.class);
        assertFalse("the MSP app offers no cloud sign-in", device.isShown("cloud_sign_in_here"));
        device.tap("Need help?");
        device.waitFor(HelpActivity.class);
        device.tap("Got it");
        device.waitFor(ServerSettingsActivtity.class);
    }

    @Test
    public void aLocalAccountSignsInToTheCustomerListAndAChosenCustomerOpensTheDashboard() {
        saveServer();
        // CORP is preselected, so a local account needs the spinner switched explicitly.
        device.select("login_spinner", "Local Authentication");
        signIn("admin", "admin");
        waitForCustomers();
        assertTrue(device.isShown("Riverside School") && device.isShown("Harbor Logistics"));
        // Index 0 is the first sign-in the server recorded in this test.
        assertEquals("signed in", server.signIns().get(0).result());
        assertEquals("admin@example.com", pref(R.string.email));

        device.tap("Riverside School");
        device.waitFor(DashBoardActivity.class);
        // Riverside School is stored as customer id "2" once it is chosen.
        assertEquals("2", pref(R.string.customer_id));
        device.tap("Open");
        assertTrue(device.isShown("Riverside School"));
    }

    @Test
    public void aDomainAccountSignsInThroughTheStoredDefaultDomain() {
        // With CORP as the only domain, nothing is selected by hand, so the sign-in relies on the
        // stored default domain.
        server.setLoginData("domain_list", List.of("CORP"));
        saveServer();
        assertTrue("one domain besides local authentication is still offered", device.isShown("login_spinner"));
        signIn("mlee", "mlee");
        waitForCustomers();
        MgmtStandIn.SignIn signIn = server.signIns().get(0);
        assertEquals("ad_authentication", signIn.authType());
        assertEquals("CORP", signIn.domain());
        assertEquals("CORP", pref(R.string.domain));
    }

    @Test
    public void twoFactorRefusesAWrongCodeTakesTheRightOneAndRemembersTheDevice() {
        saveServer();
        signIn("jsmith", "jsmith");
        device.waitFor(TwoFactorActivity.class);
        assertTrue(device.isShown("Remember this device for 7 days"));
        assertTrue(device.texts().toString().contains("jsmith@corp.example.com"));
        String code = server.otp("jsmith");
        // Types a code that cannot match: if the real code is 000000, 111111 is entered, otherwise
        // 000000.
        device.type("pinView", code.equals("000000") ? "111111" : "000000");
        device.waitFor("the refusal", () -> device.isShown("Invalid verification code"));
        // A refused code leaves the user on the two-factor screen.
        assertTrue(device.top() instanceof TwoFactorActivity);

        device.tap("rememberMeSwitch");
        // Clearing the pin first keeps the wrong digits from mixing with the right code.
        device.type("pinView", "");
        device.type("pinView", code);
        waitForCustomers();
        // Turning the remember switch on before the code is accepted is what gets a device token
        // stored.
        assertFalse(pref(R.string.device_token).isEmpty());

        // signed out and in again, the remembered device needs no code
        signOutThroughSettings("Acme Dental");
        device.waitFor(LoginActivity.class);
        signIn("jsmith", "jsmith");
        waitForCustomers();
        List<MgmtStandIn.SignIn> signIns = server.signIns();
        // The last sign-in is read, not the first, because both sign-ins are recorded.
        assertEquals("signed in, remembered device", signIns.get(signIns.size() - 1).result());
    }

    @Test
    public void demoSignInOpensTheCustomersAndSignOutReturnsToTheIntroduction() {
        device.launch();
        device.tap("Sign in to Demo");
        waitForCustomers();
        // The stored server name is the demo host, yet this server recorded the admin sign-in, so
        // the demo request reached it.
        assertEquals("demo-two.example", pref(R.string.server_name));
        assertEquals("admin", server.signIns().get(0).user());

        signOutThroughSettings("Acme Dental");
        device.waitFor(IntroductionActivity.class);
        // A demo sign-out clears both the server name and the token.
        assertEquals("", pref(R.string.server_name));
        assertEquals("", pref(R.string.auth_token));
    }

    @Test
    public void aLiveDemoRequestIsConfirmedAndItsTryNowSignsInToTheDemo() {
        device.launch();
        device.tap("Register for Live Demo");
        device.type("demo_name", "Ann Example");
        device.type("demo_email", "ann@example.com");
        // Each picker is accepted at its default with OK, so only the confirmation's fixed wording
        // is asserted.
        device.tap("demo_date");
        device.tap("OK");
        device.tap("demo_time");
        device.tap("OK");
        device.tap("Register");
        device.waitFor(SubmitDeclaration.class);
        String confirmation = device.texts().toString();
        assertTrue(confirmation, confirmation.contains("Your Demo will take place on ") && confirmation.contains(" from "));

        device.tap("tryNow");
        waitForCustomers();
        // tryNow signs in to a different demo host than the introduction's "Sign in to Demo"
        // button.
        assertEquals("demo.product-msp.example", pref(R.string.server_name));
    }

    @Test
    public void theMspAppStopsAtANonMspServerAndAtAnMspServerOlderThan100225() {
        server.setServerData("is_msp", false);
        saveServer();
        device.select("login_spinner", "Local Authentication");
        signIn("admin", "admin");
        // The message is read from the app's resources, so the wait matches whatever text the
        // build carries.
        String notMsp = device.app.getString(R.string.dc_mobileapp_redirect_to_enterprise);
        device.waitFor("the edition message", () -> device.isShown(notMsp));
        assertTrue(device.isShown("Click here"));
        assertTrue(device.top() instanceof LoginActivity);
        // A refused edition stores no token.
        assertEquals("", pref(R.string.auth_token));

        // The second attempt reuses the same LoginActivity; is_msp now passes, but build 100200 is
        // below 100225.
        server.setServerData("is_msp", true);
        server.setServerData("build_no", "100200");
        signIn("admin", "admin");
        device.waitFor("the upgrade message", () -> device.isShown("Upgrade your server to Desktop Central MSP version 100225 to continue using the app."));
        assertTrue(device.top() instanceof LoginActivity);
        assertEquals("", pref(R.string.auth_token));
    }

    @Test
    public void signingOutFromSettingsReturnsToTheSignInScreen() {
        // signed in earlier: the server's address, its data and a token it issued are stored
        SharedPrefHelper.INSTANCE.putString(device.app, R.string.server_name, server.host());
        SharedPrefHelper.INSTANCE.putString(device.app, R.string.port_number, "" + server.port());
        SharedPrefHelper.INSTANCE.putString(device.app, R.string.connection_mode, server.connectionMode());
        SharedPrefHelper.INSTANCE.putString(device.app, R.string.build_number, "100520");
        SharedPrefHelper.INSTANCE.putBoolean(device.app, R.string.is_msp, true);
        LoginActionHandler.setOnPremiseAuthToken(device.app, server.tokenFor("admin"));
        device.launch();
        waitForCustomers();
        device.tap("Harbor Logistics");
        device.waitFor(DashBoardActivity.class);
        device.tap("Open");
        device.tap("Settings");
        device.menu("sign_out");
        // Answering No keeps Settings on top.
        device.tap("No");
        assertTrue(device.top() instanceof Settings);

        device.menu("sign_out");
        device.tap("Yes");
        device.waitFor(LoginActivity.class);
        assertEquals("", pref(R.string.auth_token));
        // Unlike the demo sign-out, this one clears the token but keeps the server address.
        assertEquals(server.host(), pref(R.string.server_name));
        device.back();
        // Back from the sign-in screen leaves no activity, so no signed-in screen stays below it.
        assertNull("nothing signed in stays behind", device.top());
    }

    // ---- error paths

    @Test
    public void anUnreachableServerShowsTheThreeExplainerPages() {
        // Stopping the server before Save makes the address check fail.
        server.stop();
        device.launch();
        device.tap("Sign In");
        ServerSettingsActivtity settings = device.waitFor(ServerSettingsActivtity.class);
        device.type("server_name", server.host());
        device.type("port", "" + server.port());
        device.tap("http");
        device.tap("Save");
        device.waitFor("the explainer", () -> device.isShown("slide_onclick_layout"));
        // animate runs the slide-up so that the title is in the shown texts.
        device.animate();
        assertTrue("the panel slid up", device.texts().contains("Verify Server Details!  #title"));
        ViewPager pages = settings.findViewById(R.id.verifydetails);
        assertEquals(3, pages.getAdapter().getCount());
        // Steps forward through the second and third pages, checking each page's title.
        for (String page : new String[]{"VPN", "Domain Not Reachable!"}) {
            pages.setCurrentItem(pages.getCurrentItem() + 1);
            device.animate();
            assertTrue(page, device.isShown(page));
        }
        assertTrue(device.top() instanceof ServerSettingsActivtity);
        // Turned, the rebuilt pages keep their texts.
        pages = device.rotate().findViewById(R.id.verifydetails);
        for (int i = 0; i < pages.getChildCount(); i++)
            assertFalse(((TextView) pages.getChildAt(i).findViewById(R.id.title)).getText().toString().isEmpty());
    }

    @Test
    public void aServerServingNeitherApiVersionShowsTheExplainer() throws Exception {
        server.stop();
        Path data = Files.createTempFile("mgmt-data", ".json");
        // Swaps the api_versions list for one holding only "1.35". The search text must match the
        // data file exactly, or nothing is replaced and the server still serves 1.3 and 1.4.
        Files.writeString(data, Files.readString(MgmtStandIn.DATA).replace("\"api_versions\": [\"1.3\", \"1.4\"]", "\"api_versions\": [\"1.35\"]"));
        server = MgmtStandIn.start(0, false, data);
        device.pointServersAt(server.baseUrl(), null);
        enterServer();
        device.waitFor("the explainer", () -> device.isShown("slide_onclick_layout"));
        // Save stays enabled after the explainer, so the address can be saved again.
        assertTrue(device.find("Save").isEnabled());
    }

    @Test
    public void signInShowsItsMessagesForAnEmptyFieldAWrongPasswordAndNoServer() {
        LoginActivity login = saveServer();
        device.select("login_spinner", "Local Authentication");
        Button signInButton = login.findViewById(R.id.sign_in_button);
        device.type("user_name", "admin");
        // With the password empty, the sign-in button stays disabled.
        assertFalse("an empty password", signInButton.isEnabled());

        signIn("admin", "wrong");
        device.waitFor("the refusal", () -> device.isShown("Invalid Username Or Password"));
        // A wrong password is still recorded by the server, as "refused".
        assertEquals("refused", server.signIns().get(0).result());

        // Stopping the server while the sign-in screen is open shows the unreachable-server
        // message instead of a refusal.
        server.stop();
        signIn("admin", "admin");
        device.waitFor("no server", () -> device.isShown("Unable to reach the Server!"));
        assertTrue(device.top() instanceof LoginActivity);
        assertEquals("", pref(R.string.auth_token));
    }
}
