/*
 * Builds and swaps toolbars for a BrowserWebView from a JSON config, caching up to four instances:
 * top and bottom, for both portrait and landscape. A config update parses the JSON and clears both
 * host layouts. It then picks the sub-config for the current orientation and either reconfigures
 * the cached toolbar for that slot or creates a new one, then adds it to the host layout.
 * Orientation changes repeat that selection without reparsing. Whenever the bound web view reports
 * a page start, the config captured at construction is applied again.
 */
package com.torbenix.fenvevio.browser.toolbar.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.toolbar.config.BrowserToolbarConfig;
import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.parser.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BrowserToolbar {
    private final static String TAG = BrowserToolbar.class.getSimpleName();
    public static final int TOOLBAR_TOP = 0;

    public static final int TOOLBAR_BOTTOM = 1;

    /**
     * 竖屏上面
     */
    private final int INDEX_PORTRAIT_TOP = TOOLBAR_TOP + 0;

    /**
     * 竖屏下面
     */
    private final int INDEX_PORTRAIT_BOTTOM = TOOLBAR_TOP + 1;
    /**
     * 横屏上面
     */
    private final int INDEX_LANDSCAPE_TOP = TOOLBAR_TOP + 2;
    /**
     * 横屏下面
     */
    private final int INDEX_LANDSCAPE_BOTTOM = TOOLBAR_TOP + 3;

    /**
     * Indexed by the INDEX_* constants: portrait top and bottom at 0 and 1, landscape top and
     * bottom at 2 and 3. Entries stay cached after their config turns invisible.
     */
    private final WebViewToolbar[] webviewToolbars = new WebViewToolbar[4];
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    private final BrowserToolbarConfig mDefaultConfig;
    private BrowserToolbarConfig mBrowserToolbarConfig;
    private BrowserWebView mWebView;
    private final Context mCtx;
    private final ViewGroup topbarLayout;
    private final ViewGroup bottombarLayout;

    /**
     * The argument's type is BrowserToolbarConfig, so this calls the private updateConfig
     * overload. mDefaultConfig is read only when a page starts, after the constructor has set it.
     */
    private BrowserWebView.onPageStatusChangeListener pageListener =
            new WebViewToolbar.PageChangeListener() {
                @Override
                public void onStarted(String url) {
                    updateConfig(mDefaultConfig);
                }
            };

    public BrowserToolbar(Context act, JSONObject config, BrowserWebView webView,
                          ViewGroup topbar, ViewGroup bottombar) {
        topbarLayout = topbar;
        bottombarLayout = bottombar;
        mWebView = webView;
        mCtx = act;
        // Any failure while binding or parsing is reported through stat instead of thrown, leaving
        // the toolbars as far as setup got.
        try {
            bindWebView(webView);
            updateConfig(config);
        } catch (Throwable t) {
            HashMap<String, String> m = new HashMap<>();
            m.put("message", t.getMessage());
            stat("webview.toolbar.exception", m);
        }
        // Captured after the first update. It is null when the JSON was null or gave no bean, or
        // when an exception hit before the config was stored.
        mDefaultConfig = mBrowserToolbarConfig;
    }

    /**
     * Empties both host layouts, because onConfigurationChanged adds nothing back when the config
     * is null or lacks a sub-config for the current orientation.
     */
    private void clear() {
        if (topbarLayout != null) {
            topbarLayout.removeAllViews();
        }
        if (bottombarLayout != null) {
            bottombarLayout.removeAllViews();
        }
    }

    private BrowserBottomToolbar genBottomToolbar(ToolbarConfig config) {
        BrowserBottomToolbar bottomToolbar = null;
        if (config != null) {
            bottomToolbar = new BrowserBottomToolbar(mCtx, config);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            bottomToolbar.setLayoutParams(params);
        }
        return bottomToolbar;
    }

    private BrowserTopToolbar genTopToolbar(ToolbarConfig config) {
        BrowserTopToolbar topToolbar = null;
        if (config != null) {
            topToolbar = new BrowserTopToolbar(mCtx, config);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            topToolbar.setLayoutParams(params);
        }

        return topToolbar;
    }

    private WebViewToolbar getWebViewToolbar(int position) {
        return webviewToolbars[position];
    }

    private WebViewToolbar getWebViewToolbarFrom(int position) {
        // Adds 2 outside portrait to reach the landscape pair; for example, TOOLBAR_BOTTOM (1) in
        // landscape reads index 3.
        int absPosition = position + ((currentOrientation != Configuration.ORIENTATION_PORTRAIT
        ) ? 2 : 0);
        return getWebViewToolbar(absPosition);
    }

    /**
     * Modify config settings,will update the view item everytime.
     *
     * @param orientation 1 or 2
     * @param topConfig   toolbar config
     * @param bottomCfg   toolbar config
     */
    private void setupView(int orientation, ToolbarConfig topConfig, ToolbarConfig bottomCfg) {
        // Any orientation other than portrait uses the landscape slots, and the bottom toolbar
        // always sits one index after the top one.
        int relativePosition = (orientation == Configuration.ORIENTATION_PORTRAIT) ? INDEX_PORTRAIT_TOP :
                INDEX_LANDSCAPE_TOP;
        if (topbarLayout != null) {
            topbarLayout.removeAllViews();
            if (topConfig != null && topConfig.visible) {
                // An existing toolbar is reconfigured rather than recreated, so its bound web view
                // and stored cutout padding carry over. A null or invisible config leaves the host
                // layout empty but keeps the cached toolbar.
                WebViewToolbar topToolbar = webviewToolbars[relativePosition];
                if (topToolbar == null) {
                    topToolbar = genTopToolbar(topConfig);
                } else {
                    topToolbar.updateConfig(topConfig);
                }
                webviewToolbars[relativePosition] = topToolbar;
                topbarLayout.addView(topToolbar);
            }

        }

        if (bottombarLayout != null) {
            bottombarLayout.removeAllViews();
            if (bottomCfg != null && bottomCfg.visible) {
                WebViewToolbar bottomToolbar = webviewToolbars[relativePosition + 1];
                if (bottomToolbar == null) {
                    bottomToolbar = genBottomToolbar(bottomCfg);
                } else {
                    bottomToolbar.updateConfig(bottomCfg);
                }
                webviewToolbars[relativePosition + 1] = bottomToolbar;
                bottombarLayout.addView(bottomToolbar);
            }
        }
    }

    /**
     * Logs the action and forwards it to JFUtil.uploadEvent, catching any Throwable so reporting
     * cannot fail the caller.
     */
    private void stat(String action, HashMap<String, String> m) {
        try {
            Log.i(TAG, "上报经分事件 action =" + action);
            JFUtil.uploadEvent(action, m);
        } catch (Throwable e) {
            Log.e(TAG, "jfUploadEvent e=" + e.getMessage());
        }
    }

    /**
     * you need modify your offset of web content by yourself, just like padding of your webview
     *
     * @param orientation current orientation
     * @param position    toolbar position
     * @param offset      fit the padding of safe area
     */
    public void fitCutoutArea(int orientation, int position, int offset) {
        // Only portrait toolbars are adjusted; a landscape call or an unknown position does
        // nothing. The toolbar keeps the offset and reapplies it after later config updates and on
        // attach.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            WebViewToolbar toolbar = null;
            switch (position) {
                case TOOLBAR_TOP: {
                    toolbar = getWebViewToolbar(INDEX_PORTRAIT_TOP);
                    break;
                }

                case TOOLBAR_BOTTOM: {
                    toolbar = getWebViewToolbar(INDEX_PORTRAIT_BOTTOM);
                    break;
                }
            }

            if (toolbar != null) {
                toolbar.fitCutout(offset);
            }
        }
    }

    /**
     * Registers this object's page listener on the given web view and passes the view to every
     * cached toolbar, including ones not currently shown.
     */
    public void bindWebView(BrowserWebView bw) {
        mWebView = bw;
        mWebView.addOnPageChangeStatusListener(pageListener);
        for (WebViewToolbar toolbar : webviewToolbars) {
            if (toolbar != null) {
                toolbar.bindWebView(bw);
            }
        }
    }

    private void updateConfig(BrowserToolbarConfig config) {
        // This is also reached with mDefaultConfig on page start. A null config clears the
        // layouts, and onConfigurationChanged then returns early, leaving no toolbar shown.
        mBrowserToolbarConfig = config;
        clear();
        onConfigurationChanged(DisplayUtil.isPortrait(mCtx) ? Configuration.ORIENTATION_PORTRAIT :
                Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * toolbar config
     *
     * @param config toolbar config
     */
    public void updateConfig(JSONObject config) {
        BrowserToolbarConfig cfg = null;
        // A null JSON object, or one that jsonToBean turns into null, leaves the current config
        // and views untouched.
        if (config != null) {
            cfg = JsonUtil.jsonToBean(config, BrowserToolbarConfig.class);
        }
        if (cfg == null) {
            return;
        }
        updateConfig(cfg);
    }

    /**
     * Like onConfigurationChanged
     *
     * @param orientation {@link Configuration#ORIENTATION_LANDSCAPE} or other
     */
    public void onConfigurationChanged(int orientation) {
        if (mBrowserToolbarConfig == null) {
            return;
        }
        currentOrientation = orientation;
        BrowserToolbarConfig.ToolbarViewConfig viewConfig = null;
        // Orientation values other than portrait and landscape leave viewConfig null, so nothing
        // is rebuilt, though currentOrientation still takes the new value.
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                viewConfig = mBrowserToolbarConfig.portraitConfig;
                break;
            }

            case Configuration.ORIENTATION_LANDSCAPE: {
                viewConfig = mBrowserToolbarConfig.landscapeConfig;
                break;
            }
        }

        if (viewConfig != null) {
            setupView(orientation, viewConfig.topBarConfig, viewConfig.bottomBarConfig);
            // Rebinding gives any toolbar that setupView just created a web view to act on.
            bindWebView(mWebView);
        }
    }

    /**
     * fetch current toolbar
     *
     * @return top toolbar
     */
    public BrowserTopToolbar getTopToolbar() {
        // Returns the cached entry for the current orientation, or null if none was ever created.
        // The entry may exist while its config is hidden and it is not attached.
        WebViewToolbar wit = getWebViewToolbarFrom(TOOLBAR_TOP);
        return (wit instanceof BrowserTopToolbar) ? (BrowserTopToolbar) wit : null;
    }

    /**
     * fetch current toolbar
     *
     * @return bottom toolbar
     */
    public BrowserBottomToolbar getBottomToolbar() {
        // Same lookup as getTopToolbar, one index further on.
        WebViewToolbar wit = getWebViewToolbarFrom(TOOLBAR_BOTTOM);
        return (wit instanceof BrowserBottomToolbar) ? (BrowserBottomToolbar) wit : null;
    }
}
