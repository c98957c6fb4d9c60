package com.zoho.assist.network.model

/*
 * The key-check answer under the names the callers import: the SDK's model.apivalidation classes.
 */

typealias ValidateResult = com.zoho.asissttechnician.model.apivalidation.ValidateResult

typealias Error = com.zoho.asissttechnician.model.apivalidation.Error
