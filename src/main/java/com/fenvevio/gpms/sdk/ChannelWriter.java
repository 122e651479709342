/*
 * One way of writing channel bytes and an optional string map into an APK; the map may be null.
 */
package com.fenvevio.gpms.sdk;

import java.util.Map;

public interface ChannelWriter {

    public Result doWrite(String apkPath, byte[] channelData, Map<String, String> map, ChannelContext context);

}
