/*
 * A screen with no content of its own runs one action chosen by its view model and turns the
 * outcome into a broadcast before closing its host activity. Once the layout is ready and the
 * screen is resumed, runAction dispatches on the action's type to a view model call. The streams
 * collected in observeLoading then react to what those calls emit. A success mostly broadcasts its
 * data under a fixed key and finishes the activity. A failure shows a dialog whose button either
 * finishes the activity or, for event buttons, asks again.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import androidx.lifecycle.lifecycleScope
import android.view.LayoutInflater
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.AlertDialogHelper
import vng.com.sdk.internal.BaseViewBindingFragment
import vng.com.sdk.internal.BroadcastHelper
import vng.com.sdk.internal.BroadcastRequest
import vng.com.sdk.internal.ButtonBuilder
import vng.com.sdk.internal.DialogBuilder.DialogButton
import vng.com.sdk.internal.DialogBuilder.DialogMessage
import vng.com.sdk.internal.FragmentResult
import vng.com.sdk.internal.FrameLayoutBinding
import vng.com.sdk.internal.SdkSubcomponent
import vng.com.sdk.internal.SdkResult
import vng.com.sdk.internal.NavConfig
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.SdkUtils
import vng.com.sdk.internal.SecureAccountFragment
import vng.com.sdk.internal.getInstance
import vng.com.sdk.internal.logError
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

/**
 * Only a frame layout is inflated, and the view model supplies both the action to run and every
 * result stream this screen reacts to.
 */
internal class EmptyFragment : BaseViewBindingFragment<FrameLayoutBinding, EmptyViewModel>() {
    override fun getViewModelClass(): Class<EmptyViewModel> = EmptyViewModel::class.java


    override fun inflateBinding(inflater: LayoutInflater): FrameLayoutBinding =
        FrameLayoutBinding.inflate(
            inflater
        )

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // each answer is emitted only to a screen that listens (observeLoading, when resumed), so it is asked then
        viewScope.launchWhenResumed { runAction() }
    }

    /**
     * Each branch only starts work; its outcome comes back through a stream collected in
     * observeLoading. Branches that need an activity (IronSource init and the three Meta ad calls)
     * do nothing when baseActivity is null, so nothing is emitted and the screen stays open.
     */
    private fun runAction() {
        when (val action = viewModel.action) {
            is EmptyAction.EventButtonAction -> {
                viewModel.observeEventButtons()
            }

            is EmptyAction.TranslateAction -> {
                viewModel.translate(action)
            }

            is EmptyAction.SetAIHelpUserAction -> {
                viewModel.sendAiHelpUserMessage(action)
            }

            is EmptyAction.SetAIHelpApiConfig -> {
                viewModel.setAiHelpApiConfig(action)
            }

            is EmptyAction.LinkingAccountAction -> {
                viewModel.checkSecureAcnStatus()
            }

            is EmptyAction.InitIronSourceAction -> {
                baseActivity?.let {
                    viewModel.initIronSource(it, action)
                }
            }

            is EmptyAction.IronSetDynamicUserId -> {
                viewModel.setIronSourceUserId(action)
            }

            is EmptyAction.IronSourceShowRewardVideo -> {
                viewModel.showIronSourceRewardVideo(action)
            }

            is EmptyAction.IronSourceSetAdapter -> {
                viewModel.setIronSourceAdapter(action)
            }

            is EmptyAction.IronSourceInitAdQuality -> {
                // This action is not passed on; the branch only starts observation of the
                // IronSource state, whose results arrive on ironSourceState.
                viewModel.observeIronSourceState()
            }

            is EmptyAction.MetaAudienceNetworkShowInterstitial -> {
                baseActivity?.let {
                    viewModel.showMetaInterstitial(it, action)
                }
            }

            is EmptyAction.MetaAudienceNetworkShowRewardedVideo -> {
                baseActivity?.let {
                    viewModel.showMetaRewardedVideo(it, action)
                }
            }

            is EmptyAction.MetaAudienceNetworkShowRewardedInterstitial -> {
                baseActivity?.let {
                    viewModel.showMetaRewardedInterstitial(it, action)
                }
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // The loading indicator shows while the state is Idle and hides on every other state.
        collectWhenResumed(viewModel.eventButtons.onEach {
            loading(it is SdkResult.Idle)
            // The OK button is rebuilt on every emission, even when no dialog ends up being shown.
            val ok: DialogButton =
                ButtonBuilder.buildResponse(
                    DialogMessage(
                        SdkUtils.getString(R.string.ok)
                    ), -1, false, DialogButton(0)
                )
                    .setPriority(R.drawable.sdk_diablog_button)
            // Dismissing this dialog calls observeEventButtons again, so an empty result retries
            // the request instead of closing the activity.
            if (it is SdkResult.EmptyState) {
                baseActivity?.let { activity ->
                    AlertDialogHelper.showDialog(
                        activity,
                        messageConfig = DialogMessage(SdkUtils.getString(R.string.something_went_wrong)),
                        callback = { _, _ -> viewModel.observeEventButtons() },
                        responses = arrayOf(ok)
                    )
                }
            }
            // The event data is dispatched under "event_button" before the activity is finished.
            if (it is SdkResult.Success) {
                val eventData = ResultUnwrapper.execute(it)
                baseActivity?.let { activity ->
                    BroadcastHelper.getInstance(activity)
                        .dispatch(BroadcastRequest(data = eventData), "event_button")
                    activity.finish()
                }

            }
        }, lifecycleScope)
        collectWhenResumed(viewModel.titles.onEach {
            if (it is SdkResult.Success) {
                // A blank translation falls back to the text of the original action
                val success = ResultUnwrapper.execute(it)?.takeIf { text -> text.trim().isNotEmpty() }
                    ?: (viewModel.action as? EmptyAction.TranslateAction)?.translationInfo?.text.orEmpty()
                success.finishWithTranslation()
            }
            // Error and timeout messages go out under the same "event_translate" key as translated
            // text, with nothing to mark them apart. A null message is sent as "".
            if (it is SdkResult.ErrorState) {
                it.error.message.orEmpty().finishWithTranslation()
            }
            if (it is SdkResult.ApiResultTimeout) {
                it.error.message.orEmpty().finishWithTranslation()
            }
        }, lifecycleScope)
        collectWhenResumed(viewModel.userMessages.onEach {
            // A successful user message closes the activity without broadcasting anything.
            if (it is SdkResult.Success) {
                val message = ResultUnwrapper.execute(it)
                baseActivity?.finish()
            }
            // A network error shows a notice dialog whose button callback finishes the activity.
            if (it is SdkResult.ApiResultNetworkError) {
                val message: String = it.error.buildMessage()
                baseActivity?.apply {
                    AlertDialogHelper.showDialog(
                        this,
                        DialogMessage(SdkUtils.getString(R.string.notice)),
                        DialogMessage(message),
                        { _, _ ->
                            finish()
                        },
                        arrayOf(
                            ButtonBuilder.buildResponse(
                                DialogMessage(
                                    SdkUtils.getString(
                                        R.string.ok
                                    )
                                ), -1, false, DialogButton(0)
                            )
                                .setPriority(R.drawable.sdk_diablog_button)
                        )
                    )
                }
            }
        }, lifecycleScope)
        // A true status adds SecureAccountFragment on top of this screen and waits for its
        // fragment result. A false status declines at once, which broadcasts false and closes the
        // activity.
        collectWhenResumed(viewModel.secureStatus.onEach { hasLinked ->
            if (hasLinked) {
                (baseActivity as? MainActivity)?.let { activity ->
                    val bundleResult =
                        FragmentResult("login_to_secure_account") { requestKey, bundle ->
                            if (requestKey == "login_to_secure_account") {
                                // Only an explicit true for this flag counts as a decline; a
                                // missing bundle or a false flag is taken as acceptance.
                                if (bundle?.getBoolean("show_user_notification_is_back") == true) {
                                    onDeclineLinking()
                                } else {
                                    onAcceptLinking()
                                }
                            }
                        }
                    activity.pushFragment(
                        SecureAccountFragment(),
                        NavConfig(fragmentResult = bundleResult, isAddFragment = true),
                        {
                            // hasLinked is always true in this branch, so the pushed fragment
                            // always receives true for this key.
                            it.putBoolean("KEY_IS_SECURE_ACCOUNT", hasLinked)
                        })
                }
            } else {
                onDeclineLinking()
            }
        }, lifecycleScope)
        // On success the event is broadcast under "init_iron_source" and the activity finishes.
        // Error, timeout and network error are each logged and shown in an alert whose action
        // finishes the activity.
        collectWhenResumed(viewModel.ironSourceState.onEach {
            loading(it is SdkResult.Idle)
            if (it is SdkResult.Success) {
                val event = ResultUnwrapper.execute(it)
                baseActivity?.let { activity ->
                    BroadcastHelper.getInstance(activity)
                        .dispatch(BroadcastRequest(data = event), "init_iron_source")
                    activity.finish()
                }
            }
            if (it is SdkResult.ErrorState) {
                val error = it.error.buildMessage()
                it.error.logError()
                showAlertWithAction(message = error) { baseActivity?.finish() }
            }
            if (it is SdkResult.ApiResultTimeout) {
                val error =
                    it.error.buildMessage()
                it.error.logError()
                showAlertWithAction(message = error) { baseActivity?.finish() }
            }
            if (it is SdkResult.ApiResultNetworkError) {
                val message = it.error.buildMessage()
                it.error.logError()
                showAlertWithAction(message = message) { baseActivity?.finish() }
            }
        }, lifecycleScope)
        // Mirrors the IronSource handling, with results broadcast under "meta_audience_network".
        collectWhenResumed(viewModel.metaState.onEach {
            loading(it is SdkResult.Idle)
            if (it is SdkResult.Success) {
                val event = ResultUnwrapper.execute(it)
                baseActivity?.let { activity ->
                    BroadcastHelper.getInstance(activity)
                        .dispatch(BroadcastRequest(data = event), "meta_audience_network")
                    activity.finish()
                }
            }
            if (it is SdkResult.ErrorState) {
                val error: String = it.error.buildMessage()
                it.error.logError()
                showAlertWithAction(message = error) { baseActivity?.finish() }
            }
            if (it is SdkResult.ApiResultTimeout) {
                val error: String = it.error.buildMessage()
                it.error.logError()
                showAlertWithAction(message = error) { baseActivity?.finish() }
            }
            if (it is SdkResult.ApiResultNetworkError) {
                val message: String = it.error.buildMessage()
                it.error.logError()
                showAlertWithAction(message = message) { baseActivity?.finish() }
            }
        }, lifecycleScope)
    }

    // Sends a negative linking result and closes the activity
    private fun onDeclineLinking() {
        // When baseActivity is null nothing is sent and nothing is finished; the same holds for
        // onAcceptLinking.
        baseActivity?.let { activity ->
            BroadcastHelper.getInstance(activity)
                .dispatch(BroadcastRequest(data = false), "event_linking_account")
            activity.finish()
        }
    }

    // Sends a positive linking result and closes the activity
    private fun onAcceptLinking() {
        baseActivity?.let { activity ->
            BroadcastHelper.getInstance(activity)
                .dispatch(BroadcastRequest(data = true), "event_linking_account")
            activity.finish()
        }
    }

    /**
     * As an extension on String, both translated text and error messages can be sent directly. The
     * value is dispatched under "event_translate" and then the activity is finished, and this only
     * happens while baseActivity is not null.
     */
    private fun String.finishWithTranslation() {
        baseActivity?.let { activity ->
            BroadcastHelper.getInstance(activity)
                .dispatch(BroadcastRequest(data = this), "event_translate")
            activity.finish()
        }
    }
}
