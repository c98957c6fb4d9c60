package standin.mgmt;

import standin.assist.AssistStandIn;
import standin.assist.RemoteComputer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

/**
 * The websockets behind the management stand-in's tools (ToolsRoutes), on one loopback port (TLS
 * when the management server runs HTTPS): a plain stand-in of the gateways of a server that
 * commands other machines; it runs nothing on any computer.
 *
 * /rds/<token>: the on-premise remote control viewer. Each computer shows a RemoteComputer (the
 * remote-support stand-in's: two monitors, a pointer, typed text). On opening it sends
 * "SCREEN w h", "MONITORS count current" and the whole screen; a patch is nine big-endian ints
 * (the screen's rectangle, the changed one: left top right bottom, the image's length) and a PNG.
 * From the viewer: mouse lines "M x y ..." move the pointer (the changed area goes to every viewer
 * of the computer), key lines "K hex code D|U ..." type, REFRESH resends the screen, "MONITOR n"
 * shows monitor n, STOP ends the viewer (and the session, from the viewer that connected),
 * "CMD BlankScreen|BlockInput|ViewOnly 1|0" switch those, PO_SHUTDOWN takes the computer down and
 * PO_REBOOT restarts it (both end the session), PO_LOGOFF_USER logs its users off; the other
 * commands (CMD CAD, CMD AltTab, quick-launch codes) are only recorded. A view-only viewer's input
 * is ignored.
 *
 * /dcWebSocket/RCP_WEBCLIENT?clientId&sessionId: the command prompt of a computer, JSON both ways
 * (see CmdConsoleActivity). It answers each command plainly from the computer's data: echo,
 * hostname, whoami, cd and dir (in command_prompt.folders; C:\Users holds the logged-on users),
 * ipconfig, cls; any other is not recognised; "exit" closes it and Ctrl+C (a break) gives a new
 * prompt. With the end-user prompt on, the end-user at the computer is asked before the session
 * starts (as SYSTEM) and before it runs as a user not accepted yet; command_prompt.end_user_answers
 * holds what the end-user of a computer answers (accept when absent, refuse, or away: no answer),
 * for every user or by user, a second after the prompt. A refusal before any acceptance closes the
 * session.
 */
final class ToolsGateway extends WebSocketServer {
    private final MgmtStandIn server;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, Viewer> pendingViewers = new HashMap<>();
    private final List<Viewer> viewers = new ArrayList<>();
    private final Map<Integer, RemoteComputer> remotes = new HashMap<>();
    private final Map<Integer, List<String>> commands = new HashMap<>();
    private final Map<String, Console> pendingConsoles = new HashMap<>();
    private int consoles;

    private ToolsGateway(MgmtStandIn server) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.server = server;
        setReuseAddr(true);
        setDaemon(true);
    }

    static ToolsGateway open(MgmtStandIn server) {
        ToolsGateway gateway = new ToolsGateway(server);
        try {
            if (server.connectionMode().equals("https")) {
                gateway.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(AssistStandIn.selfSignedTls()));
            }
            gateway.start();
            gateway.started.await(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("cannot open the tools gateway", e);
        }
        return gateway;
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        started.countDown();
    }

    private String base() {
        return (server.connectionMode().equals("https") ? "wss" : "ws") + "://" + server.host() + ":" + getPort();
    }

    int port() {
        return getPort();
    }

    synchronized RemoteComputer remote(int resourceId) {
        return remotes.computeIfAbsent(resourceId, id -> new RemoteComputer());
    }

    synchronized List<String> commands(int resourceId) {
        return new ArrayList<>(commands.getOrDefault(resourceId, List.of()));
    }

    synchronized int consoles() {
        return consoles;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] pathAndQuery = conn.getResourceDescriptor().split("\\?", 2);
        Map<String, String> query = new HashMap<>();
        for (String pair : pathAndQuery.length > 1 ? pathAndQuery[1].split("&") : new String[0]) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Object session;
        synchronized (this) {
            if (pathAndQuery[0].startsWith("/rds/")) {
                session = pendingViewers.remove(pathAndQuery[0].substring("/rds/".length()));
            } else if (pathAndQuery[0].equals("/dcWebSocket/RCP_WEBCLIENT")) {
                Console console = pendingConsoles.get(query.get("sessionId"));
                session = console != null && console.client.equals(query.get("clientId")) ? pendingConsoles.remove(query.get("sessionId")) : null;
            } else {
                session = null;
            }
        }
        if (session == null) {
            conn.close(1008, "No such session");
            return;
        }
        conn.setAttachment(session);
        if (session instanceof Viewer) {
            ((Viewer) session).open(conn);
        } else {
            ((Console) session).open(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Object session = conn.getAttachment();
        if (session instanceof Viewer) {
            ((Viewer) session).onLines(message);
        } else if (session instanceof Console) {
            ((Console) session).onMessage(message);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (this) {
            viewers.remove(conn.<Object>getAttachment());
        }
    }

    // ---- the remote control viewer

    /** The address of a new viewer of the computer, with the session's settings as query. */
    synchronized String viewerUri(JsonObject computer, boolean viewOnly, boolean blankScreen, boolean blockInput, boolean owner) {
        String token = UUID.randomUUID().toString().replace("-", "");
        pendingViewers.put(token, new Viewer(computer.get("resource_id").getAsInt(), viewOnly, blankScreen, blockInput, owner));
        String os = new String[] {"windows", "windows", "mac", "linux"}[Math.min(3, Math.max(0, computer.get("os_platform").getAsInt()))];
        return base() + "/rds/" + token + "?os=" + os + "&viewOnly=" + viewOnly + "&blankScreen=" + blankScreen + "&blockInput=" + blockInput;
    }

    /** Closes the viewers of the computer (its session ended). */
    void closeViewers(int resourceId) {
        List<Viewer> closing = new ArrayList<>();
        synchronized (this) {
            viewers.stream().filter(v -> v.resourceId == resourceId).forEach(closing::add);
        }
        closing.forEach(v -> v.conn.close());
    }

    private synchronized List<Viewer> viewersOf(int resourceId) {
        List<Viewer> of = new ArrayList<>();
        viewers.stream().filter(v -> v.resourceId == resourceId).forEach(of::add);
        return of;
    }

    private final class Viewer {
        final int resourceId;
        boolean viewOnly;
        final boolean blankScreen;
        final boolean blockInput;
        /** The viewer that connected (not one that views the session): its STOP ends the session. */
        final boolean owner;
        WebSocket conn;

        Viewer(int resourceId, boolean viewOnly, boolean blankScreen, boolean blockInput, boolean owner) {
            this.resourceId = resourceId;
            this.viewOnly = viewOnly;
            this.blankScreen = blankScreen;
            this.blockInput = blockInput;
            this.owner = owner;
        }

        void open(WebSocket conn) {
            this.conn = conn;
            RemoteComputer remote = remote(resourceId);
            synchronized (remote) {
                remote.blanked |= blankScreen;
                remote.inputBlocked |= blockInput;
                synchronized (ToolsGateway.this) {
                    viewers.add(this);
                }
                sendScreen(remote, List.of(this));
            }
        }

        void onLines(String message) {
            RemoteComputer remote = remote(resourceId);
            String end = null;
            for (String line : message.split("\n")) {
                String[] w = line.trim().split(" ");
                if (w[0].isEmpty()) {
                    continue;
                }
                try {
                    synchronized (remote) {
                        if (w[0].equals("M") || w[0].equals("K") || w[0].equals("MS")) {
                            input(remote, w);
                            continue;
                        }
                        synchronized (ToolsGateway.this) {
                            commands.computeIfAbsent(resourceId, id -> new ArrayList<>()).add(line.trim());
                        }
                        end = command(remote, w, end);
                    }
                } catch (IOException | RuntimeException e) {
                    // a line it can't act on is only recorded
                }
            }
            if (end != null) {
                endSession(end);
            }
        }

        private void input(RemoteComputer remote, String[] w) throws IOException {
            if (viewOnly) {
                return;
            }
            if (w[0].equals("M")) {
                Rectangle changed = remote.movePointer(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                if (!changed.isEmpty()) {
                    byte[] patch = patch(remote, changed);
                    viewersOf(resourceId).forEach(v -> v.conn.send(patch));
                }
            } else if (w[0].equals("K") && w[3].equals("D")) {
                remote.keyDown(Integer.decode(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[5]));
            }
        }

        /** Acts on a command; answers how the session ends with it ("STOP", a PO_ code), else end. */
        private String command(RemoteComputer remote, String[] w, String end) throws IOException {
            switch (w[0]) {
                case "REFRESH":
                    sendScreen(remote, List.of(this));
                    return end;
                case "MONITOR":
                    int monitor = Integer.parseInt(w[1]);
                    if (monitor >= 1 && monitor <= remote.monitors.length) {
                        remote.shared = monitor - 1;
                        sendScreen(remote, viewersOf(resourceId));
                    }
                    return end;
                case "CMD":
                    boolean on = w.length > 2 && w[2].equals("1");
                    if (w[1].equals("BlankScreen")) {
                        remote.blanked = on;
                    } else if (w[1].equals("BlockInput")) {
                        remote.inputBlocked = on;
                    } else if (w[1].equals("ViewOnly")) {
                        viewOnly = on;
                    }
                    return end;
                case "STOP":
                    conn.close();
                    return owner ? "STOP" : end;
                case "PO_SHUTDOWN":
                case "PO_REBOOT":
                case "PO_LOGOFF_USER":
                    return w[0];
                default:
                    return end;
            }
        }

        /** The session ends: by the viewer's STOP, or by the computer going down, restarting or logging off. */
        private void endSession(String how) {
            if (!how.equals("STOP")) {
                synchronized (server) {
                    for (JsonElement c : server.data().getAsJsonArray("computers")) {
                        JsonObject computer = c.getAsJsonObject();
                        if (computer.get("resource_id").getAsInt() == resourceId) {
                            computer.addProperty("agent_logged_on_users", "--");
                            if (how.equals("PO_SHUTDOWN")) {
                                computer.addProperty("computer_live_status", 2);
                            }
                        }
                    }
                }
                if (how.equals("PO_LOGOFF_USER")) {
                    return;
                }
            }
            ToolsRoutes tools = ToolsRoutes.of(server);
            if (tools != null) {
                tools.endSession(resourceId);
            }
        }
    }

    /** Sends the screen's size, the monitors and the whole screen to the viewers. */
    private static void sendScreen(RemoteComputer remote, List<Viewer> to) {
        Rectangle screen = remote.screen();
        byte[] patch;
        try {
            patch = patch(remote, new Rectangle(screen.width, screen.height));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Viewer v : to) {
            v.conn.send("SCREEN " + screen.width + " " + screen.height);
            v.conn.send("MONITORS " + remote.monitors.length + " " + (remote.shared + 1));
            v.conn.send(patch);
        }
    }

    private static byte[] patch(RemoteComputer remote, Rectangle area) throws IOException {
        byte[] png = remote.png(area);
        Rectangle screen = remote.screen();
        ByteBuffer patch = ByteBuffer.allocate(36 + png.length);
        patch.putInt(0).putInt(0).putInt(screen.width).putInt(screen.height);
        patch.putInt(area.x).putInt(area.y).putInt(area.x + area.width).putInt(area.y + area.height);
        patch.putInt(png.length).put(png);
        return patch.array();
    }

    // ---- the command prompt

    /** A console session of the computer for the client, opened by its first websocket. */
    synchronized void openConsole(String session, String client, JsonObject computer, String promptSetting, JsonElement answers, JsonObject folders) {
        consoles++;
        pendingConsoles.put(session, new Console(client, computer, !promptSetting.equals("-") && !promptSetting.equals("0"), answers, folders));
    }

    /** The end-users at the computers, who answer the command prompt's prompts. */
    private static final Timer END_USERS = new Timer("end-users", true);
    private static final long END_USER_MILLIS = 1000;

    private static final class Console {
        final String client;
        final JsonObject computer;
        final boolean prompting;
        final JsonElement answers;
        final JsonObject folders;
        final Set<String> accepted = new LinkedHashSet<>();
        WebSocket conn;
        String user = "SYSTEM";
        String cwd = "C:\\Windows\\System32";

        Console(String client, JsonObject computer, boolean prompting, JsonElement answers, JsonObject folders) {
            this.client = client;
            this.computer = computer;
            this.prompting = prompting;
            this.answers = answers;
            this.folders = folders;
        }

        synchronized void open(WebSocket conn) {
            this.conn = conn;
            String banner = "Command prompt of " + computer.get("resource_name").getAsString() + " (" + computer.get("os_name").getAsString() + ")\n\n";
            if (prompting) {
                runAs("SYSTEM", banner);
            } else {
                accepted.add(user);
                send(1, 0, banner + prompt());
            }
        }

        synchronized void onMessage(String message) {
            JsonObject request;
            try {
                request = JsonParser.parseString(message).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            int code = request.has("requestCode") ? request.get("requestCode").getAsInt() : 0;
            int id = request.has("requestId") ? request.get("requestId").getAsInt() : 0;
            if (code == 1 && request.has("command")) {
                String command = request.get("command").getAsString().trim();
                if (command.equalsIgnoreCase("exit")) {
                    conn.close();
                } else {
                    send(1, id, run(command));
                }
            } else if (code == 2) {
                send(2, id, "^C\n\n" + prompt());
            } else if (code == 3 && request.has("userName")) {
                runAs(request.get("userName").getAsString(), "");
            }
        }

        /**
         * Switches to the user, asking the end-user first when that is on and the user is new; the
         * end-user takes a moment to answer.
         */
        private void runAs(String name, String banner) {
            if (!prompting || accepted.contains(name)) {
                answer(name, banner, "accept");
                return;
            }
            String answer = answerFor(name);
            END_USERS.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (Console.this) {
                        if (conn.isOpen())
                            answer(name, banner, answer);
                    }
                }
            }, END_USER_MILLIS);
        }

        private void answer(String name, String banner, String answer) {
            JsonObject reply = new JsonObject();
            reply.addProperty("requestCode", 3);
            reply.addProperty("userName", name);
            switch (answer) {
                case "accept":
                    accepted.add(name);
                    user = name;
                    cwd = name.equals("SYSTEM") ? "C:\\Windows\\System32" : "C:\\Users\\" + name;
                    reply.addProperty("isAccepted", true);
                    reply.addProperty("response", banner + prompt());
                    conn.send(reply.toString());
                    break;
                case "refuse":
                    reply.addProperty("isAccepted", false);
                    reply.addProperty("response", "The end-user refused the command prompt as " + name + ".\n\n");
                    conn.send(reply.toString());
                    if (accepted.isEmpty()) {
                        conn.close();
                    }
                    break;
                default:
                    // away: nobody answers
            }
        }

        private String answerFor(String name) {
            if (answers == null) {
                return "accept";
            }
            if (answers.isJsonPrimitive()) {
                return answers.getAsString();
            }
            JsonElement byUser = answers.getAsJsonObject().get(name);
            return byUser == null ? "accept" : byUser.getAsString();
        }

        private void send(int code, int id, String response) {
            JsonObject reply = new JsonObject();
            reply.addProperty("requestCode", code);
            reply.addProperty("requestId", id);
            reply.addProperty("response", response);
            conn.send(reply.toString());
        }

        private String prompt() {
            return cwd + ">";
        }

        /** The command line as the prompt echoes it, its output, then a new prompt. */
        private String run(String command) {
            String[] words = command.split("\\s+", 2);
            String verb = words[0].toLowerCase();
            String argument = words.length > 1 ? words[1].trim() : "";
            String output;
            switch (verb) {
                case "cls":
                    return prompt();
                case "echo":
                    output = argument.isEmpty() ? "ECHO is on." : argument;
                    break;
                case "hostname":
                    output = computer.get("resource_name").getAsString();
                    break;
                case "whoami":
                    output = user.equals("SYSTEM") ? "nt authority\\system" : computer.get("domain_netbios_name").getAsString().toLowerCase() + "\\" + user;
                    break;
                case "cd":
                    output = argument.isEmpty() ? cwd : changeDirectory(argument);
                    break;
                case "dir":
                    output = directory(argument.isEmpty() ? cwd : path(argument));
                    break;
                case "ipconfig":
                    String mac = computer.get("mac_address").getAsString().replace(':', '-');
                    output = "Ethernet adapter Ethernet:\n\n   IPv4 Address. . . . . . . . . . . : " + computer.get("ip_address").getAsString()
                            + "\n   Subnet Mask . . . . . . . . . . . : 255.255.255.0\n   Physical Address. . . . . . . . . : " + mac;
                    break;
                default:
                    output = "'" + words[0] + "' is not recognized as an internal or external command,\noperable program or batch file.";
            }
            return command + "\n" + output + (output.isEmpty() ? "" : "\n") + "\n" + prompt();
        }

        private String changeDirectory(String argument) {
            String target = canonical(path(argument));
            if (target == null) {
                return "The system cannot find the path specified.";
            }
            cwd = target;
            return "";
        }

        /** The argument as an absolute path (".." is the parent). */
        private String path(String argument) {
            if (argument.equals("..")) {
                int last = cwd.lastIndexOf('\\');
                return last <= 2 ? "C:\\" : cwd.substring(0, last);
            }
            if (argument.matches("(?i)c:.*")) {
                return argument;
            }
            return (cwd.endsWith("\\") ? cwd : cwd + "\\") + (argument.startsWith("\\") ? argument.substring(1) : argument);
        }

        private String directory(String path) {
            String folder = canonical(path);
            if (folder == null) {
                return "File Not Found";
            }
            StringBuilder listing = new StringBuilder(" Directory of " + folder + "\n\n");
            int files = 0;
            int dirs = 0;
            for (String entry : entries(folder)) {
                boolean file = entry.contains(".");
                files += file ? 1 : 0;
                dirs += file ? 0 : 1;
                listing.append(file ? "                   " : "    <DIR>          ").append(entry).append('\n');
            }
            return listing + "               " + files + " File(s)\n               " + dirs + " Dir(s)";
        }

        /** The folder's name as it is stored (any case given), or null when there is none. */
        private String canonical(String path) {
            List<String> known = new ArrayList<>(folders.keySet());
            known.remove("C:\\Users\\%USERNAME%");
            known.add("C:\\Users");
            for (String user : users()) {
                known.add("C:\\Users\\" + user);
            }
            for (String folder : known) {
                if (folder.equalsIgnoreCase(path.endsWith("\\") && path.length() > 3 ? path.substring(0, path.length() - 1) : path)) {
                    return folder;
                }
            }
            return null;
        }

        private List<String> entries(String folder) {
            List<String> entries = new ArrayList<>();
            if (folder.equals("C:\\Users")) {
                entries.addAll(users());
            } else {
                String key = folder.startsWith("C:\\Users\\") ? "C:\\Users\\%USERNAME%" : folder;
                folders.getAsJsonArray(key).forEach(e -> entries.add(e.getAsString()));
            }
            return entries;
        }

        /** The users with a folder: those logged on, and Public. */
        private List<String> users() {
            List<String> users = ToolsRoutes.users(computer);
            users.add("Public");
            return users;
        }
    }
}
