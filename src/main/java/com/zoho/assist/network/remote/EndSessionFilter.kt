/*
 * Accepts every EndSessionResponse: invoke ignores its argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.EndSessionResponse

object EndSessionFilter : (EndSessionResponse) -> Boolean {
    override operator fun invoke(session: EndSessionResponse): Boolean {
        return true
    }
}
