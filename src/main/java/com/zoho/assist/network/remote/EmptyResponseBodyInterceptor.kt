/*
 * Lets the request go out unchanged and changes only the returned response, and only when the
 * status is 2xx and the body declares a zero length.
 */
package com.zoho.assist.network.remote

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

internal object EmptyResponseBodyInterceptor : Interceptor {
    // Successful responses with an empty body get a placeholder JSON body so they can still be parsed.
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())

        if (response.isSuccessful) {
            val responseBody = response.body

            // contentLength() is -1 when the length is unknown, as with chunked bodies, so those
            // pass through unchanged even if empty.
            if (responseBody != null && responseBody.contentLength() == 0L) {
                val newContent = "{\"response\":\"  \"}"

                // The original media type, possibly null, carries over to the replacement body.
                val newBody = newContent.toResponseBody(responseBody.contentType())

                response = response.newBuilder()
                    .body(newBody)
                    .build()
            }
        }

        return response
    }
}
