/*
 * Static entry point that returns whatever XDataSdkImpl.getInstance supplies, and exposes the SDK
 * version and build number as strings.
 */
package cn.melbenex.sdk.export;

import cn.melbenex.sdk.xdata.XDataSdkImpl;

public class XDataSdk {
    public static final String VERSION = "2.0.35";
    public static final String BUILD = String.valueOf(250731194711L);

    public static IXDataSdk getInstance() {
        return XDataSdkImpl.getInstance();
    }
}
