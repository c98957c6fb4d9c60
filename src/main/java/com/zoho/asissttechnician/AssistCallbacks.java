/*
 * Notifies a listener when an API call starts and when validation returns data.
 */
package com.zoho.asissttechnician;

public interface AssistCallbacks {

    public void onApiCallBegin();

    public void onValidationCallback(AssistTechnician.APICallback caller, Object data, String message);

}
