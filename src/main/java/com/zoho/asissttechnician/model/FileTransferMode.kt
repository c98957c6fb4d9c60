package com.zoho.asissttechnician.model

/**
 * Direction of a file transfer.
 */
enum class FileTransferMode {
    SEND,
    RECEIVE
}
