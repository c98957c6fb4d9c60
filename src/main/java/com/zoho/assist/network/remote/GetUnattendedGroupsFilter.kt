/*
 * Accepts every UnattendedGroups value: invoke ignores it and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedGroups

object GetUnattendedGroupsFilter : (UnattendedGroups) -> Boolean {
    override operator fun invoke(list: UnattendedGroups): Boolean {
        return true
    }
}
