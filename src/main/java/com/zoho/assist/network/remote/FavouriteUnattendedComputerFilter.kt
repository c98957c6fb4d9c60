/*
 * Accepts every DummyResponse passed in; invoke never reads the argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DummyResponse

object FavouriteUnattendedComputerFilter : (DummyResponse) -> Boolean {
    override operator fun invoke(favouriteUnattendedComputerResponse: DummyResponse): Boolean {
        return true
    }
}
