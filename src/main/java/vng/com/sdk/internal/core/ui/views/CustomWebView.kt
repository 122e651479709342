package vng.com.sdk.internal.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import vng.com.sdk.internal.PassSdk

/**
 * Custom WebView that applies custom headers on creation and after every load call.
 */
internal class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Runs during construction so headers are in place before the first load.
     */
    init {
        applyCustomHeaders()
    }

    /**
     * Apply custom headers and make the view focusable
     */
    private fun applyCustomHeaders() {
        PassSdk.instance.localeHelper.apply {
            applyHeaders(context, buildHeaders(context))
        }
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // Reapplied after the load call so every navigation, not only the first, carries the
        // headers.
        applyCustomHeaders()
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        applyCustomHeaders()
    }
}
