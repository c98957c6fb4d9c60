/*
 * Builds and caches Retrofit clients for the remote-assist REST API. All of them share an OkHttp
 * setup that stamps a User-Agent, built from the app version, Android version and device name, and
 * then passes each request through a logging interceptor. Callers get an object through INSTANCE
 * or getInstance and ask it for an AssistApi service, either against the fixed endpoint from
 * Constants or against a URL they supply. getBaseUrl separately maps a region code to a host.
 */
package com.zoho.assist.network.model

import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assistagent.remotesupport.model.AssistApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GenerateUrls {
    companion object{
        private var generateUrls: GenerateUrls? = null
        private var instance: GenerateUrls?=null
        var DOMAIN = "assist.zoho"
        private val logging = HttpLoggingInterceptor()
        /**
         * This is evaluated once, when the companion initialises, so later changes to DOMAIN do
         * not reach it, whereas getBaseUrl reads DOMAIN on every call.
         */
        var API_BASE_URL = "https://$DOMAIN.com"
        var ASSIST_LIVE_HOME = "com"
            private set
        var EU_ASSIST_LIVE_HOME = "eu"
            private set
        var IN_ASSIST_LIVE_HOME = "in"
            private set
        var AU_ASSIST_LIVE_HOME = "au"
            private set
        var CN_ASSIST_LIVE_HOME = "cn"
            private set
        var ASSIST_LOCAL_HOME = "com"
            private set
        private const val JPROXY_HOME = "https://jproxy.zoho.com"
        /**
         * Maps a region code to DOMAIN plus a suffix: "eu" gives ".eu", "au" gives ".com.au" and
         * "cn" gives ".com.cn", while "com" and any unknown code fall back to ".com".
         */
        internal fun getBaseUrl(domain: String):String{
            return when(domain){
                ASSIST_LIVE_HOME-> "https://${DOMAIN}.com"
                EU_ASSIST_LIVE_HOME->"https://${DOMAIN}.eu"
                IN_ASSIST_LIVE_HOME->"https://${DOMAIN}.in"
                AU_ASSIST_LIVE_HOME->"https://${DOMAIN}.com.au"
                CN_ASSIST_LIVE_HOME->"https://${DOMAIN}.com.cn"
                ASSIST_LOCAL_HOME->"https://${DOMAIN}.com"
                else -> {
                    "https://${DOMAIN}.com"
                }
            }
        }
        /**
         * generateUrls starts null, and casting null to the non-null type throws, so the first
         * access lands in the catch and creates the object; later accesses return that same
         * object. It is a different object from the one getInstance hands out.
         */
        @JvmStatic
        val INSTANCE: GenerateUrls
            get() {
                return try {
                    generateUrls as GenerateUrls
                }catch (e:Exception){
                    generateUrls = GenerateUrls()
                    generateUrls as GenerateUrls
                }
            }
        private fun setInstance(instance: GenerateUrls?) {
            Companion.instance = instance
        }
        fun getInstance():GenerateUrls{
            if (instance==null){
                setInstance(GenerateUrls())
            }
            return instance as GenerateUrls
        }
    }

    /**
     * Each call builds a new client. Interceptors run in the order they are added, so the logged
     * request already carries the User-Agent header.
     */
    private fun getClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    val request = original.newBuilder()
                        .header("User-Agent", getUserAgentString())
                        .build()
                    return chain.proceed(request)
                }
            })
            .addInterceptor(logging)
            .build()
    }
    private fun getUserAgentString(): String {
        // When AssistTechnician.context is null, the let yields null and the version part reads as
        // the literal text null.
        return "AssistTechSDK/${AssistTechnician.context?.let { GeneralUtils.getAppVersionName(it) }} " +
                "(Android ${GeneralUtils.getAndroidVersion()}; ${GeneralUtils.getDeviceName()})"
    }
    private lateinit var assistRetrofit: Retrofit
    private fun getAssistInstance() : Retrofit {
        println("getAss")
        if (!::assistRetrofit.isInitialized) {
            assistRetrofit = Retrofit.Builder()
                .client(getClient())
                .baseUrl(Constants.api_endpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return assistRetrofit;
    }

    private lateinit var jproxyRetrofit: Retrofit
    private fun getJproxyRetrofit() : Retrofit {
        if (!::jproxyRetrofit.isInitialized) {
            jproxyRetrofit = Retrofit.Builder()
                .baseUrl(JPROXY_HOME)
                .client(getClient())
                .build()
        }
        return jproxyRetrofit;
    }

    private lateinit var dcAssistRetrofit: Retrofit
    /**
     * Unlike the other cached clients, this one is replaced whenever the caller passes a URL whose
     * string differs from the current base URL, so only the most recent URL is kept.
     */
    private fun getDCAssistRetrofit(dcUrl: String) : Retrofit {
        if (!::dcAssistRetrofit.isInitialized){
            dcAssistRetrofit = Retrofit.Builder()
                .baseUrl(dcUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }else{
            if (dcAssistRetrofit.baseUrl().toString() != dcUrl){
                dcAssistRetrofit = Retrofit.Builder()
                    .baseUrl(dcUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
        }
        return dcAssistRetrofit;
    }


    fun getAssistApiService(): AssistApi = getAssistInstance().create(AssistApi::class.java)
    fun getDCAssistApiService(dcUrl: String): AssistApi = getDCAssistRetrofit(dcUrl).create(AssistApi::class.java)
}
