/*
 * A web view that can load a page in the background inside a 1×1 window, then be handed to a real
 * browser view. Page start, finish and error events are kept as bits in _status while no browser
 * is attached. Calls from a set of JS methods are also queued during that time. When the view is
 * attached to a browser window, the saved status is replayed to the other listeners and the queued
 * calls are dispatched. reset() puts the view back into background mode so the manager can cache
 * it again.
 */
package com.torbenix.fenvevio.browser.cache;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.floater.EjoyWindow;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class CacheWebView extends BrowserWebView implements BrowserWebView.onPageStatusChangeListener {
    /**
     * Bit flags OR-ed into _status. They are cleared on each new loadUrl and on reset.
     */
    private static final int PAGE_START = 0x01;
    private static final int PAGE_FINISH = 0x02;
    private static final int PAGE_ERROR = 0x04;

    private final static String TAG = "WebViewCache";
    private CacheWebViewWindow _window;
    private int _status = 0;

    private boolean _keepAlive = false;
    private boolean _hasAttachToBrowser = false;

    /**
     * JS calls held until the view reaches a browser window. They are drained in order of arrival
     * in onAttachedToWindow.
     */
    private Queue<JSCallInfo> _jsCallInfo = new ConcurrentLinkedQueue<JSCallInfo>();

    public CacheWebView(Context context) {
        this(context, null);
    }

    public CacheWebView(Context context,  AttributeSet attrs) {
        super(new MutableContextWrapper(context), attrs);
        _window = new CacheWebViewWindow(context);
        addOnPageChangeStatusListener(this);
        // When the renderer dies, the view hides its window and its entry is removed from the
        // cache under its base URL. Returning true reports to WebView that the crash was handled.
        setRenderProcessGoneListener(new RenderProcessGoneListener() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                detachView();
                WebViewCacheMgr.instance().eliminateCache(getBaseUrl());
                return true;
            }
        });
    }

    //show or hide the 1 px window that holds this view while it is not attached to a browser
    public void attachView() {
        if (_window != null) {
            _window.show();
        }
    }

    public void detachView() {
        if (_window != null && _window.isShowing()) {
            _window.hide();
        }
    }

    public boolean isKeepAlive() { return _keepAlive; }

    @Override
    protected JSONObject jsMethodDispatch(String methodName, String url, JSONObject args, String callbackId) throws Exception {
        if (!_hasAttachToBrowser) {
            switch (methodName) {
                case "performance":
                case "transparentBackground":
                case "nativeAction":
                case "floaterNativeAction":
                    _jsCallInfo.add(new JSCallInfo(methodName, url, args, callbackId));
                    return new JSONObject();
            }
        }

        return super.jsMethodDispatch(methodName, url, args, callbackId);
    }

    @Override
    public void loadUrl(String url) {
        // Empty URLs and the URL already shown (compared ignoring case) are skipped, so the page
        // does not reload and _status is not cleared.
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(getUrl())) {
            LogUtil.i(TAG, "loadUrl:" + url);
            _status = 0;
            super.loadUrl(url);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While the 1 px window is showing, the view is attached to that window and not to a
        // browser, so nothing is replayed.
        if (_window.isShowing()) return;
        _hasAttachToBrowser = true;
        LogUtil.i(TAG, "attach to window, cachewebview status:" + _status);
        final String url = getUrl();
        // Replays the recorded events in start, error, finish order to each listener except this
        // view, so a browser that attaches late sees the page state.
        for (onPageStatusChangeListener l : onPageStatusChangeListeners) {
            if (l == this) continue;
            if ((_status & PAGE_START) > 0) l.onStarted(url);
            if ((_status & PAGE_ERROR) > 0) l.onError(url);
            if ((_status & PAGE_FINISH) > 0) l.onFinished(url);
        }

        Iterator<JSCallInfo> ite = _jsCallInfo.iterator();
        while (ite.hasNext()) {
            JSCallInfo info = ite.next();
            // Each entry is removed before it runs. A failing call is dropped and the rest still
            // run.
            ite.remove();
            try {
                super.jsMethodDispatch(info.name, info.url, info.args, info.callbackId);
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onError(final String url) {
        _status |= PAGE_ERROR;
        detachView();
    }

    @Override
    public void onFinished(final String url) {
        // START is also set, so a listener that attaches late sees onStarted even if only the
        // finish event was recorded.
        _status |= (PAGE_START | PAGE_FINISH);
        // Hides the window one second after finish. Errors hide it at once.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                detachView();
            }
        }, 1000);
    }

    @Override
    public void onStarted(String url) {
        _status |= PAGE_START;
    }

    @Override
    public void reset() {
        // Marks the view as preloaded again, keeping its sticky keep-alive flag. It then clears
        // the attach flag and status and shows the 1 px window before the base reset.
        option.preload = true;
        option.preloadKeepAlive = isKeepAlive();
        _hasAttachToBrowser = false;
        _status = 0;
        attachView();
        super.reset();
    }

    @Override
    public void setOption(BrowserOption option) {
        // The flag is sticky: once any option sets preloadKeepAlive, it stays true for the life of
        // this view.
        _keepAlive |= option.preloadKeepAlive; //_preloadKeepAlive (true | false) = true
        super.setOption(option);
    }

    private static class JSCallInfo {
        String name;
        String url;
        JSONObject args;
        String callbackId;
        public JSCallInfo(String name, String url, JSONObject args, String callbackId) {
            this.name = name;
            this.url = url;
            this.args = args;
            this.callbackId = callbackId;
        }
    }

    private class CacheWebViewWindow extends EjoyWindow {

        public CacheWebViewWindow(Context context) {
            super(context);
        }

        @Override
        public void destroy() {
            super.destroy();
        }

        @Override
        protected View initialContentView(Context context) {
            return CacheWebView.this;
        }

        @Override
        protected WindowManager.LayoutParams initialWindowLayoutParms() {
            final WindowManager.LayoutParams layoutParams = super.initialWindowLayoutParms();
            // A 1×1 window at the bottom-left that holds this web view while it loads with no
            // browser attached.
            layoutParams.height = 1;
            layoutParams.width = 1;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            return layoutParams;
        }
    }
}
