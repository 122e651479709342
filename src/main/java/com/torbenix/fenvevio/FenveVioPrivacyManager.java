/*
 * Wrappers for device-information calls such as phone identifiers, Wi-Fi and network addresses,
 * usage stats, the clipboard, tasks and installed apps, gated on the user agreement. Most getters
 * check AgreementCheck.hasAgreed, often a runtime permission through EjoyPermissionHelper, and
 * then the argument, before calling the platform API. Each of those getters stores its first real
 * result in a static field, and a failed read is stored as an empty value so it is not retried.
 * Other wrappers hand the target object, a method name and its arguments to their own
 * AOPPrivacyAPICallController instance. prepareBeforeAgreement turns off UTDevice upload by
 * reflection and starts reporting foreground and background changes to AOPPrivacyRulesChecker.
 */
package com.torbenix.fenvevio;

import android.Manifest;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torbenix.fenvevio.privacy.AOPPrivacyAPICallController;
import com.torbenix.fenvevio.privacy.AOPPrivacyRulesChecker;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.privacy.AgreementCheck;
import com.torbenix.ut.device.UTDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Privacy-guarded wrappers around device-information APIs: results are gated on the user agreement and cached.
public class FenveVioPrivacyManager {
    private static String TAG = FenveVioPrivacyManager.class.getSimpleName();
    /**
     * Package prefixes that prepareBeforeAgreement joins with "ut.device.UTDevice" to form class
     * names, so "com.torbenix" becomes "com.torbenix.ut.device.UTDevice". Each prefix is tried on
     * its own, so a class missing for one prefix does not stop the others.
     */
    private static final String[] UTDID_PACKAGES = new String[]{"com.torbenix", "cn.melbenex.sdk", "cn.gosdk", "com"};

    /**
     * Forwards app visibility to AOPPrivacyRulesChecker as the status strings "background" and
     * "foreground". It only receives events after prepareBeforeAgreement registers it with
     * CoverageChecker.
     */
    private static CoverageChecker.CoverageListener sAopOnAppCoverageListner = new CoverageChecker.CoverageListener(){

        @Override
        public void onEnterBackground() {
            LogUtil.d(TAG, "sAopOnAppCoverageListner onEnterBackground");
            AOPPrivacyRulesChecker.setAppRunStatus("background");
        }

        @Override
        public void onEnterForeground() {
            LogUtil.d(TAG, "sAopOnAppCoverageListner onEnterForeground");
            AOPPrivacyRulesChecker.setAppRunStatus("foreground");
        }
    };

    /**
     * For each prefix it loads the class, looks up its declared enableUpload(boolean) and calls it
     * with false. Each of the four checked reflection exceptions is logged and the loop moves to
     * the next prefix. The listener is registered after the loop whether any class was found or
     * not.
     */
    public static void prepareBeforeAgreement() {
        LogUtil.d(TAG, "prepareBeforeAgreement begin");
        String utdidClazzAddr = "ut.device.UTDevice";
        for(String packageName: UTDID_PACKAGES) {
            String clazz = packageName + "." + utdidClazzAddr;
            try {
                Class<?> cls = Class.forName(clazz);
                Method method = cls.getDeclaredMethod("enableUpload", boolean.class);
                // A null receiver means enableUpload is called as a static method.
                method.invoke(null, false);
                LogUtil.d(TAG, "enableUpload false for class succ:"+clazz);
            } catch (ClassNotFoundException e) {
                LogUtil.w(TAG, "UTDevice enableUpload failed ClassNotFoundException:"+e.getMessage());
            } catch (NoSuchMethodException e) {
                LogUtil.w(TAG, "UTDevice enableUpload failed NoSuchMethodException:"+e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtil.w(TAG, "UTDevice enableUpload failed IllegalAccessException:"+e.getMessage());
            } catch (InvocationTargetException e) {
                LogUtil.w(TAG, "UTDevice enableUpload failed InvocationTargetException:"+e.getMessage());
            }

        }

        CoverageChecker.registerCoverageListener(sAopOnAppCoverageListner);
    }

    /**
     * A null field means the ID has not been read yet. An empty string means a read was tried and
     * produced nothing.
     */
    private static String deviceId;
    /**
     * The cache is checked before the agreement, so once the ID is stored it is returned without
     * checking agreement or permission again. The agreement, READ_PHONE_STATE and null-manager
     * gates return "" without storing anything, so a later call after consent is given will try
     * again.
     */
    public static String getDeviceId(TelephonyManager telephonyManager)
    {
        if(deviceId != null) {
            return deviceId;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;
        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getDeviceId return empty, NO agreement");
            return "";
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
            LogUtil.w(TAG, "getDeviceId return empty, NO android.permission.READ_PHONE_STATE");
            return "";
        }

        if(telephonyManager == null) {
            LogUtil.w(TAG, "getDeviceId return empty, telephonyManager is null");
            return "";
        }

        try {
            // If getDeviceId returns null or throws, the finally block stores "" instead. That
            // failure is then cached for the life of the process, just like a real ID.
            deviceId = telephonyManager.getDeviceId();
            telephonyManager.getPhoneType();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(deviceId == null) {
                deviceId = "";
            }
        }

        return deviceId;
    }

    private static String imei;
    /**
     * Works the same way as getDeviceId: it returns the cache first, then the agreement,
     * READ_PHONE_STATE and null gates return "" without caching, then it reads the IMEI once.
     */
    public static String getImei(TelephonyManager telephonyManager)
    {
        if(imei != null) {
            return imei;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getImei return empty, NO agreement");
            return "";
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
            LogUtil.w(TAG, "getImei return empty, NO android.permission.READ_PHONE_STATE");
            return "";
        }

        if(telephonyManager == null) {
            LogUtil.w(TAG, "getImei return empty, telephonyManager is null");
            return "";
        }

        try {
            imei = telephonyManager.getImei();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            // A null or failed read is stored as "", so later calls return "" from the cache
            // without calling getImei again.
            if(imei == null) {
                imei = "";
            }
        }

        return imei;
    }

    private static String meid;
    /**
     * Follows the getDeviceId pattern. Only the first real read of the MEID reaches
     * TelephonyManager; every later call, even one with a different manager, gets the cached
     * string.
     */
    public static String  getMeid(TelephonyManager telephonyManager)
    {
        if(meid != null) {
            return meid;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getMeid return empty, NO agreement");
            return "";
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
            LogUtil.w(TAG, "getMeid return empty, NO android.permission.READ_PHONE_STATE");
            return "";
        }

        if(telephonyManager == null) {
            LogUtil.w(TAG, "getMeid return empty, telephonyManager is null");
            return "";
        }

        try {
            meid = telephonyManager.getMeid();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(meid == null) {
                meid = "";
            }
        }

        return meid;
    }

    private static String subscriberId;
    /**
     * Follows the getDeviceId pattern with the same READ_PHONE_STATE gate. The manager passed in
     * is only used for the first read that gets past the gates.
     */
    public static String getSubscriberId(TelephonyManager telephonyManager)
    {
        if(subscriberId != null) {
            return subscriberId;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getSubscriberId return empty, NO agreement");
            return "";
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
            LogUtil.w(TAG, "getSubscriberId return empty, NO android.permission.READ_PHONE_STATE");
            return "";
        }

        if(telephonyManager == null) {
            LogUtil.w(TAG, "getSubscriberId return empty, telephonyManager is null");
            return "";
        }

        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(subscriberId == null) {
                subscriberId = "";
            }
        }

        return subscriberId;
    }

    private static CellLocation cellLocation;
    /**
     * Unlike the string getters, it returns null when a gate fails and needs ACCESS_FINE_LOCATION
     * rather than READ_PHONE_STATE.
     */
    public static CellLocation getCellLocation(TelephonyManager telephonyManager)
    {
        if(cellLocation != null) {
            return cellLocation;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getCellLocation return empty, NO agreement");
            return null;
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.w(TAG, "getCellLocation return empty, NO android.permission.ACCESS_FINE_LOCATION");
            return null;
        }

        if(telephonyManager == null) {
            LogUtil.w(TAG, "getCellLocation return empty, telephonyManager is null");
            return null;
        }

        try {
            cellLocation = telephonyManager.getCellLocation();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {

            // A null or failed read stores CellLocation.getEmpty() instead. So after the first
            // attempt callers get a non-null object, while calls that fail a gate still get null.
            if(cellLocation == null) {
                cellLocation = CellLocation.getEmpty();
            }

        }

        return cellLocation;
    }

    private static String ssid;
    /**
     * The gate here is the INTERNET permission. The SSID comes from the WifiInfo passed to the
     * first call that gets past the gates, and that value is then served for every later WifiInfo.
     */
    public static String getSSID(WifiInfo wifiInfo)
    {
        if(ssid != null) {
            return ssid;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getSSID return empty, NO agreement");
            return "";
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.INTERNET)) {
            LogUtil.w(TAG, "getSSID return empty, NO android.permission.INTERNET");
            return "";
        }

        if(wifiInfo == null) {
            LogUtil.w(TAG, "getSSID return empty, wifiInfo is null");
            return "";
        }

        try {
            ssid = wifiInfo.getSSID();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(ssid == null) {
                ssid = "";
            }
        }
        return ssid;
    }

    private static String macAddress;
    /**
     * Same gates and caching as getSSID. Whatever getMacAddress reports is stored as it is, and
     * only null is replaced with "".
     */
    public static String getMacAddress(WifiInfo wifiInfo)
    {
        if(macAddress != null) {
            return macAddress;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getMacAddress return empty, NO agreement");
            return "";
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.INTERNET)) {
            LogUtil.w(TAG, "getMacAddress return empty, NO android.permission.INTERNET");
            return "";
        }

        if(wifiInfo == null) {
            LogUtil.w(TAG, "getMacAddress return empty, wifiInfo is null");
            return "";
        }

        try {
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(macAddress == null) {
                macAddress = "";
            }
        }

        return macAddress;
    }

    /**
     * Boxed Integer so that null can mean "not read yet", because 0 is also the value returned for
     * a failed gate or read.
     */
    private static Integer ipAddress;
    /**
     * Example: before agreement it returns 0 and stores nothing. After agreement, a WifiInfo
     * reporting 0x0101A8C0 stores that value, and every later call unboxes the same number without
     * asking any WifiInfo again.
     */
    public static int getIpAddress(WifiInfo wifiInfo)
    {
        if(ipAddress != null) {
            return ipAddress;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getIpAddress return empty, NO agreement");
            return 0;
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.INTERNET)) {
            LogUtil.w(TAG, "getIpAddress return empty, NO android.permission.INTERNET");
            return 0;
        }

        if(wifiInfo == null) {
            LogUtil.w(TAG, "getIpAddress return empty, wifiInfo is null");
            return 0;
        }

        try {
            ipAddress = wifiInfo.getIpAddress();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(ipAddress == null) {
                ipAddress = 0;
            }
        }

        return ipAddress;
    }

    // an empty array caches a lookup that yielded nothing
    private static byte[] hardwareAddress;
    /**
     * The agreement and INTERNET gates and a null interface return null and store nothing. After
     * one read, callers get either the cached array or null if the read gave nothing. The array
     * returned is the cached instance itself, so a change made by a caller also changes later
     * results.
     */
    public static byte[] getHardwareAddress(NetworkInterface ni)
    {
        if(hardwareAddress != null) {
            // Turns the empty-array marker back into the null that
            // NetworkInterface.getHardwareAddress uses for "no address".
            return hardwareAddress.length == 0 ? null: hardwareAddress;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getHardwareAddress return empty, NO agreement");
            return null;
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.INTERNET)) {
            LogUtil.w(TAG, "getHardwareAddress return empty, NO android.permission.INTERNET");
            return null;
        }

        if(ni == null) {
            LogUtil.w(TAG, "getHardwareAddress return empty, wifiInfo is null");
            return null;
        }

        try {
            hardwareAddress = ni.getHardwareAddress();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(hardwareAddress == null) {
                hardwareAddress = new byte[0];
            }
        }
        return hardwareAddress.length == 0 ? null: hardwareAddress;
    }

    /**
     * Passes straight through with no agreement check or caching. A null wifiInfo throws
     * NullPointerException, unlike the guarded getters.
     */
    public static String getBSSID(WifiInfo wifiInfo)
    {
        return wifiInfo.getBSSID();
    }

    public static int getRssi(WifiInfo wifiInfo)
    {
        return wifiInfo.getRssi();
    }

    /**
     * Plain pass-through with no gate. A null wifiManager throws NullPointerException.
     */
    public static DhcpInfo getDhcpInfo(WifiManager wifiManager)
    {
        return wifiManager.getDhcpInfo();
    }

    /**
     * Plain pass-through with no gate or cache. A null adapter throws NullPointerException.
     */
    public static String getAddress(BluetoothAdapter bluetoothAdapter)
    {
        return bluetoothAdapter.getAddress();
    }

    private static String androidId;
    /**
     * Only the "android_id" key is gated and cached. Any other key goes straight to
     * Settings.Secure every time, even before agreement. There is no permission check, only the
     * agreement check.
     */
    public static String getAndroidId(ContentResolver cr, String key)
    {
        if(!"android_id".equals(key)) {
            return Settings.Secure.getString(cr, key);
        }

        // Example: key "android_id" before agreement returns "" and stores nothing. After
        // agreement the first read is stored, and a null or failed read is stored as "".
        if(androidId != null) {
            return androidId;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "Settings getString return empty, NO agreement");
            return "";
        }

        try {
            androidId = Settings.Secure.getString(cr, key);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(androidId == null) {
                androidId = "";
            }
        }

        return androidId;
    }

    private static List<UsageStats> usageStatsList;
    /**
     * The cache ignores the arguments. After the first stored result, a call with a different
     * interval or time range gets the list from the first query. Gates return null and store
     * nothing.
     */
    public static List<UsageStats> queryUsageStats(UsageStatsManager usageStatsManager, int bestTime, long begin, long end)
    {
        if(usageStatsList != null) {
            return usageStatsList;
        }

        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "queryUsageStats return empty, NO agreement");
            return null;
        }
        if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.PACKAGE_USAGE_STATS)) {
            LogUtil.w(TAG, "queryUsageStats return empty, NO android.permission.PACKAGE_USAGE_STATS");
            return null;
        }

        if(usageStatsManager == null) {
            LogUtil.w(TAG, "queryUsageStats return empty, wifiInfo is null");
            return null;
        }

        try {
            usageStatsList = usageStatsManager.queryUsageStats(bestTime,  begin, end);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if(usageStatsList == null) {
                // On a null or failed query it stores Collections.emptyList(), so callers get a
                // non-null list that cannot be modified.
                usageStatsList = Collections.emptyList();
            }
        }

        return usageStatsList;
    }

    /**
     * Not cached, so each call after agreement reads the current clipboard. Before agreement it
     * returns null. A null cm throws NullPointerException.
     */
    public static ClipData getPrimaryClip(ClipboardManager cm)
    {
        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getPrimaryClip return empty, NO agreement");
            return null;
        }

        return cm.getPrimaryClip();
    }

    /**
     * One controller instance per wrapped API, so any state a controller keeps stays separate for
     * each call site.
     */
    private static AOPPrivacyAPICallController<List<ActivityManager.RunningAppProcessInfo>> sAOPgetRunningAppProcesses = new AOPPrivacyAPICallController<List<ActivityManager.RunningAppProcessInfo>>();
    public static java.util.List<android.app.ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager activityManager)
    {
        // Passes null as the first argument to getResult, while other wrappers pass an empty list
        // or "". The target and the method name are passed so the controller can make the call
        // itself.
        return sAOPgetRunningAppProcesses.getResult(null,activityManager, "getRunningAppProcesses");
    }

    private static String sSerial;
    /**
     * The order differs from the other getters: agreement is checked before the cache. Before
     * agreement, and on O and later without READ_PHONE_STATE, it returns Build.SERIAL without
     * storing anything.
     */
    public static String getSerial()
    {
        final Context ctx = FenveVioApplicationHelper.appCtx;

        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getResult return empty, NO agreement");
            return Build.SERIAL;
        }

        if(sSerial != null) {
            return sSerial;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!EjoyPermissionHelper.checkPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                return Build.SERIAL;
            }

            // Build.getSerial is only used from Android O on. Catching Throwable covers a
            // SecurityException or any other error, and Build.SERIAL is then stored as the
            // fallback. Below O, Build.SERIAL is stored directly.
            try {
                sSerial = Build.getSerial();
            } catch (Throwable e) {
                LogUtil.e(TAG, "getSerial failed:"+e.getMessage());
                sSerial = Build.SERIAL;
            }
        } else {
            sSerial = Build.SERIAL;
        }

        return sSerial;
    }

    private static AOPPrivacyAPICallController<List<ResolveInfo>> sQueryIntentActivitiesProcesses = new AOPPrivacyAPICallController<List<ResolveInfo>>();
    /**
     * A new empty list is built on each call, so callers never share one list object through this
     * argument.
     */
    public static List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags)
    {
        List<ResolveInfo> deslist = new ArrayList<ResolveInfo>();
        return sQueryIntentActivitiesProcesses.getResult(deslist,pm, "queryIntentActivities", intent, flags);
    }

    private static AOPPrivacyAPICallController<Intent> sGetLaunchIntentForPackageProcesses = new AOPPrivacyAPICallController<Intent>();
    public static Intent getLaunchIntentForPackage(PackageManager pm, String packageName)
    {
        return sGetLaunchIntentForPackageProcesses.getResult(null,pm, "getLaunchIntentForPackage", packageName);
    }

    private static AOPPrivacyAPICallController<List<ApplicationInfo>> sGetInstalledApplicationsProcesses = new AOPPrivacyAPICallController<List<ApplicationInfo>>();
    public static List<ApplicationInfo> getInstalledApplications(PackageManager pm, int code)
    {
        List<ApplicationInfo> deslist = new ArrayList<ApplicationInfo>();
        // Same shape as queryIntentActivities: a fresh empty list as the first argument, then the
        // flags passed on to getInstalledApplications.
        return sGetInstalledApplicationsProcesses.getResult(deslist, pm, "getInstalledApplications", code);
    }

    private static AOPPrivacyAPICallController<WifiInfo> sGetConnectionInfoProcesses = new AOPPrivacyAPICallController<WifiInfo>();
    public static WifiInfo getConnectionInfo(WifiManager wifiManager)
    {
        return sGetConnectionInfoProcesses.getResult(null,wifiManager, "getConnectionInfo");
    }

    private static AOPPrivacyAPICallController<Sensor> sGetDefaultSensorProcesses = new AOPPrivacyAPICallController<Sensor>();
    public static Sensor getDefaultSensor(SensorManager sensorManager, int code)
    {
        // This overload and the wake-up overload below use separate controllers, though both name
        // "getDefaultSensor". The boolean in the second is passed on as an extra argument.
        return sGetDefaultSensorProcesses.getResult(null,sensorManager, "getDefaultSensor", code);
    }

    private static AOPPrivacyAPICallController<Sensor> sGetDefaultSensorWakeUpProcesses = new AOPPrivacyAPICallController<Sensor>();
    public static Sensor getDefaultSensor(SensorManager sensorManager, int code, boolean wh)
    {
        return sGetDefaultSensorWakeUpProcesses.getResult(null,sensorManager, "getDefaultSensor", code, wh);
    }

    private static AOPPrivacyAPICallController<String> sGetIpHostAddressProcesses = new AOPPrivacyAPICallController<String>();
    public static String getHostAddress(InetAddress ia)
    {
        // Passes "" as the first argument, matching the empty-string value the string getters
        // above return.
        return sGetIpHostAddressProcesses.getResult("",ia, "getHostAddress");
    }


    /**
     * Not cached: each call after agreement asks the ActivityManager again. The agreement gate, a
     * null am and any exception each return a new empty ArrayList rather than null.
     */
    public static java.util.List<android.app.ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager am, int code)
    {
        final Context ctx = FenveVioApplicationHelper.appCtx;
        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getRunningTasks return empty, NO agreement");
            return new ArrayList<ActivityManager.RunningTaskInfo>();
        }

        if(am == null) {
            LogUtil.w(TAG, "getRunningTasks return empty, activityManager is null");
            return new ArrayList<ActivityManager.RunningTaskInfo>();
        }

        try {
            return am.getRunningTasks(code);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return new ArrayList<ActivityManager.RunningTaskInfo>();
        }
    }

    /**
     * Same gates and fallbacks as getRunningTasks, with maxNum and flags passed unchanged to
     * getRecentTasks.
     */
    public static java.util.List<android.app.ActivityManager.RecentTaskInfo> getRecentTasks(ActivityManager am, int maxNum, int flags)
    {
        final Context ctx = FenveVioApplicationHelper.appCtx;
        if(!AgreementCheck.hasAgreed(ctx)) {
            LogUtil.w(TAG, "getRecentTasks return empty, NO agreement");
            return new ArrayList<ActivityManager.RecentTaskInfo>();
        }

        if(am == null) {
            LogUtil.w(TAG, "getRecentTasks return empty, activityManager is null");
            return new ArrayList<ActivityManager.RecentTaskInfo>();
        }

        try {
            return am.getRecentTasks(maxNum, flags);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return new ArrayList<ActivityManager.RecentTaskInfo>();
        }
    }

    private static String sCachedUtdid = null;
    /**
     * Checks agreement through AgreementCheck.getInstance() instead of the static
     * hasAgreed(Context) used elsewhere, and does so before reading the cache.
     */
    public static String getUtdid(Context ctx)
    {
        if(!AgreementCheck.getInstance().hasAgreed()) {
            LogUtil.w(TAG, "get utdid empty, before AgreementCheck");
            return "";
        }

        // Only a non-empty utdid counts as cached. A null or empty result from UTDevice is stored
        // but asked for again on the next call.
        if(!TextUtils.isEmpty(sCachedUtdid)) {
            return sCachedUtdid;
        }

        sCachedUtdid = UTDevice.getUtdid(ctx);

        return sCachedUtdid;
    }

}
