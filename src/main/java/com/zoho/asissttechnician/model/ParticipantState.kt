package com.zoho.asissttechnician.model

/**
 * Participant states of a ZS CONN line.
 */
enum class ParticipantState {
    UP,
    DOWN,
    LOST
}
