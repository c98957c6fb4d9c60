package com.zoho.asissttechnician

/**
 * Listener type for image transfer events.
 */
interface ImageTransferCallback
