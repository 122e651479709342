package com.uc.crashsdk.util;

import android.content.Context;

/** Stand-in for the UC crash SDK's context holder: the running application, and errors logged. */
public class SdkContext {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void handleException(Throwable t) {
        Logger.error("crashsdk", "handled exception", t);
    }
}
