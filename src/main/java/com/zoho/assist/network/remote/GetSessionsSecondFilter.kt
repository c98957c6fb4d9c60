/*
 * Accepts every SessionList: invoke never reads it and returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionList

object GetSessionsSecondFilter : (SessionList) -> Boolean {
    override operator fun invoke(list: SessionList): Boolean {
        return true
    }
}
