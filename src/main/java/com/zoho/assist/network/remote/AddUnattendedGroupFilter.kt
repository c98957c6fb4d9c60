/*
 * Accepts every UnattendedGroups value; invoke never inspects it and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedGroups

object AddUnattendedGroupFilter : (UnattendedGroups) -> Boolean {
    override operator fun invoke(list: UnattendedGroups): Boolean {
        return true
    }
}
