/*
 * Accepts every SessionHistoryCountResponse; invoke never reads the argument and always returns
 * true, rejecting nothing.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionHistoryCountResponse

object GetSessionHistoryCountsFilter : (SessionHistoryCountResponse) -> Boolean {
    override operator fun invoke(sessionHistoryCountResponse: SessionHistoryCountResponse): Boolean {
        return true
    }
}
