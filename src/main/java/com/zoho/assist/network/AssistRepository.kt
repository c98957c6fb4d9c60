/*
 * Forwards every AssistDataSource call unchanged to the data source stored in the companion object
 * and returns that source's MutableLiveData of ResponseState, which callers observe for results.
 * getInstance must run before any method is called, because each method reads the shared
 * remoteDataSource field. Each call to getInstance overwrites that field, so every repository
 * instance created so far delegates to whichever source was passed last. No method adds caching,
 * validation or mapping; each passes its arguments through in the same order and returns the
 * source's LiveData object as is.
 */
package com.zoho.assist.network

import androidx.lifecycle.MutableLiveData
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
import com.zoho.assist.model.unattendedcomputers.PowerOn
import com.zoho.assist.model.unattendedcomputers.UnattendedComputers
import com.zoho.assist.model.unattendedcomputers.UnattendedComputersLive
import com.zoho.assist.model.unattendedcomputers.UnattendedGroups
import com.zoho.assist.model.users.UserDetails
import com.zoho.base.ResponseState

/**
 * The private constructor means instances come only from getInstance, which also sets the data
 * source that every method here depends on.
 */
class AssistRepository private constructor() : AssistDataSource {

    companion object {

        /**
         * Shared by all instances and publicly writable; reading it before getInstance has
         * assigned it throws UninitializedPropertyAccessException, so any repository method called
         * too early fails that way.
         */
        lateinit var remoteDataSource: AssistDataSource

        /**
         * Holds the most recently created repository; getInstance replaces it on every call.
         */
        private lateinit var assistRepository: AssistRepository

        /**
         * Does not reuse an earlier instance: calling getInstance(a) and then getInstance(b)
         * yields two repositories, and both now forward to b because remoteDataSource lives in the
         * companion.
         */
        fun getInstance(remoteSource: AssistDataSource): AssistRepository {
            assistRepository = AssistRepository()
            remoteDataSource = remoteSource
            return assistRepository
        }

    }

    override fun powerOnRemoteComputer(
        deviceId: String
    ): MutableLiveData<ResponseState<PowerOn>> {
        // The result object comes straight from the data source, so any update posted there
        // reaches observers of this return value.
        return remoteDataSource.powerOnRemoteComputer(deviceId)
    }

    override fun setPreferredDepartment(departmentId: String): MutableLiveData<ResponseState<DummyResponse>> {
        return remoteDataSource.setPreferredDepartment(departmentId)
    }

    /**
     * This overload has no mode argument; the four-argument getSessions further down adds a
     * leading mode string, and the two are resolved by argument count.
     */
    override fun getSessions(
        index: Int,
        count: Int,
        departmentId: String?
    ): MutableLiveData<ResponseState<SessionList>> {
        // A null departmentId is passed through as null; how it is handled is left to the data
        // source.
        return remoteDataSource.getSessions(index, count, departmentId)
    }

    override fun sendDeploymentLink(
        departmentId: String,
        inviteeEmail: String
    ): MutableLiveData<ResponseState<DeploymentLink>> {
        return remoteDataSource.sendDeploymentLink(departmentId, inviteeEmail)
    }

    override fun sendSystemAction(
        action: String,
        deviceId: String
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return remoteDataSource.sendSystemAction(action, deviceId)
    }

    override fun favouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>> {
        return remoteDataSource.favouriteUnattendedComputer(id)
    }

    override fun unFavouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>> {
        return remoteDataSource.unFavouriteUnattendedComputer(id)
    }

    override fun getUserDetails(): MutableLiveData<ResponseState<UserDetails>> {
        return remoteDataSource.getUserDetails()
    }

    //live session
    override fun startRemoteSession(
        departmentId: String?,
        platform: String
    ): MutableLiveData<ResponseState<RemoteSupportModel>> {
        // departmentId may be null here, while startNewSession below requires a non-null
        // department.
        return remoteDataSource.startRemoteSession(departmentId, platform)
    }
    //UnattendedComputers : Unattended Access
    override fun getFilterUnattendedComputersWithGroups(
        groups: List<String>,
        fetchGroups: Boolean,
        osType: List<String>,
        status: List<String>,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        // Same filter as getFilterUnattendedComputers plus a groups list; the argument order
        // matches the data source method exactly, so reordering the parameters would silently swap
        // the lists.
        return remoteDataSource.getFilterUnattendedComputersWithGroups(
            groups,
            fetchGroups,
            osType,
            status,
            departmentId,
            index
        )
    }

    override fun getFilterUnattendedComputers(
        fetchGroups: Boolean,
        osType: List<String>,
        status: List<String>,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        // The osType and status lists are handed over as given, including when they are empty.
        return remoteDataSource.getFilterUnattendedComputers(
            fetchGroups,
            osType,
            status,
            departmentId,
            index
        )
    }

    /**
     * Unlike the list-based filters, osType and status are single strings here, and the result is
     * UnattendedComputersLive rather than UnattendedComputers.
     */
    override fun getFilterUnattendedComputersLive(
        fetchGroups: Boolean,
        osType: String,
        status: String,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputersLive>> {
        return remoteDataSource.getFilterUnattendedComputersLive(
            fetchGroups,
            osType,
            status,
            departmentId,
            index
        )
    }

    override fun getSearchedComputers(
        query: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        // The query string reaches the data source as is, with no trimming and no check for an
        // empty string.
        return remoteDataSource.getSearchedComputers(query, departmentId)
    }

    override fun getRecentComputers(
        departmentId: String,
        osType: List<String>,
        status: List<String>
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        // Recent and favourite lookups require a non-null departmentId, unlike most other computer
        // calls in this class.
        return remoteDataSource.getRecentComputers(departmentId, osType, status)
    }

    override fun getFavouriteComputers(
        departmentId: String,
        osType: List<String>,
        status: List<String>
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return remoteDataSource.getFavouriteComputers(departmentId, osType, status)
    }

    override fun renameUnattendedComputer(
        resourceId: String,
        nickName: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<DummyResponse>> {
        // Renaming yields a DummyResponse, while deleting a computer yields an UnattendedComputers
        // payload from the data source.
        return remoteDataSource.renameUnattendedComputer(resourceId, nickName, departmentId)
    }

    override fun deleteUnattendedComputer(
        resourceId: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return remoteDataSource.deleteUnattendedComputer(resourceId, departmentId)
    }

    override fun getUnattendedGroups(departmentId: String?): MutableLiveData<ResponseState<UnattendedGroups>> {
        return remoteDataSource.getUnattendedGroups(departmentId)
    }

    override fun getURSSessionKey(
        resourceId: String,
        departmentId: String?,
        platform: String
    ): MutableLiveData<ResponseState<RemoteAccessModel>> {
        // Returns a RemoteAccessModel for the given resource and platform; departmentId may be
        // null.
        return remoteDataSource.getURSSessionKey(resourceId, departmentId, platform)
    }

    override fun addUnattendedGroup(
        id: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        // Add, rename and delete group calls all yield UnattendedGroups, so callers can read the
        // group state from any of them.
        return remoteDataSource.addUnattendedGroup(id, departmentId)
    }

    override fun renameUnattendedGroup(
        id: String,
        name: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return remoteDataSource.renameUnattendedGroup(id, name, departmentId)
    }

    override fun deleteUnattendedGroup(
        id: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return remoteDataSource.deleteUnattendedGroup(id, departmentId)
    }

    override fun getDeploymentLink(departmentId: String): MutableLiveData<ResponseState<DeploymentLink>> {
        return remoteDataSource.getDeploymentLink(departmentId)
    }

    /**
     * Unlike the session list calls, this requires a non-null departmentId.
     */
    override fun getSessionHistoryCounts(departmentId: String): MutableLiveData<ResponseState<SessionHistoryCountResponse>> {
        return remoteDataSource.getSessionHistoryCounts(departmentId)
    }

    override fun getSessions(
        mode: String,
        index: Int,
        count: Int,
        departmentId: String?
    ): MutableLiveData<ResponseState<SessionList>> {
        // The mode string selects which session list the data source fetches; index and count are
        // forwarded without any range check.
        return remoteDataSource.getSessions(mode, index, count, departmentId)
    }

    override fun getSessionDetails(
        mode: String,
        departmentId: String?,
        digest: Long?
    ): MutableLiveData<ResponseState<SessionDetails>> {
        // digest is a nullable Long here, while deleteScheduledSession takes its digest as a
        // String.
        return remoteDataSource.getSessionDetails(mode, departmentId, digest)
    }

    override fun getSessionHistory(
        type: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<HistoryList>> {
        return remoteDataSource.getSessionHistory(type, departmentId)
    }

    override fun getFavourites(): MutableLiveData<ResponseState<FavouritesList>> {
        return remoteDataSource.getFavourites()
    }

    override fun scheduleSessionRS(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        // scheduleSessionRS and scheduleSessionDM take the same ScheduleSession type and differ
        // only in which data source method they reach.
        return remoteDataSource.scheduleSessionRS(scheduleSession)
    }

    override fun scheduleSessionDM(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return remoteDataSource.scheduleSessionDM(scheduleSession)
    }

    override fun updateSession(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        // Updating reuses the ScheduleSession model and the same string response type as the
        // scheduling calls.
        return remoteDataSource.updateSession(scheduleSession)
    }

    override fun deleteScheduledSession(digest: String): MutableLiveData<ResponseState<DeleteScheduleSessionResponse>> {
        return remoteDataSource.deleteScheduledSession(digest)
    }

    override fun startNewSession(
        customerEmail: String,
        sessionType: String,
        platform: String,
        departmentId: String
    ): MutableLiveData<ResponseState<RemoteSupportModel>> {
        // All four arguments are non-null strings and are forwarded in declaration order.
        return remoteDataSource.startNewSession(customerEmail, sessionType, platform, departmentId)
    }

    override fun startScheduledSession(
        scheduleId: String,
        contextIdentity: String,
        role: String,
        platform: String,
        departmentId: String
    ): MutableLiveData<ResponseState<StartScheduledSessionModel>> {
        // Five positional strings of the same type, so a swapped argument at a call site is not
        // caught by the compiler.
        return remoteDataSource.startScheduledSession(scheduleId, contextIdentity, role, platform, departmentId)
    }

    override fun addToFavourites(
        mode: String,
        emailId: String
    ): MutableLiveData<ResponseState<FavouritesList>> {
        // Adding a favourite yields the FavouritesList type that getFavourites also returns.
        return remoteDataSource.addToFavourites(mode, emailId)
    }

    override fun removeFromFavourites(
        mode: String,
        emailId: String,
        isEmailAndDate: Boolean
    ): MutableLiveData<ResponseState<RemovedFavourite>> {
        // The isEmailAndDate flag is passed through untouched; how it changes the removal is up to
        // the data source.
        return remoteDataSource.removeFromFavourites(mode, emailId, isEmailAndDate)
    }

    override fun deleteSession(
        key: String,
        departmentId: String
    ): MutableLiveData<ResponseState<DeleteSessionResponse>> {
        // deleteSession and endSession share the key and departmentId signature but have different
        // response types.
        return remoteDataSource.deleteSession(key, departmentId)
    }

    override fun endSession(
        key: String,
        departmentId: String
    ): MutableLiveData<ResponseState<EndSessionResponse>> {
        return remoteDataSource.endSession(key, departmentId)
    }
}
