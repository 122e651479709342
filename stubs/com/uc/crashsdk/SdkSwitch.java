package com.uc.crashsdk;

import android.util.Log;

/** Stand-in for the UC crash SDK's switches: its logger is on when the "crashsdk" tag logs debug. */
public class SdkSwitch {
    public static boolean isLogEnabled() {
        return Log.isLoggable("crashsdk", Log.DEBUG);
    }
}
