/*
 * Accepts every SessionList; invoke ignores its argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionList

object GetSessionsFilter : (SessionList) -> Boolean {
    override operator fun invoke(list: SessionList): Boolean {
        return true
    }
}
