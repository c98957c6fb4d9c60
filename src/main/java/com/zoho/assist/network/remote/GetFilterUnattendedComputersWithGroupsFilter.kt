/*
 * Accepts every UnattendedComputers value; invoke ignores its argument entirely and always returns
 * true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

object GetFilterUnattendedComputersWithGroupsFilter : (UnattendedComputers) -> Boolean{
    override operator fun invoke(computers: UnattendedComputers): Boolean {
        return true
    }
}
