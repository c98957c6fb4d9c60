/*
 * Collects session parameters as mutable properties filled in after construction. Every field
 * starts null except liveSupport, which defaults to true, and setRequestControl, which defaults to
 * "auto". toString lists all eleven fields by name.
 */
package com.zoho.asissttechnician.model

class SuccessParams {
    var role: String? = null
    var clientId: String? = null
    var agentStatus: String? = null
    var licenseType: String? = null
    var topic: String? = null
    var liveSupport = true
    var setRequestControl: String? = "auto"
    var docsAuthToken: String? = null
    var docsLogsFileId: String? = null
    var sessionNotesDigest: String? = null
    var features: String? = null

    override fun toString(): String {
        return "SuccessParams(role=$role, clientId=$clientId, agentStatus=$agentStatus, licenseType=$licenseType, topic=$topic, liveSupport=$liveSupport, setRequestControl=$setRequestControl, docsAuthToken=$docsAuthToken, docsLogsFileId=$docsLogsFileId, sessionNotesDigest=$sessionNotesDigest, features=$features)"
    }
}
