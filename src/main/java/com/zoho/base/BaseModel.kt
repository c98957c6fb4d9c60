package com.zoho.base

/**
 * Marks the data classes shown by the list adapters.
 */
interface BaseModel
