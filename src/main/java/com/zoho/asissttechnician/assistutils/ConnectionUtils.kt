/*
 * Holds mutable agent connection details; every field starts as null except agentOS, which starts
 * as LINUX.
 */
package com.zoho.asissttechnician.assistutils

import com.zoho.asissttechnician.model.ParticipantDetails

class ConnectionUtils  {
    var agentId: String? = null
    var agentName: String? = null
    var agentOS: ParticipantDetails.ParticipantOS =  ParticipantDetails.ParticipantOS.LINUX //Default
    var clientId: String?= null
    var agentEmail: String? = null
}
