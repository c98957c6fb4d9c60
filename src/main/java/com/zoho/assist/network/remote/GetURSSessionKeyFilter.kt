/*
 * Accepts every RemoteAccessModel; invoke ignores its argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.remotesupport.RemoteAccessModel

object GetURSSessionKeyFilter : (RemoteAccessModel) -> Boolean {
    override operator fun invoke(model: RemoteAccessModel): Boolean {
        return true
    }
}
