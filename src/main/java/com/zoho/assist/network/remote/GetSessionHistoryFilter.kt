/*
 * Accepts every HistoryList: invoke ignores it and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.HistoryList

object GetSessionHistoryFilter : (HistoryList) -> Boolean {
    override operator fun invoke(list: HistoryList): Boolean {
        return true
    }
}
