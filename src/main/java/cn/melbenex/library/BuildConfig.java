package cn.melbenex.library;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.melbenex.library";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_OVERSEA = true;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.0.35";
    public static final long BUILD_TIMESTAMP = 250731194711L;
    public static final String FLAVOR = "";
    public static final String DEFAULT_BIZ_SRC = "abcsdk";
    public static final String API_SERVER = "http://telemetry.example/client/";
}
