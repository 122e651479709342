/*
 * One way of extracting channel data from an APK, reported through the Result's value map.
 */
package com.fenvevio.gpms.sdk;

public interface ChannelReader {

    public Result doRead(String apkPath, ChannelContext context);

}
