package standin.mgmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;

/**
 * The patch calls of the management stand-in: the summary (computers by health, patches by
 * status), scanned systems, all patches, all systems and the configurations. A patch is listed
 * for the call's computers (see Scope) it applies to: missing (202) when one of them misses it,
 * else installed (201); approved (211) or not (212). The computer filters (domain, remote office,
 * custom group, platform) choose the computers whose patches are listed. A patch's details list
 * the call's computers it applies to, a computer's report the patches that apply to it, each
 * missing (202) or installed (201); installing a patch (or a computer's missing patches) with a
 * deployment policy moves the call's computers from its missing_on to its installed_on and adds
 * the configuration.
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
        server.route("GET patch/allpatchdetails", call -> details(server, call));
        server.route("GET patch/systemreport", call -> report(server, call));
        server.route("GET patch/deploymentpolicies", call -> {
            Scope.require(call, "PatchMgmt_Read");
            return Scope.list("deploymentpolicies", Scope.of(server, "deployment_policies", call), call);
        });
        server.route("POST patch/installpatch", call -> install(server, call));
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

    /** The call's computers that a patch ("patchid") applies to, as resource_id, resource_name and affected_patch_status. */
    private static JsonElement details(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "PatchMgmt_Read");
        JsonObject patch = patch(server, call.required("patchid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Scope.computers(server, call)) {
            String status = status(patch, c.get("resource_id").getAsString());
            if (status != null) {
                JsonObject row = new JsonObject();
                row.add("resource_id", c.get("resource_id"));
                row.add("resource_name", c.get("resource_name"));
                row.add("domain_netbios_name", c.get("domain_netbios_name"));
                row.addProperty("affected_patch_status", status);
                rows.add(row);
            }
        }
        return Scope.list("allpatchdetails", affected(rows, call), call);
    }

    /** The patches that apply to one of the call's computers ("resid"), as patch_id, patch_name and affected_patch_status. */
    private static JsonElement report(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "PatchMgmt_Read");
        String id = computer(server, call, call.required("resid")).get("resource_id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("patches")) {
            JsonObject patch = e.getAsJsonObject();
            String status = status(patch, id);
            if (status != null) {
                JsonObject row = new JsonObject();
                for (String field : new String[] {"patch_id", "patch_name", "bulletin_id", "severity"}) {
                    row.add(field, patch.get(field));
                }
                row.addProperty("affected_patch_status", status);
                rows.add(row);
            }
        }
        return Scope.list("systemreport", affected(rows, call), call);
    }

    /**
     * Installs the patches {"PatchIDs": [...]} on the call's computers that miss them, or the
     * missing patches of the computers {"ResourceIDs": [...]}, as a configuration named
     * ConfigName with the policy DeploymentPolicyTemplateID.
     */
    private static JsonElement install(MgmtStandIn server, MgmtStandIn.Call call) throws MgmtStandIn.Refusal {
        Scope.require(call, "PatchMgmt_Write");
        String name = call.required("ConfigName");
        String policy = call.required("DeploymentPolicyTemplateID");
        if (Scope.of(server, "deployment_policies", call).stream().noneMatch(p -> p.get("template_id").getAsString().equals(policy))) {
            throw new MgmtStandIn.Refusal(404, "404", "There is no deployment policy with the id " + policy);
        }
        JsonObject body = call.json != null ? call.json : new JsonObject();
        JsonArray patchIds = body.has("PatchIDs") ? body.getAsJsonArray("PatchIDs") : new JsonArray();
        JsonArray resourceIds = body.has("ResourceIDs") ? body.getAsJsonArray("ResourceIDs") : new JsonArray();
        List<JsonObject> patches = new ArrayList<>();
        List<String> computers = new ArrayList<>();
        for (JsonElement id : patchIds) {
            patches.add(patch(server, id.getAsString()));
        }
        for (JsonElement id : resourceIds) {
            computers.add(computer(server, call, id.getAsString()).get("resource_id").getAsString());
        }
        if (patches.isEmpty() && computers.isEmpty()) {
            throw new MgmtStandIn.Refusal(400, "400", "No patches or computers chosen (PatchIDs, ResourceIDs)");
        }
        if (patches.isEmpty()) {
            server.data().getAsJsonArray("patches").forEach(p -> patches.add(p.getAsJsonObject()));
        }
        if (computers.isEmpty()) {
            computers.addAll(Scope.ids(Scope.computers(server, call)));
        }
        int installed = 0;
        for (JsonObject patch : patches) {
            for (String id : computers) {
                if (patch.getAsJsonArray("missing_on").remove(new JsonPrimitive(Long.parseLong(id)))) {
                    patch.getAsJsonArray("installed_on").add(Long.parseLong(id));
                    installed++;
                }
            }
        }
        JsonArray configurations = server.data().getAsJsonArray("configurations");
        JsonObject configuration = new JsonObject();
        configuration.addProperty("config_id", configurations.size() + 1);
        if (!call.param("customerid").isEmpty()) {
            configuration.addProperty("customer_id", Long.parseLong(call.param("customerid")));
        }
        configuration.addProperty("config_name", name);
        configuration.addProperty("config_description", call.param("ConfigDescription"));
        configuration.addProperty("config_status", "Deployed");
        configurations.add(configuration);
        return MgmtStandIn.wrap("installpatch", MgmtStandIn.wrap("installed", installed));
    }

    /** The rows of the affected_patch_status the call's patchstatusfilter asks for (all without one). */
    private static List<JsonObject> affected(List<JsonObject> rows, MgmtStandIn.Call call) {
        String wanted = call.param("patchstatusfilter");
        rows.removeIf(r -> !wanted.isEmpty() && !r.get("affected_patch_status").getAsString().equals(wanted));
        return rows;
    }

    /** 202 when the computer misses the patch, 201 when it has it installed, else null. */
    private static String status(JsonObject patch, String id) {
        List<String> one = List.of(id);
        return Scope.count(patch.getAsJsonArray("missing_on"), one) > 0 ? "202"
                : Scope.count(patch.getAsJsonArray("installed_on"), one) > 0 ? "201" : null;
    }

    private static JsonObject patch(MgmtStandIn server, String id) throws MgmtStandIn.Refusal {
        for (JsonElement e : server.data().getAsJsonArray("patches")) {
            if (e.getAsJsonObject().get("patch_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new MgmtStandIn.Refusal(404, "404", "There is no patch with the id " + id);
    }

    /** The call's computer of that id. */
    static JsonObject computer(MgmtStandIn server, MgmtStandIn.Call call, String id) throws MgmtStandIn.Refusal {
        for (JsonObject c : Scope.of(server, "computers", call)) {
            if (c.get("resource_id").getAsString().equals(id)) {
                return c;
            }
        }
        throw new MgmtStandIn.Refusal(404, "404", "There is no computer with the id " + id);
    }
}
