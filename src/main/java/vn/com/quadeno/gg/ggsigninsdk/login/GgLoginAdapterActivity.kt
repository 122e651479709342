/*
 * Drives one login attempt and reports it to LoginMethodHandler. onCreate reads the LoginInfo,
 * first tries an app Intent from NavigationBuilder (request 1002), and otherwise starts
 * GgCustomTabActivity (request 1001). onActivityResult checks each result for an error code, a
 * state matching GgSignInSDKInfoManager.state and an authorization code, ending in handleSuccess
 * or handleError. When the tab activity reports that Custom Tabs cannot be used,
 * pendingOpenWebView makes the next onResume show the URL in WebViewLoginFragment. resultHandled
 * lets onDestroy report a generic failure only when no outcome was reported.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger
import vng.com.sdk.R

class GgLoginAdapterActivity : Activity() {

    companion object {
        const val LOGIN_INFO_GG = "LOGIN_INFO_GG"
        const val LOGIN_INFO_SOCIAL = "LOGIN_INFO_SOCIAL"
        const val LOGIN_INFO_PLAY_NOW = "LOGIN_INFO_PLAY_NOW"
        fun newIntent(context: Context, key: String, loginInfo: LoginInfo): Intent {
            return Intent(context, GgLoginAdapterActivity::class.java)
                .putExtra(key, loginInfo)
        }
    }

    private var loginInfo: LoginInfo? = null
    /**
     * True once an outcome has been passed to LoginMethodHandler. onDestroy checks it so that no
     * second, generic failure follows.
     */
    private var resultHandled = false
    private var pendingOpenWebView = false
    /**
     * Set on first creation and saved with the instance state, so a recreated instance sees true
     * in onCreate and finishes instead of starting a second flow.
     */
    private var opening = false
    private val resultHandledKey = "resultHandledKey"
    private val pendingOpenWebViewKey = "pendingOpenWebView"
    private val openingKey = "openingKey"

    private fun getWebUrl(loginInfo: LoginInfo): String {
        return NavigationBuilder.buildBrowserUrlLogin(loginInfo)
    }

    private fun isAbleToLaunch(intent: Intent): Boolean {
        return intent.resolveActivity(packageManager) != null
    }

    private fun oauthByCustomTabs(loginInfo: LoginInfo) {
        startActivityForResult(
            GgCustomTabActivity.newIntent(this, getWebUrl(loginInfo)),
            1001
        )
    }

    /**
     * Returns false, so onCreate falls back to the tab, when there is no LoginInfo,
     * NavigationBuilder gives no Intent, or no installed activity resolves that Intent.
     */
    private fun oauthByGgApp(): Boolean {
        val loginInfo = loginInfo ?: return false
        val intent = NavigationBuilder.buildInAppIntent(loginInfo) ?: return false

        if (!isAbleToLaunch(intent)) {
            return false
        }

        startActivityForResult(intent, 1002)
        return true
    }

    /**
     * Only this path sets a layout. The app and tab paths leave the activity without content while
     * they wait for a result.
     */
    private fun oauthByWebView(loginInfo: LoginInfo) {
        setContentView(R.layout.activity_gg_login_adapter_activity)
        fragmentManager.beginTransaction()
            .replace(R.id.container, WebViewLoginFragment.newInstance(getWebUrl(loginInfo)))
            .commit()
    }

    /**
     * Both outcome methods set resultHandled before finishing, so onDestroy skips its fallback
     * failure.
     */
    fun handleError(errorCode: String, message: String) {
        resultHandled = true
        LoginMethodHandler.handleFailure(errorCode, message)
        finish()
    }

    fun handleSuccess(authorizationCode: String) {
        resultHandled = true
        LoginMethodHandler.handleSuccess(authorizationCode)
        finish()
    }

    /**
     * A received state passes only if it is non-null, non-empty and equal to the stored one. For
     * example, "abc" against a stored "abc" passes, and "abd" fails.
     */
    fun isValidState(state: String?): Boolean {
        return state != null && state.isNotEmpty() && state == GgSignInSDKInfoManager.state
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // App result: state is checked first, then a non-empty AUTHORIZATION_CODE means
            // success; otherwise the error extras are passed on, possibly empty.
            1002 -> {
                if (resultCode == RESULT_OK) {
                    val state = data?.getStringExtra("state")
                    if (!isValidState(state)) {
                        QosLogger.logEvent("error_invalid_client_state", "Invalid state, localState:${GgSignInSDKInfoManager.state},receivedState:${state}")
                        handleError("invalid_state", "Invalid state")
                        return
                    }
                    val authorizationCode = data?.getStringExtra("AUTHORIZATION_CODE") ?: ""
                    if (authorizationCode.isNotEmpty()) {
                        handleSuccess(authorizationCode)
                        return
                    }

                    val errorCode = data?.getStringExtra("ERROR_CODE") ?: ""
                    val errorMessage = data?.getStringExtra("ERROR_MESSAGE") ?: ""

                    if (errorCode.isEmpty()) {
                        QosLogger.logEvent("login_failed","Empty errorCode, requestCode:" + requestCode + ", resultCode:" + resultCode)
                    }

                    handleError(errorCode, errorMessage)
                } else {
                    QosLogger.logEvent("login_failed","Unable to handle, requestCode:$requestCode,resultCode$resultCode")
                    handleError("login_failed", "Login Failed")
                }
            }
            // Tab result: RESULT_CANCELED with CUSTOM_TABS_NOT_SUPPORTED defers to the WebView.
            // For RESULT_OK, ERROR_CODE is checked before state because the cancel and
            // invalid_argument results from GgCustomTabActivity carry no state.
            1001 -> {
                if (resultCode == RESULT_CANCELED && data?.getBooleanExtra("CUSTOM_TABS_NOT_SUPPORTED", false) == true) {
                    // The WebView is opened from onResume, which runs after this callback, rather
                    // than here.
                    pendingOpenWebView = true
                } else if (resultCode == RESULT_OK) {
                    val errorCode = data?.getStringExtra("ERROR_CODE")
                    if (!errorCode.isNullOrEmpty()) {
                        // The code doubles as the message, so a closed tab reaches the listener as
                        // (cancel, cancel).
                        handleError(errorCode, errorCode)
                        return
                    }

                    val state = data?.getStringExtra("state")
                    if (!isValidState(state)) {
                        QosLogger.logEvent("error_invalid_client_state", "Invalid state, localState:${GgSignInSDKInfoManager.state}, receivedState:${state}")
                        handleError("invalid_state", "Invalid state")
                        return
                    }

                    val authorizationCode = data?.getStringExtra("AUTHORIZATION_CODE") ?: ""
                    if (authorizationCode.isNotEmpty()) {
                        handleSuccess(authorizationCode)
                        return
                    }

                    // ERROR_CODE was already found null or empty above, so this is empty here; the
                    // empty code is logged and then reported.
                    val resultErrorCode = data?.getStringExtra("ERROR_CODE") ?: ""
                    val resultErrorMessage = data?.getStringExtra("ERROR_MESSAGE") ?: ""

                    if (resultErrorCode.isEmpty()) {
                        QosLogger.logEvent("login_failed", "Empty errorCode, requestCode:" + requestCode + ", resultCode" + resultCode)
                    }

                    handleError(resultErrorCode, resultErrorMessage)
                } else {
                    QosLogger.logEvent("login_failed", "Unable to handle, requestCode:$requestCode, resultCode$resultCode")
                    handleError("login_failed", "Login Failed")
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // opening comes only from the saved state, so it is true just when this instance is a
        // recreation of one that already started the flow.
        opening = savedInstanceState?.getBoolean(openingKey) ?: false
        if (opening) {
            finish() // Recreated after the flow had already been started
            return
        }
        opening = true
        loginInfo = when {
            // Extras are checked in this order, so the Gg extra wins if more than one key is
            // present.
            intent.hasExtra(LOGIN_INFO_GG) -> intent.getParcelableExtra(LOGIN_INFO_GG)
            intent.hasExtra(LOGIN_INFO_SOCIAL) -> intent.getParcelableExtra(LOGIN_INFO_SOCIAL)
            intent.hasExtra(LOGIN_INFO_PLAY_NOW) -> intent.getParcelableExtra(LOGIN_INFO_PLAY_NOW)
            else -> null
        }
        if(loginInfo == null){
            QosLogger.logEvent("login_failed","Not found loginInfo")
            handleError("login_failed", "Login Failed")
            return
        }
        if(!oauthByGgApp()){
            // loginInfo was checked non-null just above, so the non-null assertion holds.
            oauthByCustomTabs(loginInfo!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers any exit without an outcome. If an outcome already cleared LoginMethodHandler's
        // listener, this call reaches no one.
        if (!resultHandled) {
            resultHandled = true
            LoginMethodHandler.handleFailure("login_failed", "Login Failed")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        resultHandled = savedInstanceState.getBoolean(resultHandledKey)
        pendingOpenWebView = savedInstanceState.getBoolean(pendingOpenWebViewKey)
    }

    override fun onResume() {
        super.onResume()
        // Cleared before opening so that a later resume does not add a second WebView fragment.
        if (pendingOpenWebView) {
            pendingOpenWebView = false
            loginInfo?.let {
                oauthByWebView(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(resultHandledKey, resultHandled)
        outState.putBoolean(pendingOpenWebViewKey, pendingOpenWebView)
        outState.putBoolean(openingKey, opening)
    }

}
