package standin.mgmt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The voice assistant's calls of the management stand-in: a typed query ("input") answered from
 * the data set as {"module", "action", "reply", "confirmation", "view": {"description"}}, with
 * the action names the app's screens know ("All Patches", "Patch Systems", "Computers"). It reads
 * a computer named in the query, the words patch summary, vulnerable, computers and remote control
 * history, and a domain or platform named with computers. Remotely controlling a computer connects
 * as ToolsRoutes does and answers with the viewer's URL as the view ("take remote control", which
 * the app opens in its viewer when it is an http or https URL; the viewer's websocket client takes
 * those schemes as ws and wss); the history answers with its count ("Remote Control History").
 * Deploying a computer's missing patches, shutting it down or waking it up answers with a
 * confirmation; the confirmation (chatbot/confirmaction with the same input) does it. Anything
 * else is not recognised (an empty module).
 */
final class ChatbotRoutes {
    private static final String DEPLOY = "deploy missing patches";
    private static final String SHUTDOWN = "remote shutdown";
    private static final String WAKE_UP = "wake up";
    private static final String REMOTE_CONTROL = "take remote control";

    private ChatbotRoutes() {
    }

    static void register(MgmtStandIn server) {
        server.route("GET chatbot/query", call -> answer(server, call, false));
        server.route("GET chatbot/confirmaction", call -> answer(server, call, call.param("confirm").equals("true")));
    }

    private static JsonElement answer(MgmtStandIn server, MgmtStandIn.Call call, boolean confirmed) throws MgmtStandIn.Refusal {
        String input = call.param("input").toLowerCase(Locale.ROOT);
        List<JsonObject> computers = Scope.computers(server, call);
        JsonObject named = null;
        for (JsonObject c : computers) {
            String name = c.get("resource_name").getAsString().toLowerCase(Locale.ROOT);
            if (input.contains(name) && (named == null || name.length() > named.get("resource_name").getAsString().length())) {
                named = c;
            }
        }
        if (named != null) {
            String name = named.get("resource_name").getAsString();
            JsonObject stored = PatchRoutes.computer(server, call, named.get("resource_id").getAsString());
            boolean live = named.get("computer_live_status").getAsString().equals("1");
            if (input.contains("deploy") && input.contains("patch")) {
                Scope.require(call, confirmed ? "PatchMgmt_Write" : "PatchMgmt_Read");
                List<JsonObject> missing = missing(server, stored.get("resource_id"));
                if (missing.isEmpty()) {
                    return reply("Patch", DEPLOY, name + " misses no patches", false);
                }
                if (!confirmed) {
                    return reply("Patch", DEPLOY, "Deploy the " + missing.size() + " missing patch(es) to " + name + "?", true);
                }
                for (JsonObject patch : missing) {
                    patch.getAsJsonArray("missing_on").remove(stored.get("resource_id"));
                    patch.getAsJsonArray("installed_on").add(stored.get("resource_id"));
                }
                return reply("Patch", DEPLOY, missing.size() + " patch(es) deployed to " + name, false);
            }
            if (input.contains("shut") || input.contains("wake")) {
                boolean shutdown = input.contains("shut");
                String action = shutdown ? SHUTDOWN : WAKE_UP;
                Scope.require(call, confirmed ? "Tools_Write" : "Tools_Read");
                if (live != shutdown) {
                    return reply("Tools", action, name + (live ? " is already on" : " is already off"), false);
                }
                if (!confirmed) {
                    return reply("Tools", action, (shutdown ? "Shut down " : "Wake up ") + name + "?", true);
                }
                stored.addProperty("computer_live_status", shutdown ? 2 : 1);
                return reply("Tools", action, name + (shutdown ? " is shutting down" : " is waking up"), false);
            }
            if (input.contains("control")) {
                Scope.require(call, "Tool_RDS_Write");
                call.params.put("resource_id", named.get("resource_id").getAsString());
                try {
                    JsonObject connected = ToolsRoutes.of(server).connect(call, false).getAsJsonObject().getAsJsonObject("computers");
                    return reply("Remote Control", REMOTE_CONTROL, connected.get("connection_uri").getAsString().replaceFirst("^ws", "http"), false);
                } catch (MgmtStandIn.Refusal refused) {
                    return reply("Remote Control", REMOTE_CONTROL, refused.getMessage(), false);
                }
            }
            Scope.require(call, "Inventory_Read");
            return reply("Inventory", "Computer Details", name + " (" + named.get("domain_netbios_name").getAsString() + "): "
                    + named.get("os_name").getAsString() + ", " + (live ? "live" : "down") + ", "
                    + missing(server, stored.get("resource_id")).size() + " missing patch(es), last contact "
                    + named.get("last_contact_days").getAsInt() + " day(s) ago", false);
        }
        if (input.contains("remote control history")) {
            int total = ToolsRoutes.of(server).history(call).getAsJsonObject().get("total").getAsInt();
            return reply("Remote Control", "Remote Control History", total + " remote control session(s) in the history", false);
        }
        if (input.contains("patch") && input.contains("summary")) {
            Scope.require(call, "PatchMgmt_Read");
            List<JsonObject> patches = PatchRoutes.patches(server, computers);
            long missing = patches.stream().filter(p -> p.get("patch_status").getAsString().equals("202")).count();
            return reply("Patch", "All Patches", missing + " patches missing, " + (patches.size() - missing) + " installed", false);
        }
        if (input.contains("vulnerab")) {
            Scope.require(call, "PatchMgmt_Read");
            int[] health = new int[5];
            computers.forEach(c -> health[c.get("resource_health_status").getAsInt()]++);
            return reply("Patch", "Patch Systems", health[1] + " highly vulnerable, " + health[2] + " moderately vulnerable, "
                    + health[3] + " healthy, " + health[4] + " not scanned", false);
        }
        if (input.contains("computers")) {
            Scope.require(call, "Inventory_Read");
            String domain = null;
            String platform = null;
            for (JsonObject c : computers) {
                String d = c.get("domain_netbios_name").getAsString();
                String p = c.get("os_platform_name").getAsString();
                domain = input.contains(d.toLowerCase(Locale.ROOT)) ? d : domain;
                platform = input.contains(p.toLowerCase(Locale.ROOT)) ? p : platform;
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject c : computers) {
                if ((domain == null || c.get("domain_netbios_name").getAsString().equals(domain))
                        && (platform == null || c.get("os_platform_name").getAsString().equals(platform))) {
                    chosen.add(c);
                }
            }
            String where = (domain == null ? "" : " in the " + domain + " domain") + (platform == null ? "" : " running " + platform);
            long live = chosen.stream().filter(c -> c.get("computer_live_status").getAsString().equals("1")).count();
            return reply("Inventory", "Computers", chosen.size() + " computers" + where + ": " + live + " live, "
                    + (chosen.size() - live) + " down", false);
        }
        return reply("", "", "", false);
    }

    /** The stored patches the computer misses. */
    private static List<JsonObject> missing(MgmtStandIn server, JsonElement id) {
        List<JsonObject> missing = new ArrayList<>();
        for (JsonElement p : server.data().getAsJsonArray("patches")) {
            if (p.getAsJsonObject().getAsJsonArray("missing_on").contains(id)) {
                missing.add(p.getAsJsonObject());
            }
        }
        return missing;
    }

    private static JsonObject reply(String module, String action, String reply, boolean confirmation) {
        JsonObject answer = new JsonObject();
        answer.addProperty("module", module);
        answer.addProperty("action", action);
        answer.addProperty("reply", reply);
        answer.addProperty("confirmation", confirmation);
        answer.add("view", MgmtStandIn.wrap("description", reply));
        return answer;
    }
}
