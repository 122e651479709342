/*
 * Gives PassSdk one setListener call per listener kind on the result handlers that carry a
 * screen's answer back to the game. Most extensions only store the listener in a field of the
 * handler, so the handler later forwards the screen's result to whatever listener was set last.
 * The Meta ads router is set through its own setters instead. The permission handler also accepts
 * a plain status callback, and two small holders turn a payment or linking-account result into the
 * listener's call.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.InAppMessageListener
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.core.interfaces.VerifyRewardListener

/*
 * PassSdk registers one holder per call under the screen's key (ListenerRegistry.register); the
 * screen's result reaches the game's listener through it. The holders are the result handlers
 * that the tree holds, under the names PassSdk uses, with setListener for each listener kind.
 */
internal typealias LoginListenerHolder = UserLoginCallback
internal typealias CheckRewardListenerHolder = RewardCheckHandler
internal typealias VerifyRewardListenerHolder = VerifyRewardHandler
internal typealias ProductListListenerHolder = ProductListHandler
internal typealias FriendsListenerHolder = SocialCallbackHandler
internal typealias PermissionResultHolder = InitPermissionHandler
internal typealias EventButtonListenerHolder = EventButtonCallbackHandler
/**
 * The aliases from here on are public, so code outside the module can name these holders; the ones
 * above stay internal.
 */
typealias ShowPageListenerHolder = DataResultHandler
typealias ProfileListenerHolder = SocialLoginResultHandler
typealias InviteFriendsListenerHolder = SocialLoginCallback
typealias TranslateListenerHolder = TranslateCallbackHandler
typealias IronSourceListenerHolder = AdEventDispatcher
typealias MetaAdsListenerHolder = InterstitialAdRouter
typealias InAppMessageListenerHolder = InAppMessageHandler

/**
 * Each overload writes its own field, so one login handler can hold a login, manage, bind and
 * switch listener at once. Kotlin picks the overload from the argument's static type, so a bare
 * null literal would match all four and not compile.
 */
internal fun UserLoginCallback.setListener(listener: LoginListener?) { loginListener = listener }
internal fun UserLoginCallback.setListener(listener: ManageAccountListener?) { manageAccountListener = listener }
internal fun UserLoginCallback.setListener(listener: BindAccountListener?) { bindAccountListener = listener }
internal fun UserLoginCallback.setListener(listener: SwitchAccountListener?) { switchAccountListener = listener }
internal fun RewardCheckHandler.setListener(listener: CheckHasRewardListener?) { this.listener = listener }
internal fun VerifyRewardHandler.setListener(listener: VerifyRewardListener?) { this.listener = listener }
internal fun ProductListHandler.setListener(listener: ProductListListener?) { this.listener = listener }
internal fun SocialCallbackHandler.setListener(listener: SocialListener<List<SocialUserInfo>>?) { socialListener = listener }
fun DataResultHandler.setListener(listener: ShowPageListener?) { this.listener = listener }
fun SocialLoginCallback.setListener(listener: SocialListener<List<String>>?) { this.listener = listener }
fun TranslateCallbackHandler.setListener(listener: TranslateListener?) { this.listener = listener }
/**
 * The IronSource init callback and the rewarded-video listener go into separate fields of the same
 * dispatcher, so setting one leaves the other in place.
 */
fun AdEventDispatcher.setListener(listener: PassInitIronSourceCallback?) { initCallback = listener }
fun AdEventDispatcher.setListener(listener: PassLevelPlayRewardedVideoListener?) { rewardedVideoListener = listener }
fun InterstitialAdRouter.setListener(listener: VGSDKMetaAdsInterstitialListener?) = setInterstitialListener(listener)
fun InterstitialAdRouter.setListener(listener: VGSDKMetaAdsRewardedVideoListener?) = setRewardedVideoListener(listener)
fun InterstitialAdRouter.setListener(listener: VGSDKMetaAdsRewardedInterstitialListener?) = setRewardedInterstitialListener(listener)
fun InAppMessageHandler.setListener(listener: InAppMessageListener?) { this.listener = listener }

/** The permission screen's answer as a status: granted completes, a failure carries its code. */
internal fun InitPermissionHandler.setListener(callback: (PermissionRequestStatus) -> Unit) =
    setListener(object : InitListener {
        // The permission handler's completion is reported as the success status; a failure keeps
        // its code and message unchanged.
        override fun onComplete() = callback(PermissionRequestStatus.PermissionRequestSuccess)
        override fun onFail(errorCode: Int, message: String) =
            callback(PermissionRequestStatus.PermissionRequestFail(errorCode, message))
    })

/** The payment screen answers with no message on success and the error text on failure. */
class PaymentListenerHolder(key: String) : CallbackHandler<ResultData<*>>(key) {
    // This stays null until setListener runs; until then handleData drops the result.
    private var listener: PaymentListener? = null

    fun setListener(listener: PaymentListener?) {
        this.listener = listener
    }

    // Only the result's message is read; its data field plays no part in the payment outcome.
    override fun handleData(context: Context, data: ResultData<*>) {
        val message = data.message
        // A null or blank message means success: "" or " " calls onSuccess, while "Card declined"
        // calls onFail with that text.
        if (message.isNullOrBlank()) listener?.onSuccess() else listener?.onFail(message)
    }
}

/** The linking-account dialog answers true when the player accepted it. */
class SecureAccountListenerHolder(key: String) : CallbackHandler<ResultData<*>>(key) {
    private var listener: SecureAccountListener? = null

    fun setListener(listener: SecureAccountListener?) {
        this.listener = listener
    }

    override fun handleData(context: Context, data: ResultData<*>) {
        // Only a Boolean true counts as accepted; null, false or any other value, such as the
        // string "true", reports false.
        listener?.onResult(data.data == true)
    }
}
