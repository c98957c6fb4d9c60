/*
 * Accepts every UnattendedComputers value; invoke never inspects it and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

object GetFilterUnattendedComputersFilter : (UnattendedComputers) -> Boolean {
    override operator fun invoke(computers: UnattendedComputers): Boolean {
        return true
    }
}
