/*
 * Decides whether the app runs on a simulator by combining a native check from a library loaded
 * once in the static block with a scan for installed packages, unless an explicit flag has been
 * set. isSimulator returns the stored flag when one exists; otherwise it tries the native check
 * and then the package scan, stopping at the first positive. The package scan needs the activity
 * from FenveVio, so it answers false until that context is available. The flag can be set directly
 * or from a JSON argument, and the native result alone can be fetched wrapped in a JSON object.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.torbenix.fenvevio.FenveVio;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class SimulatorUtil {
    private final static String TAG = "SimulatorUtil";
    /**
     * Null means no override; once set through setSimulatorFlag, isSimulator returns this value
     * without running any detection.
     */
    private static Boolean isSimulatorFlag = null;


    static {
        try {
            // A load failure is only logged, so the class still initialises; a later
            // distinguishEmu call would then throw, which isSimulator catches and reports as
            // false.
            System.loadLibrary("check_simu");
        } catch (Throwable ignore) {
            LogUtil.e(TAG, "load library check_match failed!");
        }
    }

    private static boolean detectSimulatorByCNative() {
        boolean isSimulator = false;
        // the native check is only used below Android 12 (API 31)
        if (Build.VERSION.SDK_INT < 31) {
            // Only a native result of exactly 1 counts as a simulator; any other value gives
            // false, and so does every SDK level of 31 or higher.
            isSimulator = distinguishEmu() == 1;
        }
        return isSimulator;
    }

    private final static String[] PKG_NAMES = new String[]{
            "com.mumu.launcher",
            "com.blue.huang17.launcher",
            "cn.itools.vm.launcher",
            "com.bignox.launcher",
            "com.windroy.launcher",
            "com.microvirt.launcher",
            "com.microvirt.launcher2",
            "com.vphone.launcher",
            "com.bluestacks.home",
            "com.android.flysilkworm"
    };

    private static boolean detectSimulatorByInstalledApp() {
        Activity ctx = FenveVio.getInstance().getCtx();
        if (ctx == null) {
            return false;
        }
        // Returns on the first listed package found installed, so the order only affects how many
        // lookups run.
        for (String pkgName : PKG_NAMES) {
            if (DeviceInfoUtil.hasPkgInstalled(ctx, pkgName)) {
                return true;
            }
        }
        return false;
    }

    private native static int distinguishEmu();

    private boolean hasEthInterface() {
        Log.i(TAG, "begin");
        Enumeration<NetworkInterface> networkInterfaceEnumeration;
        try {
            networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                Log.i(TAG, networkInterface.getName());
                if (networkInterface.getName().toLowerCase().contains("eth")) {
                    Log.e(TAG, "dadada");
                    return true;
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "Get e data error.");
        }
        return false;
    }

    public static boolean isSimulator() {
        boolean isSimulator = false;
        try {
            if (isSimulatorFlag != null) {
                return isSimulatorFlag;
            }
            if (detectSimulatorByCNative()) {
                return true;
            }
            if (detectSimulatorByInstalledApp()) {
                return true;
            }
        } catch (Throwable e) {
            // Any Throwable from either check is logged and the method falls through to false.
            Log.e(TAG, e.getMessage());
        }
        return isSimulator;
    }

    public static JSONObject isSimulatorByCNative() {
        Boolean result = detectSimulatorByCNative();
        LogUtil.i(TAG, "isSimulatorByCNative: " + result);

        JSONObject object = new JSONObject();
        try {
            object.put("value", result);
        } catch (Exception e) {
            LogUtil.e(TAG, "isSimulatorByNative failed:" + e.getMessage());
        }
        return object;
    }

    public static void setSimulatorFlag(boolean flag) {
        isSimulatorFlag = flag;
    }

    public static void setSimulatorFlagByLua(JSONObject args) {
        // A missing key yields false, which is still stored as an override rather than clearing
        // it.
        Boolean flag = args.optBoolean("is_simulator", false);
        LogUtil.i(TAG, "setSimulatorFlagByLua: " + flag);
        setSimulatorFlag(flag);
    }
}
