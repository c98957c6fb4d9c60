/*
 * Reads a JSON response into public count fields: six installation-state counts from
 * summary.installation_status_summary and five day-range counts from
 * summary.last_contact_time_summary. ParseJSON fills the fields of the instance it is called on
 * and returns that same instance, so it can be chained onto the constructor.
 */
package com.calvodex.desktopcentral.Som.Summary.Data;

import org.json.JSONObject;

public class SomSummaryData {

    public int Total, Installed, Uninstalled, InstallationFailed, UninstallationFailed, YetToInstall;
    public int FourToSeven, EightToFifteen, SixteenToThirty, GreaterThirty, EqualsThree;

    public SomSummaryData()
    {

    }

    public SomSummaryData ParseJSON(JSONObject jsonObject)
    {
        try {
            JSONObject summaryJSONObject = jsonObject.optJSONObject("summary");
            JSONObject installationStatusObject = summaryJSONObject.optJSONObject("installation_status_summary");
            // optInt yields 0 when a key is absent or not a number, so a missing count reads as 0.
            Total = installationStatusObject.optInt("total");
            Installed = installationStatusObject.optInt("installed");
            Uninstalled = installationStatusObject.optInt("uninstalled");
            InstallationFailed = installationStatusObject.optInt("installation_failed");
            UninstallationFailed = installationStatusObject.optInt("uninstallation_failed");
            YetToInstall = installationStatusObject.optInt("yet_to_install");

            JSONObject lastContactTimeJSONObject = summaryJSONObject.optJSONObject("last_contact_time_summary");
            FourToSeven = lastContactTimeJSONObject.optInt("4_day_to_7_day");
            SixteenToThirty = lastContactTimeJSONObject.optInt("16_day_to_30_day");
            GreaterThirty = lastContactTimeJSONObject.optInt("greater_30_day");
            EqualsThree = lastContactTimeJSONObject.optInt("equal_3_day");
            EightToFifteen = lastContactTimeJSONObject.optInt("8_day_to_15_day");
        }
        catch (Exception e)
        {
            // A missing summary or nested object leaves a null that throws; fields assigned before
            // it keep their new values, the rest keep their old ones, and the instance is still
            // returned.
            e.printStackTrace();
        }

        return this;
    }
}
