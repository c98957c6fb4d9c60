/*
 * Accepts every UnattendedGroups value; invoke never reads it and returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedGroups

object DeleteUnattendedGroupFilter : (UnattendedGroups) -> Boolean {
    override operator fun invoke(list: UnattendedGroups): Boolean {
        return true
    }
}
