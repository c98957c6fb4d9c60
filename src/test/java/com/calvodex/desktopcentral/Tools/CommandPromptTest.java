package com.calvodex.desktopcentral.Tools;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Tools.commandprompt.CmdConsoleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** The command prompt (T4) from the drawer, over the management stand-in's console websocket. */
@RunWith(RobolectricTestRunner.class)
public class CommandPromptTest {

    private static final String PROMPT = "C:\\Windows\\System32> ";
    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @After
    public void stopServer() {
        server.stop();
    }

    private String console() {
        return ((TextView) device.top().findViewById(com.calvodex.desktopcentralmsp.R.id.cmdConsole)).getText().toString();
    }

    private void run(String command) {
        device.type("dummyEditText", command);
        device.enter("dummyEditText");
    }

    @Test
    public void runsCommandsWithSuggestionsHistoryAndCtrlCThenRunsAsTheLoggedOnUser() throws Exception {
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
        device.openFromDrawer("Tools", "Command Prompt");
        device.waitFor("the computers", () -> device.isShown("ACME-WS01"));
        device.tap("ACME-WS01");
        device.waitFor(CmdConsoleActivity.class);
        device.waitFor("the approved prompt", () -> console().endsWith(PROMPT) && !device.isShown("Waiting for end-user's approval"));

        device.touch("cmdConsole");
        run("echo hello");
        device.waitFor("the output", () -> console().endsWith(PROMPT + "echo hello\nhello\n\n" + PROMPT));

        device.type("dummyEditText", "ipc");
        device.tap("ipconfig");
        device.enter("dummyEditText");
        device.waitFor("the address", () -> console().contains("IPv4 Address. . . . . . . . . . . : 10.1.1.20"));

        device.tap("upArrow");
        device.tap("upArrow");
        assertEquals("echo hello", ((TextView) device.find("dummyEditText")).getText().toString());
        device.enter("dummyEditText");
        device.waitFor("the output again", () -> console().endsWith("echo hello\nhello\n\n" + PROMPT));

        device.type("dummyEditText", "ping");
        device.tap("Ctrl+C");
        device.waitFor("the break", () -> console().endsWith("^C\n\n" + PROMPT));

        device.tap("Run as");
        device.tap("anna");
        device.waitFor("the user's prompt", () -> console().endsWith("C:\\Users\\anna> "));
        run("whoami");
        device.waitFor("the user", () -> console().contains("whoami\nacmedent\\anna\n"));
    }
}
