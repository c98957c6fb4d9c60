package standin.assist;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the remote-support server that the viewer SDK (com.zoho.asissttechnician) talks to.
 * On one loopback port, over TLS with a certificate made at start: the session-key check
 * (GET /api/public/json/meetings/checkSessionID) and the websocket /w_socket (its line protocol is
 * spoken by a plain websocket server on an inner port, to which the TLS port relays). It is a plain
 * stand-in of a server that commands other machines: it holds one simulated computer
 * ({@link RemoteComputer}) and the session keys it accepts, and every answer is computed from that
 * state. Its licence answer grants no paid feature unless a test sets one by its own call.
 * The customer's side is the control API (chat, offer a file, ask for a role change, accept
 * sharing, end the session); run alone, {@link #main} prints the base URL and a key and reads
 * those actions from stdin ({@link #command}, which the start command also calls).
 */
public final class AssistStandIn {
    private static final int PART = 40000;

    private final RemoteComputer computer = new RemoteComputer();
    /** Session keys, each mapped to whether its session has ended. */
    private final Map<String, Boolean> keys = new LinkedHashMap<>();
    private final List<String> features = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private final List<String> chat = new ArrayList<>();
    /** The mouse buttons (with where) and keys (their codes) pressed on the computer. */
    private final List<String> pressed = new ArrayList<>();
    private final List<Path> receivedFiles = new ArrayList<>();
    /** The lines other than the pointer's, the keys' and the screen's acknowledgements, as they arrived (view quality, tools, role answers, leaving). */
    private final List<String> commands = new ArrayList<>();
    private final Map<Integer, Path> incoming = new HashMap<>();
    private final Map<Integer, Path> outgoing = new HashMap<>();
    private final Path receivedDir;
    private final SSLServerSocket front;
    private final Gateway gateway = new Gateway();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "assist-standin-screen");
        t.setDaemon(true);
        return t;
    });
    private boolean verbose;

    /** The connected technician, its key and client id. */
    private WebSocket technician;
    private String key;
    private String clientId;
    private int lastClientId = 1;
    private boolean remoteCursor;
    private int frameId;
    /** The full screen frames sent since the last change of screen, while none is acknowledged with IMAGETIME. */
    private final List<Integer> unshown = new ArrayList<>();
    private long unshownSince;
    private int nextFtId;

    private AssistStandIn(int port, Path receivedDir) throws Exception {
        this.receivedDir = receivedDir;
        gateway.setDaemon(true);
        gateway.start();
        gateway.started.await();
        front = (SSLServerSocket) selfSignedTls().getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "assist-standin");
        acceptor.setDaemon(true);
        acceptor.start();
        timer.scheduleWithFixedDelay(this::resendScreen, 500, 500, TimeUnit.MILLISECONDS);
    }

    /** Starts the stand-in on a loopback port (0: a free one); received files go to a new temporary folder. */
    public static AssistStandIn start(int port) throws Exception {
        return new AssistStandIn(port, Files.createTempDirectory("assist-received"));
    }

    /** The value for the SDK's base URL (ApiUtil.TECH_BASE_URL). */
    public String baseUrl() {
        return "https://127.0.0.1:" + front.getLocalPort();
    }

    public void stop() throws Exception {
        timer.shutdownNow();
        front.close();
        gateway.stop(1000);
    }

    /** Creates a session key that the key check and the websocket accept until its session ends. */
    public synchronized String newKey() {
        String k;
        do {
            k = String.format("%09d", new SecureRandom().nextInt(1_000_000_000));
        } while (keys.containsKey(k));
        keys.put(k, false);
        return k;
    }

    /** The licence features that the next session's FEATURES answer grants (none unless a test sets them). */
    public synchronized void setLicenseFeatures(String... granted) {
        features.clear();
        features.addAll(List.of(granted));
    }

    // ---- the customer's side

    /** The customer sends a chat line; false when no technician is connected. */
    public synchronized boolean customerChat(String text) {
        if (!send("CMD CHAT MSG " + computer.agentId + " " + encode(text))) {
            return false;
        }
        chat.add("customer: " + text);
        return true;
    }

    /** The customer offers a file to the technician; returns its transfer id, or -1 when no technician is connected. */
    public synchronized int offerFile(Path file) throws IOException {
        if (technician == null) {
            return -1;
        }
        int ftId = nextFtId++;
        outgoing.put(ftId, file);
        String permit = "FT PERMIT FILE -1 " + ftId + " " + Files.size(file) + " " + encode(file.getFileName().toString());
        technician.send((permit + "\n").getBytes(ISO_8859_1));
        return ftId;
    }

    /** The customer ends the session: its key is spent; false when no technician is connected. */
    public synchronized boolean endSession() {
        if (technician == null) {
            return false;
        }
        // the line the technician's side shows as the customer having left
        send("ATT CUST_CLOSED");
        end();
        return true;
    }

    /** The customer asks to see the technician's screen instead (a role change); false when no technician is connected. */
    public synchronized boolean customerRoleChange() {
        return send("ACT ROLE_CHANGE REQUEST");
    }

    /** The customer accepts sharing the screen; false when no technician is connected. */
    public synchronized boolean customerAcceptsSharing() {
        return send("FWD SHARING_STATUS 1");
    }

    // ---- what it has received and its state

    /** Every line the technician sent, in order (INIT lines, input, chat, file headers, ...). */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** The chat, one entry a line: "technician: ..." or "customer: ...". */
    public synchronized List<String> chat() {
        return new ArrayList<>(chat);
    }

    public Path receivedDir() {
        return receivedDir;
    }

    /** The files the technician sent, complete. */
    public synchronized List<Path> receivedFiles() {
        return new ArrayList<>(receivedFiles);
    }

    public synchronized String typed() {
        return computer.typed.toString();
    }

    /** The monitor being shared, from 1. */
    public synchronized int monitor() {
        return computer.shared + 1;
    }

    /** Whether the technician acknowledged the last full screen sent. */
    public synchronized boolean screenShown() {
        return frameId > 0 && unshown.isEmpty();
    }

    public synchronized boolean connected() {
        return technician != null;
    }

    public synchronized boolean sessionEnded(String k) {
        return Boolean.TRUE.equals(keys.get(k));
    }

    public synchronized String status() {
        return "technician " + (technician == null ? "not connected" : "connected, client id " + clientId)
                + "\nmonitor " + monitor() + " of " + computer.monitors.length + ", pointer " + computer.pointer.x
                + "," + computer.pointer.y + ", scrolled " + computer.scrolled + "\npressed: " + pressed + "\ntyped: " + computer.typed
                + "\ninput blocked " + computer.inputBlocked + ", screen blanked " + computer.blanked + ", service " + computer.service
                + "\nchat: " + chat + "\nreceived files: " + receivedFiles + "\nlines: " + commands;
    }

    // ---- HTTPS: the key check, or the relay to the websocket

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket socket = front.accept();
                Thread t = new Thread(() -> serve(socket), "assist-standin-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // the port was closed
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            byte[] head = readHead(socket.getInputStream());
            String text = new String(head, ISO_8859_1);
            URI target = URI.create(text.split(" ", 3)[1]);
            if (target.getPath().equals("/w_socket")) {
                try (Socket inner = new Socket(InetAddress.getLoopbackAddress(), gateway.getPort())) {
                    inner.getOutputStream().write(head);
                    Thread up = new Thread(() -> pump(socket, inner), "assist-standin-relay");
                    up.setDaemon(true);
                    up.start();
                    pump(inner, socket);
                }
                return;
            }
            boolean check = target.getPath().equals("/api/public/json/meetings/checkSessionID");
            String host = header(text, "Host") != null ? header(text, "Host") : "127.0.0.1:" + front.getLocalPort();
            byte[] body = (check ? checkKey(query(target).get("key"), host) : "{}").getBytes(UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(((check ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json; charset=utf-8"
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a dropped or malformed request ends here
        }
    }

    /** The answer of the key check: the meeting with its gateway, or the error the client maps (4004 unknown, 4005 ended). */
    private synchronized String checkKey(String k, String host) {
        Boolean ended = k == null ? null : keys.get(k);
        JsonObject response = new JsonObject();
        if (ended == null || ended) {
            JsonObject error = new JsonObject();
            error.addProperty("code", ended == null ? "4004" : "4005");
            error.addProperty("message", ended == null ? "Invalid session key" : "The session has ended");
            response.add("error", error);
        } else {
            JsonObject meeting = new JsonObject();
            // the client drops the first two characters
            meeting.addProperty("gateway_server", "//" + host);
            meeting.addProperty("group", computer.group);
            JsonObject result = new JsonObject();
            result.add("meeting", meeting);
            response.add("result", result);
        }
        JsonObject root = new JsonObject();
        root.add("response", response);
        return root.toString();
    }

    /** The request line and headers, up to the blank line; nothing after it is read. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        int b;
        while (last != 0x0D0A0D0A && head.size() < 16384 && (b = in.read()) >= 0) {
            head.write(b);
            last = last << 8 | b;
        }
        return head.toByteArray();
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> values = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return values;
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static SSLContext selfSigned;

    /**
     * A key and certificate for 127.0.0.1 and localhost, made by the JDK's keytool once for this
     * run. The run's default TLS context trusts the certificate, as a device trusts a real
     * server's authority.
     */
    public static synchronized SSLContext selfSignedTls() throws Exception {
        if (selfSigned != null)
            return selfSigned;
        Path store = Files.createTempFile("assist-standin", ".p12");
        Files.delete(store);
        char[] password = new BigInteger(130, new SecureRandom()).toString(32).toCharArray();
        ProcessBuilder keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass:env", "STANDIN_PASS").redirectErrorStream(true);
        keytool.environment().put("STANDIN_PASS", new String(password));
        Process process = keytool.start();
        String output = new String(process.getInputStream().readAllBytes(), UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keyStore.load(in, password);
        } finally {
            Files.delete(store);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", keyStore.getCertificate("standin"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext trusting = SSLContext.getInstance("TLS");
        trusting.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(trusting);
        return selfSigned = tls;
    }

    // ---- the websocket line protocol

    private final class Gateway extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Gateway() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            closed(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            onText(conn, text);
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer bytes) {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            onBinary(conn, data);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            log("websocket error: " + ex);
            started.countDown();
        }
    }

    private synchronized void closed(WebSocket conn) {
        if (conn == technician) {
            technician = null;
            unshown.clear();
            log("technician disconnected");
        }
    }

    private synchronized void onText(WebSocket conn, String text) {
        boolean init = text.startsWith("INIT SESSION");
        if (!init && conn != technician) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        received.addAll(lines);
        if (init) {
            init(conn, lines);
            return;
        }
        for (String line : lines) {
            // (a screen acknowledgement's time can come on a line of its own)
            if (!line.matches("(M|MS|K|IMAGETIME) .*|\\d+")) {
                commands.add(line);
            }
            try {
                onLine(line.split(" "));
            } catch (IOException | RuntimeException e) {
                // a line it can't act on stays in received() only
                log("not understood: " + line);
            }
        }
    }

    /** INIT SESSION: checks the key, then answers SUCCEEDED, the computer's agent, its monitors and its screen. */
    private void init(WebSocket conn, List<String> lines) {
        Map<String, String> fields = new HashMap<>();
        for (String line : lines) {
            String[] kv = line.split(" ", 2);
            fields.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String k = fields.get("KEY");
        if (!Boolean.FALSE.equals(keys.get(k))) {
            conn.send("DISCONNECTED\nSESSION_EXPIRED");
            conn.close();
            return;
        }
        if (technician != null && technician != conn) {
            technician.close();
        }
        technician = conn;
        key = k;
        if (!fields.getOrDefault("CLIENT_ID", "-1").equals(clientId)) {
            clientId = String.valueOf(++lastClientId);
        }
        log("technician " + fields.get("DISPLAY_NAME") + " joined with key " + k);
        JsonObject permissions = new JsonObject();
        permissions.add("features", new Gson().toJsonTree(features));
        JsonObject license = new JsonObject();
        license.add("permissions", permissions);
        send("SUCCEEDED\nCLIENT_ID " + clientId + "\nFEATURES " + license);

        Rectangle s = computer.screen();
        JsonObject agent = new JsonObject();
        agent.addProperty("res_x", String.valueOf(s.width));
        agent.addProperty("res_y", String.valueOf(s.height));
        agent.addProperty("c_tech", "ACTIVEX");
        agent.addProperty("byte_size", 0);
        agent.addProperty("protocol", "CONN");
        agent.addProperty("c_module", "RS");
        agent.addProperty("c_role", "AGENT");
        agent.addProperty("state", "UP");
        agent.addProperty("c_id", computer.agentId);
        agent.addProperty("comment", "");
        agent.addProperty("c_email", "");
        agent.addProperty("c_name", computer.name);
        send("ZS " + agent);
        send("FWD AGENT_SETTINGS {\"LockKeyboardStatus\":" + (computer.inputBlocked ? 1 : 0)
                + ",\"IsScreenBlanked\":" + (computer.blanked ? 1 : 0) + "}");

        JsonArray list = new JsonArray();
        for (int i = 0; i < computer.monitors.length; i++) {
            Rectangle m = computer.monitors[i];
            JsonObject monitor = new JsonObject();
            monitor.addProperty("index", i + 1);
            monitor.addProperty("left", m.x);
            monitor.addProperty("top", m.y);
            monitor.addProperty("right", m.x + m.width);
            monitor.addProperty("bottom", m.y + m.height);
            list.add(monitor);
        }
        JsonObject monitors = new JsonObject();
        monitors.addProperty("count", computer.monitors.length);
        monitors.add("Monitors", list);
        send("MONITOR_DETAILS " + monitors);
        showScreen();
    }

    private void onLine(String[] w) throws IOException {
        switch (w[0]) {
            case "IMAGETIME":
                if (unshown.contains(Integer.parseInt(w[1]))) {
                    unshown.clear();
                }
                break;
            case "M":
                if (w[5].equals("1")) {
                    // a button pressed: 16 the left, 4 the right
                    pressed.add((w[3].equals("4") ? "right " : "left ") + w[1] + "," + w[2]);
                }
                sendTile(computer.movePointer(Integer.parseInt(w[1]), Integer.parseInt(w[2])));
                sendCursor();
                break;
            case "MS":
                computer.scrolled += Integer.parseInt(w[1]);
                break;
            case "K":
                if (w[3].equals("D")) {
                    pressed.add("key " + w[1]);
                    computer.keyDown(Integer.decode(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[5]));
                }
                break;
            case "CMD":
                if (w[1].equals("CHAT") && w[2].equals("MSG")) {
                    chat.add("technician: " + URLDecoder.decode(w[4], UTF_8));
                    log(chat.get(chat.size() - 1));
                }
                break;
            case "SHARE_MONITOR":
                int index = Integer.parseInt(w[1]);
                if (index >= 1 && index <= computer.monitors.length) {
                    computer.shared = index - 1;
                    showScreen();
                }
                break;
            case "FT":
                if (w[1].equals("PERMIT")) {
                    // the technician offers a file: the computer takes it
                    int ftId = Integer.parseInt(w[4]);
                    incoming.put(ftId, receivedDir.resolve(new File(URLDecoder.decode(w[6], UTF_8)).getName()));
                    technician.send(("FT ID FILE " + ftId + " 0 " + w[6] + "\n").getBytes(ISO_8859_1));
                } else if (w[1].equals("ID")) {
                    // the technician takes the file the customer offered
                    sendParts(Integer.parseInt(w[3]), 1);
                }
                break;
            case "FWD":
                onForward(w);
                break;
            case "ATT":
                if (w[1].equals("STOP")) {
                    end();
                } else if (w[1].equals("INVITE") && w[2].equals("SEND")) {
                    // the computer's server mails the invitation to w[4]
                    send("ATT INVITE SENT true " + key);
                }
                break;
            default:
                break;
        }
    }

    private void onForward(String[] w) throws IOException {
        if (w[1].equals("BLOCK_INPUT")) {
            computer.inputBlocked = w[2].equals("1");
            send("FWD BLOCK_INPUT " + w[2] + " 1 {\"" + (computer.inputBlocked ? "Input blocked" : "Input unblocked") + "\"}");
        } else if (w[1].equals("BLANK")) {
            computer.blanked = w[2].equals("1");
            send("FWD BLANK " + w[2] + " 1 {\"" + (computer.blanked ? "Screen blanked" : "Screen shown") + "\"}");
        } else if (w[1].equals("SERVICE_MODE")) {
            computer.service = true;
            send("FWD SERVICE_CONFIRM 1");
        } else if (w[1].equals("ENABLE_REMOTE_CURSOR")) {
            remoteCursor = w[2].equals("1");
            sendCursor();
        } else if (w[1].equals("FT") && w[2].equals("ACK")) {
            int ftId = Integer.parseInt(w[3]);
            Path file = outgoing.get(ftId);
            if (file != null && Long.parseLong(w[5]) < Files.size(file)) {
                sendParts(ftId, Integer.parseInt(w[4]) + 1);
            } else if (file != null) {
                outgoing.remove(ftId);
                log("file sent: " + file);
            }
        } else if (w[1].equals("FT") && w[2].equals("PERMIT") && w[3].equals("CANCEL")) {
            outgoing.remove(Integer.parseInt(w[4]));
        } else if (w[1].equals("FT") && w[2].equals("STOP")) {
            // 0: the technician stopped sending, 1: stopped receiving
            (w[4].equals("0") ? incoming : outgoing).remove(Integer.parseInt(w[3]));
        } else if (w[1].equals("FT") && w[2].equals("OPEN")) {
            log("the technician asks for a file (offer <file>)");
        }
    }

    /** A file part from the technician: header line, data, end line. Every third part and the last are acknowledged. */
    private synchronized void onBinary(WebSocket conn, byte[] data) {
        int eol = 0;
        while (eol < data.length && data[eol] != '\n') {
            eol++;
        }
        String header = new String(data, 0, eol, ISO_8859_1);
        if (conn != technician) {
            return;
        }
        received.add(header);
        String[] w = header.split(" ");
        try {
            if (w[0].equals("ZB") && w[2].equals("FT") && w[3].equals("FB") && incoming.containsKey(Integer.parseInt(w[4]))) {
                int size = Integer.parseInt(w[1]);
                int ftId = Integer.parseInt(w[4]);
                int part = Integer.parseInt(w[6]);
                long start = Long.parseLong(w[8]);
                Path file = incoming.get(ftId);
                try (RandomAccessFile out = new RandomAccessFile(file.toFile(), "rw")) {
                    if (part == 1) {
                        out.setLength(0);
                    }
                    out.seek(start);
                    out.write(data, eol + 1, size);
                }
                if (part % 3 == 0 || start + size == Long.parseLong(w[9])) {
                    send("FWD FT ACK " + ftId + " " + part + " " + (start + size));
                }
                if (part == Integer.parseInt(w[7])) {
                    incoming.remove(ftId);
                    receivedFiles.add(file);
                    log("file received: " + file);
                }
            }
        } catch (IOException | RuntimeException e) {
            log("file part not understood: " + header);
        }
    }

    /** Sends up to three parts of an offered file from part `from` on, each as header line, data and end line. */
    private void sendParts(int ftId, int from) throws IOException {
        Path file = outgoing.get(ftId);
        if (file == null) {
            return;
        }
        long size = Files.size(file);
        int total = (int) Math.max(1, (size + PART - 1) / PART);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            for (int part = from; part < from + 3 && part <= total; part++) {
                long start = (long) (part - 1) * PART;
                byte[] data = new byte[(int) Math.min(PART, size - start)];
                in.seek(start);
                in.readFully(data);
                send("ZB " + data.length + " FT FB " + ftId + " 1 " + part + " " + total + " " + start + " " + size);
                technician.send(data);
                send("ZB END FT " + ftId + " " + part);
            }
        }
    }

    /** The shared monitor's number and size, then its whole screen, which is sent again until acknowledged. */
    private void showScreen() {
        if (technician == null) {
            return;
        }
        Rectangle s = computer.screen();
        send("CUR_MONITOR " + (computer.shared + 1));
        send("RES " + s.width + " " + s.height);
        unshown.clear();
        unshown.add(sendTile(new Rectangle(s.width, s.height)));
        unshownSince = System.currentTimeMillis();
        sendCursor();
    }

    private synchronized void resendScreen() {
        if (technician != null && !unshown.isEmpty() && System.currentTimeMillis() - unshownSince >= 500) {
            unshown.add(sendTile(new Rectangle(computer.screen().width, computer.screen().height)));
            unshownSince = System.currentTimeMillis();
        }
    }

    /**
     * One tile as a binary frame: a ZB line (its last word the frame id that IMAGETIME returns), the
     * NIMAGEDATA line (format 1: PNG; left top right bottom; quality), the image bytes, FINISHED.
     */
    private int sendTile(Rectangle area) {
        if (technician == null || area.isEmpty()) {
            return -1;
        }
        try {
            byte[] png = computer.png(area);
            int id = ++frameId;
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.writeBytes(("ZB " + png.length + " IMG 1 " + id + "\nNIMAGEDATA 0 1 " + area.x + " " + area.y + " "
                    + (area.x + area.width) + " " + (area.y + area.height) + " 0 0 100\n").getBytes(ISO_8859_1));
            frame.writeBytes(png);
            frame.writeBytes("FINISHED\n".getBytes(ISO_8859_1));
            technician.send(frame.toByteArray());
            return id;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** With the remote cursor on, where the pointer is on the shared screen. */
    private void sendCursor() {
        Rectangle s = computer.screen();
        if (remoteCursor && s.contains(computer.pointer)) {
            send("CUR " + (computer.pointer.x - s.x) + " " + (computer.pointer.y - s.y) + " 0");
        }
    }

    /** The session ends: its key is spent and the technician's socket closed. */
    private void end() {
        keys.put(key, true);
        technician.close();
        technician = null;
        unshown.clear();
        log("session " + key + " ended");
    }

    private boolean send(String text) {
        if (technician == null) {
            return false;
        }
        technician.send(text);
        return true;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, UTF_8).replace("+", "%20");
    }

    private void log(String event) {
        if (verbose) {
            System.out.println("* " + event);
        }
    }

    /** Carries out one of the customer's commands (chat TEXT, offer FILE, role, share, end, key, status) and returns its answer. */
    public String command(String line) {
        String[] command = line.trim().split(" ", 2);
        String argument = command.length > 1 ? command[1] : "";
        switch (command[0]) {
            case "chat":
                return customerChat(argument) ? "sent" : "no technician connected";
            case "offer":
                try {
                    return offerFile(Path.of(argument)) < 0 ? "no technician connected" : "offered";
                } catch (IOException e) {
                    return "cannot read " + argument + ": " + e;
                }
            case "end":
                return endSession() ? "ended" : "no technician connected";
            case "role":
                return customerRoleChange() ? "asked" : "no technician connected";
            case "share":
                return customerAcceptsSharing() ? "shared" : "no technician connected";
            case "key":
                return "session key: " + newKey();
            case "status":
                return status();
            default:
                return "commands: chat <text> | offer <file> | role | share | end | key | status | quit";
        }
    }

    /** Runs the stand-in alone: args [port]; prints the base URL and a key, then reads the customer's commands. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        AssistStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("base URL (ApiUtil.TECH_BASE_URL): " + server.baseUrl());
        System.out.println("session key: " + server.newKey());
        System.out.println("received files go to " + server.receivedDir());
        System.out.println("commands: chat <text> | offer <file> | role | share | end | key | status | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("quit")) {
                server.stop();
                return;
            }
            System.out.println(server.command(line));
        }
        // stdin closed: serve until stopped
        Thread.currentThread().join();
    }
}
