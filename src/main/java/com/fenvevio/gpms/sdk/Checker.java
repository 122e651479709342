/*
 * Decides whether an APK suits a procedure, reporting the answer through isCheck.
 */
package com.fenvevio.gpms.sdk;

public interface Checker {

    public Result check(String apkPath, ChannelContext context);

}
