/*
 * Runs social-platform requests for a screen and republishes their callbacks as SdkResult values
 * on four separate shared flows. Each request method asks SocialManager for a fresh instance of
 * the current socialType, attaches a listener that turns one success callback and one error
 * callback into Success or ErrorState, and starts it with socialAction and the injected activity.
 * Both socialAction and socialType must be set, by restoreState or by a caller, before any request
 * method runs. Callers should collect the matching flow before starting a request, since the flows
 * keep no replay.
 */
package vng.com.sdk.internal.core.ui.fragments.social

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.BaseViewModel
import vng.com.sdk.internal.DefaultSocialListener
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ErrorInfo
import vng.com.sdk.internal.LoginType
import vng.com.sdk.internal.SdkResult
import vng.com.sdk.internal.SocialManager
import vng.com.sdk.internal.emitIfSubscribed

/**
 * The activity is held for the view model's lifetime and passed to every action call.
 */
internal class SocialViewModel @Inject constructor(
    private val socialManager: SocialManager,
    private val activity: FragmentActivity
) : BaseViewModel() {

    /**
     * Reading either property before it is set throws UninitializedPropertyAccessException, so all
     * four request methods depend on them being filled first.
     */
    lateinit var socialAction: SocialAction
    lateinit var socialType: SocialType

    /**
     * Each pair keeps the mutable flow private and exposes only its read-only view through the
     * getters below; with no replay, a result emitted while nothing collects is not kept for a
     * later collector.
     */
    private val userInfoFlow = MutableSharedFlow<SdkResult<SocialUserInfo>>()
    private val userInfoSharedFlow = userInfoFlow.asSharedFlow()

    private val friendsFlow = MutableSharedFlow<SdkResult<List<SocialUserInfo>>>()
    private val friendsSharedFlow = friendsFlow.asSharedFlow()

    private val friendIdsFlow = MutableSharedFlow<SdkResult<List<String>>>()
    private val friendIdsSharedFlow = friendIdsFlow.asSharedFlow()

    private val resultFlow = MutableSharedFlow<SdkResult<Any>>()
    private val resultSharedFlow = resultFlow.asSharedFlow()

    fun getFriendsFlow(): SharedFlow<SdkResult<List<SocialUserInfo>>> = friendsSharedFlow
    fun getUserInfoFlow(): SharedFlow<SdkResult<SocialUserInfo>> = userInfoSharedFlow
    fun getFriendIdsFlow(): SharedFlow<SdkResult<List<String>>> = friendIdsSharedFlow
    fun getResultFlow(): SharedFlow<SdkResult<Any>> = resultSharedFlow

    /**
     * Publishes to friendsFlow: a loaded friends list as Success, and an onAccountError message as
     * ErrorState under NOCODE.
     */
    fun login() {
        // Every call builds a new instance and listener, so repeated calls run independently while
        // all of them emit into the same flow.
        socialManager.getNewInstance(socialType, object : DefaultSocialListener() {

            override fun onFriendsLoaded(friendsList: List<SocialUserInfo>) {
                // The superclass callback runs before the value is published.
                super.onFriendsLoaded(friendsList)
                viewModelScope.launch {
                    // Emission runs in viewModelScope, so it is cancelled if the view model is
                    // cleared before the callback arrives.
                    friendsFlow.emitIfSubscribed(SdkResult.Success(1, "", friendsList))
                }
            }

            override fun onAccountError(loginType: LoginType, message: String) {
                super.onAccountError(loginType, message)
                viewModelScope.launch {
                    friendsFlow.emitIfSubscribed(
                        SdkResult.ErrorState(
                            ErrorInfo(
                                ErrorCode.NOCODE,
                                message
                            )
                        )
                    )
                }
            }

        }).action(socialAction, activity)
    }

    /**
     * Publishes to userInfoFlow: the user passed to onFriendRemoved as Success, and an
     * onLogoutError message as ErrorState.
     */
    fun fetchUserInfo() {
        socialManager.getNewInstance(socialType, object : DefaultSocialListener() {

            override fun onFriendRemoved(userSocial: SocialUserInfo) {
                super.onFriendRemoved(userSocial)
                viewModelScope.launch {
                    userInfoFlow.emitIfSubscribed(
                        SdkResult.Success(
                            1,
                            "",
                            userSocial
                        )
                    )
                }
            }

            override fun onLogoutError(loginType: LoginType, message: String) {
                super.onLogoutError(loginType, message)
                viewModelScope.launch {
                    userInfoFlow.emitIfSubscribed(
                        SdkResult.ErrorState(
                            ErrorInfo(ErrorCode.NOCODE, message)
                        )
                    )
                }
            }

        }).action(socialAction, activity)
    }

    /**
     * Publishes to friendIdsFlow: the id list from onFriendIdsRevoked as Success, and an
     * onSocialLinkError message as ErrorState.
     */
    fun fetchFriendIds() {
        socialManager.getNewInstance(socialType, object : DefaultSocialListener() {

            override fun onFriendIdsRevoked(friendIDsList: List<String>) {
                super.onFriendIdsRevoked(friendIDsList)
                viewModelScope.launch {
                    friendIdsFlow.emitIfSubscribed(
                        SdkResult.Success(
                            1,
                            "",
                            friendIDsList
                        )
                    )
                }
            }

            override fun onSocialLinkError(loginType: LoginType, message: String) {
                super.onSocialLinkError(loginType, message)
                viewModelScope.launch {
                    friendIdsFlow.emitIfSubscribed(
                        SdkResult.ErrorState(
                            ErrorInfo(
                                ErrorCode.NOCODE,
                                message
                            )
                        )
                    )
                }
            }

        }).action(socialAction, activity)
    }

    /**
     * Publishes to resultFlow: whatever onResult receives, untyped, as Success, and an
     * onProfileError message as ErrorState.
     */
    fun executeAction() {
        socialManager.getNewInstance(socialType, object : DefaultSocialListener() {

            override fun onResult(result: Any) {
                super.onResult(result)
                viewModelScope.launch {
                    resultFlow.emitIfSubscribed(
                        SdkResult.Success(
                            1,
                            "",
                            result
                        )
                    )
                }
            }

            override fun onProfileError(loginType: LoginType, message: String) {
                super.onProfileError(loginType, message)
                viewModelScope.launch {
                    resultFlow.emitIfSubscribed(
                        SdkResult.ErrorState(
                            ErrorInfo(
                                ErrorCode.NOCODE,
                                message
                            )
                        )
                    )
                }
            }

        }).action(socialAction, activity)
    }

    /**
     * Refills socialAction and socialType from saved state after recreation. For example, a stored
     * GET_FRIENDS action with no "social_type" entry takes its type from
     * getFriendsSocialType.socialType, while an action of a kind not listed in the fallback leaves
     * the type null.
     */
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        val action = savedStateHandle.get<SocialAction>("social_action")
        // Without a stored type, fall back to the social type carried by the action
        val type = savedStateHandle.get<SocialType>("social_type") ?: run {
            (action as? SocialAction.SHARE_TO_SOCIAL)
                ?.shareType?.socialType
                ?: (action as? SocialAction.GET_FRIENDS)
                    ?.getFriendsSocialType?.socialType
                ?: (action as? SocialAction.INVITE_FRIENDS)
                    ?.inviteFriendsSocialType?.socialType
        }
        // When either value is missing, the view model is put into the loading state and both
        // lateinit properties stay unset, so none of the request methods may be called in that
        // case.
        if (action == null || type == null) {
            setLoading()
            return
        }

        // Both properties are assigned only together, after both values are known to be non-null.
        socialAction = action
        socialType = type
    }
}
