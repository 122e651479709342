package com.torbenix.fenvevio.browser;

import android.content.Context;

import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

/**
 * dp and sp to pixels for the browser's views, as DisplayUtil gives them.
 */
public class BrowserUtils {
    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return DisplayUtil.sp2px(context, sp);
    }
}
