package com.zoho.asissttechnician

import com.zoho.asissttechnician.model.UserConcern

/**
 * The customer's answer to a consent (user concern) request.
 */
interface UserConcernCallback {
    fun onAllow(userConcern: UserConcern)

    fun onDeny(userConcern: UserConcern)
}
