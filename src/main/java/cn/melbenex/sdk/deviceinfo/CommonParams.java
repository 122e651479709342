/*
 * Builds the common header sent with reports as a lazily created singleton whose fields Gson
 * serializes under short @SerializedName keys. The field initializers pull from GameInfo,
 * EnvironmentInfo, AccountInfo, ChannelInfo, the SDK version and Build at construction. The
 * deviceinfo init methods must therefore run before the first getInstance call if the header is to
 * carry their values. getInstance attaches a DeviceSpec as the "ex" object. DeviceIdentity is a
 * wider device record that adds identifiers and the network type, and getInstance does not create
 * it.
 */
package cn.melbenex.sdk.deviceinfo;

import android.os.Build;

import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.utils.AppContext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common report header, serialized by Gson under the short names. Each field is read once, when
 * the instance is created, so later changes to AccountInfo, GameInfo and so on are not reflected.
 */
public class CommonParams {
    /**
     * Assigned only on the first getInstance call and never replaced afterwards.
     */
    private static CommonParams instance;

    /**
     * Declared as Object, so Gson serializes the runtime type stored here, which getInstance sets
     * to a DeviceSpec.
     */
    @SerializedName("ex")
    @Expose
    private Object extra;

    @SerializedName("ve")
    @Expose
    private String sdkVersion = XDataSdkImpl.getVersion();

    @SerializedName("os")
    @Expose
    private String osName = EnvironmentInfo.getOsName();

    /**
     * Build.VERSION.SDK is the API level as a string; for example, API 30 gives "API Level-30".
     */
    @SerializedName("fr")
    @Expose
    private String frameworkVersion = ("API Level-" + Build.VERSION.SDK);

    @SerializedName("gameId")
    @Expose
    private String gameId = GameInfo.getGameId();

    @SerializedName("src")
    @Expose
    private String source = GameInfo.getBizSrc();

    @SerializedName("country")
    @Expose
    private String country = EnvironmentInfo.getCountry();

    @SerializedName("si")
    @Expose
    private String sessionId = AccountInfo.getSessionId() == null ? "" : AccountInfo.getSessionId();

    public static CommonParams getInstance() {
        if (instance == null) {
            instance = new CommonParams();
            // extra is set right after construction, so the DeviceSpec is built once, together
            // with the singleton, and shares its snapshot moment.
            instance.extra = new DeviceSpec();
        }
        return instance;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * getOs and getOsName return the same field, and so do getFrameworkVersion and getFramework.
     */
    public String getOs() {
        return osName;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public String getGameId() {
        return gameId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getOsName() {
        return osName;
    }

    public String getFramework() {
        return frameworkVersion;
    }

    /**
     * Holds the device fields of DeviceSpec plus IMEI, IMSI, MAC, network and mobile. Each value
     * is read when an instance is created, using the context from AppContext.
     */
    public static class DeviceIdentity {
        @SerializedName("imei")
        @Expose
        private String imei = EnvironmentInfo.getImei(AppContext.getContext());

        @SerializedName("imsi")
        @Expose
        private String imsi = EnvironmentInfo.getImsi();

        @SerializedName("model")
        @Expose
        private String model = Build.MODEL;

        @SerializedName("mf")
        @Expose
        private String manufacturer = Build.MANUFACTURER;

        @SerializedName("net")
        @Expose
        private String network = EnvironmentInfo.getNet();

        /**
         * Always serialized as an empty string; no code here assigns it.
         */
        @SerializedName("mobile")
        @Expose
        private String mobile = "";

        @SerializedName("resX")
        @Expose
        private String screenWidth = EnvironmentInfo.getScreenMax();

        @SerializedName("resY")
        @Expose
        private String screenHeight = EnvironmentInfo.getScreenMin();

        @SerializedName("mac")
        @Expose
        private String mac = EnvironmentInfo.getMac();

        @SerializedName("orient")
        @Expose
        private String orientation = GameInfo.getOrientation();

        @SerializedName("subChannelId")
        @Expose
        private String subChannelId = ChannelInfo.getSubChannelId();

        @SerializedName("dpfr")
        @Expose
        private String osRelease = Build.VERSION.RELEASE;

        @SerializedName("utdid")
        @Expose
        private String utdid = EnvironmentInfo.getUtdid();

        @SerializedName("versionName")
        @Expose
        private String appVersionName = GameInfo.readVersionName(AppContext.getContext());

        /**
         * The version lookups catch every failure inside GameInfo and yield "" instead of
         * throwing.
         */
        @SerializedName("versionCode")
        @Expose
        private String appVersionCode = GameInfo.readVersionCode(AppContext.getContext());

        public String getNetwork() {
            return network;
        }

        public String getImei() {
            return imei;
        }

        public String getImsi() {
            return imsi;
        }

        public String getMac() {
            return mac;
        }

        public String getModel() {
            return model;
        }
    }

    /**
     * Same fields as DeviceIdentity minus IMEI, IMSI, MAC, network and mobile; getInstance uses it
     * as the header's "ex" object.
     */
    public static class DeviceSpec {
        @SerializedName("model")
        @Expose
        private String model = Build.MODEL;

        @SerializedName("mf")
        @Expose
        private String manufacturer = Build.MANUFACTURER;

        @SerializedName("resX")
        @Expose
        private String screenWidth = EnvironmentInfo.getScreenMax();

        @SerializedName("resY")
        @Expose
        private String screenHeight = EnvironmentInfo.getScreenMin();

        @SerializedName("orient")
        @Expose
        private String orientation = GameInfo.getOrientation();

        @SerializedName("subChannelId")
        @Expose
        private String subChannelId = ChannelInfo.getSubChannelId();

        @SerializedName("dpfr")
        @Expose
        private String osRelease = Build.VERSION.RELEASE;

        @SerializedName("utdid")
        @Expose
        private String utdid = EnvironmentInfo.getUtdid();

        @SerializedName("versionName")
        @Expose
        private String appVersionName = GameInfo.readVersionName(AppContext.getContext());

        @SerializedName("versionCode")
        @Expose
        private String appVersionCode = GameInfo.readVersionCode(AppContext.getContext());

        public String getModel() {
            return model;
        }
    }
}
