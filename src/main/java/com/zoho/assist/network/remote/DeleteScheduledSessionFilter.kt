/*
 * Accepts every DeleteScheduleSessionResponse: invoke ignores the argument and always returns
 * true, rejecting nothing.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.DeleteScheduleSessionResponse

object DeleteScheduledSessionFilter : (DeleteScheduleSessionResponse) -> Boolean {
    override operator fun invoke(list: DeleteScheduleSessionResponse): Boolean {
        return true
    }
}
