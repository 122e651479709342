/*
 * Runs one social request chosen by the view model and sends its outcome back as a broadcast. When
 * the layout is ready, socialAction picks one view-model call, while observeLoading collects four
 * result flows, one for each request kind. Each Success, ErrorState or ApiResultTimeout emission
 * is dispatched through ReceiverRegistry under a type string ("get_profile", "get_friends",
 * "invite_friends" or "share_photo"), and finish() is called right after. All four flows are
 * observed whatever the chosen action was.
 */
package vng.com.sdk.internal

import androidx.lifecycle.lifecycleScope
import android.view.LayoutInflater
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.SdkResult.ApiResultTimeout
import vng.com.sdk.internal.SdkResult.ErrorState
import vng.com.sdk.internal.SdkResult.Success
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel

internal class SocialFragment : BaseViewBindingFragment<FrameLayoutBinding, SocialViewModel>() {

    override fun getViewModelClass() = SocialViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater): FrameLayoutBinding {
        return FrameLayoutBinding.inflate(inflater)
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Any other action, or a missing one, starts no request here.
        when (val action = viewModel.socialAction) {
            is SocialAction.GET_PROFILE -> {
                loadProfile()
            }
            is SocialAction.GET_FRIENDS -> {
                action.getFriendsSocialType
                // Friends are requested through viewModel.login().
                loadFriends()
            }
            is SocialAction.INVITE_FRIENDS -> {
                action.inviteFriendsSocialType
                inviteFriends()
            }
            is SocialAction.SHARE_TO_SOCIAL -> {
                action.shareType
                sharePhoto()
            }
            else -> Unit
        }
    }

    /**
     * In the first three flows, a Success payload is passed through ResponseHelper.execute before
     * dispatch. Error and timeout both send only the error message.
     */
    override fun observeLoading() {
        super.observeLoading()
        viewModel.getUserInfoFlow().onEach {
            if (it is Success) {
                sendResult(
                    "get_profile",
                    ResponseHelper.execute(it)
                )
            }
            if (it is ErrorState) {
                sendErrorResult("get_profile", it.error.message)
            }
            if (it is ApiResultTimeout) {
                sendErrorResult("get_profile", it.error.message)
            }
        }.collectWhenResumed(lifecycleScope)
        viewModel.getFriendsFlow().onEach {
            if (it is Success) {
                sendResult(
                    "get_friends",
                    ResponseHelper.execute(it)
                )
            }
            if (it is ErrorState) {
                sendErrorResult("get_friends", it.error.message)
            }
            if (it is ApiResultTimeout) {
                sendErrorResult("get_friends", it.error.message)
            }
        }.collectWhenResumed(lifecycleScope)
        viewModel.getFriendIdsFlow().onEach {
            if (it is Success) {
                sendResult(
                    "invite_friends",
                    ResponseHelper.execute(it)
                )
            }
            if (it is ErrorState) {
                sendErrorResult("invite_friends", it.error.message)
            }
            if (it is ApiResultTimeout) {
                sendErrorResult("invite_friends", it.error.message)
            }
        }.collectWhenResumed(lifecycleScope)
        viewModel.getResultFlow().onEach {
            if (it is Success) {
                it.code
                it.message
                // Unlike the other flows, the share result sends it.data as it is, without
                // ResponseHelper.
                sendResult(
                    "share_photo",
                    it.data
                )
            }
            if (it is ErrorState) {
                sendErrorResult("share_photo", it.error.message)
            }
            if (it is ApiResultTimeout) {
                sendErrorResult("share_photo", it.error.message)
            }
        }.collectWhenResumed(lifecycleScope)
    }

    private fun loadFriends() {
        viewModel.login()
    }

    private fun loadProfile() {
        viewModel.fetchUserInfo()
    }

    private fun inviteFriends() {
        viewModel.fetchFriendIds()
    }

    private fun sharePhoto() {
        viewModel.executeAction()

    }

    /**
     * Puts the message in resultMsg and sends no data. When baseActivity is null, nothing is sent
     * and finish is not called.
     */
    private fun sendErrorResult(type: String, data: String?) {
        baseActivity?.apply {
            with(ReceiverRegistry.forContext(this)) {
                dispatch(BroadcastRequest(resultMsg = data), type)
                finish()
            }
        }
    }

    /**
     * Wraps the payload in BroadcastRequest and passes the type string to dispatch alongside it,
     * then calls finish right after the dispatch. When baseActivity is null, nothing is sent.
     */
    private fun sendResult(type: String, data: Any?) {
        baseActivity?.apply {
            with(ReceiverRegistry.forContext(this)) {
                dispatch(BroadcastRequest(data), type)
                finish()
            }
        }
    }
}
