/*
 * Signs users in and out through Google Sign-In and turns a signed-in account into SocialUserInfo
 * by fetching an OAuth access token for the email and profile scopes. One GoogleSignInClient is
 * built from clientId on first use, cached, and shared by silent sign-in, interactive sign-in and
 * sign-out. Interactive sign-in registers an activity-result launcher, and the companion helpers
 * decode its result. Fetching and clearing tokens run on IO coroutines, and their callbacks are
 * invoked on that background thread, not the main thread.
 */
package vng.com.sdk.internal

import android.accounts.Account
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.helper.SdkLogger

@Singleton
internal class GoogleLoginProvider @Inject constructor() : SocialLoginBase() {
    
    companion object {
        /**
         * Maps the activity result to the callback. Missing result data gives RESULT_TIMEOUT. A
         * failed sign-in, or a success with no account, passes the sign-in status with null
         * credentials. Only a success with an account yields GoogleAccountInfo with
         * RESULT_SUCCESS.
         */
        private fun onSignInResult(
            callback: (SdkCredentials?, Status) -> Unit,
            result: ActivityResult
        ) {
            SdkLogger.log(SdkLogger.LogType.AUTH, "OldGoogle login callback received")
            
            val data = result.data
            val signInResult = data?.let {
                Auth.GoogleSignInApi.getSignInResultFromIntent(it)
            }
            
            if (signInResult != null) {
                if (signInResult.isSuccess) {
                    val account = signInResult.signInAccount
                    if (account != null) {
                        val accountInfo = GoogleAccountInfo(account)
                        callback(accountInfo, Status.RESULT_SUCCESS)
                    } else {
                        callback(null, signInResult.status)
                    }
                } else {
                    callback(null, signInResult.status)
                }
            } else {
                callback(null, Status.RESULT_TIMEOUT)
            }
        }
        
        /**
         * An ApiException from the completed task is reported as null credentials instead of being
         * thrown.
         */
        private fun onSilentSignInComplete(
            callback: (SdkCredentials?) -> Unit,
            task: Task<GoogleSignInAccount>
        ) {
            try {
                val account = task.getResult(ApiException::class.java)
                callback(GoogleAccountInfo(account))
            } catch (e: ApiException) {
                callback(null)
            }
        }
        
        private fun onSignOutComplete(task: Task<Void>) {
            SdkLogger.info(
                SdkLogger.LogType.AUTH,
                "Logout completed, success: ${task.isSuccessful}"
            )
        }
        
        /**
         * Sign-out follows revoke whatever the revoke outcome, because the completion listener
         * fires on both success and failure.
         */
        private fun onRevokeAccessComplete(client: GoogleSignInClient, task: Task<Void>) {
            SdkLogger.info(
                SdkLogger.LogType.AUTH,
                "Revoke access completed, success: ${task.isSuccessful}"
            )
            client.signOut().addOnCompleteListener(::onSignOutComplete)
        }
        
        /**
         * A null or blank token gives a null callback. Otherwise the cache clear is only launched
         * and not awaited, so the callback can run before clearing finishes. The same token fills
         * both userToken and accessToken.
         */
        private fun onFetchTokenResult(
            callback: (SocialUserInfo?) -> Unit,
            provider: GoogleLoginProvider,
            context: FragmentActivity,
            account: SdkCredentials,
            token: String?
        ) {
            if (token == null || token.isBlank()) {
                callback(null)
                return
            }
            
            // Clear the cached token once it has been fetched
            provider.clearAccessToken(context, token)
            
            callback(
                SocialUserInfo(
                    userID = account.getId(),
                    name = account.getAuthType(),
                    email = account.getSecret(),
                    avatarImageURL = account.getSessionKey(),
                    loginType = provider.getLoginType(),
                    userToken = token,
                    accessToken = token
                )
            )
        }
    }

    /**
     * Null until getSignInClient first runs, then reused for the lifetime of this singleton.
     */
    private var signInClient: GoogleSignInClient? = null

    /**
     * Requests an ID token, a server auth code and the email for clientId, and builds the client
     * against the PassSdk context rather than the caller's activity.
     */
    private fun getSignInClient(): GoogleSignInClient {
        val client = signInClient ?: run {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestServerAuthCode(clientId)
                .requestEmail()
                .build()
            GoogleSignIn.getClient(PassSdk.getInstance().getContextSdk(), gso)
        }
        signInClient = client
        return client
    }

    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step = 
        SdkTrackingConstants.Step.END_3RD

    override fun getNewTrackingSession(): SdkTrackingConstants.Step = 
        SdkTrackingConstants.Step.START_3RD

    /**
     * Null when no Google account has signed in on this device.
     */
    override fun getAccount(context: FragmentActivity): SdkCredentials? {
        val googleAccount = GoogleSignIn.getLastSignedInAccount(context)
        return googleAccount?.let { GoogleAccountInfo(it) }
    }

    /**
     * Registers straight on the activity's result registry under the fixed key google-login, with
     * no lifecycle owner, so the launcher can be launched immediately after registering.
     */
    private fun registerSignInLauncher(
        context: ComponentActivity,
        callback: (SdkCredentials?, Status) -> Unit
    ): ActivityResultLauncher<Intent> {
        SdkLogger.log(SdkLogger.LogType.AUTH, "Starting OldGoogle login")
        return context.activityResultRegistry.register(
            "google-login",
            ActivityResultContracts.StartActivityForResult()
        ) { onSignInResult(callback, it) }
    }
    
    /**
     * If the silent task has already succeeded, the callback runs synchronously with the account.
     * Otherwise it runs when the task completes and gets null on an ApiException.
     */
    override fun signInWithGoogle(
        context: FragmentActivity,
        callback: (SdkCredentials?) -> Unit
    ) {
        val silentTask = getSignInClient().silentSignIn()
        if (silentTask.isSuccessful) {
            val account = silentTask.result
            callback(GoogleAccountInfo(account))
        } else {
            silentTask.addOnCompleteListener { onSilentSignInComplete(callback, it) }
        }
    }

    override fun signInWithGoogleStatus(
        context: FragmentActivity,
        callback: (SdkCredentials?, Status) -> Unit
    ) {
        val signInIntent = getSignInClient().signInIntent
        val launcher = registerSignInLauncher(context, callback)
        launcher.launch(signInIntent)
    }

    /**
     * Starts two independent async paths that do not wait for each other. If the user info has a
     * non-blank internal email, a token is fetched for it and then cleared from the token cache.
     * Separately, access is revoked and then the client signs out.
     */
    override fun signOut(info: UserInfo?) {
        if (info != null) {
            val emailInternal = info.emailInternal
            if (emailInternal != null && emailInternal.isNotBlank()) {
                requestAccessToken(PassSdk.getInstance().getContextSdk(), emailInternal) { token ->
                    if (token != null && token.isNotBlank()) {
                        clearAccessToken(PassSdk.getInstance().getContextSdk(), token)
                    }
                }
            }
        }
        getSignInClient().let { client ->
            client.revokeAccess().addOnCompleteListener { onRevokeAccessComplete(client, it) }
        }
    }

    /**
     * getSecret() is used as the account email for the token request. A null account returns null
     * at once without requesting a token.
     */
    override fun signInWithAccount(
        context: FragmentActivity,
        account: SdkCredentials?,
        callback: (SocialUserInfo?) -> Unit
    ) {
        if (account != null) {
            requestAccessToken(context, account.getSecret()) { token ->
                onFetchTokenResult(callback, this, context, account, token)
            }
        } else {
            callback(null)
        }
    }

    override fun isAccountValid(account: SdkCredentials?): Boolean = account?.isLoggedIn() ?: false

    /**
     * Runs the blocking GoogleAuthUtil.getToken on a new IO-dispatcher coroutine. Every exception
     * is logged and reported as a null token.
     */
    private fun requestAccessToken(
        context: Context, 
        email: String, 
        callback: (String?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val account = Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE)
                val accessToken = GoogleAuthUtil.getToken(
                    context, 
                    account, 
                    "oauth2:${Scopes.EMAIL} ${Scopes.PROFILE}"
                )
                SdkLogger.log(
                    SdkLogger.LogType.AUTH,
                    "Access token retrieved for email: $email"
                )
                callback(accessToken)
            } catch (e: IOException) {
                SdkLogger.log(
                    SdkLogger.LogType.AUTH,
                    "Failed to get access token due to IOException",
                    e
                )
                callback(null)
            } catch (e: GoogleAuthException) {
                SdkLogger.log(
                    SdkLogger.LogType.AUTH,
                    "Failed to get access token due to GoogleAuthException",
                    e
                )
                callback(null)
            } catch (e: Exception) {
                SdkLogger.log(
                    SdkLogger.LogType.AUTH,
                    "Unexpected error while getting access token",
                    e
                )
                callback(null)
            }
        }
    }

    /**
     * Removes the token from GoogleAuthUtil's cache so that a later getToken returns a fresh one.
     * Failures are only logged, and the optional callback runs afterwards whether or not clearing
     * succeeded.
     */
    private fun clearAccessToken(
        context: Context, 
        token: String, 
        callback: (() -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                GoogleAuthUtil.clearToken(context, token)
                SdkLogger.log(SdkLogger.LogType.AUTH, "Access token cleared")
            } catch (e: IOException) {
                SdkLogger.log(
                    SdkLogger.LogType.AUTH,
                    "Failed to clear access token due to IOException",
                    e
                )
            } catch (e: GoogleAuthException) {
                SdkLogger.log(
                    SdkLogger.LogType.AUTH,
                    "Failed to clear access token due to GoogleAuthException",
                    e
                )
            } catch (e: Exception) {
                SdkLogger.log(
                    SdkLogger.LogType.AUTH,
                    "Unexpected error while clearing access token",
                    e
                )
            }
            callback?.invoke()
        }
    }
}
