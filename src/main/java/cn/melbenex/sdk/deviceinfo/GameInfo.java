/*
 * Collects package and app metadata in static fields. init reads the package name, install time,
 * version name and code, and screen orientation from the Context, then copies non-empty InitParam
 * values over the defaults. The read helpers are also called directly by CommonParams. They catch
 * every Throwable, log it and return "", so a failed package lookup never reaches the caller.
 * toJson exports package details and SDK versions under fixed keys, while gameId, bizSrc, appId
 * and orientation are read only through their getters.
 */
package cn.melbenex.sdk.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.utils.DateFormatter;

import com.fenvevio.aclog.log.NGLog;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo {
    public static final String KEY_APK_BUILD_SEQ = "apkBuildSeq";
    public static final String KEY_APP_VER = "appVer";
    public static final String KEY_INSTALL_TIME = "installTime";
    public static final String KEY_JFSDK_VER = "jfsdkVer";
    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_PTID = "ptid";
    public static final String KEY_SDK_VER = "sdkVer";
    public static final String KEY_VER_CODE = "verCode";
    private static NGLog LOG = NGLog.createNGLog(GameInfo.class.getName());
    private static String appId = "";
    private static String appVersionCode = "";
    private static String appVersionName = "";
    private static String apkBuildSeq = "";
    /**
     * Default business source, kept when the InitParam supplies none.
     */
    private static String bizSrc = "abcsdk";
    private static String gameId = "";
    /**
     * Replaced by init with the formatted install time, or with "" if that lookup fails.
     */
    private static String installTime = "1900-01-01 00:00:00";
    private static String orientation = "L";
    private static String pkgName = "";
    private static String ptid = "";
    private static String sdkVersion = "0.0.0";
    /**
     * Random UUID created once when the class loads, so it differs on each process start.
     */
    private static String uuid = UUID.randomUUID().toString();

    public static String readVersionName(Context context) {
        String versionName;
        try {
            // Flag 0 asks for the basic PackageInfo; a missing versionName is returned as null.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName;
        } catch (Throwable t) {
            LOG.e(t);
            versionName = "";
        }
        return versionName;
    }

    public static void init(Context context, InitParam initParam) {
        if (context == null) {
            ErrorReporter.reportError("GameInfo", "context is null");
            return;
        }
        // The context-derived fields are refreshed before the InitParam check, so they are set
        // even when initParam is null.
        pkgName = context.getPackageName();
        installTime = readInstallTime(context);
        appVersionName = readVersionName(context);
        appVersionCode = readVersionCode(context);
        // Any other value keeps the previous orientation, which defaults to "L".
        int orient = context.getResources().getConfiguration().orientation;
        if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "L";
        } else if (orient == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "P";
        }

        if (initParam == null) {
            ErrorReporter.reportError("GameInfo", "InitParam is null");
            return;
        }

        // Each InitParam field overrides only when non-empty; for example, a null bizSrc keeps
        // "abcsdk".
        if (!TextUtils.isEmpty(initParam.bizSrc)) {
            bizSrc = initParam.bizSrc;
        }
        if (!TextUtils.isEmpty(initParam.gameId)) {
            gameId = initParam.gameId;
        }
        if (!TextUtils.isEmpty(initParam.appId)) {
            appId = initParam.appId;
        }
        if (!TextUtils.isEmpty(initParam.sdkVer)) {
            sdkVersion = initParam.sdkVer;
        }
        if (!TextUtils.isEmpty(initParam.apkBuildSeq)) {
            apkBuildSeq = initParam.apkBuildSeq;
        }
        if (!TextUtils.isEmpty(initParam.ptid)) {
            ptid = initParam.ptid;
        }
    }

    public static String getAppVersionName() {
        return appVersionName;
    }

    public static String readVersionCode(Context context) {
        String versionCode;
        try {
            // versionCode is an int, so 42 becomes "42"; on any failure the result is "".
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            return versionCode;
        } catch (Throwable t) {
            LOG.e(t);
            versionCode = "";
        }
        return versionCode;
    }

    public static String getInstallTime() {
        return installTime;
    }

    private static String readInstallTime(Context context) {
        String timeString = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // firstInstallTime exists from API 9 on; below that, the modification time of the APK
            // file is used instead.
            if (Build.VERSION.SDK_INT >= 9) {
                timeString = DateFormatter.format(new Date(packageInfo.firstInstallTime), "yyyy-MM-dd HH:mm:ss");
            } else {
                timeString = DateFormatter.format(new Date(new File(packageInfo.applicationInfo.sourceDir).lastModified()), "yyyy-MM-dd HH:mm:ss");
            }
        } catch (Throwable t) {
            LOG.e(t);
        }
        return timeString;
    }

    public static String getAppVersionCode() {
        return appVersionCode;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getOrientation() {
        return orientation;
    }

    public static String getPkgName() {
        return pkgName;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getBizSrc() {
        return bizSrc;
    }

    public static String getApkBuildSeq() {
        return apkBuildSeq;
    }

    public static String getPtid() {
        return ptid;
    }

    /**
     * Literal keys are used for four entries, but they equal KEY_PKG_NAME, KEY_VER_CODE,
     * KEY_APP_VER and KEY_INSTALL_TIME.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkgName", getPkgName());
            json.put("verCode", getAppVersionCode());
            json.put("appVer", getAppVersionName());
            json.put(KEY_SDK_VER, getSdkVersion());
            // jfsdkVer is a fixed literal, independent of the sdkVersion that init may set.
            json.put(KEY_JFSDK_VER, "2.0.35");
            json.put("installTime", getInstallTime());
            json.put(KEY_APK_BUILD_SEQ, getApkBuildSeq());
            json.put(KEY_PTID, getPtid());
        } catch (JSONException ignore) {
        }
        return json;
    }
}
