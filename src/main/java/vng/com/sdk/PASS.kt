package vng.com.sdk

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import org.json.JSONObject
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.UserNotificationInfo
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CheckUserBindingAccountListener
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.UserNotificationListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.SdkPathType
import vng.com.sdk.internal.core.data.models.TranslationInfo
import java.util.Currency

object PASS {

    /**
     * Applies the provided message key to the SDK
     * @param key Message key
     */
    @JvmStatic
    fun applyMessageKey(key: Int) {
        // The key is forwarded unchanged, with no range check in this method.
        PassSdk.getInstance().voiceApplyMessageKey(key)
    }

    /**
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun appsflyerCustomEvent(appsflyerEventType: String, map: HashMap<String, Any>?) {
        PassSdk.getInstance().trackAppsflyerEvent(appsflyerEventType, map)
    }

    /**
     * Starts seamless login for the user
     * @param listener Listener to notify the callback for loginSeamlessly
     */
    @JvmStatic
    fun autoLogin(listener: LoginListener) {
        // The listener is handed to loginWithSocialLauncher. No social type is chosen here.
        PassSdk.getInstance().loginWithSocialLauncher(listener)
    }

    /**
     * Opens the social media login page for linking the account
     * @param listener Listener to notify the callback after finishing the linking an account request
     */
    @JvmStatic
    fun bindAccount(listener: BindAccountListener) {
        PassSdk.getInstance().bindAccount(listener)
    }

    /**
     * The following method indicates that the cdn file download is complete
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun cdnDownloadCompleteTracking(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        // The spread operator passes the varargs on as separate arguments. With no tracking types
        // given, an empty array is forwarded.
        PassSdk.getInstance().trackCdnDownloadComplete(map, *trackingTypes)
    }

    /**
     * Indicates the start of the cdn file download
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun cdnDownloadStartTracking(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        // The spread operator passes the varargs on as separate arguments, so an empty list stays
        // empty.
        PassSdk.getInstance().trackCdnDownloadStart(map, *trackingTypes)
    }

    /**
     * With this method, the game SDK will forward data to the server to determine product reward
     * @param listener This method will call the callback of the checkHasReward listener
     */
    @JvmStatic
    fun checkItemReward(listener: CheckHasRewardListener) {
        PassSdk.getInstance().checkHasReward(listener)
    }

    /**
     * Verify if the logged-in user has linked to any of the following accounts (e.g., Facebook/Google/Apple)
     * @param listener Listener to notify the callback for checkUserBindingAccount
     */
    @JvmStatic
    fun checkUserBindingAccount(listener: CheckUserBindingAccountListener) {
        PassSdk.getInstance().checkUserBindingAccount(listener)
    }

    /**
     * Checking the visibility of the Quick Login Form used for guest login as experiment (returns the visibility result to your callback)
     * @param listener Listener to notify the callback for checkVisibilityQuickLoginAsGuestButton
     */
    @JvmStatic
    fun checkVisibilityQuickLoginAsGuestButton(listener: CheckVisibilityQuickLoginAsGuestListener) {
        PassSdk.getInstance().checkVisibilityQuickLoginAsGuest(listener)
    }

    /**
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun cleverTapCustomEvent(eventName: String, map: HashMap<String, Any>?) {
        PassSdk.getInstance().trackCleverTapEvent(eventName, map)
    }

    /**
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun cleverTapOnUserLogin(map: HashMap<String, Any>?) {
        // A null map is forwarded as is.
        PassSdk.getInstance().trackIdentity(map?.let { HashMap<String, Any?>(it) })
    }

    /**
     * Optional to provide more information about the received payment
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun cleverTapPushChargedEvent(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any?>>) {
        // chargeDetails is non-null, while the item maps may hold null values.
        PassSdk.getInstance().setChargeDetails(chargeDetails, items)
    }

    /**
     * Detection of game errors that impair the gaming experience
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun cleverTapPushError(errorMessage: String, code: Int) {
        PassSdk.getInstance().trackError(errorMessage, code)
    }

    /**
     * Adding or updating the user's profile information
     */
    @JvmStatic
    fun cleverTapPushProfile(profile: HashMap<String, Any>) {
        PassSdk.getInstance().setUserProfile(profile)
    }

    /**
     * The record should be tracked according to app screen flow
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun cleverTapRecordScreen(screenName: String) {
        PassSdk.getInstance().setScreenName(screenName)
    }

    /**
     * To disable sending microphone signal to a room
     */
    @JvmStatic
    fun closeMic(): Int {
        // The Int result code from the SDK is returned unchanged.
        return PassSdk.getInstance().voiceCloseMic()
    }

    /**
     * To disable sending audio signal to a room
     */
    @JvmStatic
    fun closeSpeaker(): Int {
        // The Int result code from the SDK is returned unchanged.
        return PassSdk.getInstance().voiceCloseSpeaker()
    }

    /**
     * Tracking your custom event
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun customEvent(eventName: String, map: HashMap<String, Any>?, vararg types: TrackingType) {
        // The spread operator forwards the tracking types. Calling with none passes an empty
        // vararg array.
        PassSdk.getInstance().trackEvent(eventName, map, *types)
    }

    /**
     * Direct Login does not display the Login Form
     * @param socialType Directly log in according to this type
     * @param listener Listener to notify the callback for the request directlyLogin
     */
    @JvmStatic
    fun directLogin(socialType: SocialType, listener: LoginListener) {
        // The chosen socialType is forwarded unchanged, and the login form is not shown.
        PassSdk.getInstance().loginWithSocialType(socialType, listener)
    }

    /**
     * Download the audio file from the server
     * @param filePath The URL that is used to access the recorded audio file
     * @param downloadPath The path to the recorded file
     * @param sceneType Keys according to the transaction - Scene values
     * return
     *  APP_ROOM_ERROR_SUCCEED: DOWNLOAD IN PROGRESS
     *  APP_ROOM_ERROR_INVALID_STATE: If the audio is being uploaded to the server
     */
    @JvmStatic
    fun downloadRecordedFile(filePath: String, downloadPath: String, sceneType: Int): Int {
        // The Int result code from the SDK is returned unchanged.
        return PassSdk.getInstance().voiceDownloadRecordedFile(filePath, downloadPath, sceneType)
    }

    /**
     * Record a custom Facebook event
     * @param eventName Event name
     * @param bundle Bundle with custom keys
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookCustomEvent(eventName: String, bundle: Bundle) {
        PassSdk.getInstance().trackFacebookEvent(eventName, bundle)
    }

    /**
     * Record achievement of each level according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventAchievedLevel(description: String?, success: String?, level: String?) {
        PassSdk.getInstance().trackFacebookLevel(description, success, level)
    }

    /**
     * Record completed registration according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventCompletedRegistration(loginChannel: String, userId: String) {
        PassSdk.getInstance().trackFacebookRegistration(loginChannel, userId)
    }

    /**
     * Record completion of tutorials according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventCompletedTutorial(description: String?, contentId: String?, success: Boolean) {
        PassSdk.getInstance().trackFacebookTutorialCompletion(description, contentId, success)
    }

    /**
     * Record user-earned currency according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventEarnVirtualCurrency(bundle: Bundle) {
        PassSdk.getInstance().trackFacebookEarnVirtualCurrency(bundle)
    }

    /**
     * Record total amount and price of the in game product purchased according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventInitiatedCheckout(item: String?, quantity: Double, charge: String?) {
        PassSdk.getInstance().trackFacebookCheckout(item, quantity, charge)
    }

    /**
     * Record user-joined group according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventJoinGroup(bundle: Bundle) {
        PassSdk.getInstance().trackFacebookJoinGroup(bundle)
    }

    /**
     * Record user-level up according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventLevelUp(bundle: Bundle) {
        PassSdk.getInstance().trackFacebookLevelUp(bundle)
    }

    /**
     * Record user login traffic according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventLogin(bundle: Bundle) {
        PassSdk.getInstance().trackFacebookLogin(bundle)
    }

    /**
     * Record successful payment for item with single price according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventPurchased(item: String?, quantity: Double, charge: String?) {
        PassSdk.getInstance().trackFacebookPurchase(item, quantity, charge)
    }

    /**
     * Record user currency spent according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventSpendVirtualCurrency(bundle: Bundle) {
        PassSdk.getInstance().trackFacebookSpendVirtualCurrency(bundle)
    }

    /**
     * Record credits spent in the game according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventSpentCredits(item: String?, quantity: String?, charge: String?, description: String?) {
        PassSdk.getInstance().trackFacebookSpentCredits(item, quantity, charge, description)
    }

    /**
     * Record beginning game tutorial according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventTutorialBegin(bundle: Bundle) {
        PassSdk.getInstance().trackFacebookTutorialBegin(bundle)
    }

    /**
     * Record completion of tutorials according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventTutorialComplete(bundle: Bundle) {
        PassSdk.getInstance().trackFacebookTutorialComplete(bundle)
    }

    /**
     * Record user level uncompleted achievement according to Facebook conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun facebookEventUnlockedAchievement(description: String?, success: String?, level: String?) {
        PassSdk.getInstance().trackFacebookAchievement(description, success, level)
    }

    /**
     * Requesting remote configuration details from the Firebase
     * @param listener Listener to notify the callback after finishing the request fetchConfig
     */
    @JvmStatic
    fun fetchConfig(listener: RemoteConfigListener) {
        PassSdk.getInstance().fetchRemoteConfig(listener)
    }

    /**
     * Tracking your custom event
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseCustomEvent(eventName: String, bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseEvent(eventName, bundle)
    }

    /**
     * Record user-earned currency according to Firebase conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseEventEarnVirtualCurrency(bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseEarnVirtualCurrency(bundle)
    }

    /**
     * Record user-joined group according to Firebase conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseEventJoinGroup(bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseJoinGroup(bundle)
    }

    /**
     * Record user-level up according to Firebase conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseEventLevelUp(bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseLevelUp(bundle)
    }

    /**
     * Record user login traffic according to Firebase conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseEventLogin(bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseLogin(bundle)
    }

    /**
     * Record user currency spent according to Firebase conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseEventSpendVirtualCurrency(bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseSpendVirtualCurrency(bundle)
    }

    /**
     * Record beginning game tutorial according to Firebase conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseEventTutorialBegin(bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseTutorialBegin(bundle)
    }

    /**
     * Record completion of tutorials according to Firebase conversion requirements
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun firebaseEventTutorialComplete(bundle: Bundle) {
        PassSdk.getInstance().trackFirebaseTutorialComplete(bundle)
    }

    /**
     * The SDK gets the country based on the user's public IP
     */
    @JvmStatic
    fun getCountry(): String? {
        // This returns PassSdk's country directly, with no further mapping done here.
        return PassSdk.getInstance().country
    }

    /**
     * The SDK gets country code based on the user's public IP
     */
    @JvmStatic
    fun getCountryCode(): String? {
        // This returns PassSdk's countryCode directly, with no further mapping done here.
        return PassSdk.getInstance().countryCode
    }

    /**
     * Get information about user who logged in
     */
    @JvmStatic
    fun getCurrentUserInfo(): UserInfo? {
        return PassSdk.getInstance().userInfo
    }


    /**
     * Get device id
     */
    @JvmStatic
    fun getDeviceID(): String {
        // The value comes from PassSdk's currentDeviceId and is returned unchanged.
        return PassSdk.getInstance().currentDeviceId
    }

    /**
     * Deprecated
     * @param socialType Type of social channel (Must be a FACEBOOK type)
     * @param listener Listener to notify the callback after finishing the request getFriendsSocial
     * @param cursor Not applicable
     * @param maxLimit Not applicable
     * @param page Not applicable
     * @param type type of friends (All, App User, Non-App User)
     */
    @Deprecated(
        message = "This function is deprecated. Use getFriendsSocial instead.",
        replaceWith = ReplaceWith("getFriendsSocial")
    )
    @JvmStatic
    fun getFriendsSocial(
        socialType: SocialType,
        listener: SocialListener<MutableList<SocialUserInfo>>,
        cursor: Int = 0,
        maxLimit: Int = 0,
        page: Int = 0,
        type: SocialFriendType? = null
    ) {
        // Only FACEBOOK is forwarded. Every other social type ends at once in listener.onCancel()
        // and makes no request.
        when (socialType) {
            SocialType.FACEBOOK -> {
                // The named argument getFriendsSocialType selects the two-argument overload, so
                // this call does not recurse into itself. Only cursor and maxLimit are passed on;
                // page and type are accepted but never read here.
                getFriendsSocial(
                    getFriendsSocialType = GetFriendsSocialType.Facebook(
                        cursor,
                        maxLimit
                    ),
                    listener = listener
                )
            }
            else -> {
                // Any social type other than FACEBOOK is reported as a cancel, not an error, so
                // callers cannot tell it apart from a user cancel.
                listener.onCancel()
            }
        }
    }

    /**
     * Get language that the game set on SDK
     */
    @JvmStatic
    fun getLanguage(): String {
        // The value comes from PassSdk's languageTag and is returned unchanged.
        return PassSdk.getInstance().languageTag
    }

    /**
     * Returns a list of product information corresponding to product code
     * @param items product ID to implement Inapp Purchase process
     * @param listener Listener to notify the callback after finishing the request getProductList
     */
    @JvmStatic
    fun getProductList(
        items: List<String>,
        listener: ProductListListener
    ) {
        PassSdk.getInstance().getProductList(items, listener)
    }

    /**
     * The following method returns detailed user information from Facebook/Google
     * @param socialType Type of social channel (Must be a FACEBOOK/GOOGLE/APPLE type)
     * @param listener Listener to notify the callback after finishing the request getProfileSocial
     */
    @JvmStatic
    fun getProfileSocial(socialType: SocialType, listener: SocialListener<SocialUserInfo>) {
        PassSdk.getInstance().getSocialProfile(socialType, listener)
    }

    /**
     * Get the current version of the SDK
     */
    @JvmStatic
    fun getSDKVersion(): String {
        return PassSdk.getInstance().sdkVersion
    }

    /**
     * Get the user information received from the user login, if successful
     */
    @JvmStatic
    fun getUserGame(): GameUser? {
        return PassSdk.getInstance().gameUser
    }

    /**
     * The following method will hide the event button in screen
     */
    @JvmStatic
    fun hideEventButton() {
        PassSdk.getInstance().removeEventButton()
    }

    /**
     * Executing this method to initiate PASS-SDK.
     * @param context Context used to initialize the SDK
     * @param permissions Request device permission from the client with SDK automatically after initialization
     * @param listener Callback notifications after initializing SDK
     */
    @JvmStatic
    fun init(context: Context, permissions: ArrayList<String>, listener: InitListener) {
        // This is the only entry point here that calls the static PassSdk.init instead of
        // PassSdk.getInstance(). Every other method in this object goes through getInstance().
        PassSdk.initialize(context, permissions, listener)
    }

    /**
     * Initialize Ad Quality to help optimize sale performance
     */
    @JvmStatic
    fun initAdQuality() {
        PassSdk.getInstance().initIronSourceAdQuality()
    }

    /**
     * Initialize SDK for IronSource
     * @param passLevelPlayRewardedVideoListener Listener for the rewarded video events
     * @param passInitIronSourceCallback Callback after initializing SDK for IronSource
     */
    @JvmStatic
    fun initIronSource(
        passLevelPlayRewardedVideoListener: PassLevelPlayRewardedVideoListener,
        passInitIronSourceCallback: PassInitIronSourceCallback
    ) {
        PassSdk.getInstance().initIronSource(passLevelPlayRewardedVideoListener, passInitIronSourceCallback)
    }

    /**
     * Initialize agora resources for Voice
     * @param activity Define current activity instance for Voice integration
     */
    @JvmStatic
    fun initVoice(activity: Activity) {
        PassSdk.getInstance().setActivityCallback(activity)
    }

    /**
     * Deprecated
     * The following method allows the user to share a message to other user's accounts
     * @param socialType Type of social channel (Must be a FACEBOOK type)
     * @param listUserFriends Not applicable
     * @param message message content that want to share to friends (in case Social FACEBOOK)
     * @param type type of friends (All, App User, Non-App User)
     * @param listener Listener to notify the callback after finishing the request inviteFriends
     */
    @Deprecated(
        message = "This function is deprecated. Use inviteFriends instead.",
        replaceWith = ReplaceWith("inviteFriends")
    )
    /**
     * listener comes after parameters with defaults, so Kotlin callers must name it or pass every
     * argument.
     */
    @JvmStatic
    fun inviteFriends(
        socialType: SocialType,
        listUserFriends: MutableList<String?>? = null,
        message: String? = null,
        type: SocialFriendType? = null,
        listener: SocialListener<MutableList<String>>
    ) {
        // Only FACEBOOK is forwarded. Every other social type ends in listener.onCancel() and
        // makes no request. listUserFriends is never read in this overload.
        when (socialType) {
            SocialType.FACEBOOK -> {
                // Null inputs get defaults before forwarding: a null message becomes "" and a null
                // type becomes SocialFriendType.APP_NON_USERS. The named argument selects the
                // two-argument overload, so this call does not recurse.
                inviteFriends(
                    inviteFriendsSocialType = InviteFriendsSocialType.Facebook(
                        message ?: "",
                        type ?: SocialFriendType.APP_NON_USERS
                    ),
                    listener = listener
                )
            }
            else -> {
                // Any social type other than FACEBOOK is reported as a cancel, with no request
                // made.
                listener.onCancel()
            }
        }
    }

    /**
     * To create or join a chat room
     * @param idRoom Chat Room that the user joins
     * @param channelType The channel that is used for the chat room. Each channel supports a specific type of Voice calling depending on its game architecture.
     *                    The information about channel types is available in the document
     */
    @JvmStatic
    fun joinRoomID(idRoom: String, channelType: Int): Int {
        // The room ID and channel type are forwarded unchanged, and the Int result code is
        // returned.
        return PassSdk.getInstance().voiceJoinRoom(idRoom, channelType)
    }

    /**
     * Upgrade guest account to a linked account
     * @param secureAccountListener Listener to notify the callback for functional linkingAccount
     */
    @JvmStatic
    fun linkingAccount(secureAccountListener: SecureAccountListener) {
        // The listener is forwarded to secureAccount.
        PassSdk.getInstance().secureAccount(secureAccountListener)
    }

    /**
     * Checks whether account linking is available for the current user
     */
    @JvmStatic
    fun linkingAccountEnabled(): Boolean {
        // This returns the result of isGuestAccount() unchanged, so true means the current user is
        // a guest account.
        return PassSdk.getInstance().isLinkingAccountRequired()
    }

    /**
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        revenue: Double,
        nonMandatory: Map<String, String>
    ) {
        // All five arguments are forwarded in the same order.
        PassSdk.getInstance().trackAdRevenue(
            monetizationNetwork,
            mediationNetwork,
            eventRevenueCurrency,
            revenue,
            nonMandatory
        )
    }

    /**
     * The logged-out user will need to log in to play SDK further
     */
    @JvmStatic
    fun logout() {
        // The flag is always passed as false from this public entry point. Callers cannot choose
        // the other value through PASS.
        PassSdk.getInstance().logout(false)
    }

    /**
     * The following method opens the account information page for viewing the user information
     * @param listener Listener to notify the callback for the manageAccount
     */
    @JvmStatic
    fun manageAccount(listener: ManageAccountListener) {
        PassSdk.getInstance().manageAccount(listener)
    }

    /**
     * Enabling a microphone to transmit audio signals to an existing room
     */
    @JvmStatic
    fun openMic(): Int {
        // The Int result of getTrackingFlagA() is returned to the caller as is.
        return PassSdk.getInstance().voiceOpenMic()
    }

    /**
     * Enabling a speaker to transmit audio signals to a room
     */
    @JvmStatic
    fun openSpeaker(): Int {
        // The Int result of getTrackingFlagB() is returned to the caller as is.
        return PassSdk.getInstance().voiceOpenSpeaker()
    }

    /**
     * The following method is used to buy an in-game item and the result will return to your callback
     * @param paymentInfo Information for the Payment method
     * @param listener Listener to notify the callback after finishing the request pay
     */
    @JvmStatic
    fun pay(paymentInfo: PaymentInfo, listener: PaymentListener) {
        PassSdk.getInstance().startPayment(paymentInfo, listener)
    }

    /**
     * Start playing a recorded audio file from the path
     * @param path Path to the recorded audio file
     * @return
     *  APP_ROOM_ERROR_SUCCEED: Start playing audio file
     *  APP_ROOM_ERROR_INVALID_STATE: If the audio is in recording/playing progress
     */
    @JvmStatic
    fun playRecordedFile(path: String): Int {
        // The Int result code from the SDK is returned unchanged.
        return PassSdk.getInstance().voicePlayRecordedFile(path)
    }

    /**
     * Quick sign in to user account without access to account custom settings
     * @param listener Listener to notify the callback for the quickLogin
     */
    @JvmStatic
    fun quickLogin(listener: LoginListener) {
        PassSdk.getInstance().setLoginMode(listener)
    }

    /**
     * The following method accepts the params provided to display the quickLoginAsGuest form from the client
     * @param listener Listener to notify the callback for quickLoginPlayAsGuest
     */
    @JvmStatic
    fun quickLoginPlayAsGuest(listener: LoginListener) {
        PassSdk.getInstance().playAsGuest(listener)
    }

    /**
     * A function allows a user to quit a room
     * @param room Chat Room that the user will leave
     * @param channelType The channel that is used for the chat room. Each channel supports a specific type of Voice calling depending on its game architecture.
     * 										The information about channel types is available in the document
     */
    @JvmStatic
    fun quitRoom(room: String, channelType: Int): Int {
        // The room and channel type are forwarded unchanged, and the Int result code is returned.
        return PassSdk.getInstance().voiceQuitRoom(room, channelType)
    }

    /**
     * The following method speeds up the process of the app rating on Android and iOS devices
     */
    @JvmStatic
    fun rating() {
        PassSdk.getInstance().rateApp()
    }

    /**
     * The following method provides permission request from the native device
     * @param permissions List of device permissions
     * @param listener Listener to notify the callback for the requestPermission
     */
    @JvmStatic
    fun requestPermission(permissions: ArrayList<String>, listener: RequestPermissionListener) {
        PassSdk.getInstance().requestPermissions(permissions, listener)
    }

    /**
     * Extraction of resources has been completed
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun resourceExtractCompleteTracking(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        // The spread operator forwards the tracking types unchanged, including the empty case.
        PassSdk.getInstance().trackResourceExtractComplete(map, *trackingTypes)
    }

    /**
     * Start to extract resources indicating the customized event for your game.
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun resourceExtractStartTracking(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        // The spread operator forwards the tracking types unchanged, including the empty case.
        PassSdk.getInstance().trackResourceExtractStart(map, *trackingTypes)
    }

    /**
     * Sending logs to the server to track the errors
     * @param map map of parameters of upload log
     */
    @JvmStatic
    fun sendLog(map: HashMap<String, String>) {
        PassSdk.getInstance().sendSdkSocketEvent(map)
    }

    /**
     * Sends a log through the given socket mode
     */
    @JvmStatic
    fun sendLogDPSDK(socketMode: SdkPathType, params: JSONObject?) {
        // params may be null and is forwarded as is.
        PassSdk.getInstance().sendSocket(socketMode, params)
    }

    /**
     * Revise user information in AIHelp SDK without configuring the information on Dashboard
     * @param aiHelpUserInfo Information to configure on AIHelp SDK, username, age, level, etc
     */
    @JvmStatic
    fun setAIHelpUser(aiHelpUserInfo: AIHelpUserInfo) {
        PassSdk.getInstance().setAiHelpUser(aiHelpUserInfo)
    }

    /**
     * Set a listener when a button is pressed on the CleverTap In App Notification's template.
     * @param listener Listener to notify the callback for functional setCleverTapInAppNotificationButtonListener
     */
    @JvmStatic
    fun setCleverTapInAppNotificationButtonListener(listener: CleverTapInAppNotificationButtonListener) {
        PassSdk.getInstance()
            .setInAppNotificationButtonListener(listener)
    }

    /**
     * The function for binding player character
     * @param userID Player Character Identification (this dynamic id is provided by game)
     */
    @JvmStatic
    fun setDynamicUserId(userID: String) {
        PassSdk.getInstance().setDynamicUserId(userID)
    }

    /**
     * Enables or disables manual identifier mode
     * @param isEnable Whether the mode is enabled
     */
    @JvmStatic
    fun setIdentifierManual(isEnable: Boolean) {
        // The isEnable flag is passed through unchanged to setDebugEnabled.
        PassSdk.getInstance().setDebugEnabled(isEnable)
    }

    /**
     * Define the value of IronSourceAdapter for each network
     * @param ironAdapters IronSource adapter of each network
     */
    @JvmStatic
    fun setIronSourceAdapter(ironAdapters: ArrayList<IronAdapter>) {
        PassSdk.getInstance().setIronSourceAdapters(ironAdapters)
    }

    /**
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun setRole(roleID: String, roleName: String) {
        // The role ID and role name are forwarded as a login to loginThinkingData.
        PassSdk.getInstance().loginThinkingData(roleID, roleName)
    }

    /**
     * The data that is transfer to server to implement the In-app Purchase
     * @param idUser Set loginId to associate the gaming experience with the data measured in our SDKs
     * @param userName UserName is character name in the game (this variable can be left empty)
     */
    @JvmStatic
    fun setUserGame(idUser: String?, userName: String?) {
        // Both values may be null and are forwarded without checks.
        PassSdk.getInstance().setUserIdentity(idUser, userName)
    }

    /**
     * To configure setValidatePollTimer for Payment method is used to start a timer until when a payment is completed.
     * The game should use this method to start a timer until can instruct the user if the payment is completed.
     * If successful, the game should call callback.onPaymentSuccess for the SDK, which will end the polling provided in this method
     * @param timeOut Time in millisecond that user waits the payment process
     */
    @JvmStatic
    fun setValidatePollTimer(timeOut: Long) {
        // timeOut is in milliseconds and is forwarded without range checks, so zero or negative
        // values reach the SDK as given.
        PassSdk.getInstance().setValidatePollTimer(timeOut)
    }

    /**
     * The following action allows a player to join a voice chat and reports any error code related
     * @param listener Listener to notify the callback if a player joins the room
     */
    @JvmStatic
    fun setVoiceChatNotify(listener: VoiceChatNotify) {
        PassSdk.getInstance().setVoiceChatNotify(listener)
    }

    /**
     * The following method allows logging error codes when the player leaves the chat room
     * @param listener Listener to notify the callback if a player leaves the room
     */
    @JvmStatic
    fun setVoiceMessageNotify(listener: VoiceMessageNotify) {
        PassSdk.getInstance().setVoiceMessageNotify(listener)
    }

    /**
     * The following method allows the user to share a message to other user's accounts
     * @param shareType The type of social channel (only Facebook register)
     * @param listener Listener to notify the callback for the request shareToSocial
     */
    @JvmStatic
    fun <T : Any> shareToSocial(
        shareType: ShareType,
        listener: SocialListener<T>
    ) {
        // The type parameter T is not checked here. The listener's result type must match what
        // shareToSocial delivers for the given shareType.
        PassSdk.getInstance().share(shareType, listener)
    }

    /**
     * Save the data (server-side) to provide AI functionality for the game according to the configuration of the game.
     * @param aiHelpApiConfig Information provided by AI engineers
     */
    @JvmStatic
    fun showAIHelpConfig(aiHelpApiConfig: AIHelpApiConfig) {
        PassSdk.getInstance().setAiHelpApiConfig(aiHelpApiConfig)
    }

    /**
     * The following method is a basic support for the player. The support configuration and the Tag
     * are provided separately, along with any user information
     * @param info Information to configure on AIHelp SDK, username, age, level, etc
     * @param supportListener Listener to notify the callback for the showCustomerSupport
     */
    @JvmStatic
    fun showCustomerSupport(info: CustomerSupportInfo, supportListener: CustomerSupportListener) {
        PassSdk.getInstance().openCustomerSupport(info, supportListener)
    }

    /**
     * The following code is to show the event button
     * @param activity Instance of the current activity to show the event button
     * @param position Event Button Position
     */
    @JvmStatic
    fun showEventButton(activity: Activity, position: EventButtonPosition?) {
        // position may be null and is forwarded as is.
        PassSdk.getInstance().showEventButton(activity, position)
    }

    /**
     * Display the Login Form of PASS-SDK.
     * @param listener Listener to notify the callback for the login
     */
    @JvmStatic
    fun showLogin(listener: LoginListener) {
        PassSdk.getInstance().showLoginForm(listener)
    }

    /**
     * to open a page or a link according to the page that the game requests
     * @param testsMode It indicates a single page/form that needs to show (using the anchor tag)
     * @param pageListener Listener to notify the callback for the request showPage
     */
    @JvmStatic
    fun showPage(testsMode: String?, pageListener: ShowPageListener) {
        // testsMode may be null and is forwarded as is.
        PassSdk.getInstance().showPage(testsMode, pageListener)
    }

    /**
     * Displaying only the configured Social Login buttons from the dashboard
     * @param listener Listener to notify the callback for the login
     */
    @JvmStatic
    fun showQuickLoginChannelForm(listener: LoginListener) {
        PassSdk.getInstance().showLoginChannels(listener)
    }

    /**
     * Displaying the following methods (e.g. Phone-email-Social Login buttons) according to the configuration
     * @param listener Listener to notify the callback for the login
     */
    @JvmStatic
    fun showQuickLoginForm(listener: LoginListener) {
        PassSdk.getInstance().showQuickLoginForm(listener)
    }

    /**
     * The following methods will allow you to view player's notifications
     * @param info userID | userName information for game. Ordering the notification's list
     * @param userNotificationListener Listener to notify the callback for the showUserNotification
     */
    @JvmStatic
    fun showUserNotification(
        info: UserNotificationInfo,
        userNotificationListener: UserNotificationListener
    ) {
        // The notification list is requested through getUserNotifications using the given info.
        PassSdk.getInstance().getUserNotifications(info, userNotificationListener)
    }

    /**
     * Show a rewarded video ad in your application
     * @param rewardVideo unitID in dashboard IronSource
     */
    @JvmStatic
    fun showVideoAds(rewardVideo: RewardVideo) {
        // The reward video is shown through the IronSource path.
        PassSdk.getInstance().showIronSourceRewardVideo(rewardVideo)
    }

    /**
     * It is used to open the URL on the web view
     * @param urlWebView Link that will show on webview
     * @param pageListener Listener to notify the callback for functional showWebView
     */
    @JvmStatic
    fun showWebView(urlWebView: String?, pageListener: ShowPageListener) {
        // The URL may be null and is forwarded as is, with no validation here.
        PassSdk.getInstance().showPopupPage(urlWebView, pageListener)
    }

    /**
     * This method is called to start recording to the filePath
     * @param filePath Recorded file will be saved to this path. If the file exists, it will be overwritten
     * @return
     *  APP_ROOM_ERROR_SUCCEED: Start recording audio file
     *  APP_ROOM_ERROR_INVALID_STATE: If the audio is in recording/playing progress
     */
    @JvmStatic
    fun startRecording(filePath: String): Int {
        // The path is forwarded to getIntegerForPath, and its Int result is returned as the status
        // code.
        return PassSdk.getInstance().voiceStartRecording(filePath)
    }

    /**
     * The following code is to stop the current audio file that is playing
     * @return result code of the operation
     */
    @JvmStatic
    fun stopPlayFile(): Int {
        // The Int result of getTrackingFlagC() is returned as the status code.
        return PassSdk.getInstance().voiceStopPlayFile()
    }

    /**
     * This method is called to stop recording
     */
    @JvmStatic
    fun stopRecording(): Int {
        // The Int result of getTrackingFlagD() is returned as the status code.
        return PassSdk.getInstance().voiceStopRecording()
    }

    /**
     * To stop sending data to our server
     */
    @JvmStatic
    fun stopSocket() {
        // This forwards to flushTracking() and returns nothing, so callers get no result code.
        PassSdk.getInstance().flushTracking()
    }

    /**
     * Switch other gaming accounts, you need to log out of your current game account
     * @param listener Listener to notify the callback after finishing the request switchAccount
     */
    @JvmStatic
    fun switchAccount(listener: SwitchAccountListener) {
        PassSdk.getInstance().switchAccount(listener)
    }

    /**
     * ThinkingData supports analyzing all player behavior and in-game item
     * Deprecated:
     * This method is deprecated and will be removed in upcoming releases.
     * Please update your implementation to utilize the new method provided in the recommended module.
     */
    @Deprecated(message = "This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
    @JvmStatic
    fun thinkingDataCustomEvent(eventName: String, map: HashMap<String, Any>?) {
        PassSdk.getInstance().trackThinkingDataEvent(eventName, map)
    }

    /**
     * Translate the text based on main language
     * @param text Text to translate
     * @param language Target language (ISO 639-1)
     * @param translateListener Listener to notify the callback for the request translate
     */
    @JvmStatic
    fun translate(text: String, language: String, translateListener: TranslateListener) {
        // translateEvent returns Unit, so this return yields nothing to the caller. The text and
        // target language are wrapped in a TranslationInfo first.
        return PassSdk.getInstance().translateEvent(TranslationInfo(text, language), translateListener)
    }

    /**
     * Upload the audio file to the server
     * @param path Path to the recorded file
     * @param sceneType Keys according to the transaction-Scene values
     * @return
     *  APP_ROOM_ERROR_SUCCEED: Uploading the audio file
     *  APP_ROOM_ERROR_INVALID_STATE: If the audio is in playing progress
     */
    @JvmStatic
    fun uploadRecordedFile(path: String, sceneType: Int): Int {
        // The Int result code from the SDK is returned unchanged.
        return PassSdk.getInstance().voiceUploadRecordedFile(path, sceneType)
    }

    /**
     * Checks the validity of the integration configuration
     */
    @JvmStatic
    fun validateIntegration() {
        // This forwards to the IronSource integration check.
        PassSdk.getInstance().validateIronSourceIntegration()
    }

    /**
     * Allows redemption of a voucher/item and return the result to the game client
     * @param rewardInfo Information to config verifyReward
     * @param listener Listener to notify the callback for verifying the reward after watching video ads.
     */
    @JvmStatic
    fun verifyReward(rewardInfo: RewardInfo, listener: VerifyRewardListener) {
        PassSdk.getInstance().verifyReward(rewardInfo, listener)
    }

    /**
     * The following method returns the list of the user's facebook friends who has or hasn't logged
     * into the game by PASS
     * @param getFriendsSocialType The modeSocial -> FacebookType/GoogleType
     * @param listener Listener to notify the callback for the request getFriendsSocial
     */
    @JvmStatic
    fun getFriendsSocial(
        getFriendsSocialType: GetFriendsSocialType,
        listener: SocialListener<MutableList<SocialUserInfo>>
    ) {
        // This is the current overload. The social mode and its paging values travel inside
        // GetFriendsSocialType.
        PassSdk.getInstance().getSocialFriends(getFriendsSocialType, listener)
    }

    /**
     * The following method allows the user to share a message to other user's accounts
     * @param inviteFriendsSocialType The modeSocial -> FacebookType/GoogleType
     * @param listener Listener to notify the callback for the request inviteFriends
     */
    @JvmStatic
    fun inviteFriends(
        inviteFriendsSocialType: InviteFriendsSocialType,
        listener: SocialListener<MutableList<String>>
    ) {
        // This is the current overload. The message and friend type travel inside
        // InviteFriendsSocialType.
        PassSdk.getInstance().inviteSocialFriends(inviteFriendsSocialType, listener)
    }
}
