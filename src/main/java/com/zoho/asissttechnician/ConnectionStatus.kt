package com.zoho.asissttechnician

/**
 * State of the session socket, as reported to SessionCallback.onSocketConnectionStatusChange.
 */
enum class ConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
