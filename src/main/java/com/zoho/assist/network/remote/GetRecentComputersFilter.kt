/*
 * Accepts every UnattendedComputers value: invoke never reads it and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

object GetRecentComputersFilter : (UnattendedComputers) -> Boolean {
    override operator fun invoke(computers: UnattendedComputers): Boolean {
        return true
    }
}
