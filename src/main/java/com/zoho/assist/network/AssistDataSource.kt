/*
 * Declares the app's data operations as one contract: user details, live and scheduled sessions,
 * session history, favourites, and unattended computers and their groups. Every method returns a
 * MutableLiveData wrapping a ResponseState of its model type, which callers observe for the
 * outcome. The interface itself fixes no call order and holds no shared state. Default argument
 * values are declared here, and Kotlin lets overriding functions inherit defaults but not
 * redeclare them. Changing a default therefore changes it for callers of every implementation.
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

interface AssistDataSource {

    fun getUserDetails(): MutableLiveData<ResponseState<UserDetails>>

    fun powerOnRemoteComputer(deviceId: String): MutableLiveData<ResponseState<PowerOn>>

    /**
     * Here, as in endSession, startNewSession and startScheduledSession, departmentId is a
     * non-null String, so callers must already have a department before calling.
     */
    fun deleteSession(key: String, departmentId: String): MutableLiveData<ResponseState<DeleteSessionResponse>>

    /**
     * Overload keyed by a session type, with index and count defaulting to 0. A call such as
     * getSessions("x") resolves here because its first argument is a String.
     */
    fun getSessions(type: String, index: Int = 0, count: Int = 0, departmentId: String? = null): MutableLiveData<ResponseState<SessionList>>

    /**
     * departmentId has a default but comes before the required platform. A caller leaving it out
     * must pass platform by name, as in getURSSessionKey(id, platform = p).
     */
    fun getURSSessionKey(resourceId: String, departmentId: String? = null, platform: String): MutableLiveData<ResponseState<RemoteAccessModel>>

    /**
     * Overload without a type. getSessions(0, 20) resolves here because both Ints are required,
     * while a leading String argument picks the other overload.
     */
    fun getSessions(index: Int, count: Int, departmentId: String? = null): MutableLiveData<ResponseState<SessionList>>

    fun endSession(key: String, departmentId: String): MutableLiveData<ResponseState<EndSessionResponse>>

    fun scheduleSessionRS(scheduleSessionModel: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>>

    fun updateSession(scheduleSessionModel: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>>

    fun scheduleSessionDM(scheduleSessionModel: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>>

    /**
     * Same parameter order as getURSSessionKey. startRemoteSession(platform = p) leaves
     * departmentId null, but a single positional argument binds to departmentId and fails to
     * compile for lack of platform.
     */
    fun startRemoteSession(departmentId: String? = null, platform: String): MutableLiveData<ResponseState<RemoteSupportModel>>

    fun startNewSession(customerEmail: String, sessionType: String, platform: String, departmentId: String): MutableLiveData<ResponseState<RemoteSupportModel>>

    /**
     * Only mode is required, and departmentId and sessionId both default to null. Implementations
     * therefore receive calls that pass neither.
     */
    fun getSessionDetails(mode: String, departmentId: String? = null, sessionId: Long? = null): MutableLiveData<ResponseState<SessionDetails>>

    fun startScheduledSession(scheduledId: String, podId:String, scheduledType: String, platform: String, departmentId: String):  MutableLiveData<ResponseState<StartScheduledSessionModel>>

    fun removeFromFavourites(type: String, emailId: String, isEmailAndDate: Boolean):  MutableLiveData<ResponseState<RemovedFavourite>>

    fun addToFavourites(type: String, emailId: String):  MutableLiveData<ResponseState<FavouritesList>>

    fun getFavourites(): MutableLiveData<ResponseState<FavouritesList>>

    fun getSessionHistory(type: String, departmentId: String? = null): MutableLiveData<ResponseState<HistoryList>>

    fun deleteScheduledSession(scheduledDigest: String): MutableLiveData<ResponseState<DeleteScheduleSessionResponse>>

    fun getSessionHistoryCounts(departmentId:String):  MutableLiveData<ResponseState<SessionHistoryCountResponse>>

    fun getDeploymentLink(departmentId: String): MutableLiveData<ResponseState<DeploymentLink>>

    /**
     * departmentId defaults to null here and in the add, delete and rename group calls, unlike
     * getDeploymentLink, which requires one.
     */
    fun getUnattendedGroups(departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    fun addUnattendedGroup(id: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    fun deleteUnattendedGroup(id: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    fun renameUnattendedGroup(id: String, name: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    /**
     * The list filters default to a one-element list holding an empty string, not an empty list.
     * An omitted filter still reaches the implementation as one element.
     */
    fun getFilterUnattendedComputers(fetchGroups: Boolean = false, osType: List<String> = arrayListOf(""), status: List<String> = arrayListOf(""), departmentId: String? = null, startIndex: Int = 0): MutableLiveData<ResponseState<UnattendedComputers>>

    /**
     * Unlike getFilterUnattendedComputers, each filter here is a single String defaulting to an
     * empty string rather than a list. The result type is UnattendedComputersLive.
     */
    fun getFilterUnattendedComputersLive(fetchGroups: Boolean = false, osType: String = "", status: String = "", departmentId: String? = null, startIndex: Int = 0): MutableLiveData<ResponseState<UnattendedComputersLive>>

    /**
     * Same defaults as getFilterUnattendedComputers, with groups also defaulting to a one-element
     * list.
     */
    fun getFilterUnattendedComputersWithGroups(groups: List<String> = arrayListOf(""),  fetchGroups: Boolean = false, osType: List<String> = arrayListOf(""), status: List<String> = arrayListOf(""), departmentId: String? = null, startIndex: Int = 0): MutableLiveData<ResponseState<UnattendedComputers>>

    /**
     * Uses the same one-element list defaults as the filter methods, but departmentId is required
     * here and in getFavouriteComputers, and neither takes a startIndex.
     */
    fun getRecentComputers(departmentId: String, osType: List<String> = arrayListOf(""), status: List<String> = arrayListOf("")): MutableLiveData<ResponseState<UnattendedComputers>>

    fun getFavouriteComputers(departmentId: String, osType: List<String> = arrayListOf(""), status: List<String> = arrayListOf("")): MutableLiveData<ResponseState<UnattendedComputers>>

    /**
     * Takes no OS, status or paging arguments, so only the search term and an optional department
     * reach the implementation.
     */
    fun getSearchedComputers(searchTerm: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedComputers>>

    fun sendDeploymentLink(departmentId: String, inviteeEmail: String): MutableLiveData<ResponseState<DeploymentLink>>

    /**
     * Has no departmentId parameter, unlike most other unattended-computer calls, and delivers an
     * UnattendedComputers result.
     */
    fun sendSystemAction(action: String, resourceId: String): MutableLiveData<ResponseState<UnattendedComputers>>

    fun deleteUnattendedComputer(resourceId: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedComputers>>

    fun unFavouriteUnattendedComputer(resourceId : String): MutableLiveData<ResponseState<DummyResponse>>

    fun favouriteUnattendedComputer(resourceId : String): MutableLiveData<ResponseState<DummyResponse>>

    fun renameUnattendedComputer(resourceId : String, nickName: String, departmentId: String? = null): MutableLiveData<ResponseState<DummyResponse>>

    fun setPreferredDepartment(departmentId: String): MutableLiveData<ResponseState<DummyResponse>>

}
