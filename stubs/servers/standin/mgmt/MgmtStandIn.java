package standin.mgmt;

import standin.assist.AssistStandIn;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the management server whose REST/JSON API the app calls (NetworkConnection): a
 * plain stand-in of a server that commands other machines, with no real agents. Its state is the
 * small data set in mgmt-data.json beside this file, loaded at start: the API versions it serves,
 * server_data and login_data (as discovery answers them), remember_me_days, users (id, name,
 * password, domain ("" for a local account), email, two_factor off/mail/authenticator, permissions
 * as "<Module>_<Read|Write|Admin>", cloud: the account a cloud sign-in gets), customers (id,
 * name), and the managed network the screens list (see Scope): remote_offices, computers,
 * patches, software, hardware, configurations and deployment_policies. Every answer is computed
 * from that state, and sign-ins, two-factor codes, remembered devices, notification
 * registrations, feedback and the actions on computers change or add to it. The routes of the
 * screens' areas are in SomRoutes, InventoryRoutes and PatchRoutes.
 *
 * It serves HTTP or HTTPS (a certificate made at start) on a loopback port: the API under
 * /api/1.4/ and /api/1.3/ ({"status":"success","message_response":{...}} or {"status":"error",
 * "error_code","error_description"}), and the feedback form and screenshot upload under
 * /feedback/. Data calls need the token a sign-in issued, in the Authorization header (a cloud
 * sign-in's as "Bearer <token>"). Run alone, {@link #main} prints the address and the users and
 * reads commands from stdin.
 */
public final class MgmtStandIn {
    /** The data file, from the repository root (the working directory of mvn and of the tests). */
    public static final Path DATA = Path.of("stubs", "servers", "standin", "mgmt", "mgmt-data.json");

    // The error codes the app maps (Error.ErrorObject)
    static final String VERSION_ABOVE_SUPPORTED = "10001";
    static final String VERSION_NOT_SUPPORTED = "10002";
    static final String INVALID_LOGIN = "10003";
    static final String EXPIRED_DEVICE_TOKEN = "10004";
    /** A wrong one-time code: a code of its own, so the two-factor screen shows its description. */
    static final String INVALID_OTP = "10009";
    static final String CLOUD_FREE_LICENSE = "10005";
    static final String API_NOT_AVAILABLE = "10022";
    static final String INTERNAL_ERROR = "10500";

    /** The messages the two-factor screen tells apart (TwoFactorActivity). */
    private static final String MAIL_SENT = "Mail has been sent to the mail address ";
    private static final String KEY_CREATED = "Google authentication already created for this user. Validate OTP";
    private static final String KEY_SETUP = "Add this key to your authenticator app, then validate OTP";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A sign-in attempt: the user name given, local_authentication, ad_authentication, otp or cloud, and how it ended. */
    public record SignIn(String user, String authType, String domain, String deviceToken, String result) {
    }

    /** A device registered for notifications by a signed-in user. */
    public record Device(String token, String model, String name, String user) {
    }

    /** A sign-in waiting for its one-time code. */
    private record Pending(String user, String code) {
    }

    /** A device remembered after two-factor sign-in, until the given time. */
    private record Remembered(String user, long until) {
    }

    /** What answers one "<METHOD> <path>" of the API (the path after the version). */
    interface Route {
        JsonElement answer(Call call) throws Refusal;
    }

    private final HttpServer server;
    private final boolean https;
    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    /** Auth tokens (cloud ones as "Bearer <token>") and the user each signed in. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** Sign-ins waiting for their one-time code, by the unique user id sent with the code. */
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final Map<String, Remembered> remembered = new LinkedHashMap<>();
    private final Map<String, String> authenticatorKeys = new HashMap<>();
    /** Users who validated a code from their authenticator key once. */
    private final Set<String> authenticatorSetUp = new HashSet<>();
    private final List<SignIn> signIns = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<byte[]> screenshots = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private boolean verbose;

    private MgmtStandIn(int port, boolean https, Path dataFile) throws Exception {
        this.https = https;
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (https) {
            HttpsServer tls = HttpsServer.create(address, 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(AssistStandIn.selfSignedTls()));
            server = tls;
        } else {
            server = HttpServer.create(address, 0);
        }
        routes.put("GET desktop/discover", this::discover);
        routes.put("GET desktop/serverinfo", this::serverInfo);
        routes.put("POST desktop/authentication", this::authenticate);
        routes.put("POST desktop/authentication/otpValidate", this::validateOtp);
        routes.put("GET desktop/authorization", this::authorize);
        routes.put("GET msp/customers", this::customers);
        routes.put("POST notification/register/android", this::registerDevice);
        routes.put("POST notification/unregister", this::unregisterDevice);
        SomRoutes.register(this);
        InventoryRoutes.register(this);
        PatchRoutes.register(this);
        ToolsRoutes.register(this);
        ChatbotRoutes.register(this);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts it over HTTP on a loopback port (0: a free one) with the shipped data. */
    public static MgmtStandIn start(int port) throws Exception {
        return start(port, false);
    }

    public static MgmtStandIn start(int port, boolean https) throws Exception {
        return start(port, https, DATA);
    }

    public static MgmtStandIn start(int port, boolean https, Path dataFile) throws Exception {
        return new MgmtStandIn(port, https, dataFile);
    }

    public void stop() {
        ToolsRoutes.stop(this);
        server.stop(0);
    }

    /** The server settings the app is given: host, port and connection mode ("http" or "https"). */
    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String connectionMode() {
        return https ? "https" : "http";
    }

    public String baseUrl() {
        return connectionMode() + "://" + host() + ":" + port();
    }

    // ---- what it received, and its state

    public synchronized List<SignIn> signIns() {
        return new ArrayList<>(signIns);
    }

    /** The one-time code issued to the user's latest sign-in still waiting for one, or null. */
    public synchronized String otp(String user) {
        String code = null;
        for (Pending p : pending.values()) {
            if (p.user.equalsIgnoreCase(user)) {
                code = p.code;
            }
        }
        return code;
    }

    public synchronized List<Device> notificationTokens() {
        return new ArrayList<>(devices);
    }

    /** The feedback forms received, as sent. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The screenshots uploaded (PNG bytes). */
    public synchronized List<byte[]> screenshots() {
        return new ArrayList<>(screenshots);
    }

    /** Issues an auth token for the user as a sign-in would, for a test that starts signed in. */
    public synchronized String tokenFor(String user) {
        String token = newToken();
        tokens.put(token, user(user).get("name").getAsString());
        return token;
    }

    /** Sets a field of the server data that discovery and serverinfo answer (build_no, is_msp, license_type, ...). */
    public synchronized void setServerData(String key, Object value) {
        data.getAsJsonObject("server_data").add(key, new Gson().toJsonTree(value));
    }

    /** Sets a field of the login data that discovery answers (is_local_authentication_only, default_domain, domain_list). */
    public synchronized void setLoginData(String key, Object value) {
        data.getAsJsonObject("login_data").add(key, new Gson().toJsonTree(value));
    }

    /** The user's two-factor mode: off, mail or authenticator. */
    public synchronized void setTwoFactor(String user, String mode) {
        user(user).addProperty("two_factor", mode);
    }

    public synchronized String status() {
        return "api versions " + data.get("api_versions") + ", server data " + data.get("server_data")
                + "\nsigned in: " + tokens.values() + "\nwaiting for a code: " + pending.values()
                + "\nremembered devices: " + remembered.values() + "\nnotification devices: " + devices
                + "\nfeedback forms: " + feedback.size() + ", screenshots: " + screenshots.size();
    }

    /** Adds a route, such as "GET som/computers"; the area classes (SomRoutes, ...) add theirs. */
    void route(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    /** The data set, which routes read and change (while the server handles one request at a time). */
    JsonObject data() {
        return data;
    }

    // ---- requests

    /** A refusal, answered as the error envelope. */
    static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }

        Refusal(String code, String description) {
            this(200, code, description);
        }
    }

    /** One request: its parameters (query, form fields and the top-level fields of a JSON body) and who sent it. */
    final class Call {
        final Map<String, String> params = new HashMap<>();
        final byte[] body;
        JsonObject json;
        final String authorization;

        Call(HttpExchange exchange) throws IOException {
            body = exchange.getRequestBody().readAllBytes();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            parse(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded")) {
                parse(new String(body, UTF_8));
            } else if (type.contains("json") && body.length > 0) {
                JsonElement element = JsonParser.parseString(new String(body, UTF_8));
                json = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
                json.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                        .forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
            }
        }

        private void parse(String pairs) {
            if (pairs == null || pairs.isEmpty()) {
                return;
            }
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }

        String param(String name) {
            return params.getOrDefault(name, "");
        }

        String required(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal(400, "400", "Missing parameter " + name);
            }
            return value;
        }

        /** The signed-in user whose token came with the request. */
        JsonObject user() throws Refusal {
            String name = authorization == null ? null : tokens.get(authorization);
            if (name == null) {
                throw new Refusal(INVALID_LOGIN, "Invalid or missing auth token");
            }
            return MgmtStandIn.this.user(name);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JsonElement answer;
        try {
            Call call = new Call(exchange);
            if (path.startsWith("/api/")) {
                answer = success(api(exchange.getRequestMethod(), path.substring("/api/".length()), call));
            } else if (path.equals("/feedback/form") && exchange.getRequestMethod().equals("POST")) {
                answer = success(feedbackForm(call));
            } else if (path.equals("/feedback/screenshot") && exchange.getRequestMethod().equals("POST")) {
                answer = screenshot(call);
            } else {
                throw new Refusal(404, API_NOT_AVAILABLE, "No such API: " + path);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = error(refusal.code, refusal.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error(INTERNAL_ERROR, e.toString());
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer);
        }
        byte[] bytes = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Routes "<version>/<path>": a version it doesn't serve gets the error that makes the app try the other one. */
    private JsonElement api(String method, String versionAndPath, Call call) throws Refusal {
        String[] parts = versionAndPath.split("/", 2);
        JsonArray versions = data.getAsJsonArray("api_versions");
        if (!versions.contains(new Gson().toJsonTree(parts[0]))) {
            double newest = 0;
            for (JsonElement v : versions) {
                newest = Math.max(newest, v.getAsDouble());
            }
            try {
                if (Double.parseDouble(parts[0]) > newest) {
                    throw new Refusal(VERSION_ABOVE_SUPPORTED, "API version " + parts[0] + " is above the supported " + versions);
                }
            } catch (NumberFormatException e) {
                throw new Refusal(404, API_NOT_AVAILABLE, "No such API: " + versionAndPath);
            }
            throw new Refusal(VERSION_NOT_SUPPORTED, "API version " + parts[0] + " is no longer supported");
        }
        Route route = parts.length > 1 ? routes.get(method + " " + parts[1]) : null;
        if (route == null) {
            throw new Refusal(404, API_NOT_AVAILABLE, "No such API: " + method + " " + versionAndPath);
        }
        return route.answer(call);
    }

    private static JsonObject success(JsonElement response) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("message_response", response);
        return answer;
    }

    private static JsonObject error(String code, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("error_code", code);
        answer.addProperty("error_description", description);
        return answer;
    }

    // ---- discovery and sign-in

    private JsonElement discover(Call call) {
        JsonObject discover = new JsonObject();
        discover.add("login_data", data.get("login_data").deepCopy());
        discover.add("server_data", data.get("server_data").deepCopy());
        return wrap("discover", discover);
    }

    private JsonElement serverInfo(Call call) throws Refusal {
        call.user();
        return wrap("serverinfo", wrap("server_data", data.get("server_data").deepCopy()));
    }

    /**
     * Local (JSON body) or domain (form fields) sign-in; the password comes Base64-encoded. A user
     * with two-factor on gets a one-time code to validate, unless the device token sent is one
     * remembered for that user; an unknown or expired one gets 10004.
     */
    private JsonElement authenticate(Call call) throws Refusal {
        String name = call.param("username");
        String authType = call.param("auth_type");
        String domain = call.param("domainName");
        String deviceToken = call.param("device_token");
        JsonObject user = user(name);
        boolean domainSignIn = authType.equals("ad_authentication");
        boolean valid = user != null && call.param("password").length() > 0
                && decode(call.param("password")).equals(user.get("password").getAsString())
                && (domainSignIn ? !loginData().get("is_local_authentication_only").getAsBoolean()
                        && domain.equalsIgnoreCase(user.get("domain").getAsString())
                        && loginData().getAsJsonArray("domain_list").asList().stream().anyMatch(d -> d.getAsString().equalsIgnoreCase(domain))
                        : user.get("domain").getAsString().isEmpty());
        if (!valid) {
            signIns.add(new SignIn(name, authType, domain, deviceToken, "refused"));
            throw new Refusal(INVALID_LOGIN, "Invalid user name or password");
        }
        String mode = user.get("two_factor").getAsString();
        if (mode.equals("off")) {
            signIns.add(new SignIn(name, authType, domain, deviceToken, "signed in"));
            return signedIn(user, false, "");
        }
        if (!deviceToken.isEmpty()) {
            Remembered device = remembered.get(deviceToken);
            if (device == null || !device.user.equals(user.get("name").getAsString()) || device.until < System.currentTimeMillis()) {
                signIns.add(new SignIn(name, authType, domain, deviceToken, "device token expired"));
                throw new Refusal(EXPIRED_DEVICE_TOKEN, "The device token is unknown or expired");
            }
            signIns.add(new SignIn(name, authType, domain, deviceToken, "signed in, remembered device"));
            return signedIn(user, true, deviceToken);
        }
        String uid = newToken();
        String code = String.format("%06d", random.nextInt(1_000_000));
        pending.put(uid, new Pending(user.get("name").getAsString(), code));
        signIns.add(new SignIn(name, authType, domain, deviceToken, "one-time code issued"));
        if (verbose) {
            System.out.println("one-time code for " + user.get("name").getAsString() + ": " + code);
        }
        JsonObject twoFactor = twoFactor(true, true, uid, "");
        if (mode.equals("mail")) {
            twoFactor.addProperty("message", MAIL_SENT + user.get("email").getAsString());
        } else if (authenticatorSetUp.contains(user.get("name").getAsString())) {
            twoFactor.addProperty("message", KEY_CREATED);
        } else {
            twoFactor.addProperty("message", KEY_SETUP);
            twoFactor.addProperty("google_authenticator_key", authenticatorKeys.computeIfAbsent(user.get("name").getAsString(), u -> {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < 16; i++) {
                    key.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(random.nextInt(32)));
                }
                return key.toString();
            }));
        }
        return wrap("authentication", wrap("two_factor_data", twoFactor));
    }

    /** The one-time code of a waiting sign-in; with rememberme_enabled the device is remembered for remember_me_days. */
    private JsonElement validateOtp(Call call) throws Refusal {
        Pending waiting = pending.get(call.param("uid"));
        if (waiting == null || !waiting.code.equals(call.param("otp"))) {
            signIns.add(new SignIn(waiting == null ? "" : waiting.user, "otp", "", "", "wrong code"));
            throw new Refusal(INVALID_OTP, "Invalid verification code");
        }
        pending.remove(call.param("uid"));
        JsonObject user = user(waiting.user);
        if (user.get("two_factor").getAsString().equals("authenticator")) {
            authenticatorSetUp.add(waiting.user);
        }
        String deviceToken = "";
        int days = data.get("remember_me_days").getAsInt();
        if (call.param("rememberme_enabled").equals("true") && days > 0) {
            deviceToken = newToken();
            remembered.put(deviceToken, new Remembered(waiting.user, System.currentTimeMillis() + days * DAY));
        }
        signIns.add(new SignIn(waiting.user, "otp", "", deviceToken, "signed in"));
        return signedIn(user, true, deviceToken);
    }

    /** Cloud sign-in: the sign-in service's token (Bearer) is taken as the account marked "cloud" in the data. */
    private JsonElement authorize(Call call) throws Refusal {
        JsonObject user = null;
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().has("cloud") && u.getAsJsonObject().get("cloud").getAsBoolean()) {
                user = u.getAsJsonObject();
            }
        }
        if (call.authorization == null || !call.authorization.startsWith("Bearer ") || call.authorization.length() <= 7 || user == null) {
            signIns.add(new SignIn("", "cloud", "", "", "refused"));
            throw new Refusal(INVALID_LOGIN, "Invalid or missing cloud token");
        }
        if (serverData().get("license_type").getAsString().toLowerCase().contains("free")) {
            signIns.add(new SignIn(user.get("name").getAsString(), "cloud", "", "", "free licence"));
            throw new Refusal(CLOUD_FREE_LICENSE, "The mobile app is not available with the free edition");
        }
        tokens.put(call.authorization, user.get("name").getAsString());
        signIns.add(new SignIn(user.get("name").getAsString(), "cloud", "", "", "signed in"));
        JsonObject authorization = new JsonObject();
        addUser(authorization, user);
        return wrap("authorization", authorization);
    }

    private JsonObject signedIn(JsonObject user, boolean twoFactorEnabled, String deviceToken) {
        String token = newToken();
        tokens.put(token, user.get("name").getAsString());
        JsonObject authentication = new JsonObject();
        authentication.add("auth_data", wrap("auth_token", token));
        addUser(authentication, user);
        authentication.add("two_factor_data", twoFactor(twoFactorEnabled, false, "", deviceToken));
        return wrap("authentication", authentication);
    }

    private JsonObject twoFactor(boolean enabled, boolean otpRequired, String uid, String deviceToken) {
        JsonObject twoFactor = new JsonObject();
        twoFactor.addProperty("is_two_factor_enabled", enabled);
        twoFactor.addProperty("otp_validation_required", otpRequired);
        twoFactor.addProperty("unique_userID", uid);
        twoFactor.addProperty("remember_me_days", data.get("remember_me_days").getAsString());
        twoFactor.addProperty("message", "");
        twoFactor.addProperty("google_authenticator_key", "");
        twoFactor.addProperty("device_token", deviceToken);
        return twoFactor;
    }

    /** user_data and user_permissions (read, write and admin, from the user's "<Module>_<Level>" permissions). */
    private static void addUser(JsonObject answer, JsonObject user) {
        JsonObject userData = new JsonObject();
        userData.addProperty("user_name", user.get("name").getAsString());
        userData.addProperty("email", user.get("email").getAsString());
        userData.addProperty("user_id", user.get("id").getAsString());
        answer.add("user_data", userData);
        JsonObject permissions = new JsonObject();
        for (String level : new String[] {"Read", "Write", "Admin"}) {
            JsonArray granted = new JsonArray();
            for (JsonElement p : user.getAsJsonArray("permissions")) {
                if (p.getAsString().endsWith("_" + level)) {
                    granted.add(p);
                }
            }
            permissions.add(level.toLowerCase(), granted);
        }
        answer.add("user_permissions", permissions);
    }

    // ---- customers, notifications, feedback

    /** The MSP server's customers: {"customers": [{"customer_id", "customer_name"}]}. */
    private JsonElement customers(Call call) throws Refusal {
        call.user();
        if (!serverData().get("is_msp").getAsBoolean()) {
            throw new Refusal(API_NOT_AVAILABLE, "Customers are available on an MSP server only");
        }
        JsonArray customers = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("customers")) {
            JsonObject customer = new JsonObject();
            customer.add("customer_id", c.getAsJsonObject().get("id"));
            customer.add("customer_name", c.getAsJsonObject().get("name"));
            customers.add(customer);
        }
        return wrap("customers", customers);
    }

    /** Form fields device_token, model and device_name; a token registered again replaces its entry. */
    private JsonElement registerDevice(Call call) throws Refusal {
        String user = call.user().get("name").getAsString();
        String token = call.required("device_token");
        devices.removeIf(d -> d.token.equals(token));
        devices.add(new Device(token, call.param("model"), call.param("device_name"), user));
        return wrap("device_token", token);
    }

    private JsonElement unregisterDevice(Call call) throws Refusal {
        call.user();
        String token = call.required("device_token");
        devices.removeIf(d -> d.token.equals(token));
        return wrap("device_token", token);
    }

    /** The feedback form, a JSON object (Radio, MultiLine, SingleLine, Email, FileUpload, MultiLine1, ...). */
    private JsonElement feedbackForm(Call call) throws Refusal {
        if (call.json == null) {
            throw new Refusal(400, "400", "The feedback form is a JSON object");
        }
        feedback.add(call.json);
        return wrap("feedback_id", feedback.size());
    }

    /** A PNG screenshot; answers [{"FileUpload": its address}], which the form then names. */
    private JsonElement screenshot(Call call) throws Refusal {
        if (call.body.length == 0) {
            throw new Refusal(400, "400", "No screenshot");
        }
        screenshots.add(call.body);
        JsonArray answer = new JsonArray();
        answer.add(wrap("FileUpload", baseUrl() + "/feedback/screenshot/" + screenshots.size() + ".png"));
        return answer;
    }

    // ---- helpers

    private JsonObject serverData() {
        return data.getAsJsonObject("server_data");
    }

    private JsonObject loginData() {
        return data.getAsJsonObject("login_data");
    }

    /** The user of that name (any case), or null. */
    private JsonObject user(String name) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject wrap(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return object;
    }

    /** A Base64 password as the app sends it (line-wrapped, ending in a newline); "" when it isn't Base64. */
    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Arguments: [port (0: a free one)] [http|https] [data file]. */
    public static void main(String[] args) throws Exception {
        MgmtStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 && args[1].equals("https"), args.length > 2 ? Path.of(args[2]) : DATA);
        server.verbose = true;
        System.out.println("management server: " + server.baseUrl() + " (server name " + server.host() + ", port "
                + server.port() + ", " + server.connectionMode() + ")");
        synchronized (server) {
            for (JsonElement u : server.data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                String domain = user.get("domain").getAsString();
                System.out.println("user " + user.get("name").getAsString() + " / " + user.get("password").getAsString()
                        + (domain.isEmpty() ? ", local" : ", domain " + domain) + ", two-factor " + user.get("two_factor").getAsString());
            }
        }
        String commands = "commands: otp <user> | status | quit";
        System.out.println(commands);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] command = line.trim().split(" ", 2);
            switch (command[0]) {
                case "otp":
                    String code = server.otp(command.length > 1 ? command[1] : "");
                    System.out.println(code == null ? "no sign-in of that user is waiting for a code" : code);
                    break;
                case "status":
                    System.out.println(server.status());
                    break;
                case "quit":
                    server.stop();
                    return;
                default:
                    System.out.println(commands);
            }
        }
        // stdin closed: serve until stopped
        Thread.currentThread().join();
    }
}
