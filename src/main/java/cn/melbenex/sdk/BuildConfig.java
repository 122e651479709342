package cn.melbenex.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "cn.melbenex.sdk";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "2.0.35";

  public static final String LOG_URL = "http://stats.example/collect/";

  public static final boolean ENABLED = true;

  public static final long BUILD_TIME = 250731194711L;

  public static final String SDK_NAME = "abcsdk";

  public BuildConfig() {}
}
