/*
 * Provides the content of a draggable floating browser window: a web view that can be transparent,
 * a centred loading spinner, and a compact navigation bar with a close button at the top right.
 * Page events from the web view drive the spinner and the close button. When options ask to hide
 * the close button, it stays hidden only after a page loads cleanly, and it reappears if loading
 * fails or takes more than five seconds. setOptions applies injected script, dragging, injection
 * rules and options, and the page itself can toggle the close button through a native action.
 */
package com.torbenix.fenvevio.browser.floater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.browser.BrowserCompactNavbar;
import com.torbenix.fenvevio.browser.BrowserInjection;
import com.torbenix.fenvevio.browser.BrowserNavbar;
import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserUtils;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.floater.view.DragableWindowView;

import java.util.Iterator;

import org.json.JSONObject;

public class FloatBrowserView extends DragableWindowView implements BrowserWebView.onPageStatusChangeListener, BrowserWebView.WebViewJSNativeActionListener {
    private FrameLayout contentLayout;//内容布局
    protected BrowserWebView webview;
    private String injectJs;//加载页面完成后注入的js
    private BrowserInjection injection = null;
    private BrowserOption option = null;
    private ProgressBar progressBar = null;
    private BrowserNavbar navbar = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean pageDidLoaded = false;
    private boolean pageLoadErr = false;
    /**
     * Shows the close button unless the options hide it and the page has loaded. It runs directly
     * when a page finishes and again 5 seconds after a load starts, so a slow page still offers a
     * way to close.
     */
    private Runnable pageFinishedTask = new Runnable() {
        @Override
        public void run() {
            if (navbar != null) {
                navbar.showCloseBtn(option == null || !option.hideCloseBtn || !pageDidLoaded);
            }
        }
    };

    /**
     * The context must be an Activity, because the navigation bar is built by casting it to one.
     */
    public FloatBrowserView(Context context) {
        super(context);

        contentLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.fenvevio_float_browser_layout, null);
        addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //初始化webview
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        webview = (BrowserWebView) contentLayout.findViewById(R.id.window_wv);
        webview.setTransparentable(true);
        webview.setOnPageChangeStatusListener(this);
        webview.setWebViewJSNativeActionListener(this);
        FrameLayout.LayoutParams pgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pgParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(pgParams);
        contentLayout.addView(progressBar);
        //导航按钮
        BrowserCompactNavbar navbar = new BrowserCompactNavbar((Activity) context, null);
        this.navbar = navbar;
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        int margin = BrowserUtils.dp2px(context, 5.0F);
        navParams.setMargins(0, margin, margin, 0);
        navbar.setLayoutParams(navParams);
        contentLayout.addView(navbar);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);

    }

    public BrowserNavbar getNavBar() {
        return this.navbar;
    }

    public BrowserOption getOption() {
        return this.option;
    }

    private void finish(String url) {
        // Skipped when the last event was an error, so a finish that follows onError does not
        // rerun the close-button check and hide the button again.
        if (!pageLoadErr) {
            handler.removeCallbacks(pageFinishedTask);
            pageDidLoaded = true;
            pageFinishedTask.run();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinished(String url) {
        finish(url);
        // The flag is cleared only after finish has read it, which is what lets that check see a
        // preceding error.
        pageLoadErr = false;
        if (!TextUtils.isEmpty(injectJs)) {
            // The script is injected after every finished load, including one that follows an
            // error.
            webview.callJS(injectJs);
        }
    }

    @Override
    public void onError(String url) {
        // finish runs before the error flag is set, and then the close button is forced visible
        // whatever the options say.
        finish(url);
        pageLoadErr = true;
        if (navbar != null) {
            navbar.showCloseBtn(true);
        }
    }

    @Override
    public void onStarted(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        pageDidLoaded = false;
        pageLoadErr = false;
        // Each start posts another delayed check; finish cancels all pending ones at once.
        handler.postDelayed(pageFinishedTask, 5000L);
        // The view and its content layout take on the web view's background colour.
        int color = webview.getBackgroundColor();
        Log.e("floatdebug", "color = " + color);
        setBackgroundColor(color);
        contentLayout.setBackgroundColor(color);
    }

    @Override
    public void onWebViewJSNativeAction(WebView webView, JSONObject message) {
        if (message == null || message.length() <= 0) {
            return;
        }
        Iterator<String> keys = message.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                // Only showCloseButton is handled. It also updates hideCloseBtn so that later load
                // checks keep the page's choice, and a missing or unreadable value hides the
                // button.
                switch (key) {
                    case "showCloseButton":
                        boolean visible = message.optBoolean(key, false);
                        if (navbar != null) {
                            navbar.showCloseBtn(visible);
                        }
                        if (option != null) {
                            option.hideCloseBtn = !visible;
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCloseAction(View.OnClickListener listener) {
        if (navbar != null) {
            navbar.setOnCloseButtonClickListener(listener);
        }
    }

    public void setOptions(JSONObject object) {
        if (object != null) {
            this.injectJs = object.optString("injectJS", "");
            this.setDragable(object.optBoolean("draggable", false));
            // Injection rules and options arrive as JSON strings and default to empty objects.
            injection = new BrowserInjection(object.optString("injection", "{}"));
            webview.setInjection(injection);
            option = new BrowserOption(object.optString("options", "{}"));
            option.statError = false;
            // With loading disabled, the spinner is removed and set to null, which is why every
            // later use checks it for null.
            if (!option.enableLoading && progressBar != null) {
                if (progressBar.getParent() != null) {
                    ((ViewGroup) progressBar.getParent()).removeView(progressBar);
                    progressBar = null;
                }
            }
            webview.setOption(option);
            if (navbar != null) {
                navbar.showCloseBtn(option == null || !option.hideCloseBtn);
            }
        }
    }

    public void setRenderProcessGoneListener(BrowserWebView.RenderProcessGoneListener listener) {
        webview.setRenderProcessGoneListener(listener);
    }
}
