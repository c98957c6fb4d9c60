/*
 * Implements the app's remote data source by turning each request method into one Retrofit call
 * against the Assist web API, with the outcome delivered as LiveData of ResponseState. Every
 * public method hands getResponse a log tag, a block that builds a fresh AssistApi service and
 * makes a single call, and a validity check that accepts any response. Each getAssistApiService
 * call builds a new OkHttpClient and Retrofit, so the base URL, interceptors and SSL setup are
 * read again whenever a block runs. The only state an instance keeps between calls is
 * TRANSFORMED_URL and the lazily created logging interceptor, and getInstance gives every caller
 * its own instance of both.
 */
package com.zoho.assist.network.remote

import android.os.Build
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.zoho.assist.model.remotesupport.RemoteAccessModel
import com.zoho.assist.model.remotesupport.RemoteSupportModel
import com.zoho.assist.model.remotesupport.StartScheduledSessionModel
import com.zoho.assist.model.sessionhistory.DeleteScheduleSessionResponse
import com.zoho.assist.model.sessionhistory.DeleteSessionResponse
import com.zoho.assist.model.sessionhistory.EndSessionResponse
import com.zoho.assist.model.sessionhistory.FavouritesList
import com.zoho.assist.model.sessionhistory.HistoryList
import com.zoho.assist.model.sessionhistory.RemovedFavourite
import com.zoho.assist.model.sessionhistory.ScheduleSession
import com.zoho.assist.model.sessionhistory.ScheduleSessionStringResponse
import com.zoho.assist.model.sessionhistory.SessionDetails
import com.zoho.assist.model.sessionhistory.SessionHistoryCountResponse
import com.zoho.assist.model.sessionhistory.SessionList
import com.zoho.assist.model.unattendedcomputers.DeploymentLink
import com.zoho.assist.model.unattendedcomputers.DummyResponse
import com.zoho.assist.model.unattendedcomputers.FavouriteAction
import com.zoho.assist.model.unattendedcomputers.PowerOn
import com.zoho.assist.model.unattendedcomputers.UnattendedComputers
import com.zoho.assist.model.unattendedcomputers.UnattendedComputersLive
import com.zoho.assist.model.unattendedcomputers.UnattendedGroups
import com.zoho.assist.model.users.UserDetails
import com.zoho.assist.network.AssistDataSource
import com.zoho.assist.network.CustomSSLFactory
import com.zoho.base.BaseDataSource
import com.zoho.base.ResponseState

import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLSocketFactory

import kotlinx.coroutines.Deferred

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Request methods come from AssistDataSource, and getResponse is inherited from one of the two
 * supertypes since it is not declared here; the private constructor leaves getInstance as the only
 * way to get an instance.
 */
class RemoteAssistDataSource private constructor(): BaseDataSource, AssistDataSource {

    companion object {

        /**
         * Holds only the most recent instance; each getInstance call overwrites it, so earlier
         * callers keep their own separate objects and nothing reads this field except that call's
         * return.
         */
        private lateinit var remoteDataSource: RemoteAssistDataSource

        // Every call hands out a freshly created data source
        fun getInstance(): RemoteAssistDataSource {
            remoteDataSource = RemoteAssistDataSource()
            return remoteDataSource
        }
    }

    /**
     * The ?. makes the block yield null instead of throwing if no service is returned; what
     * happens to a null result is decided inside getResponse, and the same holds for every request
     * method below.
     */
    override fun powerOnRemoteComputer(deviceId: String): MutableLiveData<ResponseState<PowerOn>> {
        return getResponse(
            tag = "POWER_ON_TAG",
            backgroundBlock = { getAssistApiService()?.powerOnDevice(deviceId) },
            responseValid = { true }
        )
    }

    override fun setPreferredDepartment(departmentId: String): MutableLiveData<ResponseState<DummyResponse>> {
        return getResponse(
            tag = "SET_PREFERRED_DEPARTMENT",
            backgroundBlock = { getAssistApiService()?.changeDepartment(departmentId) },
            responseValid = { true }
        )
    }

    /**
     * A null departmentId is forwarded unchanged; how it appears in the request depends on the
     * AssistApi declaration.
     */
    override fun sendDeploymentLink(departmentId: String?, inviteeEmail: String): MutableLiveData<ResponseState<DeploymentLink>> {
        return getResponse(
            tag = "SEND_DEPLOYMENT_LINK_TAG",
            backgroundBlock = {getAssistApiService()?.sendDeploymentLinkInMail(departmentId, inviteeEmail) },
            responseValid = { true }
        )
    }

    override fun sendSystemAction(action: String, deviceId: String): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            tag = "GET_DEPLOYMENT_LINK_TAG",
            backgroundBlock = { getAssistApiService()?.sendSystemAction(action, deviceId) },
            responseValid = { true }
        )
    }

    override fun getDeploymentLink(departmentId: String?): MutableLiveData<ResponseState<DeploymentLink>> {
        return getResponse(
            tag = "GET_DEPLOYMENT_LINK_TAG",
            backgroundBlock = { getAssistApiService()?.getDeploymentLink(departmentId) },
            responseValid = { true }
        )
    }

    /**
     * This overload sends no mode; the one taking mode passes it as a fourth argument to the same
     * AssistApi method name.
     */
    override fun getSessions(index: Int, count: Int, departmentId: String?): MutableLiveData<ResponseState<SessionList>> {
        return getResponse(
            tag = "GET_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.getSessions(index, count, departmentId) },
            responseValid = { true }
        )
    }

    override fun getSessionHistory(type: String, departmentId: String?): MutableLiveData<ResponseState<HistoryList>> {
        return getResponse(
            tag = "GET_SESSION_HISTORY_TAG",
            backgroundBlock = { getAssistApiService()?.getSessionHistory(type, departmentId) },
            responseValid = { true }
        )
    }

    override fun getFavourites(): MutableLiveData<ResponseState<FavouritesList>> {
        return getResponse(
            tag = "GET_FAVOURITES_TAG",
            backgroundBlock = {getAssistApiService()?.getFavourites() },
            responseValid = { true }
        )
    }

    /**
     * The id is wrapped in a FavouriteAction object here, while unFavouriteUnattendedComputer
     * passes the bare id string.
     */
    override fun favouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>> {
        return getResponse(
            tag = "FAVOURITE_COMPUTER_TAG",
            backgroundBlock = { getAssistApiService()?.favouriteUnattendedComputer(FavouriteAction(id)) },
            responseValid = { true }
        )
    }

    override fun unFavouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>> {
        return getResponse(
            tag = "UNFAVOURITE_COMPUTER_TAG",
            backgroundBlock = { getAssistApiService()?.unFavouriteUnattendedComputer(id) },
            responseValid = { true }
        )
    }

    /**
     * Base URL for every service this instance builds: left null, it is filled from
     * ApiUtil.API_BASE_URL on the first request, and a value assigned earlier is kept for all
     * later requests. Because getInstance returns a new object each time, a value set here reaches
     * only requests made through this same instance.
     */
    var TRANSFORMED_URL: String? = null

    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Only on KitKat and older does the client get CustomSSLFactory; newer releases keep the
        // OkHttp default socket factory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            // If getTrustManager returns null the let block is skipped, so even old devices fall
            // back to the default socket factory.
            CustomSSLFactory.getTrustManager()?.let {
                builder.sslSocketFactory(CustomSSLFactory() as SSLSocketFactory, it)
            }
        }

        // Application interceptors run in the order added, so the logging interceptor, added last,
        // sees the request after the access-token and API-key interceptors have changed it. Only
        // the connect timeout is set to 30 seconds; read and write timeouts keep the OkHttp
        // defaults.
        builder
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AccessTokenInterceptor())
            .addInterceptor(ApiKeyAdditionalInterceptor())
            .addInterceptor(httpLoggingInterceptor)
        return builder.build()
    }

    private fun getRetrofitBuilder(): Retrofit.Builder {
        // The coroutine adapter lets AssistApi methods return Deferred values, and Gson maps JSON
        // bodies to the model classes; the client is rebuilt on every call to this method.
        return Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
    }

    private fun getAssistApi(): Retrofit {
        // The default is copied in only while the field is null, so a URL assigned before the
        // first request is never overwritten.
        if (TRANSFORMED_URL == null) {
            TRANSFORMED_URL = ApiUtil.API_BASE_URL
        }
        // Retrofit rejects a base URL whose path does not end with a slash, so any value given to
        // TRANSFORMED_URL has to keep that form.
        return getRetrofitBuilder()
            .baseUrl(TRANSFORMED_URL)
            .build()
    }

    /**
     * No service is cached: each request creates a new client, Retrofit and AssistApi proxy, which
     * is why a changed TRANSFORMED_URL applies from the next request onward.
     */
    private fun getAssistApiService(): AssistApi? = getAssistApi().create(AssistApi::class.java)

    override fun getUserDetails(): MutableLiveData<ResponseState<UserDetails>> {
        return getResponse(
            tag = "api/v2/user",
            backgroundBlock = { getAssistApiService()?.getUserDetails() },
            responseValid = { true }
        )
    }

    override fun getFilterUnattendedComputers(
        fetchGroups: Boolean,
        osType: List<String>,
        status: List<String>,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        // List.toString renders listOf("A", "B") as "[A, B]", with brackets and a space, and an
        // empty list as "[]". This differs from the comma-joined form used by getRecentComputers
        // and getFavouriteComputers, so the two are not interchangeable.
        return getResponse(
            tag = "GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = { getAssistApiService()?.getFilterUnattendedComputers(status = status.toString(), osType = osType.toString(), index = index, departmentId = departmentId) },
            responseValid = { true }
        )
    }

    override fun getFilterUnattendedComputersLive(
        fetchGroups: Boolean,
        osType: String,
        status: String,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputersLive>> {
        // Unlike the list-based variant, osType and status arrive as ready-made strings and are
        // forwarded unchanged, with osType bound by position.
        return getResponse(
            tag = "GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = { getAssistApiService()?.getFilterUnattendedComputersLive(osType, status = status, departmentId = departmentId, index = index) },
            responseValid = { true }
        )
    }

    override fun getUnattendedGroups(
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return getResponse(
            tag = "GET_UNATTENDED_GROUPS_TAG",
            backgroundBlock = { getAssistApiService()?.getUnattendedGroups(departmentId) },
            responseValid = { true }
        )
    }

    override fun getFilterUnattendedComputersWithGroups(
        groups:List<String>,
        fetchGroups: Boolean,
        osType: List<String>,
        status: List<String>,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        // fetchGroups only picks the tag: true gives the groups tag, false the computers tag, and
        // the request sent is the same either way. groups is rendered like the filter lists, for
        // example "[g1, g2]".
        return getResponse(
            tag = if(fetchGroups) "GET_UNATTENDED_GROUPS_TAG" else "GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = { getAssistApiService()?.getFilterUnattendedComputerGroups(groups.toString(), osType = osType.toString(), status = status.toString(), index = index, departmentId = departmentId)  },
            responseValid = { true }
        )
    }

    override fun getSearchedComputers(
        query: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {
                if(query == ""){
                    getAssistApiService()?.getFilterUnattendedComputers(status = "", osType = "", departmentId = departmentId)
                }else{
                    // Any other query, including one made only of spaces, goes to the search
                    // endpoint unchanged.
                    getAssistApiService()?.getSearchedUnattendedComputers(query = query, departmentId = departmentId)
                }
            },
            responseValid = { true }
        )
    }

    override fun getRecentComputers(
        departmentId: String?,
        osType: List<String>,
        status: List<String>
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {getAssistApiService()?.getRecentUnattendedComputers(status = status.joinToString(","), osType = osType.joinToString(","), departmentId = departmentId)},
            responseValid = { true }
        )
    }

    override fun getFavouriteComputers(
        departmentId: String?,
        osType: List<String>,
        status: List<String>
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {getAssistApiService()?.getFavouriteUnattendedComputers(status = status.joinToString(","), osType = osType.joinToString(","), departmentId = departmentId)},
            responseValid = { true }
        )
    }

    override fun renameUnattendedComputer(
        resourceId: String,
        nickName: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<DummyResponse>> {
        // The new nickname and resourceId are passed by position, so their order must match the
        // AssistApi parameters.
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {getAssistApiService()?.renameUnattendedComputer(resourceId,nickName,departmentId)},
            responseValid = { true }
        )
    }

    override fun deleteUnattendedComputer(
        resourceId:String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        // The result is parsed as an UnattendedComputers list rather than a plain acknowledgement.
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {getAssistApiService()?.deleteUnattendedComputer(resourceId,departmentId)},
            responseValid = { true }
        )
    }

    override fun addUnattendedGroup(
        id: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        // Group add, rename and delete all return UnattendedGroups and share the computers tag
        // used by the listing calls above.
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {getAssistApiService()?.addUnattendedGroup(id,departmentId)},
            responseValid = { true }
        )
    }

    override fun renameUnattendedGroup(
        id: String,
        name: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {getAssistApiService()?.updateUnattendedGroup(id,name,departmentId)},
            responseValid = { true }
        )
    }

    override fun deleteUnattendedGroup(
        id: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return getResponse(
            tag ="GET_UNATTENDED_COMPUTERS_TAG",
            backgroundBlock = {getAssistApiService()?.deleteUnattendedGroup(id,departmentId)},
            responseValid = { true }
        )
    }

    /**
     * Named arguments bind resourceId, platform and departmentId by name, so the order written
     * here need not match the AssistApi declaration.
     */
    override fun getURSSessionKey(resourceId: String, departmentId: String?, platform: String): MutableLiveData<ResponseState<RemoteAccessModel>> {
        return getResponse(
            tag = "POST_CREATE_NEW_URS_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.getURSSessionKey(resourceId = resourceId, platform = platform, departmentId = departmentId) },
            responseValid = { true }
        )
    }

    override fun startRemoteSession(departmentId: String?, platform: String): MutableLiveData<ResponseState<RemoteSupportModel>> {
        // Only platform and departmentId are given, while startNewSession below also passes a
        // customer email and session type to the same AssistApi method name, so AssistApi has to
        // accept both call shapes.
        return getResponse(
            tag = "POST_CREATE_NEW_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.startNewSession(platform = platform, departmentId = departmentId) },
            responseValid = { true }
        )
    }

    override fun startScheduledSession(
        scheduleId: String,
        contextIdentity: String,
        role: String,
        platform: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<StartScheduledSessionModel>> {
        // scheduleId, contextIdentity and role are positional and must stay in AssistApi's order;
        // platform and departmentId are bound by name.
        return getResponse(
            tag = "POST_CREATE_NEW_SESSION_TAG",
            backgroundBlock = {
                getAssistApiService()?.startScheduledSession(
                    scheduleId,
                    contextIdentity,
                    role,
                    platform = platform,
                    departmentId = departmentId
                )
            },
            responseValid = { true }
        )
    }

    /**
     * Posts the ScheduleSession body as given; scheduleSessionDM below sends the same object type
     * through a different AssistApi method.
     */
    override fun scheduleSessionRS(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return getResponse(
            tag = "POST_SCHEDULE_SESSION_TAG",
            backgroundBlock = {getAssistApiService()?.scheduleSessionRS(scheduleSession)},
            responseValid = { true }
        )
    }

    override fun scheduleSessionDM(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return getResponse(
            tag = "POST_SCHEDULE_SESSION_TAG",
            backgroundBlock = {getAssistApiService()?.scheduleSessionDM(scheduleSession = scheduleSession)},
            responseValid = { true }
        )
    }

    override fun updateSession(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        // Uses the same ScheduleSession model as the two schedule calls, but through the update
        // endpoint, with a PUT tag.
        return getResponse(
            tag = "PUT_SCHEDULE_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.updateSession(scheduleSession = scheduleSession) },
            responseValid = { true }
        )
    }

    override fun deleteScheduledSession(digest: String): MutableLiveData<ResponseState<DeleteScheduleSessionResponse>> {
        // Scheduled sessions are addressed by a string digest, whereas getSessionDetails takes its
        // digest as a nullable Long.
        return getResponse(
            tag = "DELETE_SCHEDULE_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.deleteScheduledSession(digest = digest) },
            responseValid = { true }
        )
    }

    override fun startNewSession(customerEmail: String, sessionType: String, platform: String, departmentId: String?): MutableLiveData<ResponseState<RemoteSupportModel>> {
        return getResponse(
            tag = "START_SCHEDULE_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.startNewSession(customerEmail, sessionType, platform = platform, departmentId = departmentId) },
            responseValid = { true }
        )
    }

    override fun getSessions(mode: String, index: Int, count: Int, departmentId: String?): MutableLiveData<ResponseState<SessionList>> {
        return getResponse(
            tag = "GET_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.getSessions(index, count, departmentId, mode) },
            responseValid = { true }
        )
    }

    override fun addToFavourites(mode: String, emailId: String): MutableLiveData<ResponseState<FavouritesList>> {
        return getResponse(
            tag = "ADD_TO_FAVOURITES_TAG",
            backgroundBlock = { getAssistApiService()?.addToFavourites(mode, emailId) },
            responseValid = { true }
        )
    }

    override fun removeFromFavourites(
        mode: String,
        emailId: String,
        isEmailAndDate: Boolean
    ): MutableLiveData<ResponseState<RemovedFavourite>> {
        // isEmailAndDate is forwarded unchanged; this layer does not interpret it.
        return getResponse(
            tag = "REMOVE_FROM_FAVOURITES_TAG",
            backgroundBlock = { getAssistApiService()?.removeFromFavourites(mode, emailId, isEmailAndDate) },
            responseValid = { true }
        )
    }

    override fun getSessionDetails(mode: String, departmentId: String?, digest: Long?): MutableLiveData<ResponseState<SessionDetails>> {
        // digest may be null and is passed first, ahead of mode and departmentId, matching the
        // AssistApi parameter order.
        return getResponse(
            tag = "GET_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.getSessionDetails(digest, mode, departmentId) },
            responseValid = { true }
        )
    }

    override fun getSessionHistoryCounts(departmentId: String?): MutableLiveData<ResponseState<SessionHistoryCountResponse>> {
        return getResponse(
            tag = "GET_SESSION_HISTORY_COUNTS_TAG",
            backgroundBlock = { getAssistApiService()?.getSessionHistoryCounts(departmentId) },
            responseValid = { true }
        )
    }

    override fun deleteSession(key: String, departmentId: String?): MutableLiveData<ResponseState<DeleteSessionResponse>> {
        // deleteSession and endSession take the same key and departmentId but go to separate
        // endpoints and parse different response types.
        return getResponse(
            tag = "DELETE_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.deleteSession(key, departmentId) },
            responseValid = { true }
        )
    }

    override fun endSession(key: String, departmentId: String?): MutableLiveData<ResponseState<EndSessionResponse>> {
        return getResponse(
            tag = "END_SESSION_TAG",
            backgroundBlock = { getAssistApiService()?.endSession(key, departmentId) },
            responseValid = { true }
        )
    }

    /**
     * Accepts any value, the same as the { true } checks given to getResponse throughout this
     * class.
     */
    fun <T> isResponseValid(data: T): Boolean {
        return true
    }

    /**
     * One logger per data source instance, shared by every client that instance builds. Only when
     * debug logging is enabled for the OkHttp tag, HEADERS logs request and response lines and
     * headers, but no bodies.
     */
    private val httpLoggingInterceptor by lazy { run {
        val logging = HttpLoggingInterceptor()
        // Log.isLoggable is read once, when the first client of this instance is built; changing
        // the log level later does not affect this instance's logger.
        logging.level = if (Log.isLoggable("OkHttp", Log.DEBUG)) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
        logging
    }
    }
}
