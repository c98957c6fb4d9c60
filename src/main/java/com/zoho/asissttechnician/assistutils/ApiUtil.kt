/*
 * Builds one Retrofit client with a Gson converter on first use and creates AssistValidation
 * service proxies from that cached client.
 */
package com.zoho.asissttechnician.assistutils

import com.zoho.asissttechnician.AssistValidation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiUtil {
    var retrofit : Retrofit? = null

    fun getRetrofitInstance(baseUrl: String): Retrofit? {
        // Only the first baseUrl is used; later calls reuse the cached instance whatever URL they
        // pass.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit
    }

    fun getValidateService(baseUrl :String): AssistValidation? {
        return getRetrofitInstance(baseUrl)?.create(AssistValidation::class.java)
    }


}
