/*
 * Answers device, app, screen, network, battery, storage and identifier queries with static
 * methods, most of which return a JSONObject holding the result under fixed keys. The data comes
 * from DeviceInfoUtil, Build and the Activity held by FenveVio. Exceptions are caught inside each
 * method, so callers get an empty or partly filled object rather than a throw. Some results go
 * back through LuaCall.onAsyncCallResponse under the caller's callback id. init starts background
 * loads of the advertising ID and OAID into static fields. The advertising-ID path shares a value,
 * a checked flag and one pending callback, all guarded by the class lock, and it finishes when the
 * fetch ends or after a 3000 ms timer, whichever comes first.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Window;
import android.view.WindowManager;

import com.torbenix.fenvevio.cutout.CutoutGetter;
import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.utils.AsyncCallback;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.OAIDUtil;
import com.torbenix.fenvevio.utils.SimulatorUtil;
import com.torbenix.fenvevio.utils.SystemProperties;
import com.torbenix.fenvevio.utils.UIHandler;
import com.torbenix.fenvevio.utils.tasks.TaskPool;
import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.privacy.AgreementCheck;
import com.torbenix.ut.device.UTDevice;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EjoySysinfo {

    /**
     * Log tag passed to LogUtil by most methods here; a few log calls pass only a message.
     */
    private static final String TAG = "EjoySysinfo";
    /**
     * Preference key under which getUuid stores the generated UUID, so the same value comes back
     * on later calls and runs.
     */
    private static final String SP_KEY_UUID = "ejoy_uuid";
    /**
     * Written by the background task that prepareOAID posts. It stays null until that task
     * finishes, and for the whole run below API 26.
     */
    private static String oaid;

    /**
     * 监测url是否能打开
     * @return
     */
    public static JSONObject canOpenUrl(JSONObject params){

        // Start time, used only for the cost log at the end.
        long start = System.currentTimeMillis();
        boolean value = false;
        PackageManager pm = FenveVio.getInstance().getCtx().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // If "url" is missing, the JSONException is only printed and the intent keeps no data,
            // but the query below still runs on the bare ACTION_VIEW intent.
            intent.setData(Uri.parse(params.getString("url")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The value is true when at least one activity resolves the intent; the flag 0 asks for no
        // extra match filters.
        if( FenveVioPrivacyManager.queryIntentActivities(pm, intent, 0).size() > 0)
            value = true;

        JSONObject ret = new JSONObject();
        try {
            // Stored as a JSON boolean, unlike canResolveActivity, which stores the string "true"
            // or "false".
            ret.put("value",value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i("canOpenUrl cost time: " + (System.currentTimeMillis()-start));
        return ret;
    };

    /**
     * 判断是否可以解析到Activity
     * 参数中必须传入如下key package_name:应用包名(必传) package_activity_name:Activiy的类名(必传)
     * @return
     */
    public static JSONObject canResolveActivity(Context ctx,JSONObject params){

        // Missing keys fall back to empty strings instead of failing; they are passed as they are
        // to DeviceInfoUtil.canResolveActivity.
        String package_name = params.optString("package_name","");
        String package_activity_name = params.optString("package_activity_name","");

        JSONObject ret = new JSONObject();

        try {
            // The boolean is turned into the string "true" or "false" before it is stored.
            String value = String.valueOf(DeviceInfoUtil.canResolveActivity(ctx,package_name,package_activity_name));
            ret.put("value",value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    };

    /**
     * 获取全局唯一设备id
     *
     * @return
     */
    public static JSONObject deviceId(){

        JSONObject ret = new JSONObject();
        String value = DeviceInfoUtil.getDeviceId(FenveVio.getInstance().getCtx());

        try {
            ret.put("value",value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    };

    /**
     * 获取当前应用亮度
     *
     * @return
     */
    public static JSONObject getAppBrightness(Activity activity){

        JSONObject ret = new JSONObject();

        try {
            // This is the window's own override, not the system setting. When no override is set,
            // Android reports BRIGHTNESS_OVERRIDE_NONE (-1) here, and a set value is in the range
            // 0 to 1.
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            ret.put("value",brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    };
    /**
     * 获取程序名称
     *
     * @return
     */
    public static JSONObject getAppName(){

        JSONObject ret = new JSONObject();

        Activity ctx = FenveVio.getInstance().getCtx();
        try {
            ret.put("value",DeviceInfoUtil.getAppName(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    };


    /*
    获取程序的版本号
    @return
     */
    public static JSONObject getAppVersionCode() {
        JSONObject ret = new JSONObject();

        Activity activity = FenveVio.getInstance().getCtx();
        try {
            ret.put("value",DeviceInfoUtil.getAppVersionCode(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    };


    /**
     * 获取当前应用版本
     * @return
     */
    public static JSONObject getAppVersionName(){

        JSONObject ret = new JSONObject();

        Activity activity = FenveVio.getInstance().getCtx();
        try {
            ret.put("value",DeviceInfoUtil.getAppVersionName(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    };


    /**
     * 获取当前电池信息
     * @return
     */
    public static JSONObject getBattery(){

        JSONObject ret = new JSONObject();

        try {
            // The fields of BatteryInfo are copied under snake_case keys; the same four keys are
            // written by getBatteryV2.
            DeviceInfoUtil.BatteryInfo batteryinfo  = DeviceInfoUtil.getBatteryInfo();
            ret.put("level", batteryinfo.level);
            ret.put("scale", batteryinfo.scale);
            ret.put("status", batteryinfo.status);
            ret.put("save_mode", batteryinfo.saveMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    };
    /**
     * Unlike getBattery, this replies through the callback and never returns the data. A null info
     * or any exception still sends an empty object, so the callback id always gets a response.
     */
    public static void getBatteryExt(final int cbid, JSONObject params) {
        try {
            JSONObject ret = new JSONObject();
            final DeviceInfoUtil.BatteryInfo batteryinfo  = DeviceInfoUtil.getBatteryExtInfo(params);
            // A null BatteryInfo sends the empty object ret instead of calling
            // convertExtInfoJsonObj.
            LuaCall.onAsyncCallResponse(cbid, batteryinfo!=null?batteryinfo.convertExtInfoJsonObj():ret, null);
        }catch (Exception e){
            LogUtil.d(TAG,"getBatteryExt fail");
            LuaCall.onAsyncCallResponse(cbid, new JSONObject(), null);
        }
    }

    /**
     * 异步方式获取电池信息， 获取到的信息通过回调返回
     * @param cbid 回调函数指针
     *
     * @return
     */
    public static void getBatteryV2(final int cbid) {

        // Despite the callback shape, onSuccess is called directly below, so the battery data is
        // read and sent on the calling thread before getBatteryV2 returns.
        AsyncCallback callback = new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.d(TAG,"getBatteryV2 start");
                DeviceInfoUtil.BatteryInfo batteryinfo  = DeviceInfoUtil.getBatteryInfo();
                JSONObject ret = new JSONObject();
                try {
                    ret.put("level", batteryinfo.level);
                    ret.put("scale", batteryinfo.scale);
                    ret.put("status", batteryinfo.status);
                    ret.put("save_mode", batteryinfo.saveMode);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG,"getBatteryV2 end");
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                JSONObject ret = new JSONObject();
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }

        };

        // The callback runs while holding the class lock, the same lock the advertising-ID code
        // uses, so this call waits while that callback is being delivered.
        synchronized (EjoySysinfo.class) {
            callback.onSuccess(null);

        }
    };

    /**
     * 获取手机品牌
     * @return
     */
    public static JSONObject getBrand(){

        JSONObject ret = new JSONObject();
        // Falls back to an empty string so the "value" key is always present.
        String value = Build.BRAND == null ? "" : Build.BRAND;

        try {
            ret.put("value",value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    };

    public static JSONObject getCutoutInfo() {
        LogUtil.i(TAG, "getCutoutInfo");
        // This reads from the Activity held by FenveVio, so it reflects the window that is active
        // at the time of the call.
        return CutoutInfo.toJson(CutoutGetter.getInstance().getCutoutInfo(FenveVio.getInstance().getCtx()));
    }
    /**
     * 获取设备ID
     *
     * @return deviceid
     * @throws NoSuchAlgorithmException
     */
    private static String getDeviceID(Context context)
        throws NoSuchAlgorithmException {
        // An optional config string mixed into the hash. When the key is absent, optString gives
        // an empty string, and the ID then depends only on the Build fields and the Android ID.
        String cpuABICompat = SDKProxy.getInstance().getConfig().optString("deviceid_compat_cpu");
        LogUtil.i("cpuABICompat: " + cpuABICompat);

        // Build fields and the config value are joined with no separator, so the order of
        // concatenation is part of the ID; changing it changes every device's result.
        String m_szDevIDShort = Build.BOARD + Build.BRAND + cpuABICompat +
            Build.DEVICE + Build.MANUFACTURER +
            Build.MODEL + Build.PRODUCT;

        // The Android ID is appended last, so the same hardware gives a different ID when the
        // Android ID differs.
        m_szDevIDShort += DeviceInfoUtil.getAndroidId(context);
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.update(m_szDevIDShort.getBytes(), 0, m_szDevIDShort.length());
        // The digest is always 16 bytes, which gives a 32-character hex string.
        byte p_md5Data[] = m.digest();
        String md5Hex = new String();
        for (int i = 0; i < p_md5Data.length; i++) {
            // The mask turns the signed byte into 0..255: byte -1 becomes 255, giving "ff", and
            // byte 5 becomes 5.
            int b = (0xFF & p_md5Data[i]);
            // Values 0..15 get a leading zero so every byte takes two characters; byte 5 becomes
            // "05", not "5".
            if (b <= 0xF) md5Hex += "0";
            md5Hex += Integer.toHexString(b);
        }
        // Upper case with a fixed English locale, so the result does not depend on the device
        // locale.
        return md5Hex.toUpperCase(Locale.ENGLISH);
    }

    /*
         * 获取设备静态信息
    */
    public static JSONObject getDeviceStaticInfo() {

        long start = System.currentTimeMillis();
        LogUtil.i(TAG, "getDeviceStaticInfo begin");
        JSONObject ret = new JSONObject();
        Context ctx = FenveVio.getInstance().getCtx();
        // One try covers every put. An exception in any getter stops the filling there, and the
        // keys written before it are kept.
        try {
            ret.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
            ret.put("width", DeviceInfoUtil.getScreenWidth(ctx));
            ret.put("height", DeviceInfoUtil.getScreenHeight(ctx));
            ret.put("brand", Build.BRAND);
            ret.put("model", Build.MODEL);
            ret.put("simulatorjaq", SimulatorUtil.isSimulator());
            ret.put("dp", DeviceInfoUtil.getDensity(ctx));
            // A fixed literal written into every report, not read from the build.
            ret.put("sdkver", "2.10.69");
            ret.put("boot", DeviceInfoUtil.getBootTime());
            // Empty until the user agreement is accepted; see getUtdid.
            ret.put("ut", getUtdid());
            // With org.json, put with a null value removes the key, so "oaid" is left out until
            // prepareOAID's task has stored a value.
            ret.put("oaid", getOAID());
            ret.put("cpu", DeviceInfoUtil.getFullCpuInfo());
            ret.put("cpu_model", DeviceInfoUtil.getCpuModel());
            ret.put("cpu_max_freq", DeviceInfoUtil.getCPUMaxFreqKHz());
            ret.put("acc", DeviceInfoUtil.getAccessStatus(ctx));
            ret.put("mod", DeviceInfoUtil.checkParamMod());
            ret.put("qe", DeviceInfoUtil.isQemu());
            ret.put("adb", DeviceInfoUtil.getADBStatus(ctx));
            ret.put("appins", DeviceInfoUtil.getCurrentAppInstallTime(ctx));
            ret.put("useragent", DeviceInfoUtil.getUserAgent(ctx));
            ret.put("xp", DeviceInfoUtil.isXposedInstall());
            ret.put("sysins", DeviceInfoUtil.getSysInstallTime(ctx));
            ret.put("cores", DeviceInfoUtil.getNumCores());
            ret.put("mt", Build.MANUFACTURER);
            ret.put("app_version", DeviceInfoUtil.getAppVersionName(ctx));
            ret.put("app_version_code", DeviceInfoUtil.getAppVersionCode(ctx));
            ret.put("pkg_name", ctx.getPackageName());
            ret.put("app_name", DeviceInfoUtil.getAppName(ctx));
            ret.put("cid", DeviceInfoUtil.getCpuID());
            ret.put("rt", DeviceInfoUtil.isDeviceRooted());
            ret.put("android_id", DeviceInfoUtil.getAndroidId(ctx));
            ret.put("ds_ch_id", DeviceInfoUtil.getDSChannelId(ctx));
            ret.put("ds_sub_ch_id", DeviceInfoUtil.getDSSubChannelId(ctx));
            ret.put("country", DeviceInfoUtil.getCountry(ctx));
            ret.put("language", DeviceInfoUtil.getLanguage(ctx));
            ret.put("language_script", DeviceInfoUtil.getScript(ctx));
            ret.put("time_zone", DeviceInfoUtil.getTimeZone());
            ret.put("ejoy_referer", FenveVio.getInstance().getReferer());
            ret.put("is_passive_mode", FenveVio.getInstance().isPassiveMode());
            // Both reflective helpers return null when their class or method is absent, so these
            // two keys are then left out of the object.
            ret.put("hw_os_brand", huaweiOsBrand());
            ret.put("hm_api_version", hmApiVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "getDeviceStaticInfo end cost=" + (System.currentTimeMillis() - start));
        return ret;
    }

    /**
     * 获取设备唯一id
     *
     * @return
     */
    public static JSONObject getDeviceWithAndroidId(JSONObject params,byte[] buffer){
        JSONObject ret = new JSONObject();

        try {
            // The MD5 hex string from getDeviceID. The params and buffer arguments are not read.
            ret.put("value", getDeviceID(FenveVio.getInstance().getCtx()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    };

    /**
     * Filled by the background fetch in preloadGoogleAdvertisingId; it stays null if the fetch
     * fails or has not finished.
     */
    private static String sGoogleAdvertisingId;
    /**
     * Holds at most one pending async request. It is cleared after being answered once.
     */
    private static AsyncCallback sGoogleAdvertisingIdCallback;
    /**
     * Becomes true exactly once, when the fetch finishes or the 3000 ms timer fires, whichever
     * comes first; after that, requests are answered at once.
     */
    private static boolean sHasCheckedGAID;
    /**
     * 同步方式获取google advertising id, 如果尚未加载完成，则会返回空
     *
     * @return
     */
    public static String getGoogleAdvertisingId() {
        // Does not wait: before the preload finishes, this returns null.
        LogUtil.i(TAG, "google advertising id: " + sGoogleAdvertisingId);
        return sGoogleAdvertisingId;
    }

    /**
     * 异步方式获取google advertising id , 获取到的信息通过回调返回
     * @param cbid 回调函数指针
     *
     * @return
     */
    public static void getGoogleAdvertisingIdAysnc(final int cbid) {
        AsyncCallback callback = new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                // Reads the static field rather than the result argument. Both paths into
                // onSuccess leave the field holding the ID at that moment.
                JSONObject ret = new JSONObject();
                try {
                    ret.put("value", sGoogleAdvertisingId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                JSONObject ret = new JSONObject();
                try {
                    // A failure still replies, with an empty string, so the caller always gets an
                    // answer for its cbid.
                    ret.put("value", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }

        };

        // The flag check and the storing of the callback happen under the same lock that
        // preloadGoogleAdvertisingId uses to deliver. A request made just before delivery is
        // therefore either answered here or picked up there, never missed.
        synchronized (EjoySysinfo.class) {
            if (sHasCheckedGAID) {
                callback.onSuccess(sGoogleAdvertisingId);
                return;
            }
            // Only the latest pending callback is kept; a second call before the check finishes
            // replaces the first one, and only the second cbid gets a reply.
            sGoogleAdvertisingIdCallback = callback;
        }
    };

    /**
     * 获取设备内存总量
     *
     * @return
     */
    public static JSONObject getMemory(Context ctx) {

        JSONObject ret = new JSONObject();

        try {
            // The total comes from DeviceInfoUtil.getTotalMemory; its unit is whatever that method
            // reports.
            ret.put("Total",DeviceInfoUtil.getTotalMemory(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    };
    /**
     * 获取运营商
     *
     * @return
     */
    public static JSONObject getMobileInfo(){

        JSONObject ret = new JSONObject();

        final Activity ctx = FenveVio.getInstance().getCtx();
        try {
            // The operator code is split by position: the first three characters are the MCC and
            // the rest the MNC, so "46001" gives mcc "460" and mnc "01".
            String operator = DeviceInfoUtil.getSimOperator(ctx);
            if (!TextUtils.isEmpty(operator)) {
                // An operator string shorter than three characters throws here. The catch logs it,
                // and an empty object is returned because nothing has been put yet.
                String mcc = operator.substring(0, 3);
                String mnc = operator.substring(3);

                ret.put("mcc", mcc);
                ret.put("mnc", mnc);
                ret.put("operator", operator);
            } else {
                LogUtil.w(TAG, "getMobileInfo failed: operator is empty");
            }
        } catch(Exception e) {
            LogUtil.e(TAG, "getMobileInfo failed:" + e.getMessage());
        }
        return ret;
    };

    public static JSONObject getModel(){

        JSONObject ret = new JSONObject();
        // Same empty-string fallback as getBrand, so "value" is always present.
        String value = Build.MODEL == null ? "" : Build.MODEL;

        try {
            ret.put("value",value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    };

    /**
     * 获取网络类型
     *
     * @return
     */
    public static JSONObject getNetworkType(){

        JSONObject ret = new JSONObject();
        // The integer code from DeviceInfoUtil, stored under "type"; getNetworkTypeName gives the
        // readable name under "name".
        int value = DeviceInfoUtil.getNetworkType(FenveVio.getInstance().getCtx());

        try {
            ret.put("type",value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    };
    /**
     * 获取网络类型名称
     *
     * @return
     */

    public static JSONObject getNetworkTypeName(){

        JSONObject ret = new JSONObject();
        String value = DeviceInfoUtil.getNetworkTypeName(FenveVio.getInstance().getCtx());

        try {
            ret.put("name",value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getOAID() {
        // Returns null until prepareOAID's background task has finished, and always below API 26.
        return oaid;
    }

    public static JSONObject getOSVersion(){

        JSONObject ret = new JSONObject();
        // The API level as an integer, while getDeviceStaticInfo stores the same number as a
        // string under "os_version".
        int value = Build.VERSION.SDK_INT;
        try {
            ret.put("value",value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /*
        获取Open Gl信息
     */
    public static JSONObject getOpenGLInfo(JSONObject params,byte[] buffer){
        JSONObject ret = new JSONObject();
        try {
            // glGetString reads from the GL context current on the calling thread. If it returns
            // null, put drops the key, so the object can come back empty.
            ret.put("version",GLES20.glGetString(GLES20.GL_VERSION));
            ret.put("vendor",GLES20.glGetString(GLES20.GL_VENDOR));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 获取包名
     *
     * @return
     */
    public static JSONObject getPackageName(){

        JSONObject ret = new JSONObject();
        final Context ctx = FenveVio.getInstance().getCtx();

        try {
            ret.put("value",ctx.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    };

    /*
        屏幕相关
     */
    public static JSONObject getScreen(JSONObject params,byte[] buffer){

        JSONObject ret = new JSONObject();
        Activity ctx = FenveVio.getInstance().getCtx();

        try {
            ret.put("width",DeviceInfoUtil.getScreenWidth(ctx));
            ret.put("height",DeviceInfoUtil.getScreenHeight(ctx));
            // Content size is added only when DeviceInfoUtil can supply it; otherwise the two
            // content keys are absent and only the full screen size is given.
            Pair<Integer, Integer> contentWH = DeviceInfoUtil.getContentWidthHeight();
            if(contentWH != null) {
                ret.put("content_width", contentWH.first);
                ret.put("content_height", contentWH.second);
            }
            ret.put("scale", DeviceInfoUtil.getDensity(ctx));
            // Portrait is judged by DisplayUtil from the current Activity at call time.
            ret.put("is_portrait", DisplayUtil.isPortrait(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }

         return ret;

    };

    /**
     * 获取设备存储空间
     * @return
     */
    public static JSONObject getStorage(Context ctx) {
        JSONObject object=new JSONObject();
        try {
            // Only available internal storage is reported; getStorageInfo adds the totals and
            // external figures. The ctx argument is not read.
            object.put("availableInternalStorage",DeviceInfoUtil.getAvailableInternalStorageSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  object;
    };


    /**
     *获取存储空间信息
     * @return
     */
    public static JSONObject getStorageInfo(Context ctx){

        JSONObject ret = new JSONObject();

        try {
            ret.put("internal_total_storage_size", DeviceInfoUtil.getInternalStorageSize());
            ret.put("internal_available_storage_size", DeviceInfoUtil.getAvailableInternalStorageSize());
            ret.put("external_total_storage_size", DeviceInfoUtil.getExternalStorageSize());
            ret.put("external_available_storage_size", DeviceInfoUtil.getAvailableExternalStorageSize());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    };

    /**
     * 用于获取 android device 信息
     */
    public static JSONObject getSystemProperties(JSONObject params) {

        JSONObject ret = new JSONObject();

        try {
            // A missing "key" looks up an empty property name, and a missing "default_value" makes
            // the fallback an empty string.
            String value =  SystemProperties.get(params.optString("key", ""), params.optString("default_value", ""));
            ret.put("value",value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 获取设备 ut_device_id
     *
     * @return ut_device_id
     */
    public static String getUtdid() {

        // Before the agreement is accepted this returns an empty string and nothing is cached, so
        // a call after acceptance does the full lookup.
        if (!AgreementCheck.getInstance().hasAgreed()) {
            LogUtil.w(TAG, "get utdid empty, before AgreementCheck");
            return "";
        }
        return getUtdidWithContext(FenveVio.getInstance().getCtx());
    }

    /**
     * Caches the first non-empty utdid. A null or empty result is not treated as cached, so the
     * next call tries both sources again.
     */
    private static String sCachedUtdid;
    private static String getUtdidWithContext(Context ctx) {
        if (!TextUtils.isEmpty(sCachedUtdid)) {
            return sCachedUtdid;
        }
        try {
            // 优先通过反射从 JF 的 UTDevice 获取，失败时使用 SDK 自带实现
            Method m = Class.forName("cn.melbenex.sdk.ta.utdid2.device.UTDevice")
                    .getDeclaredMethod("getUtdid", new Class[] { Context.class });
            String res = (String)m.invoke(null, new Object[] { ctx });
            LogUtil.i(TAG, "get utdid from JF:" + res);
            // Whatever the reflected call returns is cached, even null. The isEmpty check above
            // then makes a null result retry on the next call.
            sCachedUtdid = res;
            return res;
        } catch (Throwable th) {
            LogUtil.w(TAG, "Failed to get utdid from throwable= " + th.getMessage());
        }
        String res = UTDevice.getUtdid(ctx);
        sCachedUtdid = res;
        LogUtil.i(TAG, "get utdid from fenvevio:" + res);
        return res;
    }


    /*
    获取设备 UUID, 多次调用会返回一致的标识
     */
    public static String getUuid() {
        // The ID is read from preferences first, so after the first call every call returns the
        // stored ID rather than a new random one.
        String uuid = EjoyPreference.getString(SP_KEY_UUID);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = UUID.randomUUID().toString();
        // The new ID is persisted before it is returned, so it survives restarts as long as the
        // preference is kept.
        EjoyPreference.setString(SP_KEY_UUID, uuid);
        return uuid;
    }

    /**
     * 获取WIFI信息
     */
    public static JSONObject getWifiInfo() {
        final Activity ctx = FenveVio.getInstance().getCtx();
        JSONObject ret = new JSONObject();
        try {
            ret.put("ssid", DeviceInfoUtil.getWifiSSID(ctx));
            // If the SSID lookup throws, speed is never written; the error is logged and whatever
            // was put so far is returned.
            ret.put("speed", DeviceInfoUtil.getWifiSpeed(ctx));
        } catch(Exception e) {
            LogUtil.e(TAG, "getWifiInfo failed:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 检查指定包名的应用是否安装
     */
    public static JSONObject hasPkgInstalled(Context ctx, String pkgName) {
        // The lookup runs outside the try, so an exception from DeviceInfoUtil.hasPkgInstalled
        // reaches the caller.
        boolean ret = DeviceInfoUtil.hasPkgInstalled(ctx, pkgName);
        JSONObject result = new JSONObject();
        try {
            // Stored as the string "true" or "false", like canResolveActivity and openApp.
            result.put("value",String.valueOf(ret));
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获取鸿蒙的apiVersion
     */
    private static String hmApiVersion() {
        try {
            Class systemCls = Class.forName("ohos.system.version.SystemVersion");
            // Invokes the reflected static getApiVersion and converts the result with toString. A
            // missing class or method, or a null result, lands in the catch and gives null.
            return systemCls.getMethod("getApiVersion").invoke(systemCls).toString();
        } catch (Throwable throwable) {
            LogUtil.w("hmApiVersion get failed:" + throwable.getMessage());
            throwable.printStackTrace();
        }
        return null;
    }

    private static String huaweiOsBrand() {
        try {
            Class buildEx = Class.forName("com.huawei.system.BuildEx");
            // Same reflective pattern as hmApiVersion; any Throwable gives null, which drops the
            // key from getDeviceStaticInfo.
            return buildEx.getMethod("getOsBrand").invoke(buildEx).toString();
        } catch (Throwable throwable) {
            LogUtil.w("huaweiOsBrand get failed:" + throwable.getMessage());
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the advertising-ID fetch and the OAID fetch on background tasks and warms
     * DeviceInfoUtil's user agent, so later static-info calls find these values ready. It returns
     * before any of the fetches finish.
     */
    public static void init(Context ctx) {
        // init GAID
        preloadGoogleAdvertisingId(ctx);
        //init useragent
        DeviceInfoUtil.getUserAgent(ctx);
        //init OAID
        prepareOAID(ctx);
    }

    /**
     * 检查当前是否是VPN连接
     * @return
     */
    public static JSONObject isVPNConnected() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("value", DeviceInfoUtil.isVPNConnected());
        } catch(Exception e) {
            LogUtil.e(TAG, "isVPNConnected failed:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 打开应用
     * @param ctx 上下文
     * @param packageName 要打开的应用包名
     * @return
     */
    public static JSONObject openApp(Context ctx, String packageName) {

        boolean result = false;
        String logBack = null;
        // The launch intent is looked up through FenveVioPrivacyManager rather than straight from
        // PackageManager. A null intent means the package cannot be launched or is not installed,
        // and the method reports false without trying to start anything.
        Intent openIntent = FenveVioPrivacyManager.getLaunchIntentForPackage(ctx.getPackageManager(), packageName);
        if (openIntent == null) {
            logBack = "open app failed, get intent return null:" + packageName;
        } else {
            try {
                // Starting an activity can throw, for example when no Activity matches or when
                // called from a non-Activity context without a new-task flag; any Throwable is
                // turned into a false result.
                ctx.startActivity(openIntent);
                logBack = "open app succ:" + packageName;
                result = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                logBack = "open app failed:" + throwable.getMessage();
            }
        }
        // Success is logged at debug level and failure at warning level, both with the message
        // built above.
        if (result) {
            LogUtil.d(TAG, logBack);
        } else {
            LogUtil.w(TAG, logBack);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("value", String.valueOf(result));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return ret;
    }

    /**
     * 一个常规的能够让用户觉得灵活的url打开方法
     * 如果没有以http://或者https://等开头，则默认打开地址加上http://
     *
     */
    public static void openUrl(JSONObject jsonObject,byte[] buffer)
    {
        try {

            String url = jsonObject.getString("url");
            Uri uri = Uri.parse(url);

            if (uri != null && TextUtils.isEmpty(uri.getScheme()))
                url = "http://" + url;

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The view intent is started from FenveVio's Activity; a missing "url" key or a failed
            // start is only printed.
            FenveVio.getInstance().getCtx().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void preloadGoogleAdvertisingId(Context ctx) {
        final Context context = ctx;
        // The weak reference is checked before fetching, so the fetch is skipped if the context
        // has already been collected by the time the task runs.
        final WeakReference<Context> contextRef = new WeakReference<Context>(ctx);
        TaskPool.postNetworkTaskHigh(new Runnable() {
            @Override
            public void run() {
                // Shared by the timer and the fetch path. The flag is checked twice, before and
                // inside the lock, so whichever path arrives first delivers once and the second
                // run does nothing.
                final Runnable callbackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!sHasCheckedGAID) {
                            synchronized (EjoySysinfo.class) {
                                if (!sHasCheckedGAID) {
                                    sHasCheckedGAID = true;
                                    if (sGoogleAdvertisingIdCallback != null) {
                                        // A non-empty ID goes to onSuccess. If the fetch failed,
                                        // or the timer fired before it finished, onFail(-1, null)
                                        // is called and the async caller gets an empty string.
                                        if (!TextUtils.isEmpty(sGoogleAdvertisingId)) {
                                            sGoogleAdvertisingIdCallback.onSuccess(sGoogleAdvertisingId);
                                        }
                                        else {
                                            sGoogleAdvertisingIdCallback.onFail(-1, null);
                                        }
                                        // Cleared after use so the callback cannot be answered
                                        // twice.
                                        sGoogleAdvertisingIdCallback = null;
                                    }
                                }
                            }
                        }
                    }
                };
                // If the fetch blocks, this timer ends the wait after 3000 ms; a value that
                // arrives later still lands in sGoogleAdvertisingId for the sync getter.
                EjoyTimer.timer_once(3000L, new EjoyTimer.TimerCallback() {
                    @Override
                    public void run() {
                        callbackRunnable.run();
                    }
                });
                Context strong = contextRef.get();
                if (strong != null) {
                    try {
                        // AdvertisingIdClient blocks while it talks to Play services, which is why
                        // this runs on a network task rather than the caller's thread; any
                        // exception leaves the field null.
                        sGoogleAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    }catch (Exception e){
                        LogUtil.e(TAG, "getAdvertisingIdInfo Exception="+e.getMessage());
                    }
                }
                // Runs right after the fetch, so a fast fetch is delivered without waiting for the
                // timer.
                callbackRunnable.run();
            }
        });
    }

    private static void prepareOAID(Context ctx) {
        // Below API 26 no fetch is started and oaid stays null for the whole run.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        // Only the first call that sees null posts a task; a second call made before the task
        // finishes can post another one.
        if (oaid == null) {
            TaskPool.postNetworkTaskHigh(new Runnable() {
                @Override
                public void run() {
                    // Runs on a background task, so readers of oaid may see null until it has been
                    // assigned.
                    oaid = OAIDUtil.getOAID(ctx);
                }
            });
        }
    }

    /**
     * 恢复屏幕亮度为系统自动亮度
     *
     * @return
     */
    public static void resetBrightness(final Activity context) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Window window = context.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Removing the override lets the window follow the system brightness again;
                // getAppBrightness will then report -1.
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                window.setAttributes(layoutParams);
            }
        });
    }

    /**
     * 设置当前应用亮度
     *
     * @return
     */
    public static void setAppBrightness(final Activity context, JSONObject params) {
        // 参数: float value
        double value = params.optDouble("value", -1);
        // A missing or non-numeric "value" gives -1, which the range check below rejects.
        final float brightnessPercent = (float) value;
        LogUtil.i(TAG, "设置亮度: " + brightnessPercent);
        // Only values from 0 to 1 inclusive pass; NaN fails both comparisons and is rejected, and
        // a rejected value is only logged.
        if(!(brightnessPercent >= 0 && brightnessPercent <= 1.0)){
            return;
        }
        // The window attributes are changed on the UI thread through UIHandler, so this method
        // returns before the brightness actually changes.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Window window = context.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.screenBrightness = brightnessPercent;
                window.setAttributes(layoutParams);
            }
        });
    }

    public static void setManualCutoutInfo(JSONObject params) {
        try {
            // A null params object or a missing or non-object "cutout_info" leaves the current
            // cutout data unchanged.
            if (params != null) {
                JSONObject cutoutInfo = params.optJSONObject("cutout_info");
                if (cutoutInfo != null) {
                    // Hands the object to CutoutGetter, which getCutoutInfo later reads through
                    // the same singleton.
                    CutoutGetter.getInstance().setManualCutoutInfo(cutoutInfo);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
