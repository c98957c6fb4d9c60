package standin.mgmt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The patch calls of the management stand-in: the summary (computers by health, patches by
 * status), scanned systems, all patches, all systems and the configurations. A patch is listed
 * for the call's computers (see Scope) it applies to: missing (202) when one of them misses it,
 * else installed (201); approved (211) or not (212). The computer filters (domain, remote office,
 * custom group, platform) choose the computers whose patches are listed.
 */
final class PatchRoutes {

    private PatchRoutes() {
    }

    static void register(MgmtStandIn server) {
        server.route("GET patch/summary", call -> summary(server, call));
        server.route("GET patch/scansystems", call -> {
            Scope.require(call, "PatchMgmt_Read");
            return Scope.list("scansystems", Scope.computers(server, call), call);
        });
        server.route("GET patch/allpatches", call -> {
            Scope.require(call, "PatchMgmt_Read");
            return Scope.list("allpatches", patches(server, Scope.filter(Scope.computers(server, call), call)), call);
        });
        server.route("GET patch/allsystems", call -> {
            Scope.require(call, "PatchMgmt_Read");
            return Scope.list("allsystems", Scope.computers(server, call), call);
        });
        server.route("GET patch/viewconfigurations", call -> {
            Scope.require(call, "PatchMgmt_Read");
            return Scope.list("viewconfigurations", Scope.of(server, "configurations", call), call);
        });
    }

    /** The patches that apply to the computers, with patch_status and approval_status. */
    static List<JsonObject> patches(MgmtStandIn server, List<JsonObject> computers) {
        List<String> ids = Scope.ids(computers);
        List<JsonObject> patches = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("patches")) {
            JsonObject patch = e.getAsJsonObject().deepCopy();
            int missing = Scope.count(patch.getAsJsonArray("missing_on"), ids);
            if (missing + Scope.count(patch.getAsJsonArray("installed_on"), ids) > 0) {
                patch.remove("missing_on");
                patch.remove("installed_on");
                patch.addProperty("patch_status", missing > 0 ? "202" : "201");
                patch.addProperty("approval_status", patch.get("approved").getAsBoolean() ? "211" : "212");
                patches.add(patch);
            }
        }
        return patches;
    }

    private static JsonElement summary(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "PatchMgmt_Read");
        List<JsonObject> computers = Scope.computers(server, call);
        int[] health = new int[5];
        computers.forEach(c -> health[c.get("resource_health_status").getAsInt()]++);
        JsonObject systems = new JsonObject();
        systems.addProperty("highly_vulnerable_systems", health[1]);
        systems.addProperty("moderately_vulnerable_systems", health[2]);
        systems.addProperty("healthy_systems", health[3]);
        systems.addProperty("health_unknown_systems", health[4]);
        systems.addProperty("total_systems", computers.size());
        int missing = 0;
        List<JsonObject> patches = patches(server, computers);
        for (JsonObject patch : patches) {
            missing += patch.get("patch_status").getAsString().equals("202") ? 1 : 0;
        }
        JsonObject patchSummary = new JsonObject();
        patchSummary.addProperty("installed_patches", patches.size() - missing);
        patchSummary.addProperty("missing_patches", missing);
        JsonObject summary = new JsonObject();
        summary.add("system_summary", systems);
        summary.add("patch_summary", patchSummary);
        return MgmtStandIn.wrap("summary", summary);
    }
}
