/*
 * Runs the browser half of a login. When started with a URL, it opens that URL in a Custom Tab for
 * a result. When it later receives a redirect Uri (in onCreate without the open flag, or in
 * onNewIntent), it turns that Uri into a result Intent and finishes. Every outcome comes back as
 * RESULT_OK with state, AUTHORIZATION_CODE or ERROR_CODE extras, except a failure to launch the
 * tab, which comes back as RESULT_CANCELED with CUSTOM_TABS_NOT_SUPPORTED. If the tab returns
 * without a redirect, onActivityResult marks it closed and the next onResume reports a cancel.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger

class GgCustomTabActivity : Activity() {

    private var webUrl: String? = null
    private var opening = false
    /**
     * Set when the tab returns under request code 1000. onActivityResult runs before onResume, so
     * the return to this activity is then reported as ERROR_CODE cancel.
     */
    private var customTabClosed: Boolean = false
    private val customTabClosedKey = "customTabClosedKey"
    private val openingKey = "openingKey"

    companion object {
        private const val OPEN_CUSTOM_TAB = "OPEN_CUSTOM_TAB"
        private const val WEB_URL = "WEB_URL"
        /**
         * The open flag tells onCreate to open url in a tab rather than read the launching intent
         * as a redirect.
         */
        fun newIntent(context: Context, url: String): Intent {
            return Intent(context, GgCustomTabActivity::class.java)
                .putExtra(OPEN_CUSTOM_TAB, true)
                .putExtra(WEB_URL, url)
        }
    }

    /**
     * A null Uri gives ERROR_CODE invalid_argument with no state. Otherwise ResultHandler calls
     * back with either state and code, or state, error code and message, and each callback stores
     * them under the keys GgLoginAdapterActivity reads.
     */
    private fun handleResultUri(resultUri: Uri?) {
        if (resultUri == null) {
            QosLogger.logEvent("login_failed","Not found result uri deeplink")
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "ERROR_CODE",
                    "invalid_argument"
                )
            )
            finish()
            return
        }
        ResultHandler.handleResult(resultUri, { state, authCode ->
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra("state", state)
                    .putExtra("AUTHORIZATION_CODE", authCode)
            )
            finish()
        }, { state, errorCode, errorMessage ->
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra("state", state)
                    .putExtra("ERROR_CODE", errorCode)
                    .putExtra("ERROR_MESSAGE", errorMessage)
            )
            finish()
        })
    }

    private fun oauthByCustomTabs() {
        try {
            CustomTabsIntent.Builder().build()
                .apply {
                    intent.data = Uri.parse(webUrl ?: "")
                    // Request code 1000 must match the branch in onActivityResult that marks the
                    // tab as closed.
                    startActivityForResult(intent, 1000)
                }

        } catch (e: Throwable) {
            QosLogger.logEvent("custom tabs not supported")
            setResult(Activity.RESULT_CANCELED, Intent().putExtra("CUSTOM_TABS_NOT_SUPPORTED", true))
            finish()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            1000 -> { customTabClosed = true }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the flow was already started before recreation, wait for the pending redirect or tab
        // result rather than opening a second tab.
        opening = savedInstanceState?.getBoolean(openingKey) ?: false
        if (opening) {
            return // Recreated after the flow had already been started
        }
        opening = true
        webUrl = intent.getStringExtra(WEB_URL)
        if (intent.getBooleanExtra(OPEN_CUSTOM_TAB, false)) {
            // Clears the flag on this activity's own intent, so later reads of that intent are not
            // taken as a request to open another tab.
            intent.putExtra(OPEN_CUSTOM_TAB, false)
            oauthByCustomTabs()
        } else {
            // The activity was launched by the redirect itself, so the data Uri carries the
            // result.
            handleResultUri(intent?.data)
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleResultUri(intent?.data)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored here rather than in onCreate. This still runs before onResume, so a tab closed
        // before recreation is reported as a cancel.
        customTabClosed = savedInstanceState.getBoolean(customTabClosedKey)
    }

    override fun onResume() {
        super.onResume()
        if (customTabClosed) {
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "ERROR_CODE",
                    "cancel"
                )
            )
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(customTabClosedKey, customTabClosed)
        outState.putBoolean(openingKey, opening)
    }

}
