/*
 * Accepts every UserDetails value; invoke ignores it and returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.users.UserDetails

object GetUserDetailsFilter : (UserDetails) -> Boolean {
    override operator fun invoke(details: UserDetails): Boolean {
        return true
    }
}
