/*
 * Shows the login page in a WebView inside a platform Fragment and watches each navigation for the
 * SDK redirect URL. newInstance stores the URL in the arguments, and onViewCreated reads it back,
 * configures the WebView and loads the page only if it looks like a web URL. When a navigation
 * contains the redirect URL, it is stopped and parsed by ResultHandler. The hosting
 * GgLoginAdapterActivity then checks its state before success or an error is reported to it.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.annotation.SuppressLint
import android.app.Fragment
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vng.com.sdk.R

class WebViewLoginFragment : Fragment() {

    companion object {
        private const val WEB_URL = "WEB_URL"
        /**
         * Passing the URL through arguments rather than a constructor lets the framework rebuild
         * the fragment with the same URL.
         */
        fun newInstance(url: String): WebViewLoginFragment {
            val args = Bundle()

            args.putString(WEB_URL, url)

            val fragment = WebViewLoginFragment()
            fragment.arguments = args
            return fragment
        }
    }



    private var retrievedResult = false // set once the redirect result has been handled

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            // Both overloads route through interceptLinkResult: the WebResourceRequest one is used
            // on newer Android levels and the String one on older ones. Returning true keeps the
            // WebView from loading the redirect.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (interceptLinkResult(request?.url?.toString())) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                if (interceptLinkResult(url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

        }
    }

    private fun interceptLinkResult(url: String?): Boolean {
        // Only the first matching navigation is handled. Later redirects, such as a repeated load
        // of the same callback URL, fall through to the WebView's default handling because
        // retrievedResult is already true. The match is a substring test on the whole URL.
        if (!url.isNullOrEmpty() && !retrievedResult && url.contains(GgSignInSDKInfoManager.redirectUrl)) {
            val callback = activity as? GgLoginAdapterActivity
            ResultHandler.handleResult(
                Uri.parse(url),
                { state, code ->
                    if (callback?.isValidState(state) == true) {
                        callback.handleSuccess(code)
                    } else {
                        callback?.handleError(
                            "invalid_state",
                            "Invalid state"
                        )
                    }
                },
                { state, errorCode, errorMessage ->
                    if (callback?.isValidState(state) == true) {
                        callback.handleError(errorCode, errorMessage)
                    } else {
                        callback?.handleError(
                            "invalid_state",
                            "Invalid state"
                        )
                    }
                }
            )
            retrievedResult = true
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments.getString(WEB_URL, "")
        val webView = view.findViewById<WebView>(R.id.webView)!!
        setupWebView(webView)

        // An empty or malformed URL is never loaded, which leaves the WebView blank.
        if (url.isNotEmpty() && Patterns.WEB_URL.matcher(url).matches()) {
            webView.loadUrl(url)
        }
    }
}
