/*
 * Turns an internal error into an "sdk.error.statinfo" event keyed by the module tag. The event is
 * committed only when both strings are non-empty and the SDK config enables internal events.
 */
package cn.melbenex.sdk.deviceinfo;

import android.text.TextUtils;

import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.log.XDataLog;

public class ErrorReporter {
    public static void reportError(String moduleTag, String errorMsg) {
        if (!TextUtils.isEmpty(moduleTag)) {
            if (!TextUtils.isEmpty(errorMsg)) {
                if (XDataSdkImpl.getInstance().getConfig().uploadInternalEvents) {
                    XDataLog.newAcLogItem("commit_event").add("event", "sdk.error.statinfo").add(moduleTag, errorMsg).commit();
                }
            }
        }
    }
}
