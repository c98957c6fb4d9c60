/*
 * Holds the patch summary as two groups of counts filled by parseJSON. parseJSON writes into this
 * instance and returns it, so a call can be chained onto construction.
 */
package com.calvodex.desktopcentral.Patch.summary.data;

import org.json.JSONObject;

/**
 * Patch management's summary ("patch/summary"): computers by health and patches by status.
 * Answer: {"summary": {"system_summary": {"highly_vulnerable_systems",
 * "moderately_vulnerable_systems", "healthy_systems", "health_unknown_systems", "total_systems"},
 * "patch_summary": {"installed_patches", "missing_patches"}}}.
 */
public class PatchSummaryData {

    public SystemSummary systemSummary = new SystemSummary();
    public PatchSummary patchSummary = new PatchSummary();

    public static class SystemSummary {
        public int highlyVulnerableSystems, moderatelyVulnerableSystems, healthySystems, healthUnknownSystems, totalSystems;
    }

    public static class PatchSummary {
        public int installedPatches, missingPatches;
    }

    /** Missing parts read as 0. */
    public PatchSummaryData parseJSON(JSONObject jsonObject) {
        JSONObject summary = jsonObject.optJSONObject("summary");
        // With no "summary" object both groups are skipped, so their counts stay as they were: 0
        // on a new instance, the earlier values on a reused one.
        JSONObject systems = summary == null ? null : summary.optJSONObject("system_summary");
        if (systems != null) {
            // optInt gives 0 for a missing key or a value that is not a number, and it converts
            // numeric strings, so "5" reads as 5.
            systemSummary.highlyVulnerableSystems = systems.optInt("highly_vulnerable_systems");
            systemSummary.moderatelyVulnerableSystems = systems.optInt("moderately_vulnerable_systems");
            systemSummary.healthySystems = systems.optInt("healthy_systems");
            systemSummary.healthUnknownSystems = systems.optInt("health_unknown_systems");
            // Taken as sent, not summed from the four counts above.
            systemSummary.totalSystems = systems.optInt("total_systems");
        }
        JSONObject patches = summary == null ? null : summary.optJSONObject("patch_summary");
        if (patches != null) {
            patchSummary.installedPatches = patches.optInt("installed_patches");
            patchSummary.missingPatches = patches.optInt("missing_patches");
        }
        return this;
    }
}
