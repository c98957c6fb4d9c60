/*
 * Declares a Retrofit GET call that checks a session key, sending a mobile flag (true by default)
 * and the installed version.
 */
package com.zoho.asissttechnician

import com.zoho.assist.network.model.ValidateResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AssistValidation {
    @GET("api/public/json/meetings/checkSessionID")
    fun validateKey(
        @Query("key") sessionKey: String,
        @Query("mobile") isMobile: Boolean = true,
        @Query("installed-version") version: String
    ): Call<ValidateResult>
}
