/*
 * Collects device, app, network, battery, locale and runtime-environment facts through static
 * methods, backed by Android system services, package metadata, file-existence probes or
 * reflection. Many getters cache their first result in private static fields and use 0, null or an
 * empty string to mean "not read yet", so later calls skip the system query and do not see later
 * changes. Methods that need a live screen or battery intent take the current Activity from
 * FenveVio. The content-size path can defer its read to the UI thread and answer a Lua callback
 * id. Most lookups that can throw catch the failure and return a default such as 0, -1, "" or
 * false.
 */
package com.torbenix.fenvevio.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torbenix.fenvevio.EjoyPermissionHelper;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.utils.zipcomment.ZipPackInfoHelper;
import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.privacy.AgreementCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the caches are read and written without synchronization, so two
 * threads calling a getter for the first time may both run its lookup.
 */
public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";

    /**
     * Codes returned by getNetworkType: 0 when there is no active, available network, 1 for Wi-Fi,
     * 2 for mobile data, 3 for any other connection type.
     */
    public static final int NET_TYPE_NOT_AVAILABLE = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_MOBILE = 2;
    public static final int NET_TYPE_UNKNOWN = 3;
    /**
     * Last user-agent string stored by getUserAgent; it stays null until a lookup has actually run
     * on the main thread.
     */
    private static String mUA;
    /**
     * null means not fetched yet; after the first fetch it is never null, because a null result is
     * stored as "".
     */
    private static String mAndroidId = null;
    /**
     * Boxed so that null can mean the check has not run yet; isXposedInstall fills it once.
     */
    private static Boolean mXposedCheckResult;
    /**
     * Same three-state cache for isQemu.
     */
    private static Boolean mQemu;
    /**
     * Cached device id; a failed lookup stores "" so getDeviceId does not query the telephony
     * service again.
     */
    private static String mImei = null;
    /**
     * Filled on first use by checkCpuInfo; every CPU getter reads fields of this one snapshot.
     */
    private static CpuUtil.CpuInfo mCpuInfo;

    /**
     * 0 means not measured; getScreenWidthHeight sets both fields in one pass.
     */
    private static int mScreenHeight;
    private static int mScreenWidth;


    /**
     * Holder filled either by getBatteryInfo (level, scale, status, power-save flag) or by
     * getBatteryExtInfo (temperature, voltage, capacity, remaining ratio, current); each group has
     * its own JSON converter.
     */
    public static class BatteryInfo {
        public static final int STATUS_BATTERY_UNKNOWN = 0;
        public static final int STATUS_BATTERY_NO_CHARGE = 1;
        public static final int STATUS_BATTER_CHARGING = 2;
        public static final int STATUS_BATTER_FULL = 3;
        /**
         * Defaults describe a full battery at 100 of 100; getBatteryExtInfo with an Activity never
         * touches these three, so its result keeps these values.
         */
        public int level = 100;
        public int scale = 100;
        public int status = STATUS_BATTER_FULL;  //1:未充电 2:充电中 3:电量已满
        /**
         * Extended readings in the units getBatteryExtInfo produces: degrees from tenths, volts
         * from millivolts, a 0..1 remaining ratio, and capacity and current after changeMaOrua
         * scaling.
         */
        public float temperature = 0.0f;
        public float voltage = 0.0f;
        public float capacity = 0.0f;
        public float rest_rate = 0.0f;
        public float electricity = 0.0f;

        public boolean saveMode = false;

        public BatteryInfo() {

        }

        /**
         * Sets only the basic triple; extended fields keep their 0.0 defaults until
         * configBatteryExtInfo is called.
         */
        public BatteryInfo(int level, int scale, int status) {
            this.level = level;
            this.scale = scale;
            this.status = status;
        }

        /**
         * All five arguments are floats in a fixed order, so swapped arguments compile silently;
         * match the field order shown.
         */
        public void configBatteryExtInfo(float temperature, float voltage, float capacity, float rest_rate, float electricity) {
            this.temperature = temperature;
            this.voltage = voltage;
            this.capacity = capacity;
            this.rest_rate = rest_rate;
            this.electricity = electricity;
        }

        /**
         * Writes only the basic fields plus save_mode; the extended readings go through
         * convertExtInfoJsonObj instead.
         */
        public JSONObject convertJsonObj() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("level", level);
                jsonObject.put("scale", scale);
                jsonObject.put("status", status);
                jsonObject.put("save_mode", saveMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * JSONObject.put rejects NaN or infinite numbers with JSONException; the catch then
         * returns the object holding only the keys added before that point.
         */
        public JSONObject convertExtInfoJsonObj() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("temperature", temperature);
                jsonObject.put("voltage", voltage);
                jsonObject.put("capacity", capacity);
                jsonObject.put("rest_rate", rest_rate);
                jsonObject.put("electricity", electricity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Set lazily by getBatteryExtInfo from the current Activity and reused by every later call.
     */
    public static BatteryManager mbatteryManager;

    /**
     * Free bytes on /sdcard as available blocks times block size, or 0 when isSDCardMouted is
     * false; both factors sit in long locals, so the product is computed in 64 bits.
     */
    public static long getAvailableExternalStorageSize() {
        long size = 0;
        if (isSDCardMouted()) {
            StatFs sf = new StatFs(S_SDCARD_PATH);
            long blockSize = sf.getBlockSize();
            long blocks = sf.getAvailableBlocks();
            size = blockSize * blocks;
        }
        return size;
    }

    /**
     * Free bytes of the data partition, computed the same way as the external size.
     */
    public static long getAvailableInternalStorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }


    /**
     * Requires both the mounted state and a writable root, so a read-only mount counts as not
     * mounted and every external size reads 0.
     */
    private static boolean isSDCardMouted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdCardPath = new File(S_SDCARD_PATH + "/");
            return sdCardPath.canWrite();  //检测是否可以在SD卡上创建文件
        }

        return false;
    }

    /**
     * Root path shared by the external-storage size methods and the file-existence probes below.
     */
    private static final String S_SDCARD_PATH = "/sdcard";

    /**
     * Returns FenveVio's Activity only when it is not finishing and, on API 17 and later where
     * isDestroyed exists, not destroyed; otherwise null, which callers treat as "no size
     * available".
     */
    private static Activity checkCurrentAvailableActivity() {
        Activity activity = FenveVio.getInstance().getCtx();
        if (activity == null || activity.isFinishing()) {
            LogUtil.w(TAG, "getContentWidthHeight null, for activity null or isfinishing");
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            LogUtil.w(TAG, "getContentWidthHeight null, for destroyed below JELLY_BEAN_MR1");
            return null;
        }
        return activity;
    }

    /**
     * Returns 0 both when no usable Activity or content view exists and when the view is not yet
     * laid out.
     */
    public static int getContentWidth() {
        Pair<Integer, Integer> widthHeight = getContentWidthHeight();
        if (widthHeight == null) {
            return 0;
        }
        return widthHeight.first;
    }

    public static int getContentHeight() {
        Pair<Integer, Integer> widthHeight = getContentWidthHeight();
        if (widthHeight == null) {
            return 0;
        }
        return widthHeight.second;
    }

    /**
     * Lua bridge: measures through doAsyncGetContentWidthHeight and answers callback cbid with
     * content_width and content_height, or with an empty JSON object when no size was read.
     */
    public static void asyncGetContentWidthHeight(final int cbid) {
        AsyncCallback<Pair<Integer, Integer>> callback = new AsyncCallback<Pair<Integer, Integer>>() {
            @Override
            public void onSuccess(Pair<Integer, Integer> widthHeight) {
                JSONObject resultObj = new JSONObject();
                if (widthHeight != null) {
                    JsonUtil.putInt(resultObj, "content_width", widthHeight.first);
                    JsonUtil.putInt(resultObj, "content_height", widthHeight.second);
                    LogUtil.d(TAG, "asyncGetContentWidthHeight, ret:" + resultObj.toString());
                } else {
                    LogUtil.w(TAG, "asyncGetContentWidthHeight ret null");
                }
                // The reply is sent on the null path too, so the Lua caller gets an answer either
                // way.
                LuaCall.onAsyncCallResponse(cbid, resultObj, null);
            }

            @Override
            public void onFail(int code, String msg) {
                // doAsyncGetContentWidthHeight reports its outcomes through onSuccess, so this
                // branch only logs.
                LogUtil.w(TAG, "asyncGetContentWidthHeight should not run here, code:" + code + ", msg:" + msg);
            }
        };
        doAsyncGetContentWidthHeight(callback);
    }


    /**
     * With no usable Activity the callback fires at once on the caller's thread with null;
     * otherwise the read is posted to the decor view and the callback runs later on the UI thread.
     */
    public static void doAsyncGetContentWidthHeight(final AsyncCallback<Pair<Integer, Integer>> callback) {
        final Activity activity = checkCurrentAvailableActivity();
        if (activity == null) {
            callback.onSuccess(null);
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // The Activity is checked again here because it may have finished between posting
                // and running, in which case null is delivered.
                Pair<Integer, Integer> widthHeight = getContentWidthHeight();
                callback.onSuccess(widthHeight);
            }
        });

    }

    /**
     * Synchronous read of the current size of the android.R.id.content view; before its first
     * layout both values are 0.
     */
    public static Pair<Integer, Integer> getContentWidthHeight() {
        Activity activity = checkCurrentAvailableActivity();
        if (activity == null) {
            return null;
        }

        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            LogUtil.w(TAG, "getContentWidthHeight null, for content view is null");
            return null;
        }
        int cw = contentView.getWidth();
        int ch = contentView.getHeight();
        LogUtil.d(TAG, "getContentWidthHeight cw:" + cw + ", ch:" + ch);
        return new Pair<Integer, Integer>(cw, ch);
    }

    /**
     * The name comes from NetworkUtil's own classification, not from the NET_TYPE_ codes of
     * getNetworkType.
     */
    public static String getNetworkTypeName(Context ctx) {
        return NetworkUtil.getNetworkType(ctx).getName();
    }

    public static int getNetworkType(Context ctx) {
        int netType = NET_TYPE_NOT_AVAILABLE;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but reports itself unavailable is treated the same as no network.
        if (info == null || !info.isAvailable()) {
            return netType;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                netType = NET_TYPE_MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                netType = NET_TYPE_WIFI;
                break;
            default:
                netType = NET_TYPE_UNKNOWN;
                break;
        }
        return netType;
    }

    /**
     * true when the secure accessibility setting is positive; an absent setting reads as the
     * supplied default 0, and any exception yields false.
     */
    public static boolean getAccessStatus(Context context) {
        boolean result = false;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) > 0) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean getADBStatus(Context context) {
        boolean result = false;
        try {
            // Read only on API 17 and later; older devices always get false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 游戏分发渠道号
     */
    public static String getDSChannelId(Context ctx) {
        // Calls a static getChannelId(Context) on a class found by reflection, so no compile-time
        // dependency exists; if the class or method is absent or the call throws, "" is returned,
        // and String.valueOf turns a null return into the text "null".
        String ch_id = "";
        String funcName = "getChannelId";
        try {
            Class cls = Class.forName("cn.gosdk.export.FTGameSdk");
            Method m = cls.getMethod(funcName, Context.class);
            ch_id = String.valueOf(m.invoke(null, ctx));
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "getDSChannelId failed ClassNotFoundException:" + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "getDSChannelId failed NoSuchMethodException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "getDSChannelId failed IllegalAccessException:" + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "getDSChannelId failed InvocationTargetException:" + e.getMessage());
        }

        return ch_id;
    }

    /**
     * Same reflective pattern as getDSChannelId, calling getChannelBrand instead.
     */
    public static String getDSChannelBrand(Context ctx) {
        String brand = "";
        String funcName = "getChannelBrand";
        try {
            Class cls = Class.forName("cn.gosdk.export.FTGameSdk");
            Method m = cls.getMethod(funcName, Context.class);
            brand = String.valueOf(m.invoke(null, ctx));
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "getDSChannelBrand failed ClassNotFoundException:" + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "getDSChannelBrand failed NoSuchMethodException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "getDSChannelBrand failed IllegalAccessException:" + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "getDSChannelBrand failed InvocationTargetException:" + e.getMessage());
        }
        return brand;
    }


    /**
     * Unlike the other two, a missing class falls back to getEjoySubChannelId, while the other
     * reflection failures still return "".
     */
    public static String getDSSubChannelId(Context ctx) {
        String sub_ch_id = "";
        String funcName = "getSubChannelId";
        try {
            long start = System.currentTimeMillis();
            Class cls = Class.forName("cn.gosdk.export.FTGameSdk");
            Method m = cls.getMethod(funcName, Context.class);
            sub_ch_id = String.valueOf(m.invoke(null, ctx));
            // Logs the elapsed milliseconds of the reflective lookup and call.
            LogUtil.i(TAG, "getDSSubChannelId cost=" + (System.currentTimeMillis() - start));
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "getDSSubChannelId failed ClassNotFoundException:" + e.getMessage());
            LogUtil.i(TAG, "getDSSubChannelId failed ClassNotFound, try to getEjoySubChannelId");
            return getEjoySubChannelId(ctx);
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "getDSSubChannelId failed NoSuchMethodException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "getDSSubChannelId failed IllegalAccessException:" + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "getDSSubChannelId failed InvocationTargetException:" + e.getMessage());
        }

        return sub_ch_id;
    }

    /**
     * Uses the config SDKProxy already holds, loading it from assets on demand; ZipPackInfoHelper
     * is consulted only when enable_ejoy_sub_channel_id is true, a missing flag counts as false,
     * and any Throwable from the helper gives "".
     */
    private static String getEjoySubChannelId(Context ctx) {
        JSONObject confObj = SDKProxy.getInstance().getConfig();
        if (null == confObj) {
            confObj = SDKProxy.getInstance().loadSDKConfig(ctx.getAssets(), SDKProxy.SdkConfigPath);
        }

        if (confObj != null && confObj.optBoolean("enable_ejoy_sub_channel_id", false)) {
            try {
                return ZipPackInfoHelper.getSubChannelId(ctx);
            } catch (Throwable e) {
                LogUtil.w(TAG, "get ejoy subChannelId throwable=" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Caches this app's lastUpdateTime, which reflects the latest install or update; 0 marks "not
     * read", so a failed lookup is retried on the next call.
     */
    public static long getCurrentAppInstallTime(Context context) {
        if (mAppInstallTime == 0) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                    mAppInstallTime = packInfo.lastUpdateTime;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "get app install time failed:" + e.getMessage());
            }
        }
        return mAppInstallTime;
    }

    /**
     * Takes the later lastUpdateTime of two system packages, e.g. 1,000 and 5,000 give 5,000; if
     * either package is absent the exception leaves the cache at 0, which is returned now and
     * retried next call.
     */
    public static long getSysInstallTime(Context context) {
        if (mSysInstallTime == 0) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packInfo = pm.getPackageInfo(S_PACKAGE_PHONE, PackageManager.GET_PERMISSIONS);
                    long t1 = packInfo.lastUpdateTime;
                    packInfo = pm.getPackageInfo(S_PACKAGE_BROWSER, PackageManager.GET_PERMISSIONS);
                    long t2 = packInfo.lastUpdateTime;
                    mSysInstallTime = t2 > t1 ? t2 : t1;
                }
            } catch (Exception e) {

            }
        }
        return mSysInstallTime;
    }

    /**
     * Folder names appended to /sdcard by checkParamMod.
     */
    private static final String S_ANJIAN = "/MobileAnJian";
    private static final String S_JIANBING = "/jianbing";

    /**
     * 查看是否存在手机模拟器破解的特征文件夹
     *
     * @return
     */
    public static boolean checkParamMod() {
        // true if either of two fixed folders exists under the SD card root; no write access or
        // mount check is made here.
        boolean result = false;
        if (!TextUtils.isEmpty(S_SDCARD_PATH)) {
            File f1 = new File(S_SDCARD_PATH + S_ANJIAN);
            File f2 = new File(S_SDCARD_PATH + S_JIANBING);
            result = f1.exists() || f2.exists();
        }
        return result;
    }

    /**
     * Returns the link speed as text, e.g. "72", or "-1" when ACCESS_WIFI_STATE is not declared or
     * the lookup throws, including on a null WifiInfo.
     */
    public static String getWifiSpeed(Context context) {
        String speed = "-1";

        if (!GrantManager.hasDeclarePermission(context, Manifest.permission.ACCESS_WIFI_STATE))
            return speed;

        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wf = FenveVioPrivacyManager.getConnectionInfo(wm);
            speed = Integer.toString(wf.getLinkSpeed());
        } catch (Exception e) {

        }

        return speed;
    }

    /**
     * Returns "" when the permission is not declared or the lookup throws; both the info and the
     * SSID go through FenveVioPrivacyManager.
     */
    public static String getWifiSSID(Context context) {
        String ssid = "";

        if (!GrantManager.hasDeclarePermission(context, Manifest.permission.ACCESS_WIFI_STATE))
            return ssid;

        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ssid = FenveVioPrivacyManager.getSSID(FenveVioPrivacyManager.getConnectionInfo(wm));
        } catch (Exception e) {
        }
        return ssid;
    }

    /**
     * Cached on first read; a density of 0 would keep the lookup repeating.
     */
    public static float getDensity(Context context) {
        if (mDensity == 0) {
            mDensity = context.getResources().getDisplayMetrics().density;
        }
        return mDensity;
    }

    private static float mDensity;

    /**
     * Both screen getters trigger one shared measurement the first time either field is still 0.
     */
    public static int getScreenWidth(Context ctx) {
        if (mScreenWidth == 0) {
            getScreenWidthHeight(ctx);
        }
        return mScreenWidth;
    }

    public static int getScreenHeight(Context ctx) {
        if (mScreenHeight == 0) {
            getScreenWidthHeight(ctx);
        }
        return mScreenHeight;
    }

    /**
     * Combines the display size, which may exclude system decorations, with the physical
     * resolution by taking the larger value per axis.
     */
    private static void getScreenWidthHeight(Context ctx) {
        int sw = 0;
        int sh = 0;
        Display dis = getDisplay(ctx);
        if (dis != null) {
            Point outSize = new Point();
            dis.getSize(outSize);
            sw = outSize.x;
            sh = outSize.y;

        }
        // heightPixels goes into pw and widthPixels into ph, so width pairs display width with
        // real width: getSize 1080x2160 and real 1080x2340 give 1080 wide and 2340 high. The
        // result follows the orientation at the first call and is then cached.
        DisplayMetrics outReal = getPhysicalResolution(ctx);
        int pw = outReal.heightPixels;
        int ph = outReal.widthPixels;
        mScreenWidth = Math.max(sw, ph);
        mScreenHeight = Math.max(sh, pw);
        LogUtil.d(TAG, "getScreenWidthHeight dw:" + sw + ", dh:" + sh + ", pw:" + ph + ", ph:" + pw + ""
                + ", result, sw:" + mScreenWidth + ", sh:" + mScreenHeight);

    }

    /**
     * getRealMetrics, available from API 17, includes system decorations; older devices fall back
     * to getMetrics, the app-usable area.
     */
    public static DisplayMetrics getPhysicalResolution(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }


    /**
     * Returns null when no window service is available, leaving the display size at 0 for the max
     * comparison.
     */
    private static Display getDisplay(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }

        return wm.getDefaultDisplay();

    }

    /**
     * Maximum frequency in kHz from the cached CpuUtil snapshot.
     */
    public static long getCPUMaxFreqKHz() {
        checkCpuInfo();
        return mCpuInfo.maxFreq;
    }

    /**
     * Loads the CPU snapshot once; later changes are not picked up.
     */
    private static void checkCpuInfo() {
        if (mCpuInfo == null) {
            mCpuInfo = CpuUtil.getFullCpuInfo();
        }
    }

    public static String getCpuModel() {
        checkCpuInfo();
        return mCpuInfo.model;
    }

    public static int getNumCores() {
        checkCpuInfo();
        return mCpuInfo.cores;
    }

    /**
     * Builds "abi: <abi>" on its own line, followed by the hardware line only when that text is
     * non-empty.
     */
    public static String getFullCpuInfo() {
        checkCpuInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("abi: ").append(mCpuInfo.abi).append("\n");
        if (!TextUtils.isEmpty(mCpuInfo.hardware)) {
            sb.append(mCpuInfo.hardware).append("\n");
        }
        return sb.toString();
    }


    /**
     * 包是否安装
     *
     * @param context
     * @param pkg
     * @return
     */
    @SuppressWarnings("unused")
    public static boolean hasPkgInstalled(Context context, String pkg) {
        // true only for a package that exists and is enabled; a missing package throws
        // NameNotFoundException, which is logged and gives false.
        boolean result = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
            ApplicationInfo ai = pi.applicationInfo;
            result = pi != null && ai != null && ai.enabled;
        } catch (Exception e) {
            LogUtil.e(TAG, "hasPkgInstalled exception:" + e.getMessage());
        }

        return result;
    }

    /**
     * Returns -1 when the package is missing or the lookup fails.
     */
    public static long getPkgVersionCode(Context context, String packageName) {
        long version = -1L;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (null != pi) {
                // The long version code is used on API 28 and later; older devices use the int
                // field.
                version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pi.getLongVersionCode() : pi.versionCode;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getPkgVersionCode exception:" + e.getMessage());
        }
        return version;
    }

    /**
     * Fills all three app fields together; on an exception the fields keep their previous values.
     */
    private static void getAppDetail(Context ctx) {
        PackageManager pm = ctx.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mAppName = pm.getApplicationLabel(pi.applicationInfo).toString();
            mAppVersionCode = pi.versionCode;
            mAppVersionName = pi.versionName;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Any of the three getters refreshes all three fields when its own marker is empty or 0.
     */
    public static String getAppName(Context ctx) {
        if (TextUtils.isEmpty(mAppName)) {
            getAppDetail(ctx);
        }
        return mAppName;
    }


    public static int getAppVersionCode(Context ctx) {
        if (mAppVersionCode == 0) {
            getAppDetail(ctx);
        }
        return mAppVersionCode;
    }

    public static String getAppVersionName(Context ctx) {
        if (TextUtils.isEmpty(mAppVersionName)) {
            getAppDetail(ctx);
        }
        return mAppVersionName;
    }


    /**
     * 获得SD卡总大小
     *
     * @return
     */
    public static long getExternalStorageSize() {
        // Total bytes on /sdcard as total block count times block size, or 0 when not mounted and
        // writable.
        long size = 0;
        if (isSDCardMouted()) {
            StatFs sf = new StatFs(S_SDCARD_PATH);
            long blockSize = sf.getBlockSize();
            long blocks = sf.getBlockCount();
            size = blockSize * blocks;
        }
        return size;
    }


    private static long mTotalMemory;

    /**
     * Cached once non-zero; on API 16 and later the value is ActivityManager's totalMem in bytes.
     */
    public static long getTotalMemory(Context ctx) {
        if (mTotalMemory == 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    mTotalMemory = mi.totalMem;
                } else {
                    // The older path splits the first line of /proc/meminfo on whitespace and
                    // stores its second field as read; "MemTotal: 2048000 kB" gives 2048000.
                    FileReader fr = new FileReader("/proc/meminfo");
                    BufferedReader br = new BufferedReader(fr, 8192);
                    String line = br.readLine();
                    String[] arrays = line.split("\\s+");
                    mTotalMemory = Integer.valueOf(arrays[1]);
                    br.close();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

        }

        return mTotalMemory;
    }

    /**
     * Read once through FenveVioPrivacyManager; a null answer is stored as "" so the secure
     * setting is not queried again.
     */
    public static String getAndroidId(Context ctx) {
        if (null == mAndroidId) {
            mAndroidId = FenveVioPrivacyManager.getAndroidId(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (null == mAndroidId) {
                mAndroidId = "";
            }
        }
        return mAndroidId;
    }

    /**
     * The permission and agreement checks run on every call, before the cache, so a cached id is
     * returned only while both pass.
     */
    public static String getDeviceId(Context ctx) {
        String deviceStr = "";
        if (!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
            LogUtil.w(TAG, "getDeviceId return empty, NO " + Manifest.permission.READ_PHONE_STATE);
            return deviceStr;
        }

        if (!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getDeviceId return empty, NO Agreement");
            return deviceStr;
        }

        if (null == mImei) {
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                mImei = FenveVioPrivacyManager.getDeviceId(tm);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            } finally {
                // The finally block stores "" on null or failure, so the lookup is not repeated
                // later.
                if (mImei == null) {
                    mImei = "";
                }
            }
        }

        return mImei;
    }

    /**
     * On the main thread the agent is read and cached immediately.
     */
    public static String getUserAgent(final Context ctx) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            mUA = getUserAgentSync(ctx);
        } else {
            // Off the main thread the read is posted and this call returns whatever mUA held
            // before, null on the very first call; the new value reaches only later callers.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUA = getUserAgentSync(ctx);
                }
            });
        }
        return mUA;
    }

    /**
     * 获取User Agent
     *
     * @param ctx
     * @return
     */
    public static String getUserAgentSync(Context ctx) {
        // Returns the agent directly on the calling thread; use getUserAgent from other threads.
        String ua = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the agent comes from a throwaway WebView after three named JavaScript
            // interfaces are removed from it; creating a WebView needs the UI thread, which
            // getUserAgent arranges.
            WebView webView = new WebView(ctx);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            ua = webView.getSettings().getUserAgentString();
        } else {
            try {
                // Any Throwable from the platform call is replaced by a fixed placeholder string
                // instead of being propagated.
                ua = WebSettings.getDefaultUserAgent(ctx);
            } catch (Throwable e) {
                e.printStackTrace();
                ua = "Android webview exception";
            }
        }

        return ua;
    }


    /**
     * 获取本地的语言、国家、script
     */
    public static String getLanguage(Context ctx) {
        // All three locale getters share one snapshot taken on the first call.
        LocaleInfo lInfo = getLocalLocaleInfo(ctx);
        return lInfo.language;
    }

    public static String getCountry(Context ctx) {
        LocaleInfo lInfo = getLocalLocaleInfo(ctx);
        return lInfo.country;
    }

    public static String getScript(Context ctx) {
        LocaleInfo lInfo = getLocalLocaleInfo(ctx);
        return lInfo.script;
    }

    /**
     * Fields default to "", which is what script stays below API 21.
     */
    private static class LocaleInfo {
        String language = "";
        String country = "";
        String script = "";
    }


    private static LocaleInfo mLocaleInfo;

    /**
     * Cached for the process lifetime, so a language change made while the app runs is not
     * reflected.
     */
    private static LocaleInfo getLocalLocaleInfo(Context ctx) {
        if (mLocaleInfo == null) {
            mLocaleInfo = new LocaleInfo();
            Locale locale = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the first entry of the default LocaleList is used; earlier versions
                // read the resources configuration.
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = ctx.getResources().getConfiguration().locale;
            }
            mLocaleInfo.country = locale.getCountry();
            mLocaleInfo.language = locale.getLanguage();
            // Locale.getScript exists only from API 21; earlier devices keep "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mLocaleInfo.script = locale.getScript();
            }
        }
        return mLocaleInfo;
    }


    private static long mAppInstallTime;
    private static String mAppName;
    private static int mAppVersionCode;
    private static String mAppVersionName;

    /**
     * 获取SIM 运营商
     *
     * @param ctx
     * @return
     */
    public static String getSimOperator(Context ctx) {
        // Returns the SIM operator code, or null when the telephony service is missing or throws.
        String operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operator = tm.getSimOperator();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return operator;
    }

    /**
     * 获取开机时间
     *
     * @return
     */
    private static long mBootTime = 0;

    /**
     * Subtracts time since boot from wall-clock now: 1,000,000,000 ms minus 3,600,000 ms gives
     * 996,400,000. Cached, so later clock changes are not reflected.
     */
    public static long getBootTime() {
        if (0 == mBootTime) {
            mBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        }
        return mBootTime;
    }

    /**
     * 获取时区时间
     */
    public static String getTimeZone() {
        // Short display name ignoring daylight time; one localized spelling is normalized to "GMT"
        // before returning.
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (!TextUtils.isEmpty(timeZone)) {
            timeZone = timeZone.replace("格林尼治标准时间", "GMT");
        }
        Log.w(TAG, "timeZone=" + timeZone);
        return timeZone;
    }

    private static long mSysInstallTime;

    /**
     * System packages whose update times getSysInstallTime compares.
     */
    private static final String S_PACKAGE_PHONE = "com.android.phone";
    private static final String S_PACKAGE_BROWSER = "com.android.browser";


    /**
     * 检查SU文件
     *
     * @return
     */
    private static boolean hasSuBinary() {
        // true when ExecShell returns any non-null output for its su check command; isDeviceRooted
        // does not call this.
        return (new ExecShell().executeCommand(ExecShell.SHELL_CMD.check_su_binary) != null);
    }

    /**
     * 检查路径下是否有su文件
     *
     * @return
     */
    @SuppressWarnings("unused")
    private static boolean hasSuperuserApk() {
        // Checks one fixed APK path; an exception from the file check gives false.
        try {
            File file = new File("/system/app/Superuser.apk");
            return file.exists();
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * true when the build tags contain "test-keys", marking a build signed with test keys.
     */
    private static boolean hasTestKeysBuild() {
        String buildTags = Build.TAGS;
        return (buildTags != null && buildTags.contains("test-keys"));

    }


    /**
     * Only the build-tag check and the fixed-APK check decide the result; hasSuBinary is not
     * consulted.
     */
    public static boolean isDeviceRooted() {
        if (hasTestKeysBuild()) {
            return true;
        }
        if (hasSuperuserApk()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the ro.hardware property, returning "0" when reflection fails.
     */
    public static String getCpuID() {
        return getSystemProperty("ro.hardware", "0");
    }


    /**
     * 根据key 获取SystemProperty
     *
     * @param key
     * @return
     */
    private static String getSystemProperty(String key, String defaultValue) {
        // Reaches android.os.SystemProperties by reflection; any failure in the lookup or call
        // returns defaultValue.
        String value = defaultValue;
        try {
            try {
                Class cls = Class.forName("android.os.SystemProperties");
                Method method = cls.getMethod("get", String.class, String.class);
                // get is static, so the receiver passed to invoke is ignored.
                value = (String) method.invoke(cls, key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Throwable te) {

        }

        return value;

    }


    /**
     * 判断xposed是否安装
     */
    private static final String S_XP_PATH1 = "/.system/xposeDevice.txt";
    /**
     * Paths appended to /sdcard and a class name probed by isXposedInstall.
     */
    private static final String S_XP_PATH2 = "/Android/data/de.robv.android.xposed.installer";
    private static final String S_XP_CLASS = "de.robv.android.xposed.XposedHelpers";

    /**
     * Computes once, true if either the file probe or the class probe hits, and caches the boxed
     * answer.
     */
    public static boolean isXposedInstall() {
        if (mXposedCheckResult == null) {
            mXposedCheckResult = judgeXposedInstalledByFile() || judgeXposedInstalledByClass() ? true : false;
        }

        return mXposedCheckResult;


    }

    /**
     * true if either fixed path exists; any exception from the file checks gives false.
     */
    private static Boolean judgeXposedInstalledByFile() {
        try {
            if (!TextUtils.isEmpty(S_SDCARD_PATH)) {
                File f1 = new File(S_SDCARD_PATH + S_XP_PATH1);
                File f2 = new File(S_SDCARD_PATH + S_XP_PATH2);
                return f1.exists() || f2.exists();
            }
        } catch (Exception e) {

        }


        return false;

    }

    /**
     * Loads the class through the system class loader and instantiates it; a missing class or a
     * failed instantiation is caught and gives false.
     */
    private static boolean judgeXposedInstalledByClass() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Object obj = classLoader == null ? null : classLoader.loadClass(S_XP_CLASS).newInstance();
            return obj != null;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Total bytes of the data partition; the long locals keep the product in 64 bits, e.g. 4096 ×
     * 30,000,000 = 122,880,000,000, well past int range.
     */
    public static long getInternalStorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        return blockCount * blockSize;
    }

    /**
     * 获取设备电量等级
     */
    public static Map<String, Number> getCurrentBatteryQuantity(Context context) {
        // A null receiver returns the sticky battery intent without registering a listener; a
        // missing level reads 0 and a missing scale 100.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryChangeReceiver = context.getApplicationContext().registerReceiver(null, batteryLevelFilter);
        int current = batteryChangeReceiver.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int total = batteryChangeReceiver.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The integer division runs before the double division: current 57 of 100 gives 0.57, and
        // 1 of 3 gives 100/3 = 33, then 0.33.
        double rate = (current * 100 / total) / (double) 100;
        Map<String, Number> batteryQuantity = new HashMap<String, Number>();
        batteryQuantity.put("current", current);
        batteryQuantity.put("total", total);
        batteryQuantity.put("rate", rate);
        return batteryQuantity;
    }

    /**
     * Builds basic battery state from the sticky ACTION_BATTERY_CHANGED intent; with no Activity,
     * level, scale and status are all 0.
     */
    public static BatteryInfo getBatteryInfo() {
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BatteryInfo batteryInfo = null;
        Activity ctx = FenveVio.getInstance().getCtx();
        if (ctx != null) {
            Intent batteryInfoIntent = ctx.registerReceiver(null, batteryLevelFilter);
            batteryInfo = new BatteryInfo();
            try {
                // A missing extra reads -1 here, unlike getCurrentBatteryQuantity's defaults.
                batteryInfo.level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryInfo.scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // A missing status extra defaults to not charging, which maps to
                // STATUS_BATTERY_NO_CHARGE.
                int value = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_NOT_CHARGING);
                switch (value) {
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        batteryInfo.status = BatteryInfo.STATUS_BATTERY_NO_CHARGE;
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        batteryInfo.status = BatteryInfo.STATUS_BATTER_CHARGING;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        batteryInfo.status = BatteryInfo.STATUS_BATTER_FULL;
                        break;
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        batteryInfo.status = BatteryInfo.STATUS_BATTERY_UNKNOWN;
                        break;
                    // Any other status code leaves the field at its default, STATUS_BATTER_FULL.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The power-save flag is read in both branches, so it can be true even when the level
            // could not be read.
            boolean isPowerSaveMode = isPowerSaveMode();
            batteryInfo.saveMode = isPowerSaveMode;
        } else {
            batteryInfo = new BatteryInfo();
            batteryInfo.level = 0;
            batteryInfo.scale = 0;
            batteryInfo.status = 0;
            boolean isPowerSaveMode = isPowerSaveMode();
            batteryInfo.saveMode = isPowerSaveMode;
        }
        return batteryInfo;
    }

    /**
     * PowerManager.isPowerSaveMode exists from API 21; older devices or a missing Activity give
     * false.
     */
    public static boolean isPowerSaveMode() {
        Activity ctx = FenveVio.getInstance().getCtx();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ctx != null) {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            return pm.isPowerSaveMode();
        } else {
            return false;
        }
    }

    /**
     * Returns extended readings only; with an Activity, the basic level, scale and status keep the
     * BatteryInfo defaults.
     */
    public static BatteryInfo getBatteryExtInfo(JSONObject paramMod) {
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BatteryInfo batteryInfo = null;
        Activity ctx = FenveVio.getInstance().getCtx();
        if (ctx != null) {
            batteryInfo = new BatteryInfo();
            batteryInfo.configBatteryExtInfo(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
            try {
                Intent batteryInfoIntent = ctx.registerReceiver(null, batteryLevelFilter);
                if (mbatteryManager == null) {
                    mbatteryManager = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
                }
                // An empty paramMod requests every reading; otherwise only keys set to true are
                // read, and rest_rate is tied to the capacity flag.
                boolean isValidKey = paramMod.length() > 0;
                boolean bGetTemper = !isValidKey || paramMod.optBoolean("temperature", false);
                boolean bGetVoltage = !isValidKey || paramMod.optBoolean("voltage", false);
                boolean bGetCapacity = !isValidKey || paramMod.optBoolean("capacity", false);
                boolean bGetElectricity = !isValidKey || paramMod.optBoolean("electricity", false);

                if (bGetVoltage) {
                    int nvoltage = batteryInfoIntent.getIntExtra("voltage", 0);
                    // The intent reports millivolts: 3850 becomes 3.85; 0 or negative values are
                    // stored unchanged.
                    batteryInfo.voltage = nvoltage > 0 ? nvoltage * 1.0f / 1000 : nvoltage;
                }

                if (bGetTemper) {
                    int temper = batteryInfoIntent.getIntExtra("temperature", 0);
                    // The intent reports tenths of a degree: 315 becomes 31.5.
                    batteryInfo.temperature = temper / 10.0f;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (bGetCapacity) {
                        float rest = mbatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                        // getLongProperty returns Long.MIN_VALUE when the property is unsupported,
                        // which maps to 0; a capacity of 50 gives a rest_rate of 0.5.
                        float f_rest = rest == Long.MIN_VALUE ? 0 : (rest * 1.0f) / 100;
                        batteryInfo.rest_rate = f_rest;
                        float cap = mbatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                        float f_cap = cap == Long.MIN_VALUE ? 0 : DeviceInfoUtil.changeMaOrua(cap);
                        // Estimated full capacity is the scaled charge counter divided by the
                        // remaining ratio: 3,000,000 scales to 3,000, and 3,000 / 0.5 = 6,000. A
                        // ratio of 0 yields 0.0.
                        batteryInfo.capacity = f_rest > 0 ? f_cap / f_rest : 0.0f;
                    }

                    if (bGetElectricity) {
                        // Current now after changeMaOrua scaling; its sign follows the platform
                        // reading.
                        float electric = mbatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                        float f_ele = electric == Long.MIN_VALUE ? 0.0f : DeviceInfoUtil.changeMaOrua(electric);
                        batteryInfo.electricity = f_ele;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no Activity every field is 0, including level, scale and status.
            batteryInfo = new BatteryInfo();
            batteryInfo.level = 0;
            batteryInfo.scale = 0;
            batteryInfo.status = 0;
            batteryInfo.configBatteryExtInfo(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        return batteryInfo;
    }

    //Ma为单位:这个值受“设备制造商”影响，不同厂家的返回值不同，如果是负值代表是放电过程（即设备在耗电），如果是正值，代表此时是充电状态（即设备在充电）。因为不同厂家做法不一样，有的是常量值，有的是实时值，详细请查看sdk接口文档，谨慎使用！
    static float changeMaOrua(float caltemp) {
        // Values with a magnitude of 10,000 or more are divided by 1000 and smaller ones are kept:
        // 2,500 stays 2,500, 3,000,000 becomes 3,000 and -15,000 becomes -15.
        float ft = 0.0f;
        if (caltemp > 0) {
            if (caltemp < 10000) {
                ft = caltemp;
            } else {
                ft = caltemp / 1000;
            }
        } else {
            if (caltemp > -10000) {
                ft = caltemp;
            } else {
                ft = caltemp / 1000;
            }
        }
        return ft;
    }

    /**
     * 判断模拟器
     *
     * @return
     */

    public static boolean isQemu() {
        // Returns the cached answer if the scan has already run; otherwise checks each marker path
        // in QEMU_FILES.
        if (mQemu != null) {
            return mQemu;
        }
        boolean isEmulator = false;
        for (String pipe : QEMU_FILES) {
            File qemu_file = new File(pipe);
            if (qemu_file.exists()) {
                isEmulator = true;
                mQemu = true;
                break;
            }
            // Written false on each miss, then overwritten with true if a later path exists, so
            // the cache ends up matching the returned value.
            mQemu = false;
        }
        return isEmulator;
    }

    /**
     * Marker paths whose existence makes isQemu return true.
     */
    private static String[] QEMU_FILES = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
    };

    /**
     * 判断vpn是否开启
     */
    public static boolean isVPNConnected() {
        // Scans interfaces that are up and have addresses, returning true on the first named tun0
        // or ppp0; any Throwable during the scan gives false.
        try {
            Enumeration<NetworkInterface> netIntr = NetworkInterface.getNetworkInterfaces();
            if (netIntr != null) {
                List<NetworkInterface> list = Collections.list(netIntr);
                for (NetworkInterface netIface : list) {
                    //需要过滤掉未启动或无IP地址的网络接口
                    if (!netIface.isUp() || netIface.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Log.d("-----", "isVpnUsed() NetworkInterface Name: " + netIface.getName());
                    if ("tun0".equals(netIface.getName()) || "ppp0".equals(netIface.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "isVPNConnected e=" + e.getMessage());
        }

        return false;
    }

    /**
     * Builds an explicit intent for the package and class and asks the package manager, through
     * FenveVioPrivacyManager, for DEFAULT-category matches; true when at least one is found, false
     * on an empty list, null or an exception.
     */
    public static boolean canResolveActivity(Context ctx, String pkgName, String clsName) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            intent.setPackage(pkgName);
            intent.setClassName(pkgName, clsName);
            PackageManager pm = ctx.getPackageManager();
            List<ResolveInfo> list = FenveVioPrivacyManager.queryIntentActivities(pm, intent, PackageManager.MATCH_DEFAULT_ONLY);
            result = list != null && list.size() > 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "canResolveActivity exception:" + e.getMessage());
        }
        return result;
    }

}
