/*
 * Accepts every FavouritesList: invoke ignores its argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.FavouritesList

object AddToFavouritesFilter : (FavouritesList) -> Boolean {
    override operator fun invoke(list: FavouritesList): Boolean {
        return true
    }
}
