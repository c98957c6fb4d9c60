/*
 * Accepts every SessionDetails value: invoke ignores its argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionDetails

object GetSessionDetailsFilter : (SessionDetails) -> Boolean {
    override operator fun invoke(details: SessionDetails): Boolean {
        return true
    }
}
