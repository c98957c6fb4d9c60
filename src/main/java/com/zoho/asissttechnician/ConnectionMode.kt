package com.zoho.asissttechnician

/**
 * The kind of session. Intents carry the ordinal, and a missing value reads as 1, REMOTE_ACCESS.
 */
enum class ConnectionMode {
    REMOTE_SUPPORT,
    REMOTE_ACCESS
}
