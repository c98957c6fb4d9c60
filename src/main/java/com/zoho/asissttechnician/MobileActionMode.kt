package com.zoho.asissttechnician

/**
 * Soft keys of a mobile agent; protocol is the word sent in FWD MOBILE_AGENT ACTION.
 */
enum class MobileActionMode(val protocol: String) {
    HOME("HOME"),
    BACK("BACK"),
    RECENT("RECENT")
}
