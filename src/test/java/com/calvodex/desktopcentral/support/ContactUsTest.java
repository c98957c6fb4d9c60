package com.calvodex.desktopcentral.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.SupportAndSettings.ContactUs;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.mgmt.MgmtStandIn;

/** The contact form, from the drawer, sent to the feedback service. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    /**
     * The temporary folder gives the screenshot a real file that is deleted after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void start() throws Exception {
        server = MgmtStandIn.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theFormNamesWhatIsMissingAndSendsAnIssueWithItsScreenshot() throws Exception {
        device.signIn(server, "admin", "Acme Dental");
        device.openFromDrawer("Contact Us");
        device.waitFor(ContactUs.class);
        device.tap("Submit");
        // Submitting the empty form shows all three field errors at once.
        assertTrue(device.canFind("Choose a type") && device.canFind("Enter your feedback") && device.canFind("Enter a valid e-mail address"));

        device.select("type_spinner", "Dislikes/Issues");
        device.type("Feedback", "Slow list");
        // An address with nothing after the @ is still refused, while the type and feedback errors
        // go away once those fields are filled.
        device.type("E-mail", "anna@");
        device.tap("Submit");
        assertTrue(device.canFind("Enter a valid e-mail address"));
        assertFalse(device.canFind("Choose a type") || device.canFind("Enter your feedback"));

        device.type("email", "anna@acme-dental.example");
        device.tap("Submit");
        // The first submit with every field valid shows this prompt, asking for more words and a
        // screenshot, before anything is sent.
        assertTrue(device.isShown("Describe the issue in a few more words and attach a screenshot so that we can look into it."));
        device.tap("OK");
        device.type("feedback", "The computer list stops after the first page");
        File screenshot = folder.newFile("list.png");
        // An 8 by 8 RGB image, all black as newly created, is written as PNG so the picker returns
        // a readable image file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", screenshot);
        device.tap("Attach Screenshot");
        device.pick(screenshot);
        assertTrue(device.canFind("Change Screenshot"));

        // Without the consent checkbox, the submit stops at a toast and nothing reaches the
        // feedback service.
        device.tap("Submit");
        assertEquals("Agree to share the details before you submit", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());
        device.tap("checkbox");
        device.tap("Submit");
        device.waitFor("the thanks", () -> device.isShown("Thank you for your feedback"));
        JsonObject form = server.feedback().get(0);
        assertEquals("Dislikes/Issues", form.get("Radio").getAsString());
        assertEquals("The computer list stops after the first page", form.get("MultiLine").getAsString());
        assertEquals("anna@acme-dental.example", form.get("Email").getAsString());
        assertEquals(server.baseUrl() + "/feedback/screenshot/1.png", form.get("FileUpload").getAsString());
        assertEquals(1, server.screenshots().size());
    }
}
