package vn.com.quadeno.gg.ggsigninsdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.login.GgLoginAdapterActivity

/** The sign-in SDK's rules: the login page's state check, token expiry, and its error mapping. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GgSignInSDKTest {
    private class Recorder : OAuthCompleteListener {
        var result: AuthenticationResult? = null
        var error: Pair<String, String>? = null

        override fun onSuccess(result: AuthenticationResult) {
            this.result = result
        }

        override fun onError(errorCode: String, message: String) {
            error = errorCode to message
        }
    }

    @Before
    fun initialize() {
        GgSignInSDK.initialize(RuntimeEnvironment.getApplication())
        GgSignInSDKInfoManager.clearAuthInfo()
    }

    /** Starts a login on the login page and answers it from the browser with the given redirect. */
    private fun loginPageAnswers(state: String?, code: String): Recorder {
        val listener = Recorder()
        GgSignInSDK.authenticate(arrayOf("profile.userid"), GGAuthConfiguration(), listener)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val login = Robolectric.buildActivity(GgLoginAdapterActivity::class.java, started).create().get()
        val tab = shadowOf(login).nextStartedActivityForResult
        assertTrue(tab.intent.getStringExtra("WEB_URL")!!.contains("state=" + GgSignInSDKInfoManager.state))
        shadowOf(login).receiveResult(
            tab.intent, Activity.RESULT_OK, Intent().putExtra("state", state).putExtra("AUTHORIZATION_CODE", code)
        )
        return listener
    }

    @Test
    fun aLoginPageAnswerWithAnotherStateIsRefused() {
        val listener = loginPageAnswers("forged-state", "code-1")
        assertEquals("invalid_state" to "Invalid state", listener.error)
        assertNull(listener.result)
        assertNull(GgSignInSDKInfoManager.accessToken)
    }

    @Test
    fun tokensExpireOnlyWithARefreshTokenAndAfterTheirLifetime() {
        val listener = Recorder()
        val tokens = AuthenticationResult(accessToken = "access", tokenType = "Bearer", refreshToken = "refresh", expiresIn = 3600)
        GgSignInSDK.onTokens(Response.success(tokens), listener)
        assertEquals(tokens, listener.result)
        assertTrue(GgSignInSDKInfoManager.isAuthenticated())

        GgSignInSDKInfoManager.saveAuthInfo("access", "Bearer", "refresh", -1)
        assertTrue(GgSignInSDKInfoManager.isTokenExpired())
        assertFalse(GgSignInSDKInfoManager.isAuthenticated())

        GgSignInSDKInfoManager.saveAuthInfo("access", "Bearer", null, -1)
        assertTrue(GgSignInSDKInfoManager.isAuthenticated())

        GgSignInSDK.logout()
        assertFalse(GgSignInSDKInfoManager.isAuthenticated())
    }

    @Test
    fun serverErrorsReachTheListenerByTheirCode() {
        val refused = Recorder()
        val body = """{"error":"invalid_grant","error_description":"Code expired"}""".toResponseBody()
        GgSignInSDK.onTokens(Response.error(400, body), refused)
        assertEquals("invalid_grant" to "Code expired", refused.error)

        val unreadable = Recorder()
        GgSignInSDK.onTokens(Response.error(502, "<html>".toResponseBody()), unreadable)
        assertEquals("api_failed", unreadable.error!!.first)

        val empty = Recorder()
        GgSignInSDK.onTokens(Response.success(null), empty)
        assertEquals("api_failed", empty.error!!.first)
        assertFalse(GgSignInSDKInfoManager.isAuthenticated())
    }
}
