package standin.mgmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The tools calls of the management stand-in, computed from the call's computers (see Scope) and
 * the data's remote_control and command_prompt sections; the actions change them.
 *
 * Remote control: the settings (read by a user who may connect, saved by an admin), the computers
 * with an installed agent and their session (status_id 2 connected while remote_control.sessions
 * holds one, else 3 when the history has one, else 1), the users logged on to a computer, connect
 * (a live computer without a session: a session of the user starts, and the answer names a viewer
 * session on ToolsGateway with the settings' view-only, blank-screen and block-input defaults),
 * view (a viewer of a running session, view only), disconnect (the session ends into the history,
 * its viewers are closed) and the history. A computer's remote control record, rc_resource_id, is
 * numbered resource_id + RC_ID_OFFSET: disconnect and view name that, connect the computer.
 *
 * Wake on LAN: the computers with their network (mask 255.255.255.0); a woken computer is live.
 * Remote shutdown: the computers with their last operation; shutdown, hibernate and standby take a
 * live computer down, restart and lock leave it live; one that is not live is not reached.
 * Command prompt: the compliance status (0 enabled, 1 for admins, 2 disabled, 3 disabled for
 * good), the computers, and connect, which opens a console session on ToolsGateway for a live
 * computer, with the data's end-user prompt setting and timeout.
 */
public final class ToolsRoutes {
    static final int RC_ID_OFFSET = 1000;
    private static final String[] OPERATIONS = {"", "shutdown", "restart", "hibernate", "standby", "lock"};
    private static final Map<MgmtStandIn, ToolsRoutes> RUNNING = Collections.synchronizedMap(new WeakHashMap<>());

    private final MgmtStandIn server;
    private ToolsGateway gateway;

    private ToolsRoutes(MgmtStandIn server) {
        this.server = server;
    }

    static void register(MgmtStandIn server) {
        ToolsRoutes tools = new ToolsRoutes(server);
        RUNNING.put(server, tools);
        server.route("GET remotecontrol/settings", call -> tools.settings(call, "settings"));
        server.route("GET remotecontrol/fetchSettings", call -> tools.settings(call, "fetchsettings"));
        server.route("POST remotecontrol/settings", tools::saveSettings);
        server.route("GET remotecontrol/computers", tools::rcComputers);
        server.route("POST remotecontrol/computers/connect", call -> tools.connect(call, false));
        server.route("POST remotecontrol/computers/view", call -> tools.connect(call, true));
        server.route("GET remotecontrol/computers/disconnect", tools::disconnect);
        server.route("GET remotecontrol/history", tools::history);
        server.route("GET tools/computer/loggedonusers", tools::loggedOnUsers);
        server.route("GET wakeonlan/computers", tools::wolComputers);
        server.route("POST wakeonlan/computers/wake", tools::wake);
        server.route("GET remoteshutdown/computers", tools::shutdownComputers);
        for (int code = 1; code < OPERATIONS.length; code++) {
            int operation = code;
            server.route("POST remoteshutdown/computers/" + OPERATIONS[code], call -> tools.shutdown(call, operation));
        }
        server.route("GET sysmanager/rcp/compliance_status", tools::compliance);
        server.route("GET sysmanager/computers", call -> {
            Scope.require(call, "Tools_Read");
            return Scope.list("computers", Scope.computers(server, call), call);
        });
        server.route("GET sysmanager/rcp/connect", tools::rcpConnect);
    }

    /** The tools of that server: its gateway's sessions, for a test to look at. */
    public static ToolsRoutes of(MgmtStandIn server) {
        return RUNNING.get(server);
    }

    /** Closes the gateway, if one was opened. */
    static void stop(MgmtStandIn server) {
        ToolsRoutes tools = RUNNING.remove(server);
        if (tools != null && tools.gateway != null) {
            tools.gateway.close();
        }
    }

    /** The websocket server the sessions run on, opened at the first connect. */
    synchronized ToolsGateway gateway() {
        if (gateway == null) {
            gateway = ToolsGateway.open(server);
        }
        return gateway;
    }

    /** The running remote control session on the computer (a copy of its stored fields), or null. */
    public JsonObject runningSession(int resourceId) {
        synchronized (server) {
            JsonObject session = session(String.valueOf(resourceId));
            return session == null ? null : session.deepCopy();
        }
    }

    /** The stored computer (a copy), or null. */
    public JsonObject computer(int resourceId) {
        synchronized (server) {
            for (JsonElement c : server.data().getAsJsonArray("computers")) {
                if (c.getAsJsonObject().get("resource_id").getAsInt() == resourceId) {
                    return c.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    /** What the viewers of a computer's sessions typed on it. */
    public String typedOn(int resourceId) {
        return gateway().remote(resourceId).typed.toString();
    }

    /** The commands (not the pointer and key lines) the viewers sent to a computer, in order. */
    public List<String> viewerCommands(int resourceId) {
        return gateway().commands(resourceId);
    }

    // ---- remote control

    private JsonObject rc() {
        return server.data().getAsJsonObject("remote_control");
    }

    private JsonElement settings(MgmtStandIn.Call call, String key) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tool_RDS_Write");
        return MgmtStandIn.wrap(key, rc().get("settings").deepCopy());
    }

    /** {general_settings: {...}, integration_settings: {...}}: the fields sent replace the stored ones. */
    private JsonElement saveSettings(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tool_RDS_Admin");
        if (call.json == null || !call.json.has("general_settings") || !call.json.get("general_settings").isJsonObject()) {
            throw new MgmtStandIn.Refusal(400, "400", "No general_settings");
        }
        JsonObject settings = rc().getAsJsonObject("settings");
        for (String part : new String[] {"general_settings", "integration_settings"}) {
            if (call.json.has(part) && call.json.get(part).isJsonObject()) {
                call.json.getAsJsonObject(part).entrySet().forEach(e -> settings.getAsJsonObject(part).add(e.getKey(), e.getValue()));
            }
        }
        return MgmtStandIn.wrap("settings", settings.deepCopy());
    }

    private boolean setting(String name) {
        return rc().getAsJsonObject("settings").getAsJsonObject("general_settings").get(name).getAsBoolean();
    }

    /** The running session on the computer, or null. */
    private JsonObject session(String resourceId) {
        for (JsonElement s : rc().getAsJsonArray("sessions")) {
            if (s.getAsJsonObject().get("resource_id").getAsString().equals(resourceId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement rcComputers(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tool_RDS_Read");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Scope.computers(server, call)) {
            if (!c.get("installation_status").getAsString().equals("22")) {
                continue;
            }
            String id = c.get("resource_id").getAsString();
            c.addProperty("rc_resource_id", Integer.parseInt(id) + RC_ID_OFFSET);
            JsonObject session = session(id);
            JsonObject last = null;
            for (JsonElement h : rc().getAsJsonArray("history")) {
                last = h.getAsJsonObject().get("resource_id").getAsString().equals(id) ? h.getAsJsonObject() : last;
            }
            c.addProperty("status_id", session != null ? "2" : last != null ? "3" : "1");
            if (session != null) {
                c.add("login_id", session.get("login_id"));
                c.add("meeting_startup_time", session.get("start_time"));
            }
            if (last != null) {
                c.add("meeting_request_time", last.get("start_time"));
            }
            rows.add(c);
        }
        return Scope.list("computers", rows, call);
    }

    /**
     * Connect {resource_id, reason, sdp_ticket_id, shadow_user} or view {resource_id (the
     * rc_resource_id)}: {"computers": {resource_id, connection_uri}}.
     */
    JsonElement connect(MgmtStandIn.Call call, boolean view) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tool_RDS_Write");
        String id = view ? rcId(call) : call.required("resource_id");
        JsonObject computer = stored(call, id);
        JsonObject session = session(id);
        boolean viewOnly = view;
        if (view && session == null) {
            throw new MgmtStandIn.Refusal("10007", "No remote control session is running on " + name(computer));
        }
        if (!view) {
            if (!computer.get("computer_live_status").getAsString().equals("1")) {
                throw new MgmtStandIn.Refusal("10007", name(computer) + " is not reachable");
            }
            if (session != null) {
                throw new MgmtStandIn.Refusal("10008", session.get("user_name").getAsString() + " is already connected to " + name(computer));
            }
            if (setting("is_reason_box_enabled") && call.param("reason").isEmpty()) {
                throw new MgmtStandIn.Refusal(400, "400", "A reason to connect is required");
            }
            JsonObject user = call.user();
            session = new JsonObject();
            session.addProperty("resource_id", Integer.parseInt(id));
            session.add("login_id", user.get("id"));
            session.add("user_name", user.get("name"));
            session.addProperty("shadow_user", call.param("shadow_user"));
            session.addProperty("reason", call.param("reason"));
            session.addProperty("sdp_ticket_id", call.param("sdp_ticket_id"));
            session.addProperty("start_time", System.currentTimeMillis());
            rc().getAsJsonArray("sessions").add(session);
            viewOnly = setting("is_view_only_mode");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resource_id", Integer.parseInt(id));
        answer.addProperty("connection_uri", gateway().viewerUri(computer, viewOnly, setting("show_blank_screen"), setting("lock_keyboard_mouse"), !view));
        return MgmtStandIn.wrap("computers", answer);
    }

    private JsonElement disconnect(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tool_RDS_Write");
        String id = rcId(call);
        JsonObject computer = stored(call, id);
        if (session(id) == null) {
            throw new MgmtStandIn.Refusal(404, "404", "No remote control session is running on " + name(computer));
        }
        endSession(Integer.parseInt(id));
        return MgmtStandIn.wrap("computers", MgmtStandIn.wrap("status", "disconnected"));
    }

    /** Ends the computer's running session, if any, into the history and closes its viewers. */
    void endSession(int resourceId) {
        synchronized (server) {
            JsonObject session = session(String.valueOf(resourceId));
            if (session == null) {
                return;
            }
            rc().getAsJsonArray("sessions").remove(session);
            JsonObject computer = null;
            for (JsonElement c : server.data().getAsJsonArray("computers")) {
                computer = c.getAsJsonObject().get("resource_id").getAsInt() == resourceId ? c.getAsJsonObject() : computer;
            }
            JsonArray history = rc().getAsJsonArray("history");
            JsonObject entry = new JsonObject();
            entry.addProperty("connection_id", history.size() + 1);
            entry.add("customer_id", computer.get("customer_id"));
            entry.addProperty("resource_id", resourceId);
            entry.add("logon_user_name", session.get("user_name"));
            entry.addProperty("viewer_ip", "127.0.0.1");
            entry.add("start_time", session.get("start_time"));
            entry.addProperty("end_time", System.currentTimeMillis());
            entry.addProperty("user_confirmation_status", "--");
            entry.addProperty("is_authentication_enabled", "false");
            for (String none : new String[] {"file_status", "file_size", "file_path"}) {
                entry.addProperty(none, "--");
            }
            history.add(entry);
        }
        if (gateway != null) {
            gateway.closeViewers(resourceId);
        }
    }

    /** The sessions of the call's computers, newest first, with the computer's name, domain, office and group. */
    JsonElement history(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tool_RDS_Read");
        List<JsonObject> computers = Scope.computers(server, call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement stored : rc().getAsJsonArray("history")) {
            JsonObject row = stored.getAsJsonObject().deepCopy();
            if (!call.param("customerid").isEmpty() && !row.get("customer_id").getAsString().equals(call.param("customerid"))) {
                continue;
            }
            for (JsonObject c : computers) {
                if (c.get("resource_id").equals(row.get("resource_id"))) {
                    row.add("computer_name", c.get("resource_name"));
                    for (String field : new String[] {"domain_netbios_name", "branch_office_name", "custom_group"}) {
                        row.add(field, c.get(field));
                    }
                }
            }
            row.addProperty("time_duration", (row.get("end_time").getAsLong() - row.get("start_time").getAsLong()) / 1000);
            rows.add(0, row);
        }
        return Scope.list("history", rows, call);
    }

    /** {"computer": {"users_list": [...]}}; 10006 when nobody is logged on to it. */
    private JsonElement loggedOnUsers(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        JsonObject computer = stored(call, call.required("resource_id"));
        JsonArray users = new JsonArray();
        for (String user : users(computer)) {
            users.add(user);
        }
        if (users.isEmpty()) {
            throw new MgmtStandIn.Refusal("10006", "Nobody is logged on to " + name(computer));
        }
        return MgmtStandIn.wrap("computer", MgmtStandIn.wrap("users_list", users));
    }

    /** The users logged on to a live computer. */
    static List<String> users(JsonObject computer) {
        List<String> users = new ArrayList<>();
        String names = computer.get("agent_logged_on_users").getAsString();
        if (computer.get("computer_live_status").getAsString().equals("1") && !names.equals("--")) {
            for (String name : names.split(",")) {
                users.add(name.trim());
            }
        }
        return users;
    }

    private String rcId(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        try {
            return String.valueOf(Integer.parseInt(call.required("resource_id")) - RC_ID_OFFSET);
        } catch (NumberFormatException e) {
            throw new MgmtStandIn.Refusal(400, "400", "resource_id is a number");
        }
    }

    // ---- wake on LAN and remote shutdown

    private JsonElement wolComputers(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tools_Read");
        List<JsonObject> rows = Scope.computers(server, call);
        for (JsonObject c : rows) {
            String ip = c.get("ip_address").getAsString();
            c.addProperty("subnet_address", "255.255.255.0");
            c.addProperty("broadcast_address", ip.substring(0, ip.lastIndexOf('.')) + ".255");
            defaults(c, "wol_status", "remarks");
        }
        return Scope.list("computers", rows, call);
    }

    /** {"resource_ids": [...]}: the computers come up. */
    private JsonElement wake(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tools_Write");
        for (JsonObject c : chosen(call)) {
            c.addProperty("computer_live_status", 1);
            c.addProperty("wol_status", "Woken up");
            c.addProperty("remarks", "The computer answered the wake on LAN packet");
            c.addProperty("status_update_time", System.currentTimeMillis());
        }
        return MgmtStandIn.wrap("computers", MgmtStandIn.wrap("status", "wake on lan action initiated successfully"));
    }

    private JsonElement shutdownComputers(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tools_Read");
        List<JsonObject> rows = Scope.computers(server, call);
        rows.forEach(c -> defaults(c, "shutdown_status", "remarks"));
        return Scope.list("computers", rows, call);
    }

    /** {"resource_ids": [...]}: the operation on each live computer (1 shutdown ... 5 lock). */
    private JsonElement shutdown(MgmtStandIn.Call call, int operation) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tools_Write");
        long now = System.currentTimeMillis();
        for (JsonObject c : chosen(call)) {
            boolean live = c.get("computer_live_status").getAsString().equals("1");
            c.addProperty("last_operation", operation);
            c.addProperty("last_action_initiated_on", now);
            c.addProperty("shutdown_status_update_time", now);
            c.addProperty("shutdown_status", live ? "Success" : "Failed");
            c.addProperty("remarks", live ? "--" : "The computer is not reachable");
            if (live && operation != 2 && operation != 5) {
                c.addProperty("computer_live_status", 2);
            }
        }
        return MgmtStandIn.wrap("computers", MgmtStandIn.wrap("status", "action initiated successfully"));
    }

    // ---- command prompt

    private JsonObject prompt() {
        return server.data().getAsJsonObject("command_prompt");
    }

    private JsonElement compliance(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        call.user();
        return MgmtStandIn.wrap("rcp", MgmtStandIn.wrap("rcp_compliance_status", prompt().get("compliance_status")));
    }

    /** {"rcp": {server, port, ws_protocol, session_id, client_id, port_status, userPromptSetting, userPromptTimeout}}. */
    private JsonElement rcpConnect(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "Tools_Write");
        int status = prompt().get("compliance_status").getAsInt();
        boolean admin = call.user().getAsJsonArray("permissions").contains(new com.google.gson.JsonPrimitive("Settings_Write"));
        if (status >= 2 || status == 1 && !admin) {
            throw new MgmtStandIn.Refusal("10022", "The command prompt is disabled for your user role");
        }
        JsonObject computer = stored(call, call.required("resource_id"));
        if (!computer.get("computer_live_status").getAsString().equals("1")) {
            throw new MgmtStandIn.Refusal("10007", name(computer) + " is not reachable");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        String client = String.valueOf(100 + gateway().consoles());
        JsonElement answers = prompt().getAsJsonObject("end_user_answers").get(computer.get("resource_id").getAsString());
        gateway().openConsole(session, client, computer.deepCopy(), prompt().get("user_prompt_setting").getAsString(),
                answers == null ? null : answers.deepCopy(), prompt().getAsJsonObject("folders").deepCopy());
        JsonObject rcp = new JsonObject();
        rcp.addProperty("server", server.host());
        rcp.addProperty("port", String.valueOf(gateway().port()));
        rcp.addProperty("ws_protocol", server.connectionMode().equals("https") ? "wss" : "ws");
        rcp.addProperty("session_id", session);
        rcp.addProperty("client_id", client);
        rcp.addProperty("port_status", "GW_PORT_FINE");
        rcp.add("userPromptSetting", prompt().get("user_prompt_setting"));
        rcp.add("userPromptTimeout", prompt().get("user_prompt_timeout"));
        return MgmtStandIn.wrap("rcp", rcp);
    }

    // ---- helpers

    /** The stored computer of the call's customer with that id. */
    private JsonObject stored(MgmtStandIn.Call call, String id) throws MgmtStandIn.Refusal {
        for (JsonObject c : Scope.of(server, "computers", call)) {
            if (c.get("resource_id").getAsString().equals(id)) {
                return c;
            }
        }
        throw new MgmtStandIn.Refusal(404, "404", "There is no computer with the id " + id);
    }

    /** The stored computers {"resource_ids": [...]} names. */
    private List<JsonObject> chosen(MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        JsonArray ids = call.json != null && call.json.has("resource_ids") ? call.json.getAsJsonArray("resource_ids") : new JsonArray();
        if (ids.isEmpty()) {
            throw new MgmtStandIn.Refusal(400, "400", "No computers chosen (resource_ids)");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : ids) {
            chosen.add(stored(call, id.getAsString()));
        }
        return chosen;
    }

    private static void defaults(JsonObject row, String... fields) {
        for (String field : fields) {
            if (!row.has(field)) {
                row.addProperty(field, "--");
            }
        }
    }

    private static String name(JsonObject computer) {
        return computer.get("resource_name").getAsString();
    }
}
