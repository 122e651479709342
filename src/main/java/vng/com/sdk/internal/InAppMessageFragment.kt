/*
 * Displays an in-app message in a host activity. It captures the root view's measured size and
 * derives the content width and height from it according to the message type and webview mode. For
 * webview messages it loads a web page. It closes the host activity when the close button is
 * tapped, after a timeout, or when the user taps outside the content. The size fields are filled
 * once the root is laid out, both at binding time and after each configuration change, and
 * updateLayoutParams is posted a second after each capture.
 */
package vng.com.sdk.internal

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.delay
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.Tag.UI
import vng.com.sdk.internal.core.ui.views.CustomWebView

internal class InAppMessageFragment : BaseViewBindingFragment<InAppMessageBinding, InAppMessageViewModel>() {
    override fun getViewModelClass() = InAppMessageViewModel::class.java
    /**
     * Root view size in pixels, captured after layout; zero means not yet measured and makes both
     * size overrides return null.
     */
    private var width = 0
    private var height = 0

    /**
     * Full modals and full-screen webviews take 90 percent of the root width; other messages take
     * three quarters of the computed height instead, e.g. root height 2000 gives height 1400 and
     * width 1050, while a full modal on a 1080-wide root gets 972.
     */
    override fun getWidthOverride(): Int? {
        var percent: Int?=null
        when (viewModel.message?.type) {
            InAppMessageType.FULL_MODAL -> {
                percent = 90
            }

            else -> {
                percent = when (viewModel.message?.payload?.webviewType) {
                    ScreenMode.FULL_SCREEN -> 90
                    else -> null
                }
            }
        }
        val maxHeight = getHeightOverride()
        val maxWidth = width
        // Null while the width is still zero, even if a height is already known.
        return if (maxWidth != 0) {
            when {
                percent != null -> maxWidth * percent / 100
                maxHeight != null -> (maxHeight * 3) / 4
                else -> null
            }
        } else null
    }

    /**
     * Height is 90 percent of the root for full modals and full-screen webviews and 70 percent
     * otherwise, so a 2000 root gives 1800 or 1400; null while the height is still zero.
     */
    override fun getHeightOverride(): Int? {
        val percent = when (viewModel.message?.type) {
            InAppMessageType.FULL_MODAL -> 90
            else -> {
                when (viewModel.message?.payload?.webviewType) {
                    ScreenMode.FULL_SCREEN -> 90
                    else -> 70
                }
            }
        }
        val maxHeight = height
        return if (maxHeight != 0) maxHeight * percent / 100 else null
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // If the root already has a valid layout its size is read now; otherwise a one-shot
        // listener waits for the next layout and removes itself so later layouts don't post again.
        if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
            width = binding.root.width
            height = binding.root.height
            binding.root.postDelayed({updateLayoutParams()}, 1000L)
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oL: Int, oT: Int, oR: Int, oB: Int) {
                    v.removeOnLayoutChangeListener(this)
                    width = v.width
                    height = v.height
                    binding.root.postDelayed({updateLayoutParams()}, 1000L)
                }
            })
        }
        binding.imgClose.setOnSafeClickListener { dismiss() }
    }

    /**
     * Broadcasts a show_in_app_message request through BroadcastHelper, then finishes the host
     * activity; does nothing when no activity is attached.
     */
    private fun dismiss() {
        baseActivity?.let {
            val broadcastHelper = BroadcastHelper.getInstance(it)
            broadcastHelper.send(BroadcastRequest(), "show_in_app_message")
            it.finish()
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        baseActivity?.let { activity ->
            viewModel.message?.let {
                SdkLogger.d(UI, "Displaying message: ${it.msgId}")
                // Modal and header messages need no extra setup here; only webview messages load
                // content before dismissal handling is set up.
                when (it.type) {
                    InAppMessageType.FULL_MODAL,
                    InAppMessageType.HALF_MODAL,
                    InAppMessageType.HEADER -> {
                    }
                    InAppMessageType.WEBVIEW ->{
                        loadWebContent(activity, it)
                    }
                }
                setupOutsideTouch()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Sizes are cleared before the base handling so the overrides return null until the new
        // layout has been measured.
        width = 0
        height = 0
        super.onConfigurationChanged(newConfig)
        if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
            width = binding.root.width
            height = binding.root.height
            binding.root.postDelayed({updateLayoutParams()}, 1000L)
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oL: Int, oT: Int, oR: Int, oB: Int) {
                    v.removeOnLayoutChangeListener(this)
                    width = v.width
                    height = v.height
                    binding.root.postDelayed({updateLayoutParams()}, 1000L)
                }
            })
        }
    }

    private fun setupOutsideTouch() {
        // A dismissAfter value closes the message after that many seconds, e.g. 5 gives 5000 ms;
        // the coroutine is suspended while the fragment isn't resumed, and the early return means
        // timed messages never get tap-outside dismissal.
        viewModel.message?.payload?.dismissAfter?.toInt()?.let {
            lifecycleScope.launchWhenResumed {
                delay(it * 1000L)
                dismiss()
            }
            return
        }
        // Tap-outside dismissal stays on unless either payload flag turns it off; missing flags
        // default to allowing it.
        val allowDismiss = viewModel.message?.payload?.allowDismissByTapOutside ?: true
        val disableDismiss = viewModel.message?.payload?.disableDismissByTapOutside ?: false
        if (!disableDismiss && allowDismiss) {
            binding.root.setOnTouchListener { _, event ->
                // Đóng message khi chạm ra ngoài vùng nội dung
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val location = IntArray(2)
                    // Content bounds in screen coordinates, compared with raw touch coordinates so
                    // both use the same frame; a touch exactly on an edge counts as inside.
                    binding.fltContent.getLocationOnScreen(location)

                    val touchX = event.rawX
                    val touchY = event.rawY

                    val layoutStartX = location[0]
                    val layoutStartY = location[1]
                    val layoutEndX = layoutStartX + binding.fltContent.width
                    val layoutEndY = layoutStartY + binding.fltContent.height
                    if (touchX < layoutStartX || touchX > layoutEndX ||
                        touchY < layoutStartY || touchY > layoutEndY) {
                        dismiss()
                        // Consumes the down event that dismissed; every other event returns false
                        // and is left unhandled.
                        return@setOnTouchListener true
                    }
                }
                false
            }
        }
    }

    private fun loadWebContent(activity: Activity, message: InAppMessageModel) {
        val webView = binding.webview
        with(webView) {
            setBackgroundColor(Color.BLUE)

            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                // Thuộc tính để đảm bảo trang web hiển thị đúng cách trên màn hình
                loadWithOverviewMode = true
                useWideViewPort = true
                // Tắt zoom controls
                builtInZoomControls = false
                displayZoomControls = false
            }

            webViewClient = object : WebViewClient() {
                // After each page finishes loading, adds a device-width viewport meta tag if the
                // page lacks one and resets body zoom to 1 so the page fits the webview width.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    view?.evaluateJavascript("""
                        (function() {
                            if (!document.querySelector('meta[name=viewport]')) {
                                var meta = document.createElement('meta');
                                meta.name = "viewport";
                                meta.content = "width=device-width, initial-scale=1.0, maximum-scale=1.0";
                                document.getElementsByTagName('head')[0].appendChild(meta);
                            }
                        })();
                    """.trimIndent(), null)
                    view?.evaluateJavascript("document.body.style.zoom = 1.0;", null)
                }
            }
            // A missing URL loads an empty string.
            val url = message.payload?.webviewUrl ?: ""
            loadUrl(url)
        }

        // Set background của root view
        binding.root.setBackgroundColor(Color.parseColor("#B3000000"))
    }

    /**
     * Binds views by hand; id holds the last lookup attempted so the exception names whichever
     * required view was missing, and the layout root must be a FrameLayout.
     */
    override fun inflateBinding(inflater: LayoutInflater): InAppMessageBinding {
        val view = inflater.inflate(vng.com.sdk.R.layout.sdk_fragment_in_app_message, null, false)
        var id = vng.com.sdk.R.id.fltContent
        val fltContent = ViewBindings.findChildViewById<RelativeLayout>(view, id)
        if (fltContent != null) {
            id = vng.com.sdk.R.id.imgClose
            val imgClose = ViewBindings.findChildViewById<ImageView>(view, id)
            if (imgClose != null) {
                id = vng.com.sdk.R.id.webview
                val webview = ViewBindings.findChildViewById<CustomWebView>(view, id)
                if (webview != null) {
                    return InAppMessageBinding(view as FrameLayout, fltContent, imgClose, webview)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }
}
