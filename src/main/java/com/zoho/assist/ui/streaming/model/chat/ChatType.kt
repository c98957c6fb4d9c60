package com.zoho.assist.ui.streaming.model.chat

/**
 * Whether a chat message was sent by this technician or received from the other side.
 */
enum class ChatType {
    SENT, RECEIVED
}
