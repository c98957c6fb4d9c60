/*
 * Holds a MobileAgentProtocol, its enabled flag and an optional manufacturer.
 */
package com.zoho.asissttechnician

data class MobileAgentStatus(
    val mobileAgentProtocol: MobileAgentProtocol,
    val isEnabled: Boolean,
    val deviceManufacturer: String?
)
