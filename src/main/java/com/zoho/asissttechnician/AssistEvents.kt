package com.zoho.asissttechnician

/**
 * Common type of the session event callbacks.
 */
interface AssistEvents
