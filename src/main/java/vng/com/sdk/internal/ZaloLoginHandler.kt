/*
 * Runs a Zalo sign-in through the Zalo SDK and hands the resulting profile or error to `router`.
 * `refreshLoginState` is the entry point and reads the persisted `ResourceLoader`. A stored
 * `AuthResult` with a session is checked and refreshed, while one without a session goes straight
 * to a profile fetch. With no `AuthResult`, it either exchanges a pending code or starts a PKCE
 * authorization, saving the verifier and challenge first. Both token paths end in
 * `handleTokenResponse`, which either stores the result and fetches the profile or clears the
 * store and signs out. Delivery depends on `socialAction` at that moment: LOGIN and GET_PROFILE
 * reach different router callbacks, and any other action gets nothing.
 */
package vng.com.sdk.internal

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.zing.zalo.zalosdk.oauth.LoginVia
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener
import com.zing.zalo.zalosdk.oauth.OauthResponse
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import com.zing.zalo.zalosdk.oauth.ZaloSDKApplication
import com.zing.zalo.zalosdk.oauth.model.ErrorResponse
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.ErrorCode.CANCEL_LOGIN_CODE
import vng.com.sdk.internal.ErrorCode.NETWORK_ERROR_CODE
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

@Singleton
internal class ZaloLoginHandler @Inject constructor() : BaseSocialLogin() {

    @Inject
    lateinit var zaloConfig: ConfigProvider<ResourceLoader>

    override fun getSocialType(): SocialType = SocialType.ZALO

    override fun isLoading(): Boolean = true
    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? = null
    override fun getNewTrackingSession(): SdkTrackingConstants.Step? = null

    override fun onGetProfile(context: FragmentActivity) {
        super.onGetProfile(context)
        refreshLoginState(context)
    }

    override fun refreshLoginState(context: FragmentActivity) {
        super.refreshLoginState(context)
        val application = context.application
        // The SDK is wrapped around the application on every refresh, before any `ZaloSDK` call in
        // this flow.
        ZaloSDKApplication.wrap(application)
        zaloConfig.observeDataStore(CallbackWithScope<ResourceLoader, Unit>(success = { loader ->
            val authResult: AuthResult? = loader?.authResult
            if (authResult != null) {
                if (authResult.hasSession()) {
                    // The stored access token is checked first. If it is valid, `authCode` is sent
                    // to the refresh-token exchange and the result goes through
                    // `handleTokenResponse` with `isAuthenticateRefresh` set.
                    ZaloSDK.Instance.isAuthenticate(
                        authResult.accessToken
                    ) { isAuthenticated, _, _ ->
                        if (isAuthenticated) {
                            ZaloSDK.Instance.getAccessTokenByRefreshToken(
                                PassSdk.instance.contextSDK,
                                authResult.authCode
                            ) { jo -> handleTokenResponse(context, jo, true) }
                        } else {
                            // For an invalid token, the store is replaced with a fresh
                            // `ResourceLoader` and the SDK is unauthenticated. The method then
                            // calls itself again, so it re-reads the reset store.
                            zaloConfig.updateDataStore({ ResourceLoader() }, CallbackWithScope<ResourceLoader, Unit>(success = { loader ->
                                ZaloSDK.Instance.unauthenticate()
                                refreshLoginState(context)
                            },scope = CoroutineScope(Dispatchers.Main)))
                        }
                    }
                } else {
                    fetchProfileByAction(context, authResult.authCode)
                }
            } else {
                // A pending code is reused only when the SDK's last login channel is exactly
                // "ZALO". A null, empty or whitespace-only code falls through to a new
                // authorization.
                val pkceCode =
                    loader?.pendingCode?.takeIf { ZaloSDK.Instance.oauthStorage.latestLoginChannel == "ZALO" }
                if (pkceCode != null && pkceCode.trim().isNotEmpty()) {
                    requestAccessToken(context, pkceCode)
                } else {
                    // The verifier and its SHA-256 challenge are written to the store before
                    // authorization, so that `requestAccessToken` can read `codeVerifier` later.
                    // If hashing fails, a null challenge is stored and passed on.
                    val codeEnPKCE: String? = generateRandomState().let {
                        hashSha256(it).also { codeChallenge ->
                            zaloConfig.updateDataStore({ copy(codeVerifier = it, codeChallenge = codeChallenge) })
                        }
                    }
                    ZaloSDK.Instance.authenticateZaloWithAuthenType(
                        context, LoginVia.APP_OR_WEB, codeEnPKCE,
                        object : OAuthCompleteListener() {
                            override fun onAuthenError(error: ErrorResponse) {
                                super.onAuthenError(error)
                                val msg = when (error.errorCode) {
                                    -7008, -7009 -> ErrorInfo(
                                        errorCode = CANCEL_LOGIN_CODE,
                                        loginType.value
                                    ).buildMessage()
                                    else -> (error.errorMsg?.takeIf { it.trim().isNotEmpty() })
                                }
                                deliverError(msg ?: ErrorInfo(
                                    errorCode = NETWORK_ERROR_CODE,
                                    ErrorCodeConfig(ApiType.ZlLogin)
                                ).buildMessage())
                            }

                            override fun onGetOAuthComplete(response: OauthResponse) {
                                super.onGetOAuthComplete(response)
                                // The code exchange starts only from the success callback of this
                                // store update, which runs on the main dispatcher.
                                zaloConfig.updateDataStore({
                                    copy(oauthCode = response.oauthCode)
                                }, CallbackWithScope<ResourceLoader, Unit>(success = {
                                    requestAccessToken(context, response.oauthCode)
                                },scope = CoroutineScope(Dispatchers.Main)))
                            }
                        })
                }
            }
        }))
    }

    override fun onReset() {
        PassSdk.instance.activityProvider.getCurrentActivity()?.let {
            ZaloSDKApplication.wrap(it.application)
        }
    }

    /** codeVerifier(PKCE) phải là Base64 URL-Safe */
    private fun generateRandomState(): String {
        // A fresh `SecureRandom` fills 32 bytes. These encode to 43 characters, because 32 × 8 / 6
        // rounds up to 43 when padding is dropped.
        val secureRandom = SecureRandom()
        val bytes = ByteArray(32)
        secureRandom.nextBytes(bytes)
        return Base64.encodeToString(
            bytes,
            Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
        )
    }

    /** code_challenge = Base64URL(SHA256(code_verifier)), S256. */
    private fun hashSha256(input: String): String? {
        return try {
            // US-ASCII is enough here, because URL-safe Base64 output holds only ASCII characters.
            // The 32-byte digest again encodes to 43 characters.
            val bytes = input.toByteArray(Charset.forName("US-ASCII"))
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(bytes, 0, bytes.size)
            val digest = messageDigest.digest()
            Base64.encodeToString(
                digest,
                Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
            )
        } catch (ex: Exception) {
            // Any failure is logged and gives null, which the caller passes on as the challenge.
            logError(ex)
            null
        }
    }

    override fun onUserInfoReceived(info: UserInfo?) {
        // Once user info arrives, the store is reset and the SDK is signed out, so no token stays
        // stored after delivery.
        zaloConfig.updateDataStore({ ResourceLoader() }, CallbackWithScope(
            success = { ZaloSDK.Instance.unauthenticate() }
        ))
    }

    override fun validateInput(): Pair<Boolean, String> {
        val appId = social?.appId
        val context = PassSdk.instance.contextSDK
        // The manifest meta-data "appID" is compared with the configured `appId`. A mismatch
        // counts only when `appId.isValid()` holds.
        val zaloAppId = DialogHelper.getMetaData(context, "appID") as String?
        val msg = when {
            // The SDK class check comes first, so its message wins over an app-id mismatch. An
            // empty message means the input is valid.
            !ClassChecker.isClassAvailable("com.zing.zalo.zalosdk.oauth.ZaloSDKApplication") -> "${getSocialType()} is not supported, please import com.zing.zalo.zalosdk.oauth.ZaloSDKApplication"
            appId != zaloAppId && appId.isValid() -> "ZaloAppId incorrect"
            else -> ""
        }
        return Pair(msg.isEmpty(), msg)
    }

    private fun requestAccessToken(context: FragmentActivity, oauthCode: String) {
        // `codeVerifier` is read from the store at exchange time. It is null if no verifier was
        // saved earlier in this flow.
        zaloConfig.observeDataStore(CallbackWithScope<ResourceLoader, Unit>(success = { loader ->
            ZaloSDK.Instance.getAccessTokenByOAuthCode(
                context, oauthCode, loader?.codeVerifier
            ) { data -> handleTokenResponse(context, data, false) }
        }
        ))
    }

    /**
     * LOGIN and GET_PROFILE both fetch the profile. Any other action makes no request.
     */
    private fun fetchProfileByAction(context: FragmentActivity, authCode: String) {
        val action = socialAction
        if (action is SocialAction.LOGIN) {
            requestProfile(context, authCode)
        }
        if (action is SocialAction.GET_PROFILE) {
            requestProfile(context, authCode)
        }
    }


    private fun handleTokenResponse(
        context: FragmentActivity,
        data: JSONObject,
        isAuthenticateRefresh: Boolean
    ) {
        // A response counts only if Gson parses it into an `AuthResult` whose `authCode` passes
        // `isValid()`. The profile is fetched only after that result is stored.
        val auth = GsonUtils.fromJson(data.toString(), AuthResult::class.java)
        val validAuth = auth?.takeIf { it.authCode.isValid() }

        if (validAuth != null) {
            zaloConfig.updateDataStore({
                copy(authResult = validAuth)
            }, CallbackWithScope<ResourceLoader, Unit>(success = {
                fetchProfileByAction(context, validAuth.authCode)
            }
            ))
            return
        }

        // On a bad response, the store is cleared and the SDK is signed out. After a refresh
        // attempt the flow restarts from scratch; after a code exchange it reports the
        // `ZlLoginHandleToken` network error.
        zaloConfig.updateDataStore({ ResourceLoader() }, CallbackWithScope<ResourceLoader, Unit>(success = {
            ZaloSDK.Instance.unauthenticate()
            if (isAuthenticateRefresh) {
                refreshLoginState(context)
            } else {
                deliverError(
                    ErrorInfo(
                        errorCode = NETWORK_ERROR_CODE,
                        ErrorCodeConfig(ApiType.ZlLoginHandleToken)
                    ).buildMessage(),
                )
            }

        }))
    }

    private fun requestProfile(context: FragmentActivity, authCode: String) {
        // Only id, birthday, gender, picture and name are requested. The access code is also kept
        // as the user's `accessToken`.
        ZaloSDK.Instance.getProfile(
            context,
            authCode,
            { profile ->
                onProfileResponse(authCode, profile)
            },
            arrayOf("id", "birthday", "gender", "picture", "name")
        )
    }

    private fun onProfileResponse(
        authCode: String,
        profile: JSONObject
    ) {
        // Success requires an "error" field equal to 0. A missing field defaults to -1 and is
        // treated as a failure.
        val hasNoError = profile.optInt("error", -1) == 0
        if (hasNoError) {
            deliverUserInfo(parseUserInfo(authCode, profile))
        } else {
            // A non-blank "message" from the response is preferred. Otherwise the `ZlGetProfile`
            // network error message is used.
            val msg = profile.optString("message")?.takeIf { it.trim().isNotEmpty() }
            deliverError(
                msg ?: ErrorInfo(
                    errorCode = NETWORK_ERROR_CODE,
                    ErrorCodeConfig(ApiType.ZlGetProfile)
                ).buildMessage()
            )
        }
    }

    private fun parseUserInfo(
        authCode: String,
        profile: JSONObject
    ): SocialUserInfo {
        // The avatar URL comes from picture.data.url and is null if either object is absent. Since
        // "email" is not among the requested fields, `optString` gives "" unless the response
        // happens to carry it.
        val pictureUrl = profile.optJSONObject("picture")?.optJSONObject("data")?.optString("url")
        return SocialUserInfo(
            userID = profile.optString("id"),
            accessToken = authCode,
            name = profile.optString("name"),
            email = profile.optString("email"),
            birthday = profile.optString("birthday"),
            gender = profile.optString("gender"),
            avatarImageURL = pictureUrl,
            loginType = loginType
        )
    }

    private fun deliverUserInfo(
        userInfo: Any?
    ) {
        val action = socialAction
        if (action is SocialAction.LOGIN) {
            // The only caller passes a `SocialUserInfo`, which the cast here depends on. LOGIN
            // goes to `onUserLoaded` and GET_PROFILE to `onFriendRemoved`.
            router?.onUserLoaded(userInfo as SocialUserInfo)
        }
        if (action is SocialAction.GET_PROFILE) {
            router?.onFriendRemoved(userInfo as SocialUserInfo)
        }
    }

    private fun deliverError(
        message: String?
    ) {
        val action = socialAction
        if (action is SocialAction.LOGIN) {
            // A null message is sent as "". LOGIN reports through `onLoginCancelled` and
            // GET_PROFILE through `onLogoutError`.
            router?.onLoginCancelled(loginType, message.orEmpty())
        }
        if (action is SocialAction.GET_PROFILE) {
            router?.onLogoutError(loginType, message.orEmpty())
        }
    }
}
