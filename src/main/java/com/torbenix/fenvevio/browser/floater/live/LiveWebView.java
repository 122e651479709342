package com.torbenix.fenvevio.browser.floater.live;

import android.content.Context;
import android.util.AttributeSet;

import com.torbenix.fenvevio.browser.BrowserWebView;

/**
 * The web view of a "LIVE" float window (LiveFloatWindow accepts only this kind).
 */
public class LiveWebView extends BrowserWebView {
    public LiveWebView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
}
