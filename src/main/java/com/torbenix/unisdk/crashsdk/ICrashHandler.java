/*
 * Crash handler contract: init from a Context and a JSON config whose key names are these
 * constants, plus exit and a per-thread ensureCrashHandler.
 */
package com.torbenix.unisdk.crashsdk;

import android.content.Context;

import org.json.JSONObject;

public interface ICrashHandler {
    String CONFIG_KEY_APP_ID = "app_id";

    String CONFIG_KEY_DEBUGGABLE = "debuggable";
    String CONFIG_KEY_BUILD_TIME = "build_time";
    String CONFIG_KEY_IS_INTERNATIONAL = "is_international";
    String CONFIG_KEY_URL_CONFIG = "url_config";

    void init(Context context, JSONObject config);

    void exit();

    void ensureCrashHandler(Thread thread);
}
