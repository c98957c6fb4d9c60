package standin.mgmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The agent ("scope of management") calls of the management stand-in: the summary of agent
 * installations and last contacts, the computer list, the actions on chosen computers, and the
 * remote offices. Answers are computed from the call's computers (see Scope); the actions change
 * the stored computers.
 */
final class SomRoutes {
    /** What an action answers, as the app reads it (ScanResponse): {"computers": {"status": ...}}. */
    private static final String INSTALL = "installation initiated successfully";
    private static final String UNINSTALL = "uninstallation initiated successfully";
    private static final String REMOVE = "computer removal initiated successfully";

    private SomRoutes() {
    }

    static void register(MgmtStandIn server) {
        server.route("GET som/summary", call -> summary(server, call));
        server.route("GET som/computers", call -> {
            Scope.require(call, "SOM_Read");
            return Scope.list("computers", Scope.computers(server, call), call);
        });
        server.route("POST som/computers/installagent", call -> act(server, call, INSTALL));
        server.route("POST som/computers/uninstallagent", call -> act(server, call, UNINSTALL));
        server.route("POST som/computers/removecomputer", call -> act(server, call, REMOVE));
        server.route("GET som/remoteoffice", call -> offices(server, call));
    }

    /** Agents by installation status (21 to 25) and by days since their last contact. */
    private static JsonElement summary(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "SOM_Read");
        int[] status = new int[26];
        int[] range = new int[6];
        List<JsonObject> computers = Scope.computers(server, call);
        for (JsonObject c : computers) {
            status[c.get("installation_status").getAsInt()]++;
            if (c.has("last_contact_range")) {
                range[c.get("last_contact_range").getAsInt()]++;
            }
        }
        JsonObject installation = new JsonObject();
        installation.addProperty("total", computers.size());
        installation.addProperty("yet_to_install", status[21]);
        installation.addProperty("installed", status[22]);
        installation.addProperty("uninstalled", status[23]);
        installation.addProperty("uninstallation_failed", status[24]);
        installation.addProperty("installation_failed", status[25]);
        JsonObject lastContact = new JsonObject();
        String[] buckets = {"", "equal_3_day", "4_day_to_7_day", "8_day_to_15_day", "16_day_to_30_day", "greater_30_day"};
        for (int i = 1; i < buckets.length; i++) {
            lastContact.addProperty(buckets[i], range[i]);
        }
        JsonObject summary = new JsonObject();
        summary.add("installation_status_summary", installation);
        summary.add("last_contact_time_summary", lastContact);
        return MgmtStandIn.wrap("summary", summary);
    }

    /** Installs or uninstalls the agents of, or removes, the computers {"resourceids": [...]} of the call's customer. */
    private static JsonElement act(MgmtStandIn server, MgmtStandIn.Call call, String action) throws MgmtStandIn.Refusal {
        Scope.require(call, "SOM_Write");
        JsonArray ids = call.json != null && call.json.has("resourceids") ? call.json.getAsJsonArray("resourceids") : new JsonArray();
        if (ids.isEmpty()) {
            throw new MgmtStandIn.Refusal(400, "400", "No computers chosen (resourceids)");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject computer = null;
            for (JsonObject c : Scope.of(server, "computers", call)) {
                computer = c.get("resource_id").getAsString().equals(id.getAsString()) ? c : computer;
            }
            if (computer == null) {
                throw new MgmtStandIn.Refusal(404, "404", "There is no computer with the id " + id.getAsString());
            }
            chosen.add(computer);
        }
        for (JsonObject c : chosen) {
            if (action.equals(REMOVE)) {
                server.data().getAsJsonArray("computers").remove(c);
            } else if (action.equals(INSTALL)) {
                c.addProperty("installation_status", "22");
                c.addProperty("agent_installed_on", System.currentTimeMillis());
                c.addProperty("last_contact_days", 0);
                c.addProperty("status_label", "Agent installed successfully");
            } else {
                c.addProperty("installation_status", "23");
                c.addProperty("agent_uninstalled_on", System.currentTimeMillis());
                c.addProperty("status_label", "Agent uninstalled");
            }
        }
        return MgmtStandIn.wrap("computers", MgmtStandIn.wrap("status", action));
    }

    /** The call's remote offices, each with its managed computers (those with an installed agent). */
    private static JsonElement offices(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "SOM_Read");
        List<JsonObject> computers = Scope.computers(server, call);
        List<JsonObject> offices = new ArrayList<>();
        for (JsonObject stored : Scope.of(server, "remote_offices", call)) {
            JsonObject office = stored.deepCopy();
            String id = office.get("branch_office_id").getAsString();
            office.addProperty("managed_computers", computers.stream().filter(c -> c.get("branch_office_id").getAsString().equals(id)
                    && c.get("installation_status").getAsString().equals("22")).count());
            Scope.lastContact(office);
            offices.add(office);
        }
        return Scope.list("remoteoffice", offices, call);
    }
}
