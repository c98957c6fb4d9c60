package standin.mgmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The managed network as the management server's lists see it, and the rules its lists share.
 *
 * Scope: a request of the MSP app names the chosen customer ("customerid"); it sees that
 * customer's remote offices, computers and configurations, and software, hardware and patches
 * counted on those computers only (without customerid: everyone's). Computers get the fields the
 * server works out: branch_office_name, agent_last_contact_time (from last_contact_days),
 * last_contact_range (1 up to 3 days, 2 4-7, 3 8-15, 4 16-30, 5 more) and resource_health_status
 * (4 not scanned, else 1 with a critical patch missing, 2 with another patch missing, 3 none).
 *
 * Lists: each filter parameter the app sends (Enums.Filters) compares one field, ignoring case, in
 * a list whose rows carry that field (a row without it does not match); a list without the field
 * (the computers a patch list is counted on) it leaves whole. A search keeps the rows whose
 * searchcolumn contains searchvalue, ignoring case; "page" (from 1) and "limit" (25 unless given)
 * cut the page, answered with total, page and limit.
 */
final class Scope {
    static final int LIMIT = 25;
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The filter parameters and the field each compares. */
    private static final Map<String, String> FILTERS = Map.ofEntries(
            Map.entry("domainfilter", "domain_netbios_name"), Map.entry("branchofficefilter", "branch_office_name"),
            Map.entry("customgroupfilter", "custom_group"), Map.entry("platformFilter", "os_platform"),
            Map.entry("osfilter", "os_name"), Map.entry("livestatusfilter", "computer_live_status"),
            Map.entry("installstatusfilter", "installation_status"), Map.entry("lastcontactfilter", "last_contact_range"),
            Map.entry("scanstatusfilter", "scan_status"), Map.entry("healthfilter", "resource_health_status"),
            Map.entry("patchstatusfilter", "patch_status"), Map.entry("approvalstatusfilter", "approval_status"),
            Map.entry("compliancefilter", "compliance_status"));

    private Scope() {
    }

    /** Refuses a user without the permission, such as "SOM_Write", as the server does (10022). */
    static void require(MgmtStandIn.Call call, String permission) throws MgmtStandIn.Refusal {
        if (!call.user().getAsJsonArray("permissions").contains(new JsonPrimitive(permission))) {
            throw new MgmtStandIn.Refusal(MgmtStandIn.API_NOT_AVAILABLE, "Your user role lacks the permission " + permission);
        }
    }

    /** The stored rows of a data section that the call's customer sees (rows without customer_id: all). */
    static List<JsonObject> of(MgmtStandIn server, String section, MgmtStandIn.Call call) {
        String customer = call.param("customerid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray(section)) {
            JsonObject row = e.getAsJsonObject();
            if (customer.isEmpty() || !row.has("customer_id") || row.get("customer_id").getAsString().equals(customer)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The call's computers: copies with the fields the server works out. */
    static List<JsonObject> computers(MgmtStandIn server, MgmtStandIn.Call call) {
        Map<String, String> offices = new HashMap<>();
        for (JsonElement o : server.data().getAsJsonArray("remote_offices")) {
            offices.put(o.getAsJsonObject().get("branch_office_id").getAsString(), o.getAsJsonObject().get("branch_office_name").getAsString());
        }
        Map<String, Integer> health = new HashMap<>();
        for (JsonElement p : server.data().getAsJsonArray("patches")) {
            int level = p.getAsJsonObject().get("severity").getAsString().equals("critical") ? 1 : 2;
            for (JsonElement id : p.getAsJsonObject().getAsJsonArray("missing_on")) {
                health.merge(id.getAsString(), level, Math::min);
            }
        }
        List<JsonObject> computers = new ArrayList<>();
        for (JsonObject stored : of(server, "computers", call)) {
            JsonObject c = stored.deepCopy();
            String id = c.get("resource_id").getAsString();
            c.addProperty("branch_office_name", offices.getOrDefault(c.get("branch_office_id").getAsString(), "--"));
            lastContact(c);
            c.addProperty("resource_health_status", String.valueOf(c.get("scan_status").getAsString().equals("1") ? health.getOrDefault(id, 3) : 4));
            computers.add(c);
        }
        return computers;
    }

    /** agent_last_contact_time and last_contact_range from a row's last_contact_days, when it has one. */
    static void lastContact(JsonObject row) {
        if (row.has("last_contact_days")) {
            int days = row.get("last_contact_days").getAsInt();
            row.addProperty("agent_last_contact_time", System.currentTimeMillis() - days * DAY);
            row.addProperty("last_contact_range", String.valueOf(days <= 3 ? 1 : days <= 7 ? 2 : days <= 15 ? 3 : days <= 30 ? 4 : 5));
        }
    }

    /** The resource ids of the computers. */
    static List<String> ids(List<JsonObject> computers) {
        List<String> ids = new ArrayList<>();
        computers.forEach(c -> ids.add(c.get("resource_id").getAsString()));
        return ids;
    }

    /** How many of the ids an id list (installed_on, missing_on) holds. */
    static int count(JsonArray list, List<String> ids) {
        int count = 0;
        for (JsonElement id : list) {
            count += ids.contains(id.getAsString()) ? 1 : 0;
        }
        return count;
    }

    /** The rows that pass the call's filters. */
    static List<JsonObject> filter(List<JsonObject> rows, MgmtStandIn.Call call) {
        List<JsonObject> kept = new ArrayList<>(rows);
        for (Map.Entry<String, String> filter : FILTERS.entrySet()) {
            String value = call.param(filter.getKey());
            String field = filter.getValue();
            if (!value.isEmpty() && rows.stream().anyMatch(row -> row.has(field))) {
                kept.removeIf(row -> !row.has(field) || !row.get(field).getAsString().equalsIgnoreCase(value));
            }
        }
        return kept;
    }

    /** A list answer: {key: [the page of the filtered and searched rows], total, page, limit}. */
    static JsonObject list(String key, List<JsonObject> rows, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        String column = call.param("searchcolumn");
        String value = call.param("searchvalue").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : filter(rows, call)) {
            if (value.isEmpty() || row.has(column) && row.get(column).getAsString().toLowerCase().contains(value)) {
                found.add(row);
            }
        }
        int page;
        int limit;
        try {
            page = call.param("page").isEmpty() ? 1 : Integer.parseInt(call.param("page"));
            limit = call.param("limit").isEmpty() ? LIMIT : Integer.parseInt(call.param("limit"));
        } catch (NumberFormatException e) {
            page = 0;
            limit = 0;
        }
        if (page < 1 || limit < 1) {
            throw new MgmtStandIn.Refusal(400, "400", "page and limit are whole numbers from 1");
        }
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            shown.add(found.get(i));
        }
        JsonObject answer = MgmtStandIn.wrap(key, shown);
        answer.addProperty("total", found.size());
        answer.addProperty("page", page);
        answer.addProperty("limit", limit);
        return answer;
    }
}
