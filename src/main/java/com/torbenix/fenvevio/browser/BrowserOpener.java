/*
 * Static entry points that open, reshow, hide, close and drive one browser page, shown either as a
 * BrowserDialogFragment or inside EjoyWebViewActivity. State is shared through
 * BrowserDialogFragment's showing instance and its cache keyed by webview_id. hide stores the
 * showing fragment in that cache, show later redisplays it by id, and removeHideCache drops it.
 * open parses the injection and option JSON, sends preloads to WebViewCacheMgr, and refuses to
 * open a second page. The navigation and capture calls act only when isOpened reports an active
 * page.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.torbenix.fenvevio.EjoyWebViewActivity;
import com.torbenix.fenvevio.browser.cache.WebViewCacheMgr;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONObject;

public class BrowserOpener {
    public static final String TAG = "BrowserOpener";
    public static final String KEY_USE_FRAGMENT = "useFragment";
    public static void show(Activity att, JSONObject options) {
        // Only one page may be visible, so an open page blocks reshowing a cached one.
        boolean hasPage = BrowserOpener.isOpened();
        if (hasPage) {
            LogUtil.d(TAG, "has webview opened >> true");
            return;
        }

        // Must match the webview_id used by hide, and both default to "Default".
        String webviewId = options.optString("webview_id", "Default");
        String callJsScript = options.optString("call_js_script", "");

        BrowserDialogFragment df = BrowserDialogFragment.getMultiBrowserFragmentCache().get(webviewId);
        if (df != null) {
            LogUtil.d(TAG, "show webview_id:" + webviewId);
            // A cached fragment made in fragment mode is reshown directly with the script.
            // Otherwise EjoyWebViewActivity is started with action_type "show" and the same id.
            if(df.mOpenWithFragmentMode) {
                df.show(att.getFragmentManager(), "Browser DialogFragment", callJsScript);
            }else{
                Bundle arguments = new Bundle();
                arguments.putString("webview_id", webviewId);
                arguments.putString("action_type", "show");
                arguments.putString("call_js_script", callJsScript);
                arguments.putBoolean(KEY_USE_FRAGMENT, df.mOpenWithFragmentMode);
                EjoyWebViewActivity.start(att, arguments);
            }
        } else {
            // Ids never cached by hide are ignored.
            LogUtil.d(TAG, "webview_id:" + webviewId + " not exist");
        }
    }

    public static void hide(JSONObject options) {
        final BrowserDialogFragment df = BrowserDialogFragment.getShowingInstance();
        if (df != null) {
            try {
                // 将webview df 缓存起来
                String webviewId = options.optString("webview_id", "Default");
                LogUtil.d(TAG, "hide webview_id:" + webviewId);
                // Cached before the removal, so a later show with this id can bring back the same
                // fragment and its page.
                BrowserDialogFragment.getMultiBrowserFragmentCache().put(webviewId, df);

                Activity att = df.getAttachActivity();
                if (att != null) {
                    android.app.FragmentManager fragmentMgr = att.getFragmentManager();
                    FragmentTransaction transaction = fragmentMgr.beginTransaction();
                    transaction.remove(df);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    transaction.commitAllowingStateLoss();
                    // In activity mode the host activity only shows the page, so it is finished
                    // too.
                    if(att instanceof EjoyWebViewActivity) {
                        Log.d(TAG, "finish EjoyWebViewActivity");
                        att.finish();
                    }
                } else {
                    Log.w(TAG, "close skip, activity is null");
                }
            } catch (Throwable e) {
                Log.w(TAG, "close failed, e:" + e.getMessage());
            }
        } else {
            Log.w(TAG, "close skip, df is null!");
        }
    }

    public static void removeHideCache(JSONObject options) {
        if (options != null) {
            try {
                String webviewId = options.optString("webview_id", "Default");
                // Errors are swallowed, and a null options object does nothing.
                BrowserDialogFragment.getMultiBrowserFragmentCache().remove(webviewId);
            } catch (Throwable e) {
            }
        }
    }

    public static void open(Activity att, String url, String jsonInjection, String jsonOption) throws Exception {
        BrowserInjection injection = new BrowserInjection(jsonInjection);
        BrowserOption option = new BrowserOption(jsonOption);
        // Preload returns before the isOpened check, so a preload can run while another page is
        // showing.
        if (option.preload) {
            WebViewCacheMgr.instance().preload(att, url, injection, option);
            return;
        }

        if (BrowserOpener.isOpened()) {
            Log.w(TAG, "should not open two webview in the same time");
            return;
        }
        boolean useFragment = option.useFragment;
        LogUtil.i("useFragment: " + useFragment);
        // The same arguments bundle feeds both the fragment and the activity path, and useFragment
        // chooses between them.
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putParcelable("injection", injection);
        arguments.putParcelable("option", option);
        arguments.putBoolean(KEY_USE_FRAGMENT, useFragment);
        if(useFragment){
            BrowserDialogFragment df = new BrowserDialogFragment();
            df.setArguments(arguments);
            android.app.FragmentManager fm = att.getFragmentManager();
            df.show(fm, "Browser DialogFragment");
        }else {
            EjoyWebViewActivity.start(att, arguments);
        }
    }

    public static void prepare(Activity att, JSONObject options){
        try {
            BrowserDialogFragment.prepareWebView(att, options);
        }catch (Throwable e){
            Log.w(TAG, "webview prepare error");
        }

    }

    private static boolean isFragmentUIActive() {
        final BrowserDialogFragment instance = BrowserDialogFragment.getShowingInstance();
        if(instance == null){
            LogUtil.w(TAG, "instance is null, now return false");
            return false;
        }
        // Active means attached, not detached and not being removed. A fragment in the middle of
        // removal therefore no longer counts as open.
        boolean isActive = instance.isAdded() && !instance.isDetached() && !instance.isRemoving();
        Log.d(TAG, "isFragmentUIActive:" + isActive);
        return isActive;
    }

    public static boolean isOpened() {
        final BrowserDialogFragment df = BrowserDialogFragment.getShowingInstance();
        // isFragmentUIActive reads the showing instance again, so both checks must see a non-null
        // fragment.
        boolean isOpen = df != null && isFragmentUIActive();
        return isOpen;
    }

    public static boolean goForward() {
        if (!isOpened()) {
            return false;
        }
        boolean canGoForward = BrowserDialogFragment.getShowingInstance().goForward();
        return canGoForward;
    }

    public static boolean goBack() {
        if (!isOpened()) {
            return false;
        }
        boolean canGoBack = BrowserDialogFragment.getShowingInstance().goBack();
        return canGoBack;
    }

    public static boolean reloadPage() {
        if (!isOpened()) {
            // Unlike goBack and goForward, this returns true even when no page is open.
            return true;
        }

        BrowserDialogFragment.getShowingInstance().reloadPage();
        return true;
    }

    public static void close() {
        // Unlike hide, close does not cache the fragment, so show cannot bring this page back.
        BrowserDialogFragment df = BrowserDialogFragment.getShowingInstance();
        if (df != null) {
            try {
                Activity att = df.getAttachActivity();
                if (att != null) {
                    final android.app.FragmentManager fragmentMgr = att.getFragmentManager();
                    FragmentTransaction transaction = fragmentMgr.beginTransaction();
                    transaction.remove(df);
                    transaction.commitAllowingStateLoss();
                    Log.d(TAG, "close finished");
                    if(att instanceof EjoyWebViewActivity) {
                        Log.d(TAG, "finish EjoyWebViewActivity");
                        att.finish();
                    }
                } else {
                    Log.w(TAG, "close skip, activity is null");
                }
            } catch (Throwable e) {
                Log.w(TAG, "close failed, e:" + e.getMessage());
            }
        } else {
            Log.w(TAG, "close skip, df is null!");
        }
    }

    public static boolean updateToolbarConfig(JSONObject toolbar) {
        if (!isOpened()){
            return false;
        }
        BrowserDialogFragment.getShowingInstance().updateToolbarConfig(toolbar);
        return true;
    }

    public static Bitmap capture() {
        if (!isOpened())
            return null;
        // Null when no page is active.
        return BrowserDialogFragment.getShowingInstance().capture();
    }

}
