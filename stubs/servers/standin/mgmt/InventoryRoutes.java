package standin.mgmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The inventory calls of the management stand-in: the summary (computers by operating system,
 * licence compliance), the scanned systems and computers, and software, hardware, managed
 * licences and prohibited software counted on the call's computers (see Scope). A licence
 * (software with "purchased") is expired (4), not licensed (3, none purchased), under licensed
 * (5, more installations than purchased), over licensed (1, fewer) or in compliance (2).
 */
final class InventoryRoutes {

    private InventoryRoutes() {
    }

    static void register(MgmtStandIn server) {
        server.route("GET inventory/allsummary", call -> summary(server, call));
        server.route("GET inventory/scansystems", call -> {
            Scope.require(call, "Inventory_Read");
            return Scope.list("scansystems", Scope.computers(server, call), call);
        });
        server.route("GET inventory/computers", call -> {
            Scope.require(call, "Inventory_Read");
            List<JsonObject> scanned = Scope.computers(server, call);
            scanned.removeIf(c -> !c.get("scan_status").getAsString().equals("1"));
            return Scope.list("computers", scanned, call);
        });
        server.route("GET inventory/software", call -> Scope.list("software", items(server, call, "software", s -> true, "installations"), call));
        server.route("GET inventory/hardware", call -> Scope.list("hardware", items(server, call, "hardware", h -> true, "computers"), call));
        server.route("GET inventory/managedlicenses", call -> Scope.list("managedlicenses", licences(server, call), call));
        server.route("GET inventory/prohibitedsoftware", call -> Scope.list("prohibitedsoftware",
                items(server, call, "software", s -> s.has("prohibited") && s.get("prohibited").getAsBoolean(), "computers"), call));
    }

    /** The items of a section that are on the call's computers, each with that count under countField. */
    private static List<JsonObject> items(MgmtStandIn server, MgmtStandIn.Call call, String section, Predicate<JsonObject> which,
                                          String countField) throws MgmtStandIn.Refusal {
        Scope.require(call, "Inventory_Read");
        List<String> ids = Scope.ids(Scope.computers(server, call));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray(section)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            int count = Scope.count(item.getAsJsonArray("installed_on"), ids);
            if (count > 0 && which.test(item)) {
                item.remove("installed_on");
                item.addProperty(countField, count);
                items.add(item);
            }
        }
        return items;
    }

    private static List<JsonObject> licences(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        List<JsonObject> licences = items(server, call, "software", s -> s.has("purchased"), "installations");
        for (JsonObject licence : licences) {
            int purchased = licence.get("purchased").getAsInt();
            int installed = licence.get("installations").getAsInt();
            boolean expired = licence.has("expired") && licence.get("expired").getAsBoolean();
            licence.addProperty("compliance_status", String.valueOf(expired ? 4 : purchased == 0 ? 3 : installed > purchased ? 5 : installed < purchased ? 1 : 2));
        }
        return licences;
    }

    private static JsonElement summary(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Map<String, Integer> byOs = new LinkedHashMap<>();
        Scope.require(call, "Inventory_Read");
        for (JsonObject c : Scope.computers(server, call)) {
            byOs.merge(c.get("os_name").getAsString(), 1, Integer::sum);
        }
        JsonArray computersByOs = new JsonArray();
        byOs.forEach((os, count) -> {
            JsonObject row = new JsonObject();
            row.addProperty("os_name", os);
            row.addProperty("count", count);
            computersByOs.add(row);
        });
        int[] compliance = new int[6];
        for (JsonObject licence : licences(server, call)) {
            compliance[licence.get("compliance_status").getAsInt()]++;
        }
        JsonObject licenceSummary = new JsonObject();
        licenceSummary.addProperty("in_compliance", compliance[2]);
        licenceSummary.addProperty("over_licensed", compliance[1]);
        licenceSummary.addProperty("under_licensed", compliance[5]);
        licenceSummary.addProperty("expired", compliance[4]);
        JsonObject summary = new JsonObject();
        summary.add("computers_by_os", computersByOs);
        summary.add("license_compliance_summary", licenceSummary);
        return MgmtStandIn.wrap("allsummary", summary);
    }
}
