/*
 * Exercises the command prompt tool end to end. Each test signs in to a new MgmtStandIn server,
 * opens Command Prompt from the drawer and connects to a computer. The console TextView is read as
 * a single string, and each wait compares its tail with the expected prompt and output. Commands
 * are typed into an edit field and sent with the enter key. The tests cover approval, suggestions,
 * history, Ctrl+C, running as a logged-on user, a refused user falling back to the last accepted
 * one, and sessions that are refused or left unanswered.
 */
package com.calvodex.desktopcentral.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Tools.commandprompt.CmdConsoleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.mgmt.MgmtStandIn;

/** The command prompt from the drawer, over the management stand-in's console websocket. */
@RunWith(RobolectricTestRunner.class)
public class CommandPromptTest {

    /**
     * The prompt that ends every ready console, trailing space included. Each doubled backslash is
     * a Java escape for a single backslash.
     */
    private static final String PROMPT = "C:\\Windows\\System32> ";
    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @After
    public void stopServer() {
        server.stop();
    }

    private String console() {
        // Reads the console of whichever activity is on top, so it only means something once the
        // console activity has opened.
        return ((TextView) device.top().findViewById(com.calvodex.desktopcentralmsp.R.id.cmdConsole)).getText().toString();
    }

    /**
     * Typing only fills the field; the enter key is what sends the command.
     */
    private void run(String command) {
        device.type("dummyEditText", command);
        device.enter("dummyEditText");
    }

    private void openCommandPrompt() throws Exception {
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
        device.openFromDrawer("Tools", "Command Prompt");
        device.waitFor("the computers", () -> device.isShown("ACME-WS01"));
    }

    private void connect(String computer) {
        device.tap(computer);
        device.waitFor(CmdConsoleActivity.class);
    }

    private void approved() {
        // Both conditions are needed, because the console can already end with "> " while the
        // approval notice is still shown.
        device.waitFor("the approved prompt", () -> console().endsWith("> ") && !device.isShown("Waiting for end-user's approval"));
    }

    @Test
    public void runsCommandsWithSuggestionsHistoryAndCtrlCThenRunsAsTheLoggedOnUser() throws Exception {
        openCommandPrompt();
        // A tap on the search row above the computers, beside its box, opens nothing.
        ListView computers = device.top().findViewById(com.calvodex.desktopcentralmsp.R.id.listView);
        // Position 0 is the search row above the computers, and clicking it must open nothing, so
        // the tap that follows still finds the list.
        computers.performItemClick(computers.getChildAt(0), 0, computers.getItemIdAtPosition(0));
        device.tap("ACME-WS03");
        // An offline computer shows a message instead of connecting, so the test then connects to
        // an online one.
        device.waitFor("offline", () -> device.isShown("The computer is offline"));
        connect("ACME-WS01");
        approved();
        assertTrue(console().endsWith(PROMPT));

        // Touching the console brings up the keys shown over the keyboard, such as the up arrow,
        // Ctrl+C and Run as.
        device.touch("cmdConsole");
        run("echo hello");
        // The expected tail is the prompt and the echoed command, then the output, then a blank
        // line, then a new prompt.
        device.waitFor("the output", () -> console().endsWith(PROMPT + "echo hello\nhello\n\n" + PROMPT));

        device.type("dummyEditText", "ipc");
        // Typing a prefix and tapping the suggestion fills in the full command before enter sends
        // it.
        device.tap("ipconfig");
        device.enter("dummyEditText");
        device.waitFor("the address", () -> console().contains("IPv4 Address. . . . . . . . . . . : 10.1.1.20"));

        // The first press recalls the last command, ipconfig, and the second goes back one more to
        // the echo command.
        device.tap("upArrow");
        device.tap("upArrow");
        assertEquals("echo hello", ((TextView) device.find("dummyEditText")).getText().toString());
        device.enter("dummyEditText");
        device.waitFor("the output again", () -> console().endsWith("echo hello\nhello\n\n" + PROMPT));

        device.type("dummyEditText", "ping");
        device.tap("Ctrl+C");
        // Ctrl+C drops the typed "ping" without echoing it: the console shows ^C between blank
        // lines, followed by a fresh prompt.
        device.waitFor("the break", () -> console().endsWith(PROMPT + "\n\n^C\n\n" + PROMPT));

        device.tap("Run as");
        // Choosing a logged-on user switches the prompt to that user's home folder, and whoami
        // then reports that user.
        device.tap("anna");
        device.waitFor("the user's prompt", () -> console().endsWith("C:\\Users\\anna> "));
        run("whoami");
        device.waitFor("the user", () -> console().contains("whoami\nacmedent\\anna\n"));
    }

    @Test
    public void aRefusedUserGivesWayToTheLastAcceptedOne() throws Exception {
        openCommandPrompt();
        // On this computer the chosen user refuses. The console reports the refusal, the prompt
        // returns, and commands still run as the system account.
        connect("ACME-WS02");
        approved();
        device.touch("cmdConsole");
        device.waitFor("the keys over the keyboard", () -> device.isShown("Run as"));
        device.tap("Run as");
        device.tap("ben");
        device.waitFor("the refusal", () -> console().contains("The end-user refused the command prompt as ben.") && console().endsWith(PROMPT));
        run("whoami");
        device.waitFor("the user", () -> console().contains("whoami\nnt authority\\system\n"));
    }

    @Test
    public void aRefusedSessionEndsAndAnUnansweredOneEndsAfterTheTimeout() throws Exception {
        openCommandPrompt();
        connect("ACME-LT01");
        device.waitFor("the refusal", () -> device.isShown("The end-user did not allow access to the command prompt."));
        // The refused session ends in a dialog, and Ok followed by Yes leads back to the computer
        // list.
        device.tap("Ok");
        device.tap("Yes");
        device.waitFor("the computers", () -> device.canFind("ACME-WS04"));

        connect("ACME-WS04");
        device.waitFor("the end-user's approval", () -> device.isShown("Waiting for end-user's approval"));
        // Advances the main looper's clock by 30 seconds without any real wait, which is what
        // makes the unanswered approval time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        device.waitFor("the timeout", () -> device.isShown("The end-user did not respond within 30 seconds."));
    }
}
