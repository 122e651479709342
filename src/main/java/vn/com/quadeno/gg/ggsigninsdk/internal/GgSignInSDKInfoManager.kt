/*
 * Holds the sign-in SDK's process-wide state in one singleton. That state is the app identity
 * copied from GgSDKCoreInfoManager at init, the per-login PKCE values and redirect URL, and the
 * current tokens. init must run first: it sets the application context that the lazy ggStorage and
 * applicationHashKey capture on first access, and it wires the header interceptor shared with
 * OkHttpClientFactory and the QoS logger. generateLoginInfo then prepares each login and decides
 * whether saveAuthInfo also persists tokens. Token getters prefer in-memory values and fall back
 * to storage, so persisted tokens are still found after a restart.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import android.content.Context
import android.util.Base64
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.AuthMode
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.analytics.AnalyticClientInfo
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics
import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel
import vn.com.quadeno.gg.ggsigninsdk.common.GgSDKCoreInfoManager
import vn.com.quadeno.gg.ggsigninsdk.common.HeaderInterceptor
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory
import vn.com.quadeno.gg.ggsigninsdk.qos.QosClientInfo
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger

internal object GgSignInSDKInfoManager {
    const val sdkVersion = "3.11.1"
    const val clientVersion = "1"
    const val oauthResponseType = "code"
    /**
     * Sent as the PKCE challenge method; it must match how GgSDKUtils.getCodeChallenge derives
     * codeChallenge from codeVerifier.
     */
    const val codeChallengeMethod = "S256"

    var initialized = false
        private set

    var scope = arrayOf<String>()
        private set
    var appId: String = ""
        private set
    var clientToken: String = ""
        private set
    var redirectUrl: String = ""
        private set
    var authMode: AuthMode? = null
    /**
     * codeVerifier, state and codeChallenge are regenerated together by each generateLoginInfo
     * call and stay null until the first one.
     */
    var codeVerifier: String? = null
    var state: String? = null
    var codeChallenge: String? = null

    /**
     * A value set before init is copied into the interceptor by init; a value set afterwards
     * updates the live interceptor directly.
     */
    var language: String = ""
        set(value) {
            field = value

            // Update runtime language code
            headerInterceptor?.apply {
                languageCode = value
            }
        }

    @Deprecated(
        message = "This config is deprecated. Use supportedSignInMethods instead.",
        replaceWith = ReplaceWith(expression = "supportedSignInMethods"),
    )
    /**
     * The default here does not run the setter, so supportedSignInMethods keeps its own default
     * until this property is first assigned.
     */
    var socialLoginChannels: Array<SocialLoginChannel> =
        arrayOf(
            SocialLoginChannel.GOOGLE,
            SocialLoginChannel.FACEBOOK,
            SocialLoginChannel.ZING,
            SocialLoginChannel.APPLE,
        )
        set(value) {
            field = value

            // EMAIL and PHONE_NUMBER always come first, then the mapped channels in input order;
            // e.g. [FACEBOOK, GOOGLE] gives [EMAIL, PHONE_NUMBER, FACEBOOK, GOOGLE], and a
            // repeated channel is added twice.
            supportedSignInMethods =
                buildList {
                    add(AuthMethod.EMAIL)
                    add(AuthMethod.PHONE_NUMBER)

                    val authMethodMap =
                        mapOf(
                            SocialLoginChannel.GOOGLE to AuthMethod.GOOGLE,
                            SocialLoginChannel.ZING to AuthMethod.ZING,
                            SocialLoginChannel.FACEBOOK to AuthMethod.FACEBOOK,
                            SocialLoginChannel.APPLE to AuthMethod.APPLE,
                        )

                    for (socialLoginChannel in value) {
                        authMethodMap[socialLoginChannel]?.also { add(it) }
                    }
                }.toTypedArray()
        }

    var supportedSignInMethods: Array<AuthMethod> =
        arrayOf(
            AuthMethod.APPLE,
            AuthMethod.GOOGLE,
            AuthMethod.FACEBOOK,
            AuthMethod.ZING,
            AuthMethod.PHONE_NUMBER,
            AuthMethod.EMAIL,
        )

    var applicationContext: Context? = null
        private set

    private var headerInterceptor: HeaderInterceptor? = null

    /**
     * The first access creates GgStorage from whatever applicationContext is at that moment; if
     * that happens before init, the null result is cached and storage stays unavailable.
     */
    private val ggStorage =
        lazy {
            applicationContext?.let { GgStorage(context = it) }
        }

    val basicTokenHeader by
        lazy {
            GgSDKCoreInfoManager.basicTokenHeader
        }

    /**
     * Computed once, so a read before init leaves it null for good.
     */
    val applicationHashKey by
        lazy {
            applicationContext?.let { applicationContext ->
                GgSDKUtils.getApplicationHashKey(context = applicationContext)
            }
        }

    var analyticEnabled = false

    /**
     * Local fallback for getTrackingSessionId, fixed for the life of the process.
     */
    val sessionId by lazy { GgSDKUtils.generateTrackingSessionId() }

    var deviceId = ""
        private set
        get() {
            // Each read consults storage first and caches the stored value in the field; only when
            // storage yields nothing is a new id generated and written back, so the id persists
            // across launches.
            return ggStorage.value?.deviceId?.apply { deviceId = this }.orEmpty().ifEmpty {
                // Generate new device id if not found.
                deviceId = GgSDKUtils.generateDeviceId()
                ggStorage.value?.deviceId = field

                field
            }
        }

    var clientIdentity = ""
        private set
        get() {
            // Same read-or-create pattern as deviceId under its own key, using the same generator.
            return ggStorage.value?.clientIdentity?.apply { clientIdentity = this }.orEmpty().ifEmpty {
                // Generate new client identity if not found.
                clientIdentity = GgSDKUtils.generateDeviceId()
                ggStorage.value?.clientIdentity = field

                field
            }
        }

    var storageEnabled = false

    var accessToken: String? = null
        private set
        get() {
            // The in-memory value wins; whenever the field is null, storage is read regardless of
            // storageEnabled, so a token persisted in an earlier session is still returned.
            field?.let { return it }

            return ggStorage.value?.accessToken
        }

    var refreshToken: String? = null
        private set
        get() {
            field?.let { return it }

            return ggStorage.value?.refreshToken
        }

    var tokenType: String? = null
        private set
        get() {
            field?.let { return it }

            return ggStorage.value?.tokenType
        }

    /**
     * -1 means no expiry is known; otherwise this is an absolute epoch time in milliseconds, as
     * computed by saveAuthInfo.
     */
    var expiredTime = -1L
        private set
        get() {
            field.takeIf { it != -1L }?.let { return it }

            return ggStorage.value?.expiredTime ?: -1L
        }

    /**
     * Reports whether analytics came up; any Throwable is logged as an analytic_failed QoS event
     * and yields false, so init carries on without analytics.
     */
    private fun initGgAnalytics(context: Context): Boolean {
        return try {
            GgAnalytics.initialize(context = context)

            GgAnalytics.setClientInfo(
                AnalyticClientInfo(
                    clientVersion = clientVersion,
                    sdkVersion = sdkVersion,
                )
            )

            true
        } catch (e: Throwable) {
            QosLogger.logEvent(
                type = "analytic_failed",
                errorMessage = e.message,
            )
            false
        }
    }

    private fun getTrackingSessionId(): String {
        // Uses the analytics session id only when analytics initialized and that id is non-empty,
        // otherwise the local sessionId.
        val trackingSessionId = if (analyticEnabled) GgAnalytics.trackingSessionId else ""
        return trackingSessionId.ifEmpty { sessionId }
    }

    fun saveAuthInfo(
        accessToken: String?,
        tokenType: String?,
        refreshToken: String?,
        expiredTime: Long,
    ) {
        // expiredTime arrives as a lifetime in seconds and is kept as absolute millis: at now =
        // 1,000,000 ms and 3600 s this gives 1,000,000 + 3,600,000 = 4,600,000.
        val expiredTimeMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiredTime)

        this.accessToken = accessToken
        this.tokenType = tokenType
        this.refreshToken = refreshToken
        this.expiredTime = expiredTimeMillis

        // Memory is always updated; storage is written only when the last generateLoginInfo
        // enabled it.
        if (storageEnabled) {
            ggStorage.value?.apply {
                this.accessToken = accessToken
                this.tokenType = tokenType
                this.refreshToken = refreshToken
                this.expiredTime = expiredTimeMillis
            }
        }
    }

    fun clearAuthInfo() {
        this.accessToken = null
        this.tokenType = null
        this.refreshToken = null
        this.expiredTime = -1L

        // Storage is cleared even when storageEnabled is false, so tokens persisted earlier are
        // removed as well, while device id and client identity remain.
        ggStorage.value?.clearAuthInfo()
    }

    fun generateLoginInfo(
        configuration: AuthConfiguration,
        scope: Array<String>,
    ) {
        // Get storage config
        storageEnabled = configuration.storeAccessToken

        // Generate code verifier, code challenge and state
        codeVerifier = GgSDKUtils.generateCodeVerifier()
        codeChallenge = GgSDKUtils.getCodeChallenge(codeVerifier = codeVerifier!!)
        state = GgSDKUtils.generateState()

        if (configuration.redirectUrl.isNotEmpty()) {
            redirectUrl = configuration.redirectUrl
        }

        this.scope = scope

        authMode = configuration.authMode
    }

    fun init(context: Context) {
        // Set first, so isUninitialized reports false even if a later step throws.
        initialized = true

        GgSDKCoreInfoManager.init(context = context)

        analyticEnabled = initGgAnalytics(context)

        // Must be set before ggStorage is first touched; the clientIdentity read below depends on
        // it.
        applicationContext = context.applicationContext
        appId = GgSDKCoreInfoManager.appId
        clientToken = GgSDKCoreInfoManager.clientToken
        redirectUrl = "gg-$appId://"

        // Setup logger
        QosLogger.sessionIdCallback = {
            getTrackingSessionId()
        }

        QosLogger.clientInfo =
            QosClientInfo(
                sdkVersion = sdkVersion,
            )

        // Setup network
        headerInterceptor =
            HeaderInterceptor().apply {
                // On first run this read creates a client identity and persists it.
                clientIdentity = GgSignInSDKInfoManager.clientIdentity
                languageCode = language
                clientVersion = GgSignInSDKInfoManager.clientVersion
            }

        // Shared reference, so later language changes made through the setter reach the
        // interceptor the factory holds.
        OkHttpClientFactory.headerInterceptor = headerInterceptor
    }

    /**
     * True only for a non-empty access token that isTokenExpired does not flag.
     */
    fun isAuthenticated(): Boolean = !accessToken.isNullOrEmpty() && !isTokenExpired()

    /**
     * Expiry is reported only when a refresh token exists and the current time is past
     * expiredTime; with a refresh token present and expiredTime -1, this is true.
     */
    fun isTokenExpired() = !refreshToken.isNullOrEmpty() && System.currentTimeMillis() > expiredTime

    fun isUninitialized() = !initialized

    fun createTrackingMetadata(): String {
        return JSONObject()
            .apply {
                put("tracking_session_id", getTrackingSessionId())
                put("client_id", appId)
            }.toString()
            .let {
                // NO_WRAP yields a single line with no trailing newline.
                Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
            }
    }
}
