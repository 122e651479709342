/*
 * A floating browser window that counts as valid only when the parent's own check passes and its
 * web view is a LiveWebView; both constructors hand the context and optional extra JSON to the
 * parent.
 */
package com.torbenix.fenvevio.browser.floater.live;

import android.content.Context;

import com.torbenix.fenvevio.browser.floater.FloatBrowserWindow;

import org.json.JSONObject;

public class LiveFloatWindow extends FloatBrowserWindow {
    public LiveFloatWindow(Context context) {
        this(context, null);
    }

    public LiveFloatWindow(Context context, JSONObject extra) {
        super(context, extra);
    }

    @Override
    protected boolean isValid() {
        return super.isValid() && getWebView() instanceof LiveWebView;
    }
}
