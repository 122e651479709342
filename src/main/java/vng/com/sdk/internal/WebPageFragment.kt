package vng.com.sdk.internal

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * PASS.showPage: the page at the "url" argument, with back, next and refresh. Closing it (close,
 * or back on its first page) reports under "show_page", where the caller's listener hears onClose.
 */
internal class WebPageFragment : BaseViewBindingFragment<SdkWebviewBinding, UrlPagingViewModel>() {

    override fun getViewModelClass(): Class<UrlPagingViewModel> = UrlPagingViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater): SdkWebviewBinding =
        SdkWebviewBinding.inflate(inflater)

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun getWidthOverride(): Int? = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeightOverride(): Int? = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onBindingReady() {
        super.onBindingReady()
        binding.imgBack.setOnSafeClickListener { if (binding.webview.canGoBack()) binding.webview.goBack() }
        binding.imgNext.setOnSafeClickListener { if (binding.webview.canGoForward()) binding.webview.goForward() }
        binding.imgRefresh.setOnSafeClickListener { binding.webview.reload() }
        binding.imgClose.setOnSafeClickListener { closeWebPage() }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        loadWebPage(binding.webview, binding.progressBar, viewModel.url)
    }

    override fun onBackPressed(interception: Boolean, anim: Boolean) {
        if (binding.webview.canGoBack()) binding.webview.goBack() else closeWebPage()
    }
}

/** Loads url, with the progress bar shown while a page loads. */
internal fun loadWebPage(webView: WebView, progressBar: View, url: String?) {
    webView.settings.javaScriptEnabled = true
    webView.webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            progressBar.visibility = View.GONE
        }
    }
    webView.loadUrl(url.orEmpty())
}

/** Reports the page closed under "show_page" and closes its activity. */
internal fun BaseViewBindingFragment<*, *>.closeWebPage() {
    baseActivity?.let { activity ->
        ReceiverRegistry.init(activity).dispatch(ResultData<Unit>(), "show_page")
        activity.finish()
    }
}
