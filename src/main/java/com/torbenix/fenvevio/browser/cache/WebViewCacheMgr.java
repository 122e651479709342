/*
 * Keeps a singleton, URL-keyed pool of preloaded CacheWebViews held by soft references, so the
 * garbage collector may clear them under memory pressure. preload creates a view, stores it and
 * starts loading it in its 1 px window. obtainWebView hands a view out once, removing it from the
 * pool. revertWebView resets a used view and puts it back. All map access is synchronized on the
 * map itself.
 */
package com.torbenix.fenvevio.browser.cache;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torbenix.fenvevio.browser.BrowserInjection;
import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class WebViewCacheMgr {
    private final static String TAG = "WebViewCache";
    /**
     * The preload limit. The size check counts entries whose views have been cleared, and
     * revertWebView does not apply the limit.
     */
    private final static int MAX_CAPACITY = 3;
    private Map<String, SoftReference<CacheWebView>> _cacheWebViews = new HashMap(MAX_CAPACITY);

    private static final class InstanceHolder {
        private static final WebViewCacheMgr instance = new WebViewCacheMgr();
    }

    private WebViewCacheMgr() {

    }

    public static WebViewCacheMgr instance() { return InstanceHolder.instance; }

    public void eliminateCache(String key) {
        // hasCache is false for a cleared reference, so such an entry is not removed here.
        if (!hasCache(key)) return;
        synchronized (_cacheWebViews) {
            LogUtil.i(TAG, String.format("removing cachewebview,url: %s", key));
            _cacheWebViews.remove(key);
        }
    }

    public boolean hasCache(String key) {
        LogUtil.i(TAG, String.format("has cachewebview,url: %s", key));
        synchronized (_cacheWebViews) {
            SoftReference<CacheWebView> ref = _cacheWebViews.get(key);
            return ref != null && ref.get() != null;
        }
    }

    public BrowserWebView obtainWebView(String key) {
        LogUtil.i(TAG, String.format("try to get cachewebview,url: %s", key));
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        BrowserWebView webView;
        synchronized (_cacheWebViews) {
            // Removed on lookup, so each cached view is handed out once. A second call with the
            // same key returns null until the view is preloaded or reverted again.
            SoftReference<CacheWebView> ref = _cacheWebViews.remove(key);
            webView = ref != null ? ref.get() : null;
        }
        // Hides the 1 px window before the caller adds the view to its own layout.
        if (webView instanceof CacheWebView) {
            ((CacheWebView)webView).detachView();
            LogUtil.i(TAG, String.format("get cachewebview succ,url: %s", key));
        }
        return webView;
    }

    public void preload(Context context, String url, BrowserInjection injection, BrowserOption option) {
        LogUtil.i(TAG, String.format("try to preload url: %s", url));
        CacheWebView cacheWebView;
        synchronized (_cacheWebViews) {
            // With preloadRefresh, any cached view for this URL is dropped so a new one is created
            // below.
            if (option.preloadRefresh) {
                LogUtil.i(TAG, "refresh cachewebview");
                eliminateCache(url);
            }
            // Example: with 3 entries already stored, a fourth URL is not preloaded. A URL that is
            // already cached is also skipped.
            if (_cacheWebViews.size() >= MAX_CAPACITY || hasCache(url)) {
                LogUtil.i(TAG, "capacity reached limited or has cache already");
                return;
            }
            LogUtil.i(TAG, String.format("preload url: %s", url));
            cacheWebView = new CacheWebView(context);
            SoftReference<CacheWebView> ref = new SoftReference<CacheWebView>(cacheWebView);
            _cacheWebViews.put(url, ref);
        }
        // Setup and loading happen outside the lock, after the entry is already visible to
        // obtainWebView.
        cacheWebView.setInjection(injection);
        cacheWebView.setOption(option);
        cacheWebView.loadUrl(url);
        cacheWebView.attachView();
    }

    public void revertWebView(CacheWebView browserWebView) {
        if (browserWebView == null) return;
        // The view is removed from its browser parent before reset, so reset's attachView can show
        // it in its own window.
        ViewParent parent = browserWebView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(browserWebView);
        }
        browserWebView.reset();
        synchronized (_cacheWebViews) {
            SoftReference<CacheWebView> ref = new SoftReference<CacheWebView>(browserWebView);
            // Stored under the base URL, replacing any entry with that key, without the capacity
            // check.
            _cacheWebViews.put(browserWebView.getBaseUrl(), ref);
            LogUtil.i(TAG, String.format("revert cachewebview,url: %s", browserWebView.getBaseUrl()));
        }
    }
}
