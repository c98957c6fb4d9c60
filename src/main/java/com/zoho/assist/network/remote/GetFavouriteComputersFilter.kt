/*
 * Accepts every UnattendedComputers value: invoke ignores the argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

object GetFavouriteComputersFilter : (UnattendedComputers) -> Boolean {
    override operator fun invoke(computers: UnattendedComputers): Boolean {
        return true
    }
}
