/*
 * Accepts every UnattendedComputersLive value: invoke ignores its argument and always returns
 * true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputersLive

object GetFilterUnattendedComputersLiveFilter : (UnattendedComputersLive) -> Boolean {
    override operator fun invoke(computers: UnattendedComputersLive): Boolean {
        return true
    }
}
