/*
 * Accepts every DeleteSessionResponse; invoke ignores the session argument and always returns
 * true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.DeleteSessionResponse

object DeleteSessionFilter : (DeleteSessionResponse) -> Boolean {
    override operator fun invoke(session: DeleteSessionResponse): Boolean {
        return true
    }
}
