package com.zoho.asissttechnician

/**
 * Status kinds a mobile agent reports (FWD MOBILE_AGENT lines).
 */
enum class MobileAgentProtocol {
    USER_CONF,
    CONTROL_STATUS,
    SOFT_KEYS_NEEDED
}
