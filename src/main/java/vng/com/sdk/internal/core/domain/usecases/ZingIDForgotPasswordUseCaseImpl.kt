/*
 * Runs the ZingID forgot-password step: handleResponse opens a password-reset page in a Custom Tab
 * over the caller's host activity and suspends until the user returns or the activity is
 * destroyed. The page's client id comes from the game's GGID social entry. A lifecycle observer on
 * the host activity turns those events into a Boolean result. forgotState records the step that
 * buildTrackingParams reports.
 */
package vng.com.sdk.internal.core.domain.usecases

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.ComponentSubcomponent
import vng.com.sdk.internal.ForgotPasswordUseCaseParam
import vng.com.sdk.internal.LoginType
import vng.com.sdk.internal.MultiRepositoryRequest
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.SdkResult
import vng.com.sdk.internal.SdkTrackingConstants.Event
import vng.com.sdk.internal.SdkTrackingConstants.Step
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.countryValue
import vng.com.sdk.internal.getDataStoreBlocking
import vng.com.sdk.internal.logError

class ZingIDForgotPasswordUseCaseImpl : MultiRepositoryRequest() {

    /**
     * request resets this to the start step and executing moves it to the end step, so tracking
     * reports how far the last run got.
     */
    private var forgotState = Step.ZINGID_START_FORGOT

    override suspend fun handleResponse(response: ForgotPasswordUseCaseParam): SdkResult<Boolean> {

        return executing(response)
    }

    override suspend fun request(input: ForgotPasswordUseCaseParam): ForgotPasswordUseCaseParam {
        forgotState = Step.ZINGID_START_FORGOT
        return input
    }

    override fun getTrackingSourceInfo() = Event.SDK_LOGIN_FLOW

    override fun buildTrackingParams(
        result: SdkResult<Boolean>?
    ): HashMap<String, Any?> {


        // user_id and social_id are always empty, and country_code is empty when no country is
        // stored. The map goes out as one JSON string under user_info, beside the step parameters.
        val userInfo = hashMapOf<String,Any>(
            "user_id" to "",
            "social_id" to "",
            "country_code" to (PassSdk.instance.gameConfig.getDataStoreBlocking().countryValue?.countryCode ?: "")
        )
        return hashMapOf<String, Any?>().apply {
            putAll(logFlowRUID.buildTrackingParams(LoginType.ZINGID,forgotState))
            putAll(hashMapOf("user_info" to GsonUtils.toJson(userInfo)))
        }
    }

    override fun isTrackingEnabled() = true

    override fun inject(component: ComponentSubcomponent) {
        component.inject(this)
    }

    private suspend fun executing(params: ForgotPasswordUseCaseParam): SdkResult<Boolean> {
        // Set before any early return, so a missing client id or an exception still reports the
        // end step.
        this.forgotState = Step.ZINGID_END_FORGOT
        return try {
            suspendCancellableCoroutine { cont ->
                val clientId = params.gameInfoRef.getSocial(SocialType.GGID)?.clientId
                // Without a GGID client id no tab is opened, and the call returns false at once
                // with a message in place of the empty one.
                if (clientId == null) {
                    cont.resume(
                        SdkResult.Success(-1, "ClientId null", false)
                    )
                    return@suspendCancellableCoroutine
                }
                // Launching the Custom Tab and touching the activity lifecycle happen on the main
                // thread, whatever dispatcher the caller suspended on.
                CoroutineScope(Dispatchers.Main).launch {
                    val url =
                        "https://oauth.example/v1/forgot-password?client_id=%s".format(
                            clientId
                        )
                    val customTabsIntent: CustomTabsIntent =
                        CustomTabsIntent.Builder().build()

                    // The first resume comes with the tab opening; the next one means the user came back.
                    var isStartAuthen = false
                    val lifecycleObserver = object : DefaultLifecycleObserver {
                        override fun onResume(owner: LifecycleOwner) {
                            if (isStartAuthen) {
                                owner.lifecycle.removeObserver(this)
                                cont.resume(
                                    SdkResult.Success(-1, "", true)
                                )
                            } else isStartAuthen = true
                        }

                        // If the host activity is destroyed before the user comes back, the call
                        // finishes with false. The isActive check keeps it from resuming a
                        // continuation that has already resumed.
                        override fun onDestroy(owner: LifecycleOwner) {
                            owner.lifecycle.removeObserver(this)
                            if (cont.isActive) {
                                cont.resume(
                                    SdkResult.Success(-1, "", false)
                                )
                            }
                        }
                    }
                    params.hostActivity.lifecycle.addObserver(lifecycleObserver)
                    // On cancellation the observer is removed on the main thread, so it cannot
                    // resume the cancelled continuation later.
                    cont.invokeOnCancellation {
                        CoroutineScope(Dispatchers.Main).launch {
                            params.hostActivity.lifecycle.removeObserver(lifecycleObserver)
                        }
                    }
                    customTabsIntent.launchUrl(params.hostActivity, Uri.parse(url))
                }
            }
        } catch (e: Exception) {
            // Exceptions that reach this catch are logged and turned into a false result.
            logError(e)
            SdkResult.Success(-1, "", false)
        }
    }
}
