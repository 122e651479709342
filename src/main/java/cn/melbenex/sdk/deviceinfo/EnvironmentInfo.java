/*
 * Gathers device and environment attributes into static fields and builds them into JSON objects.
 * init checks its arguments and calls flush. flush clears cached values through reset, stores any
 * caller-supplied base and extra device info and mode strings, waits up to two seconds for an
 * OAID, and starts an asynchronous advertising-ID lookup. It then fills in the time zone, user
 * agent, GLES version, language and screen size. Most getters read a value only when the SDK
 * config's isFieldInWhiteList approves its key, and keep the result in a static field until the
 * next reset. getBaseObject and getCompleteObject assemble those getters; when external device
 * info is supplied it sits at the top level and the locally read values are nested under
 * ext_dev_info.
 */
package cn.melbenex.sdk.deviceinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.device.OaidHelper;
import cn.melbenex.sdk.core.device.TaskResult;
import cn.melbenex.sdk.export.InitParam;
import com.torbenix.ut.device.UTDevice;
import cn.melbenex.sdk.utils.AppContext;

import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.SimulatorUtil;
import com.fenvevio.aclog.log.NGLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnvironmentInfo {
    private static final String logTag = "xdata#EnvironmentInfo";
    private static NGLog logger = NGLog.createNGLog(EnvironmentInfo.class.getName());

    public static String platform = "android";

    /**
     * JSON key names used by getBaseObject and getCompleteObject; several also serve as the
     * whitelist field names passed to isFieldInWhiteList.
     */
    public static final String deviceIdKey = "deviceId";
    public static final String deviceIdTypeKey = "deviceIdType";
    public static final String imeiKey = "imei";
    public static final String gaidKey = "gaid";
    public static final String oaidKey = "oaid";
    public static final String utdidKey = "utdid";
    public static final String uuidKey = "uuid";
    public static final String runidKey = "runid";
    public static final String timeKey = "time";
    public static final String brandKey = "brand";
    public static final String modelKey = "model";
    public static final String osKey = "os";//Android
    public static final String osExtKey = "osExt";
    public static final String frKey = "fr";//API Level
    public static final String resKey = "res";//分辨率
    public static final String iccidKey = "iccid";

    public static final String cpuKey = "cpu";
    public static final String cpuHardwareKey = "cpuHardware";
    public static final String cpuMaxFreqKey = "cpuMaxFreq";//CPU最大频率
    public static final String cpuMinFreqKey = "cpuMinFreq";//CPU最小频率
    public static final String ramSizeKey = "ramSize";//内存大小
    public static final String totalSizeKey = "totalSize";//磁盘大小
    public static final String sdcardSizeKey = "sdcardSize";//SD卡大小
    public static final String oglVerKey = "oglVer";//OpenGLES Version

    public static final String netKey = "net";//网络类型
    public static final String operatorKey = "operator";//MCCMNC
    public static final String macKey = "mac";//MAC
    public static final String imsiKey = "imsi";//IMSI
    /**
     * Holds the same string as imeiKey, so both constants address one JSON key and one whitelist
     * entry; prepareOaid gates on this key too.
     */
    public static final String imeiKeyAlt = "imei";//imei

    public static final String androidIdKey = "androidID";
    public static final String phoneKey = "phone";//手机号
    public static final String hwfKey = "hwf";//HARDWARE
    public static final String ipKey = "ip";//IP地址
    public static final String countryKey = "country";//国家
    public static final String languageKey = "language";//语言
    public static final String longitudeKey = "longitude";//经度
    public static final String latitudeKey = "latitude";//纬度
    public static final String timeZoneKey = "timeZone";//时区
    public static final String isSimulatorKey = "isSimulator";//是否模拟器
    public static final String uaKey = "ua";//浏览器标识
    public static final String cloudModeKey = "cloudMode";//云游戏模式
    public static final String instantModeKey = "instantMode";//快游戏模式
    public static final String installReferrerKey = "installReferrer";//安装来源
    /**
     * Alias of gaidKey, so writing either key targets the same JSON field.
     */
    public static final String gaidKeyAlt = gaidKey;
    public static final String mobileRunModeKey = "mobileRunMode";//云手机运行模式

    /**
     * deviceId and deviceIdType are overwritten by the advertising-ID task and by every
     * getDeviceIdPair call, which picks an IMEI when one is readable.
     */
    private static String deviceId = "";
    private static String advertisingId = "";
    /**
     * Starts as "gaid" at class load, but reset sets it to "" until getDeviceIdPair or the
     * advertising-ID task assigns it again.
     */
    private static String deviceIdType = "gaid";

    /**
     * The four mode fields keep their defaults unless flush receives a non-empty value, and reset
     * never clears them, so a later init with an empty value leaves the earlier one in place.
     */
    private static String cloudGameMode = "";//云游戏模式
    private static String cloudRunMode = "";//运行模式
    private static String instantMode = "normal";//快游戏模式
    private static String installReferrer = "none";//安装来源

    /**
     * Set by flush from the "base" and "extra" objects of params.targetDeviceInfo and left
     * unchanged when that is null. fillTargetDeviceInfo copies them into the built objects.
     */
    private static JSONObject baseDeviceInfo = null;
    private static JSONObject extraDeviceInfo = null;

    // OAID
    private static String oaid = null;

    // ANDROID ID
    private static String androidId = null;

    /**
     * Cached attribute values; whitelisted getters fill them lazily and reset restores these
     * defaults. imsi, phone, ip, simSerial, longitude and latitude are only ever assigned their
     * defaults in this class.
     */
    private static String imsi = "";
    private static String apiLevel = "";
    private static String brand = "";
    private static String model = "";
    private static String hardware = "";
    private static String phone = "";
    private static String ip = "0:0:0:0";
    private static String country = "";
    /**
     * Initialised from the default locale at class load; flush replaces it with the app
     * configuration's locale language.
     */
    private static String language = Locale.getDefault().getLanguage();
    private static String timeZone = "";
    private static String longitude = "0.0";
    private static String latitude = "0.0";
    private static String simSerial = "";
    /**
     * null means "not loaded yet", which getSimOperator treats differently from "" (loaded but
     * empty).
     */
    private static String simOperator = null;
    private static String mac = "";
    private static String userAgent = "";

    private static String cpuAbi = "";
    private static String cpuHardware = "";
    private static String cpuMaxFreq = "";
    private static String cpuMinFreq = "";
    private static String ramSize = "0";
    private static String totalSize = "0";
    private static String sdcardSize = "0";
    private static String oglVersion = "";
    /**
     * Copied from platform at class load, so changing the public platform field later does not
     * change getOsName.
     */
    private static final String osName = platform;


    /**
     * Builds a JSON string of vendor OS properties read through reflection and caches it in
     * osExtCache. Both class lookups sit in one try, so if the first class is missing, the
     * exception skips the second block too. The cache test is on the string, so even an empty
     * result "{}" is cached and the reflection never runs again; reset does not clear it.
     */
    public static String getOsExt() {
        if (!TextUtils.isEmpty(osExtCache))
            return osExtCache;

        JSONObject osExt = new JSONObject();

        try {
            //华为手机系统信息，通过反射调用
            Class buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrandMethod = buildEx.getMethod("getOsBrand");
            // getMethod finds a static method here, and for a static method invoke ignores the
            // receiver argument, so passing the Class object works.
            String osBrand = getOsBrandMethod.invoke(buildEx).toString();
            osExt.put("OsBrand", osBrand);

            //鸿蒙系统信息，通过反射调用
            Class version = Class.forName("ohos.system.version.SystemVersion");
            String apiVersion = version.getMethod("getApiVersion").invoke(version).toString();
            osExt.put("ApiVersion", apiVersion);
            String buildVersion = version.getMethod("getBuildVersion").invoke(version).toString();
            osExt.put("BuildVersion", buildVersion);
            String versionName = version.getMethod("getVersion").invoke(version).toString();
            osExt.put("Version", versionName);
            String releaseType = version.getMethod("getReleaseType").invoke(version).toString();
            osExt.put("ReleaseType", releaseType);
        } catch (Throwable e) {
            logger.w(logTag, "getOSExt throwable=" + e.getMessage());
        }
        if (osExt.length()>0){
        }
        osExtCache = osExt.toString();
        logger.w(logTag, "getOSExt=" + osExtCache);
        return osExtCache;
    }

    private static String osExtCache;

    /**
     * Keeps the high 16 bits of the packed GLES version, which hold the major number. For example,
     * 0x00030002 masks to 0x00030000 and shifts to 3. The signed shift is harmless because real
     * versions leave the top bit clear.
     */
    private static int glesMajorVersion(int version) {
        return (version & 0xffff0000) >> 16;
    }

    private static String screenMax = "0";
    private static String screenMin = "0";
    private static String resolution = "";
    private static String utdid = "";
    /**
     * Generated once per class load. reset does not touch it, so it stays the same for the life of
     * the process unless it becomes empty.
     */
    private static String uuid = UUID.randomUUID().toString();

    public static String getScreenMax() {
        return screenMax;
    }

    public static String getScreenMin() {
        return screenMin;
    }

    public static String getResolution() {
        return resolution;
    }

    public static String getUtdid() {
        return utdid;
    }

    public static String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Package-level setter used by the advertising-ID task; it returns the stored value so callers
     * can chain.
     */
    static String setAdvertisingId(String aId) {
        advertisingId = aId;
        return advertisingId;
    }

    /**
     * Runs the lookup on a TaskExecutor network task and returns at once, so the advertising ID,
     * deviceId and deviceIdType change some time after flush has returned. Readers called before
     * the task finishes see the "" left by reset. Exceptions are only logged, which leaves the
     * fields at their cleared values.
     */
    public static void prepareAdvertisingId() {
        TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.NETWORK, NGRunnablePriority.HIGHER) {
            @Override
            public void run() {
                try {
                    // Assigns advertisingId directly and then again through the setter; deviceId
                    // is also set, and getDeviceIdPair may overwrite it later with an IMEI.
                    advertisingId = TaskResult.getInstance(AppContext.getContext()).getAdvertisingId();
                    EnvironmentInfo.setAdvertisingId(advertisingId);
                    EnvironmentInfo.setDeviceId(advertisingId);
                    EnvironmentInfo.setDeviceIdType("gaid");
                } catch (Exception e) {
                    logger.e("xdata#EnvironmentInfo" + "prepareAdvertisingId failed:" +
                        e.getMessage());
                }
            }
        });

    }

    /**
     * Returns whatever prepareOaid stored; the context parameter is not used. The value is null
     * until the OAID task completes, and stays null when prepareOaid skipped the lookup.
     */
    public static String getOaid(final Context context) {
        return oaid;
    }

    /**
     * Computes the size of the data partition in MiB. The >> 20 divides the byte count by
     * 1,048,576: for example, 4096-byte blocks × 262144 blocks = 1073741824 bytes, which becomes
     * "1024". On an exception totalSize keeps its previous value.
     */
    private static void prepareTotalSize() {
        try {
            String path = Environment.getDataDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            totalSize = Long.toString((blockSize * totalBlocks) >> 20);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Same MiB computation for the external storage directory. It uses the long-returning StatFs
     * methods from API 18 and the int ones before that. sdcardSize is set to "0" first, so any
     * failure leaves "0" and getSdcardSize tries again on its next call.
     */
    private static void prepareSdcardSize() {
        try {
            sdcardSize = "0";
            File externalFile = Environment.getExternalStorageDirectory();
            if (externalFile != null) {
                String path = externalFile.getPath();
                StatFs stat = new StatFs(path);
                long blockSize = 0;
                long totalBlocks = 0;
                if (Build.VERSION.SDK_INT >= 18) {
                    blockSize = stat.getBlockSizeLong();
                    totalBlocks = stat.getBlockCountLong();
                } else {
                    blockSize = stat.getBlockSize();
                    totalBlocks = stat.getBlockCount();
                }
                sdcardSize = Long.toString((blockSize * totalBlocks) >> 20);
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Restores cached fields to their defaults at the start of every flush. oaid, androidId,
     * macCache, osExtCache, uuid, the CPU fields, the screen sizes and the mode fields are not
     * touched, so their values survive a re-init.
     */
    private static void reset() {
        utdid = "";
        timeZone = "";
        deviceId = "";
        deviceIdType = "";
        advertisingId = "";
        // Cleared to null so getImei reads the IMEI again after init.
        imeiCache = null;
        imsi = "";
        apiLevel = "";
        brand = "";
        mac = "";
        model = "";
        hardware = "";
        cpuAbi = "";
        sdcardSize = "0";
        simSerial = "";
        oglVersion = "";
        // Cleared to null so getSimOperator loads the operator again after init.
        simOperator = null;
        ramSize = "0";
        resolution = "";
        phone = "";
        totalSize = "0";
        language = "";
        country = "";
        latitude = "0.0";
        longitude = "0.0";
        ip = "0:0:0:0";
        userAgent = "";
    }

    /**
     * Entry point; with a null context or params it reports an error and returns, leaving all
     * earlier state untouched, without calling reset.
     */
    public static void init(Context context, InitParam params) {
        if (context == null) {
            ErrorReporter.reportError("EnvironmentInfo", "context is null");

            return;
        }

        if (params == null) {
            ErrorReporter.reportError("EnvironmentInfo", "InitParam is null");

            return;
        }

        flush(context, params);
    }

    /**
     * Order matters: reset runs first so everything set below is fresh. prepareOaid blocks the
     * caller for up to two seconds, while prepareAdvertisingId returns at once. utdid comes from
     * the application context, but the GLES version and screen size come from the passed context.
     */
    private static void flush(Context context, InitParam params) {
        reset();
        // When targetDeviceInfo is null, baseDeviceInfo and extraDeviceInfo keep their values from
        // any earlier init.
        if (params.targetDeviceInfo != null) {
            // 使用外部传入的设备信息
            baseDeviceInfo = params.targetDeviceInfo.optJSONObject("base");
            extraDeviceInfo = params.targetDeviceInfo.optJSONObject("extra");
            logger.d(logTag + "prepare outside targetDeviceInfo is NOT null, now update the device info");
        }

        // 云游戏模式
        if (!TextUtils.isEmpty(params.cloudGameMode))
            cloudGameMode = params.cloudGameMode;

        // 云手机运行模式
        if (!TextUtils.isEmpty(params.cloudRunMode))
            cloudRunMode = params.cloudRunMode;

        if (!TextUtils.isEmpty(params.instantMode))
            instantMode = params.instantMode;

        if (!TextUtils.isEmpty(params.installReferrer))
            installReferrer = params.installReferrer;


        // 获取OAID
        prepareOaid(context);
        // 获取GAID
        prepareAdvertisingId();

        utdid = UTDevice.getUtdid(AppContext.getApplicationContext());
        // Short, non-daylight display name of the default time zone. The replace below turns the
        // localized GMT label into "GMT" when that label appears.
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        //增加对格林尼治标准时间的支持
        if (!TextUtils.isEmpty(timeZone)) {

            timeZone = timeZone.replace("格林尼治标准时间","GMT");
        }

        userAgent = getUserAgent(AppContext.getContext());

        oglVersion = Integer.toString(getGlesVersion(context));
        language = AppContext.getContext().getResources().getConfiguration().locale.getLanguage();

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        // The larger dimension always becomes screenMax, so the value does not depend on
        // orientation. A 1080×2340 portrait screen gives screenMax "2340", screenMin "1080" and
        // resolution "2340*1080".
        if (width >= height) {
            screenMax = String.valueOf(width);
            screenMin = String.valueOf(height);
        } else {
            screenMax = String.valueOf(height);
            screenMin = String.valueOf(width);
        }

        resolution = screenMax + "*" + screenMin;
    }

    /**
     * Re-evaluates the identifier on every call and writes it into the shared deviceId fields. It
     * uses the IMEI when getImei returns a non-empty value, and the current advertising ID
     * otherwise, which may still be "" if the asynchronous lookup has not finished. The Pair is
     * (type, id).
     */
    public static Pair<String, String> getDeviceIdPair() {
        String appID = getImei(AppContext.getContext());
        if (!TextUtils.isEmpty(appID)) {
            deviceIdType = "imei";
            deviceId = appID;
        } else {
            deviceIdType = "gaid";
            deviceId = advertisingId;
        }
        // return Pair<deviceIdType, deviceId>
        return new Pair<>(deviceIdType, deviceId);
    }

    // 获取ANDROID ID
    public static String getAndroidId(Context ctx) {
        // The first result is cached even when it is "" (null result or exception), so a failed
        // read is never retried; reset does not clear androidId.
        if (androidId != null) {
            return androidId;
        } else {
            try {
                androidId = FenveVioPrivacyManager.getAndroidId(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
                if (androidId == null) {
                    androidId = "";
                }
            } catch (Exception e) {
                logger.e("xdata#EnvironmentInfo" + "getAndroidId failed:" + e.getMessage());
                androidId = "";
            }

        }
        return androidId;
    }

    public static String getImsi() {
        return imsi;
    }

    private static String imeiCache = null;

    /**
     * Reads the IMEI only when the "imei" key is whitelisted and READ_PHONE_STATE is granted. When
     * that gate fails, imeiCache stays null, the call returns "", and the next call checks again.
     * Once a read is attempted, the result (or "" on null or exception) is cached until reset sets
     * imeiCache back to null.
     */
    public static String getImei(Context context) {
        if (imeiCache != null) {
            return imeiCache;
        } else {
            boolean feedPermission = (XDataSdkImpl.getInstance().getConfig()
                .isFieldInWhiteList(EnvironmentInfo.imeiKey)) && (PackageManager.PERMISSION_GRANTED == context
                .getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context
                    .getPackageName()));
            if (feedPermission) {
                try {
                    final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = FenveVioPrivacyManager.getDeviceId(tm);
                    if (imei == null) {
                        imei = "";
                    }
                    imeiCache = imei;
                } catch (Exception e) {
                    logger.e("xdata#EnvironmentInfo" + "getIMEI failed:" + e.getMessage());
                    imeiCache = "";
                }
            }
            if (imeiCache == null) {
                return "";
            } else {
                return imeiCache;
            }

        }

    }

    static String setDeviceId(String appID) {
        deviceId = appID;
        return deviceId;
    }

    /**
     * When the key is whitelisted the result looks like "API Level-30", built from the SDK string.
     * When it is not, the last stored value is returned, which is "" after reset or an earlier
     * value set while it was allowed. getBrand, getModel and getHardware follow the same pattern.
     */
    public static String getApiLevel() {
        // 白名单允许时才获取
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.frKey);
        if (bRet) {
            apiLevel = "API Level-" + Build.VERSION.SDK;
        }
        return apiLevel;
    }

    public static String getLongitude(Context context) {
        return longitude;
    }

    static String setDeviceIdType(String tp) {
        deviceIdType = tp;
        return deviceIdType;
    }

    public static String getBrand() {
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.brandKey);
        if (bRet) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getLatitude(Context context) {
        return latitude;
    }

    public static String getModel() {
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.modelKey);
        if (bRet) {
            model = Build.MODEL;
        }
        return model;
    }

    private static String macCache = null;

    /**
     * Cached in macCache, which reset never clears, so the address is read at most once per
     * process. From API 23 it comes from the network interfaces, wlan0 then eth0. Earlier levels
     * use the Wi-Fi connection info. A null or failed read is cached as "".
     */
    public static String getMac(Context context) {
        if (macCache != null) {
            return macCache;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            String tempMac = getNetworkMac(context);
            if (tempMac == null) {
                macCache = "";
            } else {
                macCache = tempMac;
            }
        } else {
            try {
                WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = FenveVioPrivacyManager.getConnectionInfo(wifiMan);
                macCache = FenveVioPrivacyManager.getMacAddress(wifiInfo);
                if (macCache == null) {
                    macCache = "";
                }
            } catch (Exception e) {
                logger.e("xdata#EnvironmentInfo" + "getMACAddress failed:" + e.getMessage());
                macCache = "";
            }
        }
        return macCache;
    }

    /**
     * Returns the hardware address of the first interface whose name matches, ignoring case. An
     * empty name matches the first interface listed. If the matching interface has no address, the
     * method returns "" without checking the others. Each byte becomes two lowercase hex digits:
     * 0x0A gives 10, which is below 16, so a "0" is added before "a" to make "0a". The trailing
     * colon is then removed, giving "0a:1b:…". No match or an exception also gives "".
     */
    public static String getMacAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (TextUtils.isEmpty(interfaceName) || intf.getName().equalsIgnoreCase(interfaceName)) {

                    byte[] mac = FenveVioPrivacyManager.getHardwareAddress(intf);

                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        int tmp = aMac & 0xFF;
                        if (tmp / 16 == 0) {
                            buf.append("0");
                        }
                        buf.append(Integer.toHexString(tmp));
                        buf.append(":");
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            logger.e("xdata#EnvironmentInfo" + "getMACAddress failed:" + e.getMessage());
        }
        return "";
    }

    /**
     * Returns every line of the file, or the lines read before an error; an unreadable file gives
     * an empty list rather than null, which the callers' isEmpty checks rely on.
     */
    private static List<String> readLines(String fileName) {
        List<String> lines = new ArrayList<String>();
        BufferedReader bufReader = null;
        try {
            String currentLine = "";
            FileReader inputReader = new FileReader(fileName);
            bufReader = new BufferedReader(inputReader);
            while ((currentLine = bufReader.readLine()) != null) {
                lines.add(currentLine);
            }
        } catch (Throwable t) {
            logger.e(t);
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    logger.e(e);
                }
            }
        }
        return lines;
    }

    /**
     * Finds the system feature with a null name, which carries the GLES version, and returns its
     * major number. It falls back to 1 when that feature has no version, when no such feature
     * exists, or when an exception occurs.
     */
    private static int getGlesVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            FeatureInfo[] featureInfos = pm.getSystemAvailableFeatures();
            if (featureInfos != null && featureInfos.length > 0) {
                for (FeatureInfo featureInfo : featureInfos) {
                    //Null feature name means this feature is the open gl es version feature.
                    if (featureInfo.name == null) {
                        if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                            return glesMajorVersion(featureInfo.reqGlEsVersion);
                        } else {
                            return 1; // Lack of property means OpenGL ES version 1
                        }
                    }
                }
            }
        } catch (Throwable t) {
            logger.w(t);
        }
        return 1;
    }

    public static String getHardware() {
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.hwfKey);
        if (bRet) {
            hardware = Build.HARDWARE;
        }
        return hardware;
    }

    /**
     * Leaves simOperator at null when the telephony service is missing or throws, so
     * getSimOperator will try again on a later call. A null operator string is stored as "" and
     * counts as loaded.
     */
    private static void loadSimOperator(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                simOperator = tm.getSimOperator();
                if (simOperator == null) {
                    simOperator = "";
                }
            }
        } catch (Exception e) {
        }
    }

    public static String getPhone() {
        return phone;
    }

    /**
     * Only the first non-empty result is used; if both interfaces give "" or null, the caller
     * caches "".
     */
    private static String getNetworkMac(Context ctx) {
        // 依次尝试wlan0、eth0网卡
        String mac = getMacAddress("wlan0");
        if (TextUtils.isEmpty(mac)) {
            mac = getMacAddress("eth0");
        }
        return mac;
    }

    public static String getIp() {
        return ip;
    }

    /**
     * Parses only the first line of /proc/meminfo, expected to be "MemTotal: <n> kB". Splitting on
     * whitespace puts the number at index 1. For example, 3809212 kB / 1024 = 3719.93, which the
     * ceiling turns into "3720". Any read or parse failure gives "0", which makes getRamSize try
     * again on its next call.
     */
    private static String getRamSizeMb(Context ctx) {
        String memInfoPath = "/proc/meminfo";
        String firstLine = "";
        String[] arrayOfString;
        String meminfoSize = null;
        float ramSizeMb = 0;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            firstLine = localBufferedReader.readLine();
            if (!TextUtils.isEmpty(firstLine)) {
                arrayOfString = firstLine.split("\\s+");
                meminfoSize = arrayOfString[1];
            }
            localBufferedReader.close();
        } catch (Exception ex) {
            logger.e(ex);
        }

        if (meminfoSize != null) {
            ramSizeMb = Float.valueOf(meminfoSize);
            // meminfo的单位是K，需要转为MB
            ramSizeMb = ramSizeMb / 1024;
            return String.valueOf((int) Math.ceil(ramSizeMb));
        }
        return String.valueOf(0);
    }

    /**
     * Filled only when whitelisted and still empty; an empty locale country is not cached, so it
     * is looked up again on each allowed call until it becomes non-empty or reset clears it.
     */
    public static String getCountry() {
        // 白名单允许时才获取
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.countryKey);
        if (bRet) {
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
        }
        return country;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Runs only on API 26+, only when the "imei" key is whitelisted, and only while oaid is still
     * null; a non-null value from an earlier init is kept. The caller waits on the latch for at
     * most 2000 ms. If the task takes longer, flush continues with oaid null and the late task
     * still assigns it afterwards.
     */
    private static void prepareOaid(final Context context) {
        if (Build.VERSION.SDK_INT < 26)
            return;

        boolean feedPermission = XDataSdkImpl.getInstance()
            .getConfig()
            .isFieldInWhiteList(EnvironmentInfo.imeiKeyAlt);
        if (!feedPermission)
            return;

        // 同步阻塞等待OAID获取，最多2秒
        long startClock = System.currentTimeMillis();
        final CountDownLatch latch = new CountDownLatch(1);
        if (oaid == null) {
            TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.NETWORK, NGRunnablePriority.HIGHER) {
                @Override
                public void run() {
                    oaid = OaidHelper.getOaid(context);
                    latch.countDown();
                }
            });
            try {
                latch.await(2000, TimeUnit.MILLISECONDS);
                logger.d("prepareOAID cost=%d, oaid=%s ", System.currentTimeMillis() - startClock, oaid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getTimeZone() {
        return timeZone;
    }

    /**
     * Below KitKat the agent is read from a freshly constructed WebView's settings. From KitKat
     * on, the static WebSettings.getDefaultUserAgent is used and no WebView is created.
     */
    private static String getUserAgent(Context context) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            WebView webView = new WebView(context);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            WebSettings settings = webView.getSettings();
            userAgent = settings.getUserAgentString();
        } else {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
        return userAgent;
    }

    public static String getSimSerial() {
        return simSerial;
    }

    /**
     * A loaded value, including "", is returned straight away. Otherwise the operator is loaded
     * only if whitelisted; when that is not allowed, or loading fails, the method returns "" and
     * tries again on the next call.
     */
    public static String getSimOperator() {
        if (simOperator != null) {
            return simOperator;
        }
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.operatorKey);
        if (bRet) {
            loadSimOperator(AppContext.getContext());
        }
        if (simOperator == null) {
            return "";
        } else {
            return simOperator;
        }
    }

    /**
     * Whitelisted wrapper that keeps its own copy in mac. reset clears mac but not macCache, so
     * after a re-init this copy is filled again from the cached address.
     */
    public static String getMac() {
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.macKey);
        if (bRet) {
            if (TextUtils.isEmpty(mac)) {
                mac = getMac(AppContext.getContext());
            }
        }
        return mac;
    }

    public static String getUa() {
        return userAgent;
    }

    /**
     * Returns "" when AppContext has no context; otherwise the value is computed anew on every
     * call and never cached.
     */
    public static String getNet() {
        if (AppContext.getContext() != null) {
            return DeviceInfoUtil.getNetworkTypeName(AppContext.getContext());
        } else {
            return "";
        }
    }

    /**
     * Uses the legacy CPU_ABI first, then on API 21+ replaces it with the first entry of
     * SUPPORTED_ABIS when that array is non-empty; once non-empty, the value is never recomputed.
     */
    public static String getCpuAbi() {
        boolean bRet = XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(EnvironmentInfo.cpuKey);
        if (bRet) {
            if (TextUtils.isEmpty(cpuAbi)) {
                cpuAbi = Build.CPU_ABI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] abis = Build.SUPPORTED_ABIS;
                    if (abis != null && abis.length > 0) {
                        cpuAbi = abis[0];
                    }
                }
            }
        }
        return cpuAbi;
    }

    /**
     * Scans /proc/cpuinfo, whitelisted by the cpu key. A "Hardware" line wins and ends the scan.
     * Otherwise each "model name" line overwrites the previous one, so the last one counts. The
     * value is the text after the first colon, leading space included: "Hardware\t: XYZ" gives "
     * XYZ". If nothing matches, the result stays "" and the next call scans the file again.
     */
    public static String getCpuHardware() {
        boolean feedPermission = XDataSdkImpl.getInstance()
            .getConfig()
            .isFieldInWhiteList(EnvironmentInfo.cpuKey);
        if (feedPermission && TextUtils.isEmpty(cpuHardware)) {
            List<String> lines = readLines("/proc/cpuinfo");
            for (String line : lines) {
                if (line.contains("Hardware")) {
                    String[] parts = line.split(":");
                    cpuHardware = parts[1];
                    break;
                } else if (line.contains("model name")) {
                    String[] parts = line.split(":");
                    cpuHardware = parts[1];
                } else {
                    continue;
                }
            }
        }
        return cpuHardware;
    }

    /**
     * Stores the first line of the sysfs file for cpu0 as-is; an unreadable file leaves "" so
     * later calls read again.
     */
    public static String getCpuMaxFreq() {
        boolean feedPermission = XDataSdkImpl.getInstance()
            .getConfig()
            .isFieldInWhiteList(EnvironmentInfo.cpuKey);
        if (feedPermission && TextUtils.isEmpty(cpuMaxFreq)) {
            List<String> cpuMaxFreqList = readLines("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            if (cpuMaxFreqList != null && !cpuMaxFreqList.isEmpty()) {
                cpuMaxFreq = cpuMaxFreqList.get(0);
            }
        }
        // 对cpu频率没有进行换算处理
        return cpuMaxFreq;
    }

    public static String getCpuMinFreq() {
        boolean feedPermission = XDataSdkImpl.getInstance()
            .getConfig()
            .isFieldInWhiteList(EnvironmentInfo.cpuKey);
        if (feedPermission && TextUtils.isEmpty(cpuMinFreq)) {
            List<String> cpuMinFreqList = readLines("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            if (cpuMinFreqList != null && !cpuMinFreqList.isEmpty()) {
                cpuMinFreq = cpuMinFreqList.get(0);
            }
        }
        // 对cpu频率没有进行换算处理
        return cpuMinFreq;
    }

    /**
     * "0" serves as both the unread marker and the failure value, so while the parse keeps
     * failing, each whitelisted call reads /proc/meminfo again.
     */
    public static String getRamSize() {
        boolean feedPermission = XDataSdkImpl.getInstance()
            .getConfig()
            .isFieldInWhiteList(EnvironmentInfo.ramSizeKey);
        if (feedPermission && "0".equals(ramSize)) {
            ramSize = getRamSizeMb(AppContext.getContext());
        }
        return ramSize;
    }

    /**
     * Like getRamSize, "0" means not yet computed, so a failing StatFs call is retried on each
     * allowed call.
     */
    public static String getTotalSize() {
        boolean feedPermission = XDataSdkImpl.getInstance()
            .getConfig()
            .isFieldInWhiteList("availRamSize");
        if (feedPermission && "0".equals(totalSize)) {
            prepareTotalSize();
        }
        return totalSize;
    }

    public static String getSdcardSize() {
        boolean feedPermission = XDataSdkImpl.getInstance()
            .getConfig()
            .isFieldInWhiteList(EnvironmentInfo.sdcardSizeKey);
        if (feedPermission && "0".equals(sdcardSize)) {
            prepareSdcardSize();
        }
        return sdcardSize;
    }

    public static String getOglVersion() {
        return oglVersion;
    }

    public static String getOsName() {
        return osName;
    }

    //基础设备信息，外部传入base时，本机信息放入ext_dev_info中
    public JSONObject getBaseObject() {
        JSONObject baseObject = new JSONObject();

        boolean ret = fillTargetDeviceInfo(baseObject, baseDeviceInfo);

        //嵌套使用json, 需要放入ext_dev_info中进行兼容
        JSONObject realBaseObject = new JSONObject();
        if (ret) {
            try {
                // org.json stores the nested object by reference, so the puts made to
                // realBaseObject after this line still appear under ext_dev_info.
                baseObject.put("ext_dev_info", realBaseObject);
            } catch (Exception e) {
                logger.e(logTag + "getBaseObject add ext_dev_info failed");
            }
        } else {
            baseObject = realBaseObject;
        }

        try {
            // Calling getDeviceIdPair here also updates the shared deviceId and deviceIdType
            // fields as a side effect.
            Pair pair = getDeviceIdPair();
            realBaseObject.put(deviceIdTypeKey, pair.first);
            realBaseObject.put(deviceIdKey, pair.second);

            realBaseObject.put(imeiKeyAlt, EnvironmentInfo.getImei(AppContext.getContext()));
            realBaseObject.put(gaidKey, EnvironmentInfo.getAdvertisingId());
            realBaseObject.put(oaidKey, EnvironmentInfo.getOaid(AppContext.getContext()));
            realBaseObject.put(utdidKey, EnvironmentInfo.getUtdid());
            // The uuid key carries AccountInfo.getSessionId(), not the uuid field of this class.
            realBaseObject.put(uuidKey, AccountInfo.getSessionId());

            realBaseObject.put(osKey, EnvironmentInfo.getOsName());
            realBaseObject.put(osExtKey, EnvironmentInfo.getOsExt());
            realBaseObject.put(brandKey, EnvironmentInfo.getBrand());
            realBaseObject.put(modelKey, EnvironmentInfo.getModel());

            realBaseObject.put(frKey, EnvironmentInfo.getApiLevel());
            realBaseObject.put(resKey, EnvironmentInfo.getResolution());
            realBaseObject.put(cpuKey, EnvironmentInfo.getCpuAbi());

            baseObject.put(cloudModeKey, cloudGameMode);
            baseObject.put(mobileRunModeKey, cloudRunMode);

            baseObject.put(instantModeKey, instantMode);
            baseObject.put(installReferrerKey, installReferrer);
        } catch (JSONException e) {
        }
        return baseObject;
    }

    /**
     * Copies base and then extra into the top level, so for shared keys the extra value wins.
     * getBaseObject is then built, and when base was present only its nested ext_dev_info is kept.
     * Example: base null and extra {"k":1} gives {"k":1, "ext_dev_info": <flat base object>, mode
     * keys}. With neither present, everything is flat in one object.
     */
    public JSONObject getCompleteObject() {
        JSONObject completeObject = new JSONObject();

        boolean bret_base = fillTargetDeviceInfo(completeObject, baseDeviceInfo);
        boolean bret_extra = fillTargetDeviceInfo(completeObject, extraDeviceInfo);


        //嵌套使用json, 需要放入ext_dev_info中进行兼容
        JSONObject realCompleteObject = getBaseObject();
        // The top-level object from getBaseObject already holds a second copy of the base keys, so
        // only its local part is reused.
        if (bret_base) {
            realCompleteObject = realCompleteObject.optJSONObject("ext_dev_info");
        }
        if (bret_base || bret_extra) {
            try {
                completeObject.put("ext_dev_info", realCompleteObject);
            } catch (Exception e) {
                logger.e(logTag + "getCompleteObject add ext_dev_info failed");
            }

        } else {
            completeObject = realCompleteObject;
        }

        //逐一设置
        try {
            // The remaining getters write into the nested object when external info exists;
            // otherwise they write into the flat result.
            realCompleteObject.put(cpuHardwareKey, EnvironmentInfo.getCpuHardware());
            realCompleteObject.put(cpuMaxFreqKey, EnvironmentInfo.getCpuMaxFreq());
            realCompleteObject.put(cpuMinFreqKey, EnvironmentInfo.getCpuMinFreq());
            realCompleteObject.put(ramSizeKey, EnvironmentInfo.getRamSize());

            realCompleteObject.put(totalSizeKey, EnvironmentInfo.getTotalSize());
            realCompleteObject.put(sdcardSizeKey, EnvironmentInfo.getSdcardSize());
            realCompleteObject.put(oglVerKey, EnvironmentInfo.getOglVersion());

            realCompleteObject.put(netKey, EnvironmentInfo.getNet());
            realCompleteObject.put(macKey, EnvironmentInfo.getMac());
            realCompleteObject.put(imsiKey, EnvironmentInfo.getImsi());
            realCompleteObject.put(imeiKeyAlt, EnvironmentInfo.getImei(AppContext.getContext()));
            realCompleteObject.put(androidIdKey, EnvironmentInfo.getAndroidId(AppContext.getContext()));
            realCompleteObject.put(phoneKey, EnvironmentInfo.getPhone());
            realCompleteObject.put(hwfKey, EnvironmentInfo.getHardware());
            realCompleteObject.put(ipKey, EnvironmentInfo.getIp());
            realCompleteObject.put(countryKey, EnvironmentInfo.getCountry());
            realCompleteObject.put(languageKey, EnvironmentInfo.getLanguage());
            realCompleteObject.put(longitudeKey, EnvironmentInfo.getLongitude(AppContext.getContext()));
            realCompleteObject.put(latitudeKey, EnvironmentInfo.getLatitude(AppContext.getContext()));
            realCompleteObject.put(timeZoneKey, EnvironmentInfo.getTimeZone());
            realCompleteObject.put(isSimulatorKey, String.valueOf(SimulatorUtil.isSimulator()));
            realCompleteObject.put(uaKey, EnvironmentInfo.getUa());

            // The mode keys are written to the top level here; in the flat case this repeats what
            // getBaseObject already wrote, with the same values.
            completeObject.put(cloudModeKey, cloudGameMode);
            completeObject.put(mobileRunModeKey, cloudRunMode);

            completeObject.put(instantModeKey, instantMode);
            completeObject.put(installReferrerKey, installReferrer);

        } catch (JSONException e) {
        }

        return completeObject;
    }

    /**
     * Copies every key of source into target, overwriting existing keys. A failed put is logged
     * and the copy goes on with the next key. Returns true when source was non-empty, even if some
     * puts failed. A null or empty source leaves target unchanged and returns false, which tells
     * the callers not to nest.
     */
    private boolean fillTargetDeviceInfo(JSONObject target, JSONObject source) {
        //从source中，拷贝和覆盖target

        if (null == target) {
            return false;
        }

        boolean bRet = false;
        if (source != null && source.length() > 0) {
            logger.d(logTag + "fillTargetDeviceInfo target base dev obj NOT null start set");
            bRet = true;
            Iterator<String> iter = source.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    target.put(key, source.opt(key));
                } catch (Exception e) {
                    logger.e(logTag + "fillTargetDeviceInfo put key failed, key:" + key);
                }
            }

        }

        return bRet;
    }
}
