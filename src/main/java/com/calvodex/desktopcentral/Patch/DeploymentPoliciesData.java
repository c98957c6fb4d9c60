/*
 * Turns the deployment policies answer into a list of name and id pairs, one new object per array
 * element, collected in the list of the instance ParseJSON runs on.
 */
package com.calvodex.desktopcentral.Patch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One deployment policy ("patch/deploymentpolicies"): {"deploymentpolicies": [{"template_name",
 * "template_id"}]}. ParseJSON appends to the list of the instance it is called on.
 */
public class DeploymentPoliciesData {

    public String templateName, templateId;
    public ArrayList<DeploymentPoliciesData> deploymentPolicies = new ArrayList<>();

    public ArrayList<DeploymentPoliciesData> ParseJSON(JSONObject jsonObject) {
        JSONArray policies = jsonObject.optJSONArray("deploymentpolicies");
        // A missing "deploymentpolicies" array ends the loop at once and yields the empty list;
        // optString gives "" for a missing key.
        for (int i = 0; policies != null && i < policies.length(); i++) {
            JSONObject policy = policies.optJSONObject(i);
            DeploymentPoliciesData data = new DeploymentPoliciesData();
            data.templateName = policy.optString("template_name");
            data.templateId = policy.optString("template_id");
            deploymentPolicies.add(data);
        }
        return deploymentPolicies;
    }
}
