/*
 * Collects device and app facts for crash reports: package and version data from PackageManager,
 * the MAC address, screen size and orientation, RAM and external storage sizes, the network type,
 * and a game id read from a bundled asset. Every method is static and takes what it needs from the
 * Context it is given. Two pieces of static state are shared: the network-type name table, filled
 * on first lookup, and the parsed sdkconfig.json, cached after the first load that succeeds. Many
 * lookups return a fallback such as null, -1, 0 or an empty string instead of throwing.
 */
package com.torbenix.unisdk.crashsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.NetworkType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {
    private static final String TAG = "crash#DeviceUtil";

    private static final String CONFIG_KEY_GAME_ID = "game_id";
    /**
     * Stays null until a load succeeds, so a failed load is tried again on the next call.
     */
    private static JSONObject sConfigJsonObj = null;

    public static String getPackageName(Context context) {
        PackageInfo packageInfo = getGamePackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }

    /**
     * 获取当前应用的版本
     */
    public static int getVersionCode(Context context) {
        // -1 marks that the package info could not be read.
        PackageInfo packageInfo = getGamePackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return -1;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getGamePackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * Any failure, including a missing package, gives an empty string rather than null.
     */
    public static String getApplicationName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(
                    context.getPackageName(), 0)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only NameNotFoundException is caught, and in that case null is returned; getPackageName and
     * the version getters turn that null into their own fallbacks.
     */
    public static PackageInfo getGamePackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * 获取Mac的ADDRESS
     */
    public static String getMACAddress(Context context) {
        // From Android M onward the MAC is read from the network interfaces instead of from
        // WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getMacAddressEx(context);
        }
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        } catch (Exception err) {
            LogUtil.e(TAG, "getMACAddress err:" + err.toString());
            return "";
        }
    }

    /**
     * Tries the wlan0 interface first and falls back to eth0 only when wlan0 gives an empty
     * result.
     */
    private static String getMacAddressEx(Context context) {
        String wlan0 = getMACAddress("wlan0");
        if (TextUtils.isEmpty(wlan0)) {
            return getMACAddress("eth0");
        }

        return wlan0;
    }

    /**
     * Returns an empty string for an empty name, for an interface with no hardware address, when
     * no interface matches, or on any exception.
     */
    private static String getMACAddress(String interfaceName) {
        if (TextUtils.isEmpty(interfaceName)) {
            return "";
        }
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (interfaceName.equalsIgnoreCase(intf.getName())) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        int value = aMac & 0xFF;
                        // Pads bytes below 0x10 with a leading zero so that each byte gives two
                        // hex digits; e.g. 0x0A becomes "0a" and 0xFF stays "ff".
                        if (value / 0x10 == 0) {
                            buf.append(0);
                        }
                        buf.append(Integer.toHexString(value));
                        buf.append(":");
                    }

                    // Each byte added a trailing colon, so the last one is dropped; a zero-length
                    // address leaves nothing to delete and gives an empty string.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.toString());
        }
        return "";
    }

    /**
     * 获取手机的宽度
     */
    public static int getDeviceWidth(Context context) {
        WindowManager wm = getWindowManager(context);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取手机的高度
     */
    public static int getDeviceHeight(Context context) {
        WindowManager wm = getWindowManager(context);
        return wm.getDefaultDisplay().getHeight();
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI() {
        return "";
    }

    /**
     * 获取IMSI
     */
    public static String getIMSI() {
        return "";
    }

    /**
     * optString gives an empty string when game_id is absent or the config could not be loaded,
     * because loadJSONFromAsset then returns an empty JSONObject.
     */
    public static String getGameId(Context context) {
        JSONObject jsonObject = loadJSONFromAsset(context);
        return jsonObject.optString(CONFIG_KEY_GAME_ID);
    }

    /**
     * 判断是否是横屏
     */
    public static boolean isScreenL(Context context) {

        Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation;

        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 手机内存大小
     */
    public static long getTotalMem(Context context) {

        // Below API 16 this returns 0 without reading MemoryInfo; otherwise totalMem is the
        // device's total RAM in bytes.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager am = getActivityManager(context);
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mem);
            return mem.totalMem;
        }

        return 0;
    }

    public static long getFreeMem(Context context) {

        // Uses the same API 16 gate as getTotalMem; availMem is the memory currently available to
        // the system, in bytes.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager am = getActivityManager(context);
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mem);
            return mem.availMem;
        }

        return 0;
    }

    /**
     * SD卡大小
     */
    public static long getSdTotalSize() {
        // Storage that is unmounted or not writable reports 0.
        if (isSDCardMouted() == false) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // blockSize is widened to long before the multiply, so large cards don't overflow int;
        // e.g. 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
        return blockSize * totalBlocks;
    }

    /**
     * SD卡可用大小
     */
    public static long getSdAvailableSize() {
        if (isSDCardMouted() == false) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Counts only the blocks available to the app, so the result is at most getSdTotalSize.
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    // 获取网络类型
    public static NetworkType getNetworkType(Context context) {
        // Stays null unless a network that is connected, connecting or roaming is found; the final
        // null check then turns it into code 0, "unknown".
        NetworkType nt = null;

        try {
            ConnectivityManager mgr = getConnectivityManager(context);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            // With no active network, an available Wi-Fi network is preferred over an available
            // mobile one.
            if (info == null) {
                NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifi != null && wifi.isAvailable()) {
                    info = wifi;
                } else if (mobile != null && mobile.isAvailable()) {
                    info = mobile;
                }
            }
            if (info != null
                    && (info.isConnectedOrConnecting() || info.isRoaming())) {
                int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    // Wi-Fi uses the code -2, which the table maps to "wifi"; mobile networks use
                    // their subtype instead, e.g. subtype 13 maps to "4g".
                    nt = getNetWorkTypeByCode(-2);

                } else {
                    nt = getNetWorkTypeByCode(info.getSubtype());
                }
            }
        } catch (Exception e) {
        }
        if (nt == null) {
            nt = getNetWorkTypeByCode(0);
        }
        return nt;
    }

    /**
     * 返回ActivityManager对象
     */
    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    // 检查SD卡是否存在
    private static boolean isSDCardMouted() {
        boolean ret = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {
            ret = true;
        }

        return ret;
    }

    /**
     * Fills the table on first use, so lookups need no setup call. A code that is not in the
     * table, such as 19, keeps its code but gets a null name, because SparseArray.get returns null
     * for a missing key.
     */
    private static NetworkType getNetWorkTypeByCode(int code) {
        if (mNetTypeMap.size() == 0) {
            setDefaultNetMapping();
        }
        NetworkType nt = new NetworkType();
        nt.setCode(code);
        nt.setName(mNetTypeMap.get(code));
        return nt;
    }

    /**
     * Maps Wi-Fi (-2), unknown (0) and the mobile subtype codes 1 through 18 to generation names;
     * several codes share a name, e.g. 1, 2, 4, 7, 11 and 16 are all "2g".
     */
    private static void setDefaultNetMapping() {// 设置网络映射
        mNetTypeMap.put(-2, "wifi");
        mNetTypeMap.put(0, "unknown");
        mNetTypeMap.put(1, "2g");
        mNetTypeMap.put(2, "2g");
        mNetTypeMap.put(3, "3g");

        mNetTypeMap.put(4, "2g");
        mNetTypeMap.put(5, "3g");
        mNetTypeMap.put(6, "3g");
        mNetTypeMap.put(7, "2g");

        mNetTypeMap.put(8, "3g");
        mNetTypeMap.put(9, "3g");
        mNetTypeMap.put(10, "3g");
        mNetTypeMap.put(11, "2g");
        mNetTypeMap.put(12, "3g");

        mNetTypeMap.put(13, "4g");

        mNetTypeMap.put(14, "3g");
        mNetTypeMap.put(15, "3g");

        mNetTypeMap.put(16, "2g");
        mNetTypeMap.put(17, "3g");
        mNetTypeMap.put(18, "4g");

    }

    /**
     * Created during class initialization, so it exists before any static method runs even though
     * it is declared below them.
     */
    private static final SparseArray<String> mNetTypeMap = new SparseArray<>();

    /**
     * 返回网络连接对象
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Sizes the buffer from available() and does a single read before decoding the bytes as UTF-8.
     * On IOException or JSONException the cache stays null and a new empty JSONObject is returned,
     * so callers never receive null.
     */
    private static JSONObject loadJSONFromAsset(Context context) {
        if (sConfigJsonObj == null) {
            try {
                InputStream is = context.getAssets().open("unisdk/sdkconfig.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                sConfigJsonObj = new JSONObject(json);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException ej) {
                ej.printStackTrace();
            }
        }

        return sConfigJsonObj != null ? sConfigJsonObj : new JSONObject();
    }
}
