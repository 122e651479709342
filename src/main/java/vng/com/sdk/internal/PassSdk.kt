/*
 * Acts as the process-wide entry point of the SDK: a singleton that builds its dependency graph,
 * starts the bundled analytics, ads, push and support libraries, and exposes the calls a game
 * makes. Many user-facing calls take one path: register a listener holder under a fixed key with
 * ListenerRegistry, then start MainActivity hosting the fragment for the task, with the request
 * packed into the intent's bundle, and that holder carries the result back. Tracking calls instead
 * go straight to the analytics manager, with a TrackingType that picks the destination. Setup must
 * run before any member is used, because every dependency is read through lateinit Lazy fields
 * that createComponent fills. The lifecycle overrides start and stop the ping service and forward
 * pause and resume to IronSource.
 */
package vng.com.sdk.internal

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ProcessLifecycleOwner
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.core.utils.TDLog
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.PushConstants
import com.clevertap.android.sdk.pushnotification.PushNotificationHandler
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.components.PassCrashlyticsRegistrar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import dagger.Lazy
import java.util.Currency
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.aihelp.init.AIHelpSupport
import org.json.JSONObject
import vng.com.sdk.R
import vng.com.sdk.VGSDKAnalytics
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
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CheckUserBindingAccountListener
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.core.interfaces.CleverTapDisplayUnitListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.InAppMessageListener
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.UserNotificationListener
import vng.com.sdk.core.interfaces.VGSDKAppInboxListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle
import vng.com.sdk.internal.core.helper.ActivityTracker
import vng.com.sdk.internal.core.helper.CrashReporter
import vng.com.sdk.internal.core.helper.Logger
import vng.com.sdk.internal.core.helper.PassLifecycleListener
import vng.com.sdk.internal.core.helper.PreferenceStore
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * The constructor is private, so the only way to get an instance is the companion's initialize,
 * which publishes the instance before setting it up.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class PassSdk private constructor() : PassLifecycleListener() {
    /**
     * Holds the singleton. instanceOrNull is its only storage, and the other accessors all end at
     * the lazy instance property.
     */
    companion object {
        @JvmStatic
        var instanceOrNull: PassSdk? = null

        /**
         * Caches the first successful read. A read before initialize throws the INIT_SDK
         * PassException, and because a lazy initializer that throws is not cached, a later read
         * made after initialize succeeds.
         */
        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: PassSdk by lazy {
            instanceOrNull ?: throw PassException.create(PassExceptionType.INIT_SDK, "Please init SDK, init")
        }

        // The forms the callers use for the singleton (ServiceLocator, SdkCore, Container and
        // SdkGraph are this class under the callers' names).
        @JvmStatic
        fun getInstance(): PassSdk = instance

        fun instance(): PassSdk = instance

        fun get(): PassSdk = instance

        /**
         * Entry point for games: debug is always passed as true, and once setup completes the
         * given permissions are requested, with the outcome reported to listener.
         */
        fun initialize(context: Context, permissions: ArrayList<String>, listener: InitListener) {
            initialize(context, true) { it.requestInitPermissions(permissions, listener) }
        }

        /**
         * A second call returns the first instance, runs onInitialized at once on the caller's
         * thread, and ignores the new context and debug. On a first call the instance is stored in
         * instanceOrNull before its setup runs, so members reached during setup that go through
         * the singleton, such as deviceId, resolve to this object.
         */
        fun initialize(context: Context, debug: Boolean, onInitialized: ((PassSdk) -> Unit)? = null): PassSdk {
            val current = instanceOrNull
            if (current != null) {
                onInitialized?.invoke(current)
                return current
            }
            val sdk = PassSdk()
            instanceOrNull = sdk
            sdk.initialize(context, debug, onInitialized)
            return sdk
        }
    }

    /**
     * Each Lazy below is injected by createComponent, and its dependency is built only when get()
     * is first called through the matching by-lazy property further down. Reading one before
     * createComponent throws, because these fields are lateinit.
     */
    @Inject
    internal lateinit var uncaughtExceptionHandlerLazy: Lazy<AuthStore>

    @Inject
    internal lateinit var analyticsLazy: Lazy<TrackingManager>

    @Inject
    internal lateinit var paymentManagerLazy: Lazy<PaService>

    @Inject
    internal lateinit var socialManagerLazy: Lazy<SocialManager>

    @Inject
    internal lateinit var migrationLazy: Lazy<MigrationManager>

    @Inject
    internal lateinit var pingLazy: Lazy<ClockService>

    @Inject
    internal lateinit var gameConfigLazy: Lazy<ConfigProvider<GameConfig>>

    @Inject
    internal lateinit var userConfigLazy: Lazy<ConfigProvider<UserConfig>>

    @Inject
    internal lateinit var trackingConfigLazy: Lazy<ConfigProvider<TrackingConfig>>

    @Inject
    internal lateinit var apolloDiscoveryUseCaseLazy: Lazy<ConnectionHost>

    /**
     * Typed as Any, so code that needs the CleverTap API casts it and skips the work when the cast
     * fails (see setup and setInAppNotificationButtonListener).
     */
    @Inject
    @field:ServiceQualifier
    internal lateinit var cleverTapLazy: Lazy<Any>

    /**
     * This is the context built in createComponent with the font scale fixed at 1, not the context
     * the game passed in.
     */
    @Inject
    @field:RuntimeQualifier
    internal lateinit var contextSDKLazy: Lazy<Context>

    @Inject
    internal lateinit var activityProviderLazy: Lazy<ActivityTracker>

    @Inject
    internal lateinit var voiceControllerLazy: Lazy<VoiceEngineManager>

    @Inject
    internal lateinit var linkingAccountControllerLazy: Lazy<DeviceInfoSource>

    @Inject
    internal lateinit var prefLazy: Lazy<PreferenceStore>

    @Inject
    internal lateinit var gameInfoLazy: Lazy<GameInfo>

    @Inject
    internal lateinit var localeHelperLazy: Lazy<HeaderStore>

    @Inject
    internal lateinit var bootInfoUseCaseLazy: Lazy<BaseBootLoader>

    @Inject
    internal lateinit var countryUseCaseLazy: Lazy<IpInfoUseCase>

    @Inject
    internal lateinit var apolloTrackingUseCaseLazy: Lazy<KeyedRepositoryGroup>

    @Inject
    internal lateinit var loginSuccessUseCaseLazy: Lazy<LoginSuccessUseCase>

    @Inject
    internal lateinit var acceptPolicyTrackingUseCaseLazy: Lazy<MultiRepositoryViewModel>

    /**
     * Set once by createComponent. The getters below are other names for the same component, and
     * each of them throws if read before initialize, because the field is lateinit.
     */
    lateinit var passSDKComponent: PassSdkComponent
        private set

    @get:JvmName("passSdkComponent")
    val passSdkComponent: PassSdkComponent get() = passSDKComponent

    fun getPassSdkComponent(): PassSdkComponent = passSDKComponent

    fun appComponent(): PassSdkComponent = passSDKComponent

    fun getSdkComponent(): PassSdkComponent = passSDKComponent

    fun sdkComponent(): PassSdkComponent = passSDKComponent

    // The names that other callers give these members.
    internal val analyticsManager get() = analytics

    internal fun getActivityTracker() = activityProvider

    fun getContext(): Context = contextSDK

    fun getClientVersion(): String? = versionName

    @JvmName("gameInfoLazyOf")
    internal fun getGameInfoLazy(): Lazy<GameInfo> = gameInfoLazy

    /**
     * Null when the game config has no Facebook social entry.
     */
    val fbAppId: String? get() = gameInfo.getSocial(SocialType.FACEBOOK)?.appId

    fun getUserInfo(): UserInfo? = userInfo

    fun getSdkVersion(): String = sdkVersion

    internal fun getGameInfoHolder(): Lazy<GameInfo> = gameInfoLazy

    /** The form `PassSdk.ServiceLocator.getInstance()` that some callers use for the singleton. */
    object ServiceLocator {
        @JvmStatic
        fun getInstance(): PassSdk = PassSdk.getInstance()
    }

    /**
     * Completed at the end of setup's ready step. Completing it a second time has no effect, and
     * callers of awaitInitialization suspend until it completes.
     */
    private val initialized = CompletableDeferred<Unit>()

    /** Returns once setup has run (InstallAnalyticsTask waits for it). */
    suspend fun awaitInitialization() = initialized.await()

    /** The config that holds the Firebase installation id. */
    internal val installationInfo: GameConfig get() = gameConfig.getDataStoreBlocking()

    /** The time the app was first installed, in ms, as the tracking submit reports it. */
    val sdkVersionName: Long by lazy {
        contextSDK.packageManager.getPackageInfo(contextSDK.packageName, 0).firstInstallTime
    }

    /** The form that PassWorker uses: the SDK, set up first when the process starts without it. */
    object SdkHolderAccessor {
        @JvmStatic
        fun getInstance(context: Context, debug: Boolean): PassSdk = initialize(context, debug)
    }

    /**
     * True between onStart and onStop2. Only this class changes it.
     */
    var isForeground = false
        private set

    /**
     * Each by-lazy property below calls its Dagger Lazy once and keeps the result, so repeated
     * reads return the same object.
     */
    val contextSDK by lazy { contextSDKLazy.get() }
    internal val activityProvider by lazy { activityProviderLazy.get() }
    private val voiceController by lazy { voiceControllerLazy.get() }
    private val linkingAccountController by lazy { linkingAccountControllerLazy.get() }
    internal val pref by lazy { prefLazy.get() }
    private val gameInfo: GameInfo by lazy { gameInfoLazy.get() }
    internal val localeHelper by lazy { localeHelperLazy.get() }
    private val bootInfoUseCase by lazy { bootInfoUseCaseLazy.get() }
    private val countryUseCase by lazy { countryUseCaseLazy.get() }
    private val apolloTrackingUseCase by lazy { apolloTrackingUseCaseLazy.get() }
    private val loginSuccessUseCase by lazy { loginSuccessUseCaseLazy.get() }
    private val acceptPolicyTrackingUseCase by lazy { acceptPolicyTrackingUseCaseLazy.get() }
    private val uncaughtExceptionHandler by lazy { uncaughtExceptionHandlerLazy.get() }
    internal val analytics by lazy { analyticsLazy.get() }
    internal val paymentManager by lazy { paymentManagerLazy.get() }
    internal val socialManager by lazy { socialManagerLazy.get() }
    private val migration by lazy { migrationLazy.get() }
    private val ping by lazy { pingLazy.get() }
    internal val gameConfig by lazy { gameConfigLazy.get() }
    internal val userConfig by lazy { userConfigLazy.get() }
    internal val trackingConfig by lazy { trackingConfigLazy.get() }
    internal val apolloDiscoveryUseCase by lazy { apolloDiscoveryUseCaseLazy.get() }
    val cleverTap: Any by lazy { cleverTapLazy.get() }
    /**
     * An empty string when the AppsFlyer library is not on the classpath. The value is read once
     * and cached, so a later change of the id is not seen here.
     */
    val appsflyerId by lazy {
        if (isClassAvailable("com.appsflyer.AppsFlyerLib")) {
            AppsFlyerLib.getInstance().getAppsFlyerUID(contextSDK)
        } else {
            ""
        }
    }
    /**
     * Goes through the singleton rather than this object. Both refer to the same instance once
     * initialize() has published it; the id itself is kept in the game config.
     */
    val deviceId: String by lazy { instance.gameConfig.getDataStoreBlocking().getDeviceID() ?: "" }
    /**
     * Two separate locks: an init-time permission request and a game's permission request do not
     * wait on each other, while requests of the same kind run one after another.
     */
    private var permissionMutex = Mutex()
    private var initPermissionMutex = Mutex()
    @get:JvmName("sdkVersionValue")
    val sdkVersion: String by lazy { "3.11.1" }
    /**
     * Computed once, and an empty string when the package lookup fails.
     */
    val appName: String by lazy {
        try {
            val packageManager = contextSDK.packageManager
            val applicationInfo = packageManager.getApplicationInfo(contextSDK.packageName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
    /**
     * Also empty when the lookup fails. It is null only when the package info itself has no
     * version name.
     */
    val versionName: String? by lazy {
        try {
            contextSDK.packageManager.getPackageInfo(contextSDK.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
    /**
     * The integer version code rendered as text, or an empty string when the lookup fails.
     */
    val versionCode: String by lazy {
        try {
            contextSDK.packageManager.getPackageInfo(contextSDK.packageName, 0).versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
    /**
     * Shared by the resource-extract and CDN-download tracking calls, which read their ruid from
     * it.
     */
    internal val resourceTracker = ResourceTracker()

    /**
     * These accessors read the config holders on every call, so they always reflect the latest
     * update instead of a snapshot taken at init. country is the country of the player's address
     * and countryCode its code.
     */
    @get:JvmName("userInfoValue")
    val userInfo: UserInfo?
        get() = userConfig.getDataStoreBlocking().lastUserInfo

    val gameUser: GameUser?
        get() = userConfig.getDataStoreBlocking().gameUser

    /**
     * Unlike deviceId, which keeps the first value it read, this reads the stored id on every call
     * and falls back to an empty string when none is stored.
     */
    val currentDeviceId: String
        get() = gameConfig.getDataStoreBlocking().getDeviceID() ?: ""

    val languageTag: String
        get() = gameConfig.getDataStoreBlocking().getLanguageTag()

    /**
     * Both country and countryCode are null while the game config holds no country.
     */
    val country: String?
        get() = gameConfig.getDataStoreBlocking().country?.country

    val countryCode: String?
        get() = gameConfig.getDataStoreBlocking().country?.countryCode

    fun isDebugEnabled(): Boolean = Logger.isDebugEnabled()

    fun isLinkingAccountRequired(): Boolean = linkingAccountController.isLinkingRequired()

    /**
     * The voice methods pass straight through to the voice controller and return its integer
     * result code unchanged.
     */
    fun voiceOpenMic(): Int = voiceController.openMic()

    fun voiceCloseMic(): Int = voiceController.closeMic()

    fun voiceOpenSpeaker(): Int = voiceController.openSpeaker()

    fun voiceCloseSpeaker(): Int = voiceController.closeSpeaker()

    fun voiceStopRecording(): Int = voiceController.stopRecording()

    fun voicePoll(): Int = voiceController.poll()

    fun voiceStopPlayFile(): Int = voiceController.stopPlayFile()

    fun voiceApplyMessageKey(key: Int): Int = voiceController.applyMessageKey(key)

    fun voiceStartRecording(path: String): Int = voiceController.startRecording(path)

    fun voicePlayRecordedFile(filePath: String): Int = voiceController.playRecordedFile(filePath)

    fun voiceUploadRecordedFile(path: String, timeout: Int): Int = voiceController.uploadRecordedFile(path, timeout)

    fun voiceJoinRoom(room: String, timeout: Int): Int = voiceController.joinTeamRoom(room, timeout)

    fun voiceQuitRoom(idRoom: String, timeout: Int): Int = voiceController.quitRoom(idRoom, timeout)

    fun voiceDownloadRecordedFile(filePath: String, downloadPath: String, timeout: Int): Int =
        voiceController.downloadRecordedFile(filePath, downloadPath, timeout)

    /**
     * Passes the activity to the voice controller's initVoice and does nothing else.
     */
    fun setActivityCallback(activity: Activity) {
        voiceController.initVoice(activity)
    }

    /**
     * The level is passed on unchanged as a period in milliseconds.
     */
    fun setVoiceLevel(level: Long) {
        voiceController.setPeriodMillis(level)
    }

    fun setVoiceMode(voiceMode: Int) {
        voiceController.setMode(voiceMode)
    }

    fun setVoiceChatNotify(listener: VoiceChatNotify) {
        voiceController.setVoiceChatNotify(listener)
    }

    fun setVoiceMessageNotify(listener: VoiceMessageNotify) {
        voiceController.setVoiceMessageNotify(listener)
    }

    /**
     * Does nothing when no activity is current. When the in-app review library is present, it
     * requests a review flow, launches the flow only if the request succeeds, and logs a failed
     * request. Without that library it opens the store listing, first through the store app's
     * scheme and, if no activity handles that, through the web address.
     */
    fun rateApp() {
        val activity = activityProvider.getCurrentActivity() ?: return
        if (isClassAvailable("com.google.android.play.core.review.ReviewManagerFactory")) {
            val manager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    manager.launchReviewFlow(activity, task.result).addOnCompleteListener { }
                }
            }.addOnFailureListener { logError(it) }
            return
        }
        try {
            activity.startActivity(createStoreIntent(activity, "market://details"))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(createStoreIntent(activity, "https://play.google.com/store/apps/details"))
        }
    }

    /**
     * Builds baseUrl followed by ?id= and the app's package name, so a package named
     * com.example.game ends the URI with ?id=com.example.game. NO_HISTORY keeps the store screen
     * out of the back stack once it is left, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a
     * separate task.
     */
    private fun createStoreIntent(activity: Activity, baseUrl: String): Intent {
        val uri = Uri.parse(String.format("%s?id=%s", baseUrl, activity.packageName))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        return intent
    }

    /** How long, in milliseconds, the game waits on a payment's result (PASS.setValidatePollTimer). */
    var validatePollTimeout: Long = 0
        private set

    /**
     * Stores the value as given, with no range check. Until this is called the value is 0.
     */
    fun setValidatePollTimer(timeOut: Long) {
        validatePollTimeout = timeOut
    }

    fun flushTracking() {
        analytics.flush()
    }

    /**
     * Runs only when the ad library is present and an activity is current; otherwise it returns
     * silently.
     */
    fun validateIronSourceIntegration() {
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val activity = activityProvider.getCurrentActivity()
            if (activity != null) {
                IntegrationHelper.validateIntegration(activity)
            }
        }
    }

    /**
     * Looks up the button by its fixed id in the current activity and detaches it from its parent.
     * With no current activity or no such view, nothing happens.
     */
    fun removeEventButton() {
        // 358888994 is the view id given to the event button when it is added
        val view = activityProvider.getCurrentActivity()?.findViewById<View>(358888994)
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Starts the SDK activity with an EmptyFragment action and registers no listener, so the
     * caller gets no result. The new-task flag is needed because contextSDK is a configuration
     * context, not an activity.
     */
    fun initIronSourceAdQuality() {
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                    putParcelable("empty_action", EmptyAction.IronSourceInitAdQuality)
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Every login entry point follows the same pattern: register a holder under the "login_social"
     * key, then start the login channel screen (DeviceInfoFragment) with a LoginMode. Registering
     * first guarantees the listener is in place before the fragment can report a result. Only the
     * LoginMode argument differs between these methods.
     */
    fun loginWithSocialLauncher(listener: LoginListener) {
        val context = contextSDK
        val holder = LoginListenerHolder("login_social")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                putParcelable("login_mode", LoginMode.AutoLoginMode)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Sends the quick-login form of auto login, not the plain AutoLoginMode that
     * loginWithSocialLauncher uses.
     */
    fun setLoginMode(listener: LoginListener) {
        val context = contextSDK
        val holder = LoginListenerHolder("login_social")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.AutoLogin))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * The quick-login mode for entering as a guest.
     */
    fun playAsGuest(listener: LoginListener) {
        val context = contextSDK
        val holder = LoginListenerHolder("login_social")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.PlayAsGuest))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showLoginForm(listener: LoginListener) {
        val context = contextSDK
        val holder = LoginListenerHolder("login_social")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                putParcelable("login_mode", LoginMode.ShowLoginFormMode)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showLoginChannels(listener: LoginListener) {
        val context = contextSDK
        val holder = LoginListenerHolder("login_social")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.ShowChannel(false)))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showQuickLoginForm(listener: LoginListener) {
        val context = contextSDK
        val holder = LoginListenerHolder("login_social")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.ShowForm()))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Launch login flow directly with the given social type.
     */
    fun loginWithSocialType(loginType: SocialType, listener: LoginListener) {
        // The social type is carried inside LoginMode.DirectLogin. Any SocialType is accepted
        // here, with no check against the socials in the game config.
        val context = contextSDK
        val holder = LoginListenerHolder("login_social")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                putParcelable("login_mode", LoginMode.DirectLogin(loginType))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Stops the ping service and clears the listener registry, which removes the holders
     * registered by calls still waiting on a screen.
     */
    override fun onDestroy() {
        Logger.log(Logger.Category.CORE, "PassSDK destroyed")
        super.onDestroy()
        ping.stop()
        ListenerRegistry.getInstance(contextSDK).clear()
    }

    /**
     * Forwards the pause to IronSource with the current activity. It is skipped when the library
     * is missing or no activity is current.
     */
    override fun onPause2() {
        super.onPause2()
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val activity = activityProvider.getCurrentActivity()
            if (activity != null) {
                IronSource.onPause(activity)
            }
        }
    }

    /**
     * Mirrors onPause2 for resume, with the same two guards.
     */
    override fun onResume2() {
        super.onResume2()
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val activity = activityProvider.getCurrentActivity()
            if (activity != null) {
                IronSource.onResume(activity)
            }
        }
    }

    /**
     * Each start attaches a new collector to the migration flow on the main dispatcher. Every true
     * value the flow emits sends SDK_ACTIVE, sends device info again, runs the tracking use case,
     * reports the stored push token again and starts ping; false values do nothing.
     */
    override fun onStart() {
        super.onStart()
        isForeground = true
        migration.getMigrationFlow().onEach { completed ->
            if (completed) {
                VGSDKAnalytics.customEvent(TrackingEvents.Event.SDK_ACTIVE)
                CoroutineScope(Dispatchers.IO).launch { trackDeviceInfo() }
                apolloTrackingUseCase.execute()
                // The stored push token is reported again as active, off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    gameConfig.getDataStoreBlocking().deviceToken?.let { NotificationTracker.onTokenUpdated(contextSDK, it) }
                }
                ping.start()
            }
        }.launchIn(CoroutineScope(Dispatchers.Main))
    }

    /**
     * Stops ping before the parent's stop handling runs. Ping is started again by the migration
     * collector in onStart.
     */
    override fun onStop2() {
        Logger.log(Logger.Category.CORE, "PassSDK stopped")
        isForeground = false
        ping.stop()
        super.onStop2()
    }

    /**
     * The Firebase helpers write an EventType into the caller's own Bundle, so the caller's object
     * comes back changed, and then log under the snake_case event name. EventType is camelCase
     * here, for example levelUp for level_up.
     */
    fun trackFirebaseEarnVirtualCurrency(bundle: Bundle) {
        bundle.putString("EventType", "earnVirtualCurrency")
        trackFirebaseEvent("earn_virtual_currency", bundle)
    }

    fun trackFirebaseJoinGroup(bundle: Bundle) {
        bundle.putString("EventType", "joinGroup")
        trackFirebaseEvent("join_group", bundle)
    }

    fun trackFirebaseLevelUp(bundle: Bundle) {
        bundle.putString("EventType", "levelUp")
        trackFirebaseEvent("level_up", bundle)
    }

    fun trackFirebaseLogin(bundle: Bundle) {
        bundle.putString("EventType", "login")
        trackFirebaseEvent("login", bundle)
    }

    fun trackFirebaseSpendVirtualCurrency(bundle: Bundle) {
        bundle.putString("EventType", "spendVirtualCurrency")
        trackFirebaseEvent("spend_virtual_currency", bundle)
    }

    fun trackFirebaseTutorialBegin(bundle: Bundle) {
        bundle.putString("EventType", "tutorialBegin")
        trackFirebaseEvent("tutorial_begin", bundle)
    }

    fun trackFirebaseTutorialComplete(bundle: Bundle) {
        bundle.putString("EventType", "tutorialComplete")
        trackFirebaseEvent("tutorial_complete", bundle)
    }

    /**
     * The Facebook helpers do the same, but their EventType matches the event name itself, for
     * example level_up for both.
     */
    fun trackFacebookEarnVirtualCurrency(bundle: Bundle) {
        bundle.putString("EventType", "earn_virtual_currency")
        trackFacebookEvent("earn_virtual_currency", bundle)
    }

    fun trackFacebookJoinGroup(bundle: Bundle) {
        bundle.putString("EventType", "join_group")
        trackFacebookEvent("join_group", bundle)
    }

    fun trackFacebookLevelUp(bundle: Bundle) {
        bundle.putString("EventType", "level_up")
        trackFacebookEvent("level_up", bundle)
    }

    fun trackFacebookLogin(bundle: Bundle) {
        bundle.putString("EventType", "login")
        trackFacebookEvent("login", bundle)
    }

    fun trackFacebookSpendVirtualCurrency(bundle: Bundle) {
        bundle.putString("EventType", "spend_virtual_currency")
        trackFacebookEvent("spend_virtual_currency", bundle)
    }

    fun trackFacebookTutorialBegin(bundle: Bundle) {
        bundle.putString("EventType", "tutorial_begin")
        trackFacebookEvent("tutorial_begin", bundle)
    }

    fun trackFacebookTutorialComplete(bundle: Bundle) {
        bundle.putString("EventType", "tutorial_complete")
        trackFacebookEvent("tutorial_complete", bundle)
    }

    /**
     * Order matters: createComponent must fill the injected fields before setup touches any of
     * them. The ready block runs on Main after the session restore. It fetches the country and
     * boot info, records policy tracking, completes the initialization signal, and then queues
     * onInitialized on the main dispatcher.
     */
    fun initialize(context: Context, debug: Boolean, onInitialized: ((PassSdk) -> Unit)? = null) {
        Log.v("PASSSDK", "PASSSDK initialization starting.")
        createComponent(context)
        setup(debug) {
            PassCrashlyticsRegistrar()
            CrashReporter.init()
            // fetchBootInfo runs once for every successful result the country flow emits, not once
            // overall.
            fetchCountry { fetchBootInfo() }
            acceptPolicyTrackingUseCase.track()
            Log.v("PASSSDK", "PASSSDK initialized successfully.")
            initialized.complete(Unit)
            CoroutineScope(Dispatchers.Main).launch { onInitialized?.invoke(this@PassSdk) }
        }
    }

    private fun createComponent(context: Context) {
        val configuration = Configuration(context.resources.configuration)
        configuration.fontScale = 1.0f
        ServerAddressInterceptor.load(context)
        passSDKComponent = DaggerPassSdkComponent.builder()
            .context(context.createConfigurationContext(configuration))
            .build()
        passSDKComponent.inject(this)
    }

    /**
     * Only the debug argument reaches restoreSession; the other debug checks in this method ask
     * Logger, which is initialized at the top. Everything after the activity and lifecycle
     * registrations runs inside migration.migrate's block, and onReady is called only from that
     * block's last step, so onReady never runs if an earlier step throws.
     */
    private fun setup(debug: Boolean, onReady: () -> Unit) {
        Logger.init(contextSDK)
        activityProvider.register()
        if (isClassAvailable("com.clevertap.android.sdk.ActivityLifecycleCallback")) {
            ActivityLifecycleCallback.register(contextSDK.applicationContext as Application)
            if (isDebugEnabled()) {
                CleverTapAPI.setDebugLevel(3)
            }
        }
        if (isDebugEnabled()) {
            // The default handler is replaced only in debug, so release builds keep whichever
            // handler was installed before.
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
        }
        migration.migrate {
            // Adds the parent's lifecycleObserver to the whole-process lifecycle, so it sees
            // app-wide start and stop rather than the events of one activity.
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
            if (isClassAvailable("com.facebook.FacebookSdk")) {
                FacebookSdk.sdkInitialize(contextSDK)
            }
            // Every configured social type must pass validateSocial. The first failure throws
            // VALID_SOCIAL_FAILED with the returned message, and the rest of this block, onReady
            // included, is skipped.
            val socials = gameInfo.socialMap
            if (socials != null) {
                for (type in socials.keys) {
                    val result = socialManager.validateSocial(type)
                    if (!result.first) {
                        throw PassException.create(PassExceptionType.VALID_SOCIAL_FAILED, result.second)
                    }
                }
            }
            // AppsFlyer starts only when the game config has a dev key. Ad revenue reporting is
            // added on top only when its separate library is also present.
            val appsflyerDevKey = gameInfo.appsFlyerDevKey
            if (appsflyerDevKey != null) {
                AppsFlyerLib.getInstance().init(appsflyerDevKey, null, contextSDK)
                AppsFlyerLib.getInstance().start(contextSDK)
                if (isClassAvailable("com.appsflyer.adrevenue.AppsFlyerAdRevenue")) {
                    val application = contextSDK.applicationContext as Application
                    AppsFlyerAdRevenue.initialize(AppsFlyerAdRevenue.Builder(application).build())
                }
            }
            if (Logger.isDebugEnabled()) {
                // Called even without a dev key, whenever the library is on the classpath.
                if (isClassAvailable("com.appsflyer.AppsFlyerLib")) {
                    AppsFlyerLib.getInstance().setDebugLog(true)
                }
                if (isClassAvailable("net.aihelp.init.AIHelpSupport")) {
                    AIHelpSupport.enableLogging(true)
                }
                if (isClassAvailable("com.facebook.FacebookSdk")) {
                    FacebookSdk.setIsDebugEnabled(true)
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
                }
            }
            CoroutineScope(Dispatchers.IO).launch { trackDeviceInfo() }
            // The app instance id arrives asynchronously and is stored in the game config, where
            // trackDeviceInfo reads it as frb_app_instance_id. A device-info send that runs before
            // the id arrives reports it as an empty string.
            if (isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")) {
                FirebaseAnalytics.getInstance(contextSDK).appInstanceId.addOnSuccessListener { appInstanceId ->
                    gameConfig.update { firebaseAppInstanceId = appInstanceId }
                }
            }
            ping.start()
            paymentManager.bindLifecycle(ProcessLifecycleOwner.get().lifecycle)
            paymentManager.connect()
            // app is null when the Firebase library is missing or initializeApp returns null, and
            // in that case both the Remote Config and Messaging steps below are skipped.
            val app = if (isClassAvailable("com.google.firebase.FirebaseApp")) {
                FirebaseApp.initializeApp(contextSDK)
            } else {
                null
            }
            // A minimum fetch interval of 0 lets every fetchAndActivate go to the server instead
            // of reusing a cached result.
            if (isClassAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig") && app != null) {
                FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build()
                )
            }
            if (isClassAvailable("com.google.firebase.messaging.FirebaseMessaging") && app != null) {
                // The FCM token is spread to the game config, analytics, AppsFlyer uninstall
                // tracking and the SDK's own push registration. The force-unwrap throws if the
                // token task succeeds with a null value. The registration runs before the game
                // config takes the token, as it reports the stored one as expired when it differs.
                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    Logger.log(Logger.Category.ANALYTICS, "Device token retrieved")
                    NotificationTracker.onTokenUpdated(contextSDK, token!!)
                    gameConfig.update { deviceToken = token }
                    analytics.setPushToken(token, true)
                    if (isClassAvailable("com.appsflyer.AppsFlyerLib")) {
                        AppsFlyerLib.getInstance().updateServerUninstallToken(contextSDK, token)
                    }
                }
            }
            if (isClassAvailable("net.aihelp.init.AIHelpSupport")) {
                val aiHelp = gameInfo.aiHelp
                if (aiHelp != null) {
                    // AIHelp is initialized from the config observer's success callback rather
                    // than right away, and only when the game config holds an AIHelp section.
                    gameConfig.observe(ConfigObserver(onSuccess = {
                        AIHelpSupport.init(contextSDK, aiHelp.appKey, aiHelp.domain, aiHelp.appId)
                    }))
                }
            }
            // The display unit listener and the push-amp handler are installed only when the
            // shared listener is this SDK's adapter type and the CleverTap instance casts to the
            // API. Push-amp extras are handed to the push notification handler as FCM messages.
            if (isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
                val api = cleverTap as? CleverTapAPI
                if (api != null) {
                    val displayUnitListener = CleverTapDisplayUnitListener.listener as? DisplayUnitListenerAdapter
                    if (displayUnitListener != null) {
                        api.setDisplayUnitListener(displayUnitListener)
                        api.setCTPushAmpListener { extras ->
                            PushNotificationHandler.getPushNotificationHandler()
                                .onMessageReceived(contextSDK, extras, PushConstants.PushType.FCM.toString())
                        }
                    }
                }
                // Push templates render notifications only when that optional library is also
                // present.
                if (isClassAvailable("com.clevertap.android.pushtemplates.PushTemplateNotificationHandler")) {
                    CleverTapAPI.setNotificationHandler(PushTemplateNotificationHandler())
                }
            }
            // ThinkingData starts only when the game config has a section for it. The auto-track
            // callback logs each event and returns its properties unchanged.
            if (isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")) {
                val thinkingData = gameInfo.thinkingData
                if (thinkingData != null) {
                    if (isDebugEnabled()) {
                        TDAnalytics.enableLog(true)
                        TDLog.setEnableLogInner(true)
                    }
                    TDAnalytics.init(contextSDK, thinkingData.appID, thinkingData.serverURL)
                    if (isDebugEnabled()) {
                        TDAnalytics.enableLog(true)
                        TDLog.setEnableLogInner(true)
                    }
                    TDAnalytics.enableAutoTrack(51) { eventType, properties ->
                        Logger.log(Logger.Category.ANALYTICS, "ThinkingData event: p0=$eventType, p1=$properties")
                        properties
                    }
                }
            }
            registerNetworkCallback(contextSDK)
            // The session restore runs off the main thread, and onReady is switched back to Main
            // only after the restore returns.
            CoroutineScope(Dispatchers.IO).launch {
                loginSuccessUseCase.restoreSession(debug)
                withContext(Dispatchers.Main) { onReady() }
            }
        }
    }

    /** The kind of network the device is on now, as device-info tracking reports it. */
    @Suppress("DEPRECATION")
    private fun getNetworkType(context: Context): String {
        // Reads the deprecated activeNetworkInfo. No active network, or one that is not connected,
        // gives none; a Wi-Fi connection gives wifi; mobile data gives cellular; ethernet gives
        // ethernet; any other type gives other.
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "cellular"
            info.type == ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> "other"
        }
    }

    /**
     * Device info carries the network type, so it is sent again when the device moves to another
     * kind of network.
     */
    private fun registerNetworkCallback(context: Context) {
        // registerDefaultNetworkCallback needs API 24, so older devices get no network-change
        // updates at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        // Holds the type seen at registration, and the callback keeps it current so that only a
        // change of kind triggers a send. Moving from wifi to cellular sends device info, while a
        // capability change on the same Wi-Fi network does not.
        var lastType = getNetworkType(context)
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = onChanged()

            override fun onLost(network: Network) = onChanged()

            private fun onChanged() {
                val type = getNetworkType(context)
                if (type != lastType) {
                    lastType = type
                    CoroutineScope(Dispatchers.IO).launch { trackDeviceInfo() }
                }
            }
        })
    }

    /**
     * The use case's flow is collected inside the launched IO coroutine. Only Success results with
     * non-null data reach onResult, so error and other results are dropped without notice.
     */
    private fun fetchCountry(onResult: ((IPInfo) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            countryUseCase.execute(CountryUseCaseParam(gameInfo, true))
                .onEach { result -> (result as? SdkResult.Success)?.data?.let { onResult?.invoke(it) } }
                .launchIn(this)
        }
    }

    /**
     * Same shape as fetchCountry. setup calls it with no callback, so its results are collected
     * only to drive the flow.
     */
    private fun fetchBootInfo(onResult: ((BootInfo) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            bootInfoUseCase.execute(BootInfoUseCaseParam(gameInfo, true))
                .onEach { result -> (result as? SdkResult.Success)?.data?.let { onResult?.invoke(it) } }
                .launchIn(this)
        }
    }

    /**
     * Copies each pair into a JSONObject, so an empty map sends an empty object on the SDK socket.
     */
    fun sendSdkSocketEvent(map: HashMap<String, String>) {
        val json = JSONObject()
        for ((key, value) in map) {
            json.put(key, value)
        }
        sendSocket(SocketMode.SDK, json)
    }

    /**
     * The caller's types are kept, and APPSFLYER and PASS are added when missing; the check relies
     * on TrackingType equality. Passing FACEBOOK alone gives FACEBOOK, APPSFLYER, PASS, and
     * passing PASS alone gives PASS, APPSFLYER. A non-null map is the caller's own object and gets
     * the new keys written into it.
     */
    fun trackResourceExtractStart(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val types = trackingTypes.toMutableList()
        if (types.indexOf(TrackingType.APPSFLYER()) < 0) {
            types.add(TrackingType.APPSFLYER())
        }
        if (types.indexOf(TrackingType.PASS()) < 0) {
            types.add(TrackingType.PASS())
        }
        val properties = map ?: HashMap()
        val timestamp = currentTimeSeconds()
        // The start time is stored in resourceTracker before the ruid is read from it. The
        // matching complete call sends no timestamp and reads its ruid from the same tracker.
        resourceTracker.startExtract(timestamp)
        val activityManager = contextSDK.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Sizes are whole megabytes, rounded down: 3221225472 bytes of free RAM gives 3072, and
        // 262144 free blocks of 4096 bytes give 1024 for free_disk_size.
        val availMem = activityManager.currentMemoryInfo().availMem
        val megabyte = 1048576L
        properties["free_ram_size"] = availMem / megabyte
        // Free disk space is measured on the volume that holds the external storage directory.
        val path = Environment.getExternalStorageDirectory().path
        val stat = StatFs(path)
        val blockSize = stat.blockSizeLong
        properties["free_disk_size"] = stat.availableBlocksLong * blockSize / megabyte
        properties["timestamp"] = timestamp
        properties["ruid"] = resourceTracker.extractRuid()
        trackEvent(TrackingEvents.Event.SDK_RESOURCE_EXTRACT_START.eventName, properties, *types.toTypedArray())
    }

    /**
     * Same as the extract start, except that it stores no time and sends no timestamp.
     */
    fun trackResourceExtractComplete(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val types = trackingTypes.toMutableList()
        if (types.indexOf(TrackingType.APPSFLYER()) < 0) {
            types.add(TrackingType.APPSFLYER())
        }
        if (types.indexOf(TrackingType.PASS()) < 0) {
            types.add(TrackingType.PASS())
        }
        val properties = map ?: HashMap()
        val activityManager = contextSDK.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val availMem = activityManager.currentMemoryInfo().availMem
        val megabyte = 1048576L
        properties["free_ram_size"] = availMem / megabyte
        val path = Environment.getExternalStorageDirectory().path
        val stat = StatFs(path)
        val blockSize = stat.blockSizeLong
        properties["free_disk_size"] = stat.availableBlocksLong * blockSize / megabyte
        properties["ruid"] = resourceTracker.extractRuid()
        trackEvent(TrackingEvents.Event.SDK_RESOURCE_EXTRACT_COMPLETE.eventName, properties, *types.toTypedArray())
    }

    /**
     * The download pair mirrors the extract pair but uses the tracker's startDownload and
     * downloadRuid, so extract runs and download runs are tracked separately.
     */
    fun trackCdnDownloadStart(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val types = trackingTypes.toMutableList()
        if (types.indexOf(TrackingType.APPSFLYER()) < 0) {
            types.add(TrackingType.APPSFLYER())
        }
        if (types.indexOf(TrackingType.PASS()) < 0) {
            types.add(TrackingType.PASS())
        }
        val properties = map ?: HashMap()
        val timestamp = currentTimeSeconds()
        resourceTracker.startDownload(timestamp)
        val activityManager = contextSDK.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val availMem = activityManager.currentMemoryInfo().availMem
        val megabyte = 1048576L
        properties["free_ram_size"] = availMem / megabyte
        val path = Environment.getExternalStorageDirectory().path
        val stat = StatFs(path)
        val blockSize = stat.blockSizeLong
        properties["free_disk_size"] = stat.availableBlocksLong * blockSize / megabyte
        properties["timestamp"] = timestamp
        properties["ruid"] = resourceTracker.downloadRuid()
        trackEvent(TrackingEvents.Event.SDK_CDN_DOWNLOAD_START.eventName, properties, *types.toTypedArray())
    }

    /**
     * Reads downloadRuid without calling startDownload, and sends no timestamp.
     */
    fun trackCdnDownloadComplete(map: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val types = trackingTypes.toMutableList()
        if (types.indexOf(TrackingType.APPSFLYER()) < 0) {
            types.add(TrackingType.APPSFLYER())
        }
        if (types.indexOf(TrackingType.PASS()) < 0) {
            types.add(TrackingType.PASS())
        }
        val properties = map ?: HashMap()
        val activityManager = contextSDK.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val availMem = activityManager.currentMemoryInfo().availMem
        val megabyte = 1048576L
        properties["free_ram_size"] = availMem / megabyte
        val path = Environment.getExternalStorageDirectory().path
        val stat = StatFs(path)
        val blockSize = stat.blockSizeLong
        properties["free_disk_size"] = stat.availableBlocksLong * blockSize / megabyte
        properties["ruid"] = resourceTracker.downloadRuid()
        trackEvent(TrackingEvents.Event.SDK_CDN_DOWNLOAD_COMPLETE.eventName, properties, *types.toTypedArray())
    }

    /**
     * Runs under initPermissionMutex on IO, so two init requests never show two permission screens
     * at once. The result reaches the listener on Main: onSuccess only for
     * PermissionRequestSuccess, and onError with the status for anything else.
     */
    private fun requestInitPermissions(permissions: ArrayList<String>, listener: InitListener) {
        CoroutineScope(Dispatchers.IO).launch {
            initPermissionMutex.withLock {
                val status = awaitInitPermissions(permissions)
                if (status is PermissionRequestStatus.PermissionRequestSuccess) {
                    CoroutineScope(Dispatchers.Main).launch { listener.onSuccess() }
                } else {
                    CoroutineScope(Dispatchers.Main).launch { listener.onError(status) }
                }
            }
        }
    }

    /**
     * Suspends until the permission holder reports a status. It passes explicit empty blocks, so
     * the bundle carries only the permission list. The holder must report once, because resuming
     * the same continuation twice throws.
     */
    private suspend fun awaitInitPermissions(permissions: ArrayList<String>): PermissionRequestStatus =
        suspendCoroutine { continuation ->
            startPermissionActivity(permissions, continuation, { }, { })
        }

    fun requestPermissions(permissions: ArrayList<String>, listener: RequestPermissionListener) {
        requestPermissions(permissions, false, listener)
    }

    /**
     * A game's request: the permission screen asks the system at once (RequestExtrasConfig), and
     * openSettings is its ask-one-time flag. The listener is always called on Main.
     */
    fun requestPermissions(permissions: ArrayList<String>, openSettings: Boolean, listener: RequestPermissionListener) {
        // The lock is held for the whole wait, so a second game request queues until the first
        // screen returns a status.
        CoroutineScope(Dispatchers.IO).launch {
            permissionMutex.withLock {
                val status = suspendCoroutine<PermissionRequestStatus> { continuation ->
                    startPermissionActivity(permissions, continuation, { RequestExtrasConfig(openSettings).applyRequestExtras(this) })
                }
                if (status is PermissionRequestStatus.PermissionRequestSuccess) {
                    CoroutineScope(Dispatchers.Main).launch { listener.onSuccess() }
                } else {
                    CoroutineScope(Dispatchers.Main).launch { listener.onError(status) }
                }
            }
        }
    }

    /**
     * The holder is registered before the activity starts, so it is in place before a result can
     * arrive. configureBundle runs after the permission list is written, so it can add or
     * overwrite extras, and configureIntent runs on the finished intent just before it is started.
     */
    private fun startPermissionActivity(
        permissions: ArrayList<String>,
        continuation: Continuation<PermissionRequestStatus>,
        configureBundle: Bundle.() -> Unit = {},
        configureIntent: Intent.() -> Unit = {}
    ) {
        val context = contextSDK
        val holder = PermissionResultHolder("permissions_result", gameConfig)
        holder.setListener { status -> continuation.resume(status) }
        ListenerRegistry.getInstance(context).register(holder)
        val intent = MainActivity.createIntent(contextSDK, PermissionFragment::class.java, {
            putStringArray("permissions", permissions.toTypedArray())
            configureBundle(this)
        }, Intent.FLAG_ACTIVITY_NEW_TASK)
        configureIntent(intent)
        context.startActivity(intent)
    }

    /**
     * Every caller launches this on Dispatchers.IO. It sends one shared property set to the
     * default destinations, then two supersets: one with the game, AppsFlyer and Firebase ids for
     * the VNGGAMESID type, and one with the Facebook app id under two keys for Facebook. A blank
     * stored device id is sent as an empty string, and model joins brand and model, so brandA and
     * m1 give brandA - m1.
     */
    private suspend fun trackDeviceInfo() {
        val config = gameConfig.getDataStoreBlocking()
        val installationId = config.fetchFirebaseInstanceId()
        val properties = hashMapOf(
            "frb_installation_id" to installationId,
            "frb_app_instance_id" to (config.firebaseAppInstanceId ?: ""),
            "device_id" to (config.getDeviceID()?.takeIf { it.trim().isNotEmpty() } ?: ""),
            "package" to contextSDK.packageName,
            "device_info" to GsonUtils.toJson(
                hashMapOf(
                    "os" to "Android",
                    "model" to Build.BRAND + " - " + Build.MODEL,
                    "version" to Build.VERSION.RELEASE
                )
            ),
            "sdk_version" to sdkVersion,
            "network_type" to getNetworkType(contextSDK),
            "game_version" to gameInfo.gameVersion,
            "appsflyer_id" to appsflyerId
        )
        analytics.setProperties(properties)
        val vngProperties = hashMapOf(
            "game_id" to gameInfo.gameId,
            "af_id" to appsflyerId,
            "firebase_id" to installationId
        )
        // The shared keys are added after the destination-specific ones, so a shared key of the
        // same name would win; the key sets shown here do not overlap.
        vngProperties.putAll(properties)
        analytics.setProperties(vngProperties, arrayOf(TrackingType.VNGGAMESID()))
        val facebookProperties = hashMapOf(
            "fb_facebook_id" to gameInfo.getSocial(SocialType.FACEBOOK)?.appId,
            "vng_ge_facebook_id" to gameInfo.getSocial(SocialType.FACEBOOK)?.appId
        )
        facebookProperties.putAll(properties)
        analytics.setProperties(facebookProperties, arrayOf(TrackingType.FACEBOOK()))
    }

    /**
     * These Facebook helpers fill a bundle with Facebook parameter names plus the game role and
     * server. The user id key gets the stored user's id, or an empty string when no user is stored
     * or the id is blank.
     */
    fun trackFacebookAchievement(gameRoleId: String?, serverId: String?, description: String?) {
        val bundle = Bundle()
        bundle.putString("fb_description", description)
        bundle.putString("game_role_id", gameRoleId)
        bundle.putString("game_server_id", serverId)
        bundle.putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() } ?: "")
        trackFacebookEvent("fb_mobile_achievement_unlocked", bundle)
    }

    /**
     * Goes through logPurchase, with the value passed separately, instead of trackFacebookEvent.
     * The item count is always 1. A null currency becomes an empty string for the logPurchase
     * argument, while the bundle keeps the null.
     */
    fun trackFacebookPurchase(productId: String?, value: Double, currency: String?) {
        val bundle = Bundle()
        bundle.putString("fb_num_items", "1")
        bundle.putString("fb_content_type", "IAP")
        bundle.putString("fb_content_id", productId)
        bundle.putString("fb_currency", currency)
        bundle.putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() } ?: "")
        bundle.putString("EventType", "fb_mobile_purchase")
        analytics.logPurchase(bundle, value, currency ?: "")
    }

    fun trackFacebookLevel(gameRoleId: String?, serverId: String?, level: String?) {
        val bundle = Bundle()
        bundle.putString("fb_level", level)
        bundle.putString("game_role_id", gameRoleId)
        bundle.putString("game_server_id", serverId)
        bundle.putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() } ?: "")
        trackFacebookEvent("fb_mobile_level_achieved", bundle)
    }

    /**
     * Takes the user id from the argument, unchecked, instead of from the stored user.
     */
    fun trackFacebookRegistration(loginChannel: String, userId: String?) {
        val bundle = Bundle()
        bundle.putString("fb_registration_method", loginChannel)
        bundle.putString("vng_ge_user_id", userId)
        trackFacebookEvent("fb_mobile_complete_registration", bundle)
    }

    /**
     * fb_content_id repeats the role id, and success is sent as the text 1 or 0.
     */
    fun trackFacebookTutorialCompletion(gameRoleId: String?, serverId: String?, success: Boolean) {
        val bundle = Bundle()
        bundle.putString("fb_content_id", gameRoleId)
        bundle.putString("fb_success", if (success) "1" else "0")
        bundle.putString("game_role_id", gameRoleId)
        bundle.putString("game_server_id", serverId)
        bundle.putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() } ?: "")
        trackFacebookEvent("fb_mobile_tutorial_completion", bundle)
    }

    /**
     * Sends the price twice, as the value argument and as its text form in fb_price, so 0.99
     * becomes the string 0.99. No user id is added.
     */
    fun trackFacebookCheckout(productId: String?, value: Double, currency: String?) {
        val bundle = Bundle()
        bundle.putString("fb_content_id", productId)
        bundle.putString("fb_content_type", "IAP")
        bundle.putString("fb_num_items", "1")
        bundle.putString("fb_payment_info_available", "1")
        bundle.putString("fb_currency", currency)
        bundle.putString("EventType", "fb_mobile_initiated_checkout")
        bundle.putString("fb_price", value.toString())
        analytics.logInitiatedCheckout(bundle, value)
    }

    fun trackFacebookSpentCredits(gameRoleId: String?, serverId: String?, contentId: String?, contentType: String?) {
        val bundle = Bundle()
        bundle.putString("fb_content_id", contentId)
        bundle.putString("fb_content_type", contentType)
        bundle.putString("game_role_id", gameRoleId)
        bundle.putString("game_server_id", serverId)
        bundle.putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() } ?: "")
        trackFacebookEvent("fb_mobile_spent_credits", bundle)
    }

    fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        revenue: Double,
        nonMandatory: Map<String, String>
    ) {
        analytics.logAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, revenue, nonMandatory)
    }

    /**
     * The generic track functions differ only in the TrackingType they pass, and that type decides
     * where analytics sends the event.
     */
    fun trackFacebookEvent(eventName: String, bundle: Bundle) {
        analytics.logEvent(eventName, bundle, TrackingType.FACEBOOK())
    }

    fun trackFirebaseEvent(eventName: String, bundle: Bundle) {
        analytics.logEvent(eventName, bundle, TrackingType.FIREBASE())
    }

    fun trackCleverTapEvent(eventName: String, properties: HashMap<String, Any>?) {
        analytics.logEvent(eventName, properties, TrackingType.CLEVERTAP())
    }

    fun trackThinkingDataEvent(eventName: String, properties: HashMap<String, Any>?) {
        analytics.logEvent(eventName, properties, TrackingType.THINKING_DATA())
    }

    fun trackAppsflyerEvent(appsflyerEventType: String, properties: HashMap<String, Any>?) {
        analytics.logEvent(appsflyerEventType, properties, TrackingType.APPSFLYER())
    }

    /**
     * The types pass through as given; with none, choosing the destination is left to logEvent.
     */
    fun trackEvent(eventName: String, properties: HashMap<String, Any>?, vararg types: TrackingType) {
        analytics.logEvent(eventName, properties, *types)
    }

    /** A translate request, sent to the SDK's own log under its EventType (TranslationInteractor). */
    fun trackTranslate(properties: HashMap<String, String>) {
        // A map with no EventType entry passes a null event name.
        analytics.logEvent(properties["EventType"], properties, TrackingType.PASS())
    }

    fun sendSocket(socketMode: SocketMode, json: JSONObject?) {
        analytics.sendSocket(socketMode, json)
    }

    /**
     * Null arguments become empty strings before the game user in the user config is updated.
     */
    fun setUserIdentity(identityId: String?, identity: String?) {
        userConfig.update { GameUserUpdater(identityId.orEmpty(), identity.orEmpty()).update(this) }
    }

    fun setScreenName(screenName: String) {
        analytics.setScreenName(screenName)
    }

    fun setUserProfile(profile: HashMap<String, Any>) {
        analytics.setUserProfile(profile)
    }

    /**
     * Every ThinkingData call here is wrapped so that any Throwable is printed and swallowed. The
     * login channel and user id super properties are set only when a user is stored; otherwise an
     * empty set of super properties is sent.
     */
    fun loginThinkingData(roleID: String, roleName: String) {
        try {
            if (isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")) {
                TDAnalytics.login(roleID)
                val userProperties = JSONObject()
                userProperties.put("username", roleName)
                TDAnalytics.userSet(userProperties)
                val superProperties = JSONObject()
                val userInfo = userInfo
                if (userInfo != null) {
                    superProperties.put("login_channel", userInfo.loginTypeForTracking())
                    superProperties.put("user_id", userInfo.userId)
                }
                TDAnalytics.setSuperProperties(superProperties)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setDebugEnabled(debugEnabled: Boolean) {
        DebugSettings.setEnabled(debugEnabled)
    }

    /**
     * Does nothing when no user is stored. If a map is given, the caller's own map gets an
     * Identity key written into it. The push token is sent again from the game config, where it
     * may be null.
     */
    fun trackIdentity(properties: HashMap<String, Any?>? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            val userInfo = userInfo
            if (userInfo != null) {
                val map = properties ?: HashMap()
                map["Identity"] = userInfo.userId
                analytics.onUserLogin(map)
                analytics.setPushToken(gameConfig.getDataStoreBlocking().deviceToken, true)
            }
        }
    }

    fun setChargeDetails(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any?>>) {
        analytics.pushChargedEvent(chargeDetails, items)
    }

    fun trackError(errorMessage: String, code: Int) {
        analytics.logError(errorMessage, code)
    }

    /**
     * With force false and quick login in use, nothing is signed out. Otherwise every valid social
     * provider except GUEST gets SIGN_OUT, and AIHelp and ThinkingData are reset when present. The
     * stored user is not cleared here.
     */
    fun logout(force: Boolean = true) {
        if (!userConfig.getDataStoreBlocking().isUsingQuickLogin() || force) {
            for (type in socialManager.getValidSocialTypes()) {
                val provider = socialManager.getInstance(type).takeIf { type != SocialType.GUEST }
                provider?.action(SocialAction.SIGN_OUT)
            }
            if (isClassAvailable("net.aihelp.init.AIHelpSupport")) {
                AIHelpSupport.resetUserInfo()
            }
            if (isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")) {
                TDAnalytics.logout()
            }
        }
    }

    /**
     * A null type gives null without reading the game info.
     */
    fun getSocial(type: SocialType?): Social? {
        return type?.let { gameInfo.getSocial(it) }
    }

    /**
     * The answer is posted on Main: true only when the game config has a GUEST social.
     */
    fun checkVisibilityQuickLoginAsGuest(listener: CheckVisibilityQuickLoginAsGuestListener) {
        CoroutineScope(Dispatchers.Main).launch {
            listener.onResult(gameInfo.getSocial(SocialType.GUEST) != null)
        }
    }

    /**
     * Always answers on Main, and no stored user counts as not bound.
     */
    fun checkUserBindingAccount(listener: CheckUserBindingAccountListener) {
        CoroutineScope(Dispatchers.Main).launch {
            val userInfo = userInfo
            if (userInfo != null) {
                listener.onUserBound(userInfo.isBoundAccount())
            } else {
                listener.onUserBound(false)
            }
        }
    }

    /**
     * Bound accounts go to the profile screen and unbound ones to the manage-account screen, both
     * under the login holder key. With no stored user, onClose is called at once on the caller's
     * thread and nothing opens.
     */
    fun manageAccount(listener: ManageAccountListener) {
        val context = contextSDK
        val userInfo = userInfo
        if (userInfo != null) {
            val holder = LoginListenerHolder("login_social")
            holder.setListener(listener)
            ListenerRegistry.getInstance(context).register(holder)
            if (userInfo.isBoundAccount()) {
                context.startActivity(
                    MainActivity.createIntent(contextSDK, ProfileFragment::class.java, { }, Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                return
            }
            context.startActivity(
                MainActivity.createIntent(contextSDK, ManageAccountFragment::class.java, { }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return
        }
        listener.onClose()
    }

    /**
     * Needs a stored user; without one, onClose is called at once. The quick-login BindAccount
     * mode reuses the login channel screen.
     */
    fun bindAccount(listener: BindAccountListener) {
        val context = contextSDK
        if (userInfo != null) {
            val holder = LoginListenerHolder("login_social")
            holder.setListener(listener)
            ListenerRegistry.getInstance(context).register(holder)
            context.startActivity(
                MainActivity.createIntent(contextSDK, DeviceInfoFragment::class.java, {
                    putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.BindAccount))
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return
        }
        listener.onClose()
    }

    /**
     * Uses the same guard as bindAccount. The switch screen gets no bundle extras, only the
     * new-task flag.
     */
    fun switchAccount(listener: SwitchAccountListener) {
        val context = contextSDK
        if (userInfo != null) {
            val holder = LoginListenerHolder("login_social")
            holder.setListener(listener)
            ListenerRegistry.getInstance(context).register(holder)
            context.startActivity(
                MainActivity.createIntent(
                    contextSDK,
                    SwitchAccountFragment::class.java,
                    flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            )
            return
        }
        listener.onClose()
    }

    /**
     * The payment screen reads its task from payment_action. The same screen also serves
     * checkHasReward, verifyReward and getProductList with other ApiAction values, each under its
     * own holder key.
     */
    fun startPayment(paymentInfo: PaymentInfo, listener: PaymentListener) {
        val context = contextSDK
        val holder = PaymentListenerHolder("payment")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, PaymentFragment::class.java, {
                putSerializable("payment_action", ApiAction.PAY)
                putParcelable("payment_info", paymentInfo)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Checks whether the current user has a reward pending from the server.
     */
    fun checkHasReward(listener: CheckHasRewardListener) {
        val context = contextSDK
        val holder = CheckRewardListenerHolder("check_item_reward")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, PaymentFragment::class.java, {
                putSerializable("payment_action", ApiAction.CHECK_ITEM_REWARD)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun verifyReward(rewardInfo: RewardInfo, listener: VerifyRewardListener) {
        val context = contextSDK
        val holder = VerifyRewardListenerHolder("verify_reward")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, PaymentFragment::class.java, {
                putSerializable("payment_action", ApiAction.VERIFY_REWARD)
                putParcelable("reward_info", rewardInfo)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Calls initializeApp on every call. When the library is missing or no app comes back, onFail
     * is called at once on the caller's thread. On success every remote value is converted to a
     * string, so the number 5 arrives as the string "5".
     */
    fun fetchRemoteConfig(listener: RemoteConfigListener) {
        val app = if (isClassAvailable("com.google.firebase.FirebaseApp")) FirebaseApp.initializeApp(contextSDK) else null
        if (isClassAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig") && app != null) {
            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build()
            )
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val map = HashMap<String, String>()
                    for ((key, value) in FirebaseRemoteConfig.getInstance().all) {
                        map[key] = value.asString()
                    }
                    listener.onSuccess(map)
                } else {
                    listener.onFail()
                }
            }
            return
        }
        listener.onFail()
    }

    /**
     * Asks the info object for a link and reports an error with the login-required message when
     * the link is blank, for example whitespace only. Otherwise the link opens through showPage,
     * and closing the page calls onClose.
     */
    fun openCustomerSupport(info: CustomerSupportInfo, supportListener: CustomerSupportListener) {
        info.getLink {
            if (it.trim().isNotEmpty()) {
                showPage(it, object : ShowPageListener {
                    override fun onClose() {
                        supportListener.onClose()
                    }
                })
            } else {
                supportListener.onError(Error(getStringResource(R.string.needLoginToUseFeatureMessage)))
            }
        }
    }

    /**
     * Registers a callback that, once the SDK screen delivers data with show set, adds the button
     * over the given activity so that it fills the content area; data with show false adds
     * nothing. The id set here is the one removeEventButton looks up.
     */
    fun showEventButton(activity: Activity, position: EventButtonPosition?) {
        val context = contextSDK
        val holder = EventButtonListenerHolder("event_button") { data ->
            if (data.takeIf { it.show } != null) {
                // the button is the Material FAB, which needs an AppCompat theme that the game's activity may not have
                val button = EventButtonView(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar))
                button.setData(data)
                button.id = 358888994
                activity.addContentView(
                    button,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )
            }
        }
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                putParcelable("empty_action", EmptyAction.EventButtonAction)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Needs a stored user. Unlike openCustomerSupport, the link is opened as given, with no blank
     * check.
     */
    fun getUserNotifications(info: UserNotificationInfo, userNotificationListener: UserNotificationListener) {
        if (userInfo != null) {
            info.getLink {
                showPage(it, object : ShowPageListener {
                    override fun onClose() {
                        userNotificationListener.onClose()
                    }
                })
            }
            return
        }
        userNotificationListener.onError(Error(getStringResource(R.string.needLoginToUseFeatureMessage)))
    }

    /**
     * showPage and showPopupPage register under the same show_page key and differ only in the
     * fragment. A null url is put into the bundle as it is.
     */
    fun showPage(url: String?, listener: ShowPageListener?) {
        val context = contextSDK
        val holder = ShowPageListenerHolder("show_page")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, WebPageFragment::class.java, {
                putString("url", url)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showPopupPage(url: String?, listener: ShowPageListener?) {
        val context = contextSDK
        val holder = ShowPageListenerHolder("show_page")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, PopupWebPageFragment::class.java, {
                putString("url", url)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * The list is copied into a new ArrayList, because the bundle's putStringArrayList takes that
     * type.
     */
    fun getProductList(items: List<String>, listener: ProductListListener) {
        val context = contextSDK
        val holder = ProductListListenerHolder("get_product_list")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, PaymentFragment::class.java, {
                putSerializable("payment_action", ApiAction.GET_PRODUCT_LIST)
                putStringArrayList("items_product_list", ArrayList<String>().apply { addAll(items) })
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * The social calls share SocialFragment and differ in social_action, and each registers its
     * own typed holder.
     */
    fun getSocialProfile(socialType: SocialType, listener: SocialListener<SocialUserInfo>) {
        val context = contextSDK
        val holder = ProfileListenerHolder("get_profile")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, SocialFragment::class.java, {
                putParcelable("social_action", SocialAction.GET_PROFILE)
                putSerializable("social_type", socialType)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun getSocialFriends(getFriendsSocialType: GetFriendsSocialType, listener: SocialListener<List<SocialUserInfo>>) {
        val context = contextSDK
        val holder = FriendsListenerHolder("get_friends")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, SocialFragment::class.java, {
                putParcelable("social_action", SocialAction.GET_FRIENDS(getFriendsSocialType))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun inviteSocialFriends(inviteFriendsSocialType: InviteFriendsSocialType, listener: SocialListener<List<String>>) {
        val context = contextSDK
        val holder = InviteFriendsListenerHolder("invite_friends")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, SocialFragment::class.java, {
                putParcelable("social_action", SocialAction.INVITE_FRIENDS(inviteFriendsSocialType))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Launched on IO. The cast to SocialListener<Any> removes the check on T at this point.
     */
    fun <T> share(shareType: ShareType, listener: SocialListener<T>) {
        CoroutineScope(Dispatchers.IO).launch {
            @Suppress("UNCHECKED_CAST")
            SharePhotoLauncher(shareType, this@PassSdk, listener as SocialListener<Any>).launch()
        }
    }

    /**
     * Internal path; the translation request travels inside the EmptyFragment action.
     */
    internal fun translateEvent(translationInfo: TranslationInfo, listener: TranslateListener?) {
        val context = contextSDK
        val holder = TranslateListenerHolder("event_translate")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                putParcelable("empty_action", EmptyAction.TranslateAction(translationInfo))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Both AIHelp setters do nothing when AIHelp is absent and register no listener, so the caller
     * gets no result.
     */
    fun setAiHelpUser(aiHelpUserInfo: AIHelpUserInfo) {
        if (isClassAvailable("net.aihelp.init.AIHelpSupport")) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                    putParcelable("empty_action", EmptyAction.SetAIHelpUserAction(aiHelpUserInfo))
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun setAiHelpApiConfig(aiHelpApiConfig: AIHelpApiConfig) {
        if (isClassAvailable("net.aihelp.init.AIHelpSupport")) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                    putParcelable("empty_action", EmptyAction.SetAIHelpApiConfig(aiHelpApiConfig))
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Opens the linking account flow so a guest account can be secured.
     */
    fun secureAccount(secureAccountListener: SecureAccountListener) {
        val context = contextSDK
        val holder = SecureAccountListenerHolder("event_linking_account")
        holder.setListener(secureAccountListener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                putParcelable("empty_action", EmptyAction.LinkingAccountAction)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Registers one holder carrying both the init callback and the rewarded-video listener, then
     * lets the empty screen run the init. Nothing happens when the ad library is absent.
     */
    fun initIronSource(
        passLevelPlayRewardedVideoListener: PassLevelPlayRewardedVideoListener,
        passInitIronSourceCallback: PassInitIronSourceCallback
    ) {
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val context = contextSDK
            val holder = IronSourceListenerHolder("init_iron_source")
            holder.setListener(passInitIronSourceCallback)
            holder.setListener(passLevelPlayRewardedVideoListener)
            ListenerRegistry.getInstance(context).register(holder)
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                    putParcelable("empty_action", EmptyAction.InitIronSourceAction)
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * The show, adapter and dynamic user id calls register no listener of their own.
     */
    fun showIronSourceRewardVideo(rewardVideo: RewardVideo) {
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                    putParcelable("empty_action", EmptyAction.IronSourceShowRewardVideo(rewardVideo))
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun setIronSourceAdapters(ironAdapters: ArrayList<IronAdapter>) {
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                    putParcelable("empty_action", EmptyAction.IronSourceSetAdapter(ironAdapters))
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun setDynamicUserId(userID: String) {
        if (isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                    putParcelable("empty_action", EmptyAction.IronSetDynamicUserId(userID))
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * The game's listener is set on the shared adapter, and that adapter is set on CleverTap. If
     * the shared listener is not the adapter type, or CleverTap is absent, the call does nothing.
     */
    fun setInAppNotificationButtonListener(listener: CleverTapInAppNotificationButtonListener) {
        if (isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
            val buttonListener = CleverTapInAppNotificationButtonListener.listener as? InAppButtonListenerAdapter
            if (buttonListener != null) {
                buttonListener.setListener(listener)
                (cleverTap as? CleverTapAPI)?.setInAppNotificationButtonListener(buttonListener)
            }
        }
    }

    /**
     * All three Meta ad calls register under the same meta_audience_network key, each with its own
     * listener type.
     */
    fun showMetaInterstitial(placementId: String, listener: VGSDKMetaAdsInterstitialListener) {
        val context = contextSDK
        val holder = MetaAdsListenerHolder("meta_audience_network")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                putParcelable("empty_action", EmptyAction.MetaAudienceNetworkShowInterstitial(placementId))
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showMetaRewardedVideo(
        placementId: String,
        userId: String,
        currency: String,
        listener: VGSDKMetaAdsRewardedVideoListener
    ) {
        val context = contextSDK
        val holder = MetaAdsListenerHolder("meta_audience_network")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                putParcelable(
                    "empty_action",
                    EmptyAction.MetaAudienceNetworkShowRewardedVideo(placementId, userId, currency)
                )
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showMetaRewardedInterstitial(
        placementId: String,
        userId: String,
        currency: String,
        listener: VGSDKMetaAdsRewardedInterstitialListener
    ) {
        val context = contextSDK
        val holder = MetaAdsListenerHolder("meta_audience_network")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {
                putParcelable(
                    "empty_action",
                    EmptyAction.MetaAudienceNetworkShowRewardedInterstitial(placementId, userId, currency)
                )
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * The type parameters tie the listener to the provider, so a provider accepts only the
     * listener type it declares; the call itself delegates to provider.apply.
     */
    fun <Style : VGSDKAppInboxStyle, Listener : VGSDKAppInboxListener<*, *>, Provider : AppInboxProvider<Style, Listener>> applyAppInbox(
        provider: Provider,
        listener: Listener
    ) {
        provider.apply(listener)
    }

    /**
     * collect() with no action consumes the use case's flow, which is what makes it run, and the
     * results are discarded.
     */
    fun syncGameContext(gameContext: VGSDKGameContext) {
        CoroutineScope(Dispatchers.IO).launch {
            apolloDiscoveryUseCase.execute(ApolloDiscoveryUseCaseParam(gameContext)).collect()
        }
    }

    /**
     * Internal path for showing an in-app message, with the model passed to the fragment as a
     * parcelable.
     */
    internal fun showInAppMessage(inAppMessageModel: InAppMessageModel, listener: InAppMessageListener) {
        val context = contextSDK
        val holder = InAppMessageListenerHolder("show_in_app_message")
        holder.setListener(listener)
        ListenerRegistry.getInstance(context).register(holder)
        context.startActivity(
            MainActivity.createIntent(contextSDK, InAppMessageFragment::class.java, {
                putParcelable("in_app_message_data", inAppMessageModel)
            }, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/**
 * These are Kotlin aliases only: they add no class, so Java callers must use PassSdk itself.
 */
typealias ServiceLocator = PassSdk
typealias SdkCore = PassSdk
typealias Container = PassSdk
typealias SdkGraph = PassSdk
