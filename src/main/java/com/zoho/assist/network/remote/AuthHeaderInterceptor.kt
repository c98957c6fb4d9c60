/*
 * Adds an Authorization header taken from ApiUtil.oauthToken and a User-agent header built from
 * the IAM application context, then sends the rebuilt request down the chain.
 */
package com.zoho.assist.network.remote

import android.content.Context
import com.zoho.assist.extensions.getUserAgentString
import com.zoho.assist.network.iam.IamUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal object AuthHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a request that already has either header will
        // carry two values.
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("Authorization", ApiUtil.oauthToken)
                .addHeader(
                    "User-agent",
                    getUserAgentString(IamUtils.applicationContext as Context, "ZohoAssist")
                )
                .build()
        )
    }
}
