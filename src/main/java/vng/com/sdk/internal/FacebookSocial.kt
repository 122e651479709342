/*
 * Connects the SDK's social flows to the Facebook Android SDK: login, profile and friends-list
 * reads, game requests, and link or photo sharing. Each entry hook near the end calls
 * refreshLoginStates. That method either uses a current unexpired access token or starts a
 * Facebook login whose callback, registered in onReset, leads to the same handleToken dispatch.
 * handleToken chooses the work from the current socialAction. Graph results pass through
 * deliverUserInfo and failures through sendFailedResult, and both route to the router by that same
 * action. The shared CallbackManager is created in onReset, so onReset must run before any login,
 * share or game request can go ahead.
 */
package vng.com.sdk.internal

import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.net.URLEncoder
import androidx.activity.result.contract.ActivityResultContract
import android.content.Context
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.gamingservices.GameRequestDialog
import com.facebook.internal.AppCall
import com.facebook.internal.FacebookDialogBase
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.GameRequestContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareModel
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject
import vng.com.sdk.R
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.NativeCodec
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

@Singleton
internal open class FacebookSocial @Inject constructor() : BaseSocialLogin() {

    /**
     * Holds the CallbackManager created in onReset; it stays null until then, and every reader
     * casts it back and stops early while it is null.
     */
    private var callbackManager: Any? = null

    override fun getSocialType(): SocialType = SocialType.FACEBOOK

    /**
     * Builds the share content for the requested type and hands it to showShareDialog; types other
     * than the three Facebook ones end quietly with no result.
     */
    private fun share(type: ShareType) {
        val activity = this.activity
        val callbackManager = callbackManager as? CallbackManager
        // Without a host activity or a CallbackManager from onReset, the share ends silently with
        // no router callback.
        if (activity == null || callbackManager == null) return

        // Availability is checked against photo content before any share type is built; when the
        // dialog can't show, the user gets the install prompt instead.
        if (!ShareDialog.canShow(SharePhotoContent::class.java)) {
            showInstallPrompt(activity)
            return
        }

        val shareContent: Pair<ShareModel?, Any>? = when (type) {
            is ShareType.FacebookPhoto -> {
                // A photo share needs an image URI; when it is missing the failure is reported and
                // nothing is shown.
                val imageURI = type.imageURI
                if (imageURI != null) {
                    val sharePhoto = SharePhoto.Builder()
                        .setImageUrl(imageURI)
                        .setCaption(type.title)
                        .build()

                    val photoContent = SharePhotoContent.Builder()
                        .addPhoto(sharePhoto)
                        .build()
                    if (photoContent != null) {
                        photoContent to photoContent
                    } else {
                        sendFailedResult("Your bitmap is null")
                        null
                    }
                } else {
                    sendFailedResult("Your bitmap is null")
                    null
                }
            }
            is ShareType.FacebookLink -> {
                // The link share goes through the game's own share endpoint, which receives the
                // link details plus the user's id, session and a signature over the same fields.
                val applicationID = social?.appId
                val userInfo = ServiceLocator.getInstance().userInfo
                // Missing user info falls back to empty id and session strings, so the signature
                // input always has six non-null entries.
                val userId = userInfo?.userId ?: ""
                val sessionId = userInfo?.sessionId ?: ""

                val sig = NativeCodec.mapV2(
                    arrayOf(
                        type.redirectLink.orEmpty(),
                        type.title.orEmpty(),
                        type.description.orEmpty(),
                        type.imageURL.orEmpty(),
                        userId,
                        sessionId
                    )
                )

                // Null values, such as a missing title or image, are left out of the query by
                // queryString rather than sent empty.
                val query = hashMapOf<String, Any?>(
                    "device_os" to "android",
                    "url" to type.redirectLink,
                    "title" to type.title,
                    "img" to type.imageURL,
                    "desc" to type.description,
                    "app_id" to applicationID,
                    "uid" to userId,
                    "session" to sessionId,
                    "sig" to sig
                ).queryString()

                // The host is built from the game id, so each game gets its own subdomain.
                val host = String.format(
                    "https://login-%s.games.example/",
                    ServiceLocator.getInstance().getGameInfoLazy().get().gameId
                )
                // The query string starts with "?", so the parameters follow the share path
                // directly.
                val uri = Uri.parse("$host/api-v2/share.php/$query")

                ShareLinkContent.Builder()
                    .setContentUrl(uri)
                    .build()
                    .let { it to it }

            }
            is ShareType.FacebookFeed -> {
                // A feed share posts the redirect link as-is, with no signature or extra
                // parameters.
                ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(type.redirectLink))
                    .build()
                    .let { it to it }
            }

            else -> null
        }

        // Only the first element of the pair is used; it is always non-null whenever a pair was
        // built.
        if (shareContent != null) {
            showShareDialog(activity, callbackManager, shareContent.first!!, type)
        }
    }

    /**
     * Reports come back through the share callback, which is registered on the CallbackManager.
     * The AppCall is built and launched here, not through ShareDialog.show.
     */
    private fun showShareDialog(
        activity: FragmentActivity,
        callbackManager: CallbackManager,
        content: ShareModel,
        type: ShareType
    ) {
        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(callbackManager, shareCallback(type))

        // Reflection forces the dialog into automatic mode before the AppCall is created for that
        // mode.
        ReflectUtil.setFieldValue(
            ShareDialog::class.java,
            "isAutomaticMode",
            shareDialog,
            true
        )

        // The mode value is read from the dialog's own base-class field and passed, with the
        // content, to the base class's AppCall factory; anything that is not an AppCall becomes
        // null, and then nothing is launched.
        val appCall = ReflectUtil.invokeMethod(
            FacebookDialogBase::class.java,
            "createAppCallForMode",
            shareDialog,
            content,
            ReflectUtil.getFieldValue(
                FacebookDialogBase::class.java,
                "BASE_AUTOMATIC_MODE",
                shareDialog
            )
        ) as? AppCall

        // The call is marked pending only after its intent has been launched.
        appCall?.let {
            launchAppCall(activity, callbackManager, it)
            it.setPending()
        }
    }

    /**
     * Registers under the AppCall's request code as the key and launches the AppCall's request
     * intent at once; the result comes back to handleAppCallResult.
     */
    private fun launchAppCall(
        activity: FragmentActivity,
        callbackManager: CallbackManager,
        appCall: AppCall
    ) {
        activity.activityResultRegistry
            .register(
                appCall.requestCode.toString(),
                AppCallResultContract()
            ) { (resultCode, data) ->
                handleAppCallResult(callbackManager, appCall, resultCode to data)
            }
            .launch(appCall.requestIntent)
    }

    /**
     * Forwards the activity result to the CallbackManager under the AppCall's request code, so the
     * share callback registered in showShareDialog receives it.
     */
    private fun handleAppCallResult(
        callbackManager: CallbackManager,
        appCall: AppCall,
        contractResult: Pair<Int, Intent?>
    ) {
        // On a cancel, the error bundle is copied into the bridge arguments first; runCatching
        // ignores any failure in that step, so forwarding always follows.
        if (contractResult.first == RESULT_CANCELED) {
            runCatching { contractResult.buildErrorBundle() }
        }
        callbackManager.onActivityResult(
            appCall.requestCode,
            contractResult.first,
            contractResult.second
        )
    }

    /**
     * Success and cancel both report an empty message; errors use the exception's message or, when
     * that is null, the network error text for a share.
     */
    private fun shareCallback(type: ShareType): FacebookCallback<Sharer.Result> {
        return object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                sendFailedResult("")
            }

            override fun onCancel() {
                sendFailedResult("")
            }

            override fun onError(error: FacebookException) {
                sendFailedResult(
                    error.localizedMessage ?: ErrorInfo(
                        ErrorCode.NETWORK_ERROR_CODE,
                        formatArgs = arrayOf(ErrorCodeConfig(ApiType.FbShare))
                    ).buildMessage()
                )
            }
        }
    }

    // Moves the returned "error" bundle into the bridge arguments when they have none yet
    private fun Pair<Int, Intent?>.buildErrorBundle(): Unit? {
        // Returns null, changing nothing, when the result intent has no error bundle; it also
        // leaves the bridge arguments as they are when they already hold an "error" key.
        val bundle = second?.getBundleExtra("error") ?: return null

        return second?.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS")
            ?.takeUnless { it.containsKey("error") }
            ?.putBundle("error", bundle)
    }

    /**
     * Shows a one-button dialog telling the user to install the app; any button press ends the
     * flow through cancelDialog.
     */
    private fun showInstallPrompt(activity: FragmentActivity) {
        val message = StringUtils.getString(R.string.facebookInstallMessage)
        DialogHelper.showDialog(
            activity,
            messageConfig = BaseDialogFragment.TextConfig(message),
            callback = { dialog, button -> cancelDialog(dialog, button) },
            responses = arrayOf(
                BaseDialogFragment.ButtonConfig(1)
                    .setText(
                        BaseDialogFragment.TextConfig()
                            .withTextRes(R.string.ignore)
                            .withTextColor(-1)
                            .withTextStyle(BaseDialogFragment.TextStyle.NORMAL)
                    )
                    .setPriority(R.drawable.sdk_diablog_button)
            )
        )
    }

    /**
     * Closing the install prompt reports an empty failure for the current action.
     */
    private fun cancelDialog(dialog: BaseDialogFragment<*, *>, button: BaseDialogFragment.ButtonConfig) {
        sendFailedResult("")
    }

    // Login
    override fun isLoading(): Boolean = true

    /**
     * Replaces the CallbackManager on each reset and registers the login callback on it, so a
     * later logIn from refreshLoginStates reports here.
     */
    override fun onReset() {
        super.onReset()
        callbackManager = CallbackManager.Factory.create().also { callbackManager ->
            LoginManager.getInstance()
                .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        // Reads the SDK's current token rather than the one in the result; with no
                        // current token the login fails with "Failed".
                        AccessToken.getCurrentAccessToken()
                            ?.let { handleToken(it) }
                            ?: run {
                                sendFailedResult("Failed")
                            }
                    }

                    override fun onCancel() {
                        // Only a login action gets the cancel message naming the login type; the
                        // true flag lets sendFailedResult send it as a cancel rather than an
                        // error.
                        sendFailedResult(
                            if (socialAction is SocialAction.LOGIN) {
                                ErrorInfo(
                                    ErrorCode.CANCEL_LOGIN_CODE,
                                    formatArgs = arrayOf(getLoginType().displayName)
                                ).buildMessage()
                            } else {
                                ""
                            },
                            true
                        )
                    }

                    override fun onError(error: FacebookException) {
                        sendFailedResult(
                            error.localizedMessage ?: ErrorInfo(
                                ErrorCode.NETWORK_ERROR_CODE,
                                formatArgs = arrayOf(ErrorCodeConfig(ApiType.FbLogin))
                            ).buildMessage()
                        )
                    }
                })
        }
    }

    /**
     * Dispatches on the current action once a token is ready. Login and profile ask Graph for
     * different field lists, friends and invites need their Facebook subtypes, and share goes to
     * share().
     */
    private fun handleToken(token: AccessToken) {
        when (val socialAction = socialAction) {
            is SocialAction.LOGIN -> requestProfile(token, "token_for_business,id,name,email")
            is SocialAction.GET_PROFILE -> requestProfile(token, "id,name,picture,birthday,email")
            is SocialAction.GET_FRIENDS -> {
                // A friends request with a non-Facebook type fails with the network error for
                // friend lookup.
                socialAction.getFriendsSocialType.let { action ->
                    when (action) {
                        is GetFriendsSocialType.Facebook -> requestFriends(token, "id,name,picture,birthday,email", action.offset, action.count)
                        else -> sendFailedResult(
                            ErrorInfo(
                                ErrorCode.NETWORK_ERROR_CODE,
                                formatArgs = arrayOf(ErrorCodeConfig(ApiType.FbLoginGetFriend))
                            ).buildMessage()
                        )
                    }
                }
            }

            is SocialAction.INVITE_FRIENDS -> {
                // An invite with a non-Facebook type fails with the network error for invites.
                socialAction.inviteFriendsSocialType.let { action ->
                    when (action) {
                        is InviteFriendsSocialType.Facebook -> sendGameRequest(action.message, action.friendType)
                        else -> sendFailedResult(
                            ErrorInfo(
                                ErrorCode.NETWORK_ERROR_CODE,
                                formatArgs = arrayOf(ErrorCodeConfig(ApiType.FbLoginInviteFriend))
                            ).buildMessage()
                        )
                    }
                }
            }
            is SocialAction.SHARE_TO_SOCIAL -> share(socialAction.shareType)
            else -> Unit
        }
    }

    /**
     * Asks Graph for the current user with only the given fields; the answer arrives
     * asynchronously in handleProfileResponse.
     */
    private fun requestProfile(token: AccessToken, fields: String) {
        val request = GraphRequest.newMeRequest(token) { `object`, response ->
            handleProfileResponse(token, `object`, response)
        }
        val parameters = Bundle().apply {
            putString("fields", fields)
        }
        request.parameters = parameters
        request.executeAsync()
    }

    private fun handleProfileResponse(
        token: AccessToken,
        `object`: JSONObject?,
        _response: GraphResponse?
    ) {
        val accessToken = token.token
        // A missing token string or body fails the request. Login always uses a fixed message.
        // Other actions prefer the Graph error message when it is not blank and otherwise use the
        // network error for profile reads.
        if (accessToken == null || `object` == null) {
            sendFailedResult(
                when (socialAction) {
                    is SocialAction.LOGIN -> {
                        "Get facebook token for business fail"
                    }
                    else -> {
                        _response?.error?.errorMessage?.takeIf { it.trim().isNotEmpty() }
                            ?: ErrorInfo(
                                ErrorCode.NETWORK_ERROR_CODE,
                                formatArgs = arrayOf(ErrorCodeConfig(ApiType.FbGetProfile))
                            ).buildMessage()
                    }
                }
            )
            return
        }
        deliverUserInfo(token, `object`, accessToken)
    }

    /**
     * Pages the friends list by passing count and offset as strings; for example, offset 20 and
     * count 10 send limit=10 and offset=20.
     */
    private fun requestFriends(
        token: AccessToken,
        fields: String,
        offset: Int,
        count: Int
    ) {
        val request = GraphRequest.newMyFriendsRequest(token) { `object`, response ->
            handleFriendsResponse(token, `object`, response)
        }
        val parameters = Bundle().apply {
            putString("fields", fields)
            putString("limit", count.toString())
            putString("offset", offset.toString())
        }
        request.parameters = parameters
        request.executeAsync()
    }

    private fun handleFriendsResponse(
        token: AccessToken,
        jArray: JSONArray?,
        response: GraphResponse?
    ) {
        val accessToken = token.token
        // A missing token string or array fails the request, with the Graph error message when it
        // is not blank and otherwise the network error for friends.
        if (accessToken == null || jArray == null) {
            sendFailedResult(
                response?.error?.errorMessage?.takeIf { it.trim().isNotEmpty() }
                    ?: ErrorInfo(
                        ErrorCode.NETWORK_ERROR_CODE,
                        formatArgs = arrayOf(ErrorCodeConfig(ApiType.FbGetFriend))
                    ).buildMessage()
            )
            return
        }
        // The array is wrapped under "data" because deliverUserInfo reads the friends back from
        // that key.
        val result = JSONObject().apply {
            put("data", jArray)
        }
        deliverUserInfo(token, result, accessToken)
    }

    /**
     * Routes a failure to the router method for the current action. Only login tells a cancel
     * apart from an error; the flag is ignored for other actions, and with no matching action
     * nothing is sent.
     */
    fun sendFailedResult(message: String, isCancelled: Boolean = false) {
        when (socialAction) {
            is SocialAction.LOGIN -> {
                if (isCancelled) {
                    router?.onLoginCancelled(getLoginType(), message)
                } else {
                    router?.onLoginError(getLoginType(), message)
                }
            }
            is SocialAction.GET_PROFILE -> router?.onLogoutError(getLoginType(), message)
            is SocialAction.GET_FRIENDS -> router?.onAccountError(getLoginType(), message)
            is SocialAction.INVITE_FRIENDS -> router?.onSocialLinkError(getLoginType(), message)
            is SocialAction.SHARE_TO_SOCIAL -> router?.onProfileError(getLoginType(), message)
            else -> {}
        }
    }

    /**
     * Turns a Graph result into SocialUserInfo for the current action and hands it to the router;
     * actions other than login, profile and friends are ignored.
     */
    private fun deliverUserInfo(token: AccessToken, result: JSONObject, accessToken: String) {
        when (socialAction) {
            is SocialAction.LOGIN -> {
                // getString throws when token_for_business is missing, and the catch turns that
                // into the login failure message; name and email become empty strings when absent.
                try {
                    val userInfo =  SocialUserInfo(
                        token.userId,
                        result.getString("token_for_business"),
                        accessToken,
                        result.optString("name"),
                        result.optString("email"),
                        null,
                        null,
                        "http://graph.facebook.com/${token.userId}/picture?type=large",
                        getLoginType()
                    )
                    router?.onUserLoaded(userInfo)
                } catch (e: Exception) {
                    sendFailedResult("Get facebook token for business fail")
                }
            }

            is SocialAction.GET_PROFILE -> {
                // The profile picture comes from picture.data.url. The default Graph picture URL
                // for the user id is used only when picture or data is missing, because optString
                // returns an empty string, not null, for a missing url.
                router?.onFriendRemoved(
                    SocialUserInfo(
                        token.userId,
                        null,
                        null,
                        result.optString("name"),
                        result.optString("email"),
                        result.optString("birthday"),
                        null,
                        result.optJSONObject("picture")
                            ?.optJSONObject("data")
                            ?.optString("url")
                            ?: "http://graph.facebook.com/${token.userId}/picture?type=large",
                        getLoginType()
                    )
                )
            }

            is SocialAction.GET_FRIENDS -> {
                // Each element is read as a friend object and mapped the same way as the profile,
                // with the default picture URL built from that friend's own id.
                val friends = result.getJSONArray("data").let { jArray ->
                    (0 until jArray.length()).mapNotNull { i ->
                        val friendProfile = jArray.getJSONObject(i)
                        val id = friendProfile.optString("id")
                        SocialUserInfo(
                            id,
                            null,
                            null,
                            friendProfile.optString("name"),
                            friendProfile.optString("email"),
                            friendProfile.optString("birthday"),
                            null,
                            friendProfile.optJSONObject("picture")
                                ?.optJSONObject("data")
                                ?.optString("url")
                                ?: "http://graph.facebook.com/${id}/picture?type=large",
                            getLoginType()
                        )
                    }
                }
                router?.onFriendsLoaded(friends)
            }
            else -> {}
        }
    }

    /**
     * Returns true with an empty message when the config passes, otherwise false with the first
     * failing check. The checks run in order: Facebook SDK class present, then app id, then client
     * token.
     */
    override fun validateInput(): Pair<Boolean, String> {
        val applicationID = social?.appId
        val clientToken = social?.clientToken
        val appId =
            (ServiceLocator.getInstance().contextSDK.getMetaData("com.facebook.sdk.ApplicationId") as String?)
                ?.let {
                    // The manifest app id may carry a "fb" prefix in any case; for example,
                    // "FB12345" and "fb12345" both compare as "12345".
                    if (it.lowercase().startsWith("fb")) it.substring(2)
                    else it
                }

        val sdkVersion = FacebookSdk.getSdkVersion()
        // Takes the part before the first dot as the major version; for example, "16.0.1" gives
        // 16, and a parse failure is logged and counts as 0.
        val majorVersion =
            sdkVersion.substring(0, sdkVersion.indexOf(".", 0))
        val intVersion = try {
            majorVersion.toInt()
        } catch (e: Exception) {
            logError(e)
            0
        }

        // The client-token metadata is read only for major version 13 or later; below that it
        // stays null and the token check is skipped.
        val tokenMetaId = if (intVersion >= 13) {
            ServiceLocator.getInstance().contextSDK
                .getMetaData("com.facebook.sdk.ClientToken") as String?
        } else null

        val message = when {
            !ReflectUtil.isClassAvailable("com.facebook.FacebookSdk") ->
                "${getLoginType()} is not supported, please import com.facebook.FacebookSdk"

            // A mismatch counts only when the manifest value has text, so a missing manifest entry
            // never fails validation.
            applicationID != appId && appId.hasText() -> "com.facebook.sdk.ApplicationId incorrect"
            clientToken != tokenMetaId && tokenMetaId.hasText() -> "com.facebook.sdk.ClientToken incorrect"
            else -> ""
        }

        return StringUtils.isEmptyText(message) to message
    }

    /**
     * Shows Facebook's game request dialog with the given message and an optional recipient
     * filter; recipients of a sent request go to the router.
     */
    private fun sendGameRequest(message: String, action: SocialFriendType?) {
        val activity = this.activity
        val callbackManager = callbackManager as? CallbackManager

        // Unlike share, a missing activity or CallbackManager here reports an empty failure.
        if (activity == null || callbackManager == null) {
            sendFailedResult("")
            return
        }

        val gameRequestDialog = GameRequestDialog(activity)

        gameRequestDialog.registerCallback(
            callbackManager,
            object : FacebookCallback<GameRequestDialog.Result> {
                override fun onSuccess(result: GameRequestDialog.Result) {
                    router?.onFriendIdsRevoked(result.requestRecipients)
                }

                override fun onCancel() {
                    sendFailedResult("")
                }

                override fun onError(error: FacebookException) {
                    sendFailedResult(
                        error.localizedMessage ?: ErrorInfo(
                            ErrorCode.NETWORK_ERROR_CODE,
                            formatArgs = arrayOf(ErrorCodeConfig(ApiType.FbInviteFriend))
                        ).buildMessage()
                    )
                }
            }
        )

        val content = GameRequestContent.Builder()
            .setMessage(message)
            .apply {
                // Only the two known friend types set a filter; null or any other type leaves the
                // dialog unfiltered.
                when (action) {
                    SocialFriendType.APP_NON_USERS -> setFilters(GameRequestContent.Filters.APP_NON_USERS)
                    SocialFriendType.APP_USERS -> setFilters(GameRequestContent.Filters.APP_USERS)
                    else -> {}
                }
            }
            .build()

        gameRequestDialog.show(content)
    }


    /**
     * Signs out of Facebook once the SDK has received user info.
     */
    override fun onUserInfoReceived(info: UserInfo?) {
        LoginManager.getInstance().logOut()
    }

    override fun onShareToSocial(activity: FragmentActivity) {
        super.onShareToSocial(activity)
        refreshLoginStates(activity)
    }

    override fun onGetFriends(activity: FragmentActivity) {
        super.onGetFriends(activity)
        refreshLoginStates(activity)
    }

    override fun onInviteFriends(activity: FragmentActivity) {
        super.onInviteFriends(activity)
        refreshLoginStates(activity)
    }

    /**
     * Clears the loading state of the parent LoginFragment before the token check starts.
     */
    override fun onGetProfile(activity: FragmentActivity) {
        super.onGetProfile(activity)
        (fragment?.parentFragment as? LoginFragment)?.loading(false)
        refreshLoginStates(activity)
    }

    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)
        refreshLoginStates(activity)
    }

    /**
     * Uses a current unexpired token directly. Otherwise it starts a login with profile, email and
     * friends permissions, whose result reaches handleToken through the callback from onReset;
     * with no CallbackManager it does nothing.
     */
    open fun refreshLoginStates(activity: FragmentActivity) {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null && !accessToken.isExpired) {
            handleToken(accessToken)
        } else {
            val callbackManager = callbackManager as? CallbackManager ?: return
            LoginManager.getInstance().logIn(
                activity,
                callbackManager,
                listOf("public_profile", "email", "user_friends")
            )
        }
    }

    /**
     * Tracking marks the start of the third-party step here and its end in
     * getCurrentTrackingSession.
     */
    override fun getNewTrackingSession(): SdkTrackingConstants.Step? {
        return SdkTrackingConstants.Step.START_3RD
    }

    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? {
        return SdkTrackingConstants.Step.END_3RD
    }

}

/**
 * The share link's query: each pair with a value, URL-encoded, after a "?".
 */
private fun HashMap<String, Any?>.queryString(): String =
    entries.filter { it.value != null }.joinToString("&", prefix = "?") {
        // Keys and values are form-encoded as UTF-8, so a space becomes "+"; HashMap order decides
        // the parameter order. For example, uid "a b" with a null img gives "?uid=a+b".
        URLEncoder.encode(it.key, "utf-8") + "=" + URLEncoder.encode(it.value.toString(), "utf-8")
    }

/**
 * Launches a Facebook app call's intent and hands back its result code with the returned intent.
 */
private class AppCallResultContract : ActivityResultContract<Intent, Pair<Int, Intent?>>() {
    /**
     * The AppCall's request intent is launched unchanged.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * Keeps the raw result code with the intent so the caller can check for a cancel before
     * forwarding both.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, Intent?> = resultCode to intent
}
