package vng.com.sdk.internal

import android.view.LayoutInflater

/**
 * PASS.showPopupPage: the page at the "url" argument in a popup (90% of the screen's width, the
 * base's default, and 80% of its height) with a close button; it reports its close as
 * WebPageFragment does.
 */
internal class PopupWebPageFragment : BaseViewBindingFragment<SdkNewWebviewBinding, UrlPagingViewModel>() {

    override fun getViewModelClass(): Class<UrlPagingViewModel> = UrlPagingViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater): SdkNewWebviewBinding =
        SdkNewWebviewBinding.inflate(inflater)

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun getHeightOverride(): Int? = ScreenMetrics.height * 80 / 100

    override fun onBindingReady() {
        super.onBindingReady()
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
