/*
 * Decides whether a cached API result is still fresh. It uses the caller's window, or, when that
 * is 0 or less, a default chosen by a static run mode: two minutes in the foreground, five in the
 * background.
 */
package com.torbenix.fenvevio.privacy;

import com.torbenix.fenvevio.utils.LogUtil;

/**
 * 高阶切面默认的隐私规则：
 * API调用超时时间，给出前台后台不同时机下的策略
 */
public class AOPPrivacyRulesChecker {

    private static final String TAG = "AOPPrivacyRulesChecker";

    //全局的API调用周期时间
    private static final long API_CALL_LIMIT_TIMEOUT_MILLS_FOREGROUND = 2 * 60 * 1000;
    private static final long API_CALL_LIMIT_TIMEOUT_MILLS_BACKGROUND = 5 * 60 * 1000;

    public static final String APP_RUN_IN_FOREGROUND = "foreground";
    public static final String APP_RUN_IN_BACKGROUND = "background";

    /**
     * Shared by all callers; any other non-null value than the background constant selects the
     * foreground window.
     */
    private static String mAppRunMode = APP_RUN_IN_FOREGROUND;

    private static long getDefaultApiCallLimitMills() {
        switch (mAppRunMode) {
            case APP_RUN_IN_BACKGROUND:
                return API_CALL_LIMIT_TIMEOUT_MILLS_BACKGROUND;
            case APP_RUN_IN_FOREGROUND:
            default:
                return API_CALL_LIMIT_TIMEOUT_MILLS_FOREGROUND;
        }
    }

    private long mApiCallLimitTimeoutMills = API_CALL_LIMIT_TIMEOUT_MILLS_FOREGROUND;

    public static void setAppRunStatus(String runMode) {
        LogUtil.d(TAG, "setAppRunStatus:" + runMode);
        mAppRunMode = runMode;
    }

    /**
     * 判断是否应用缓存数据
     * @param lastCallLimitMills    上次调用时间（时间戳）
     * @param currentCallLimitMills API调用限制时间，小于等于0时使用默认值
     * @return true 需要应用缓存；false 需要重新调用
     */
    public static boolean shouldApiUseCache(long lastCallLimitMills, long currentCallLimitMills) {
        if(currentCallLimitMills <= 0){
            currentCallLimitMills = getDefaultApiCallLimitMills();
        }
        // The bound is inclusive. Example: in background mode with limit 0, a last call 300000 ms
        // ago gives 300000 <= 300000, so the cache is used.
        return System.currentTimeMillis() - lastCallLimitMills <= currentCallLimitMills;
    }
}
