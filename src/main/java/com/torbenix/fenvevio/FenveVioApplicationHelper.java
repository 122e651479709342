/*
 * Application-level setup. attachBaseContext installs MultiDex when it is available, and onCreate
 * registers CoverageChecker for activity lifecycle events in the main process only.
 */
package com.torbenix.fenvevio;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.ProcessUtil;

import java.lang.reflect.Method;

/*
    应用侧使用EJoySDKApplication或者EJoySDKApplicationHelper
 */
public class FenveVioApplicationHelper {
    private static final FenveVioApplicationHelper sInstHelper = new FenveVioApplicationHelper();

    public static Application appCtx;

    private static final String TAG = "FenveVioApplicationHelp";


    /**
     * Each call overwrites the static appCtx and returns the same singleton. It must therefore be
     * called with the application before onCreate, which reads appCtx.
     */
    public static FenveVioApplicationHelper instance(Application app) {
        appCtx = app;
        return sInstHelper;
    }

    private FenveVioApplicationHelper() {

    }

    /**
     * Looked up by reflection so the support MultiDex library is optional. When it is absent, the
     * lookup throws and only a warning is logged.
     */
    private void multiDexInstall(Context ctx) {
        try {
            Class cls = Class.forName("android.support.multidex.MultiDex");
            Method method = cls.getDeclaredMethod("install", Context.class);
            method.invoke(null, ctx);
        } catch (Exception e) {
            Log.w("FenveVioApplication", "multiDexInstall error=" + e.getMessage());
        }
    }

    public void attachBaseContext(Context base) {
        Log.d(TAG, "FenveVioApplicationHelper attachBaseContext called");
        try {
            multiDexInstall(base);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onCreate() {
        Log.d(TAG, "FenveVioApplicationHelper onCreate called");

        if (ProcessUtil.isMainProcess(appCtx)) {
            LogUtil.d(TAG, "main process, begin bind CoverageChecker");
            appCtx.registerActivityLifecycleCallbacks(new CoverageChecker(appCtx));
        }
    }
}
