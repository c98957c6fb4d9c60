package com.zoho.assistagent.remotesupport.domain

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.zoho.asissttechnician.AssistValidation
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.asissttechnician.socket.trustAllCertificates
import com.zoho.asissttechnician.socket.trustAllSslContext
import com.zoho.assist.network.model.Error
import com.zoho.assist.network.model.ValidateResult
import com.zoho.assist.network.remote.ApiUtil
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * Stand-in for the remote-support agent library's session-key check: asks the remote-support
 * server (ApiUtil.TECH_BASE_URL, read at each call) whether the key is valid, over HTTPS that
 * accepts a self-signed certificate as the SDK's socket does. The listener is called on the main
 * thread; each outcome method ends the call on its own (onApiCallStop).
 */
object RemoteSupportLogic {

    interface CheckKeyListener {
        fun onUnknownError()

        fun handleNetworkError(throwable: Throwable?)

        fun handleApiError(error: Error?)

        fun onApiCallStop()

        fun onApiCallStart()

        fun onNoNetwork()

        fun onSuccess(
            sessionKey: String?,
            sessionGroup: String?,
            authKey: String?,
            authType: String?,
            result: ValidateResult?
        )
    }

    fun checkForKey(
        context: Context,
        sessionKey: String,
        appVersion: String?,
        listener: CheckKeyListener
    ) {
        if (!GeneralUtils.isNetAvailable(context)) {
            listener.onNoNetwork()
            return
        }
        listener.onApiCallStart()
        val mainThread = Handler(Looper.getMainLooper())
        val client = OkHttpClient.Builder()
            .sslSocketFactory(trustAllSslContext().socketFactory, trustAllCertificates)
            .hostnameVerifier { _, _ -> true }
            .build()
        val baseUrl = ApiUtil.TECH_BASE_URL.let { if (it.endsWith("/")) it else "$it/" }
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { mainThread.post(it) }
            .build()
            .create(AssistValidation::class.java)
            .validateKey(sessionKey, version = appVersion ?: "")
            .enqueue(object : Callback<ValidateResult> {
                override fun onResponse(call: Call<ValidateResult>, response: Response<ValidateResult>) {
                    val body = response.body()
                    when {
                        response.isSuccessful && body != null -> listener.onSuccess(
                            sessionKey, body.response?.result?.meeting?.group, null, null, body
                        )
                        response.isSuccessful -> listener.onUnknownError()
                        // An error status may still carry the error object in its body.
                        else -> listener.handleApiError(errorOf(response))
                    }
                }

                override fun onFailure(call: Call<ValidateResult>, t: Throwable) {
                    if (t is IOException) listener.handleNetworkError(t) else listener.onUnknownError()
                }
            })
    }

    private fun errorOf(response: Response<ValidateResult>): Error? =
        try {
            Gson().fromJson(response.errorBody()?.string(), ValidateResult::class.java)?.response?.error
        } catch (e: Exception) {
            null
        }
}
