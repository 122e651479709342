package cn.melbenex.sdk.core.device;

import android.content.Context;

/**
 * Reads the Google advertising id through Play Services' AdvertisingIdClient when the app carries
 * it; without it, getAdvertisingId throws and the caller keeps no advertising id.
 */
public class TaskResult {
    private final Context context;

    private TaskResult(Context context) {
        this.context = context;
    }

    public static TaskResult getInstance(Context context) {
        return new TaskResult(context);
    }

    public String getAdvertisingId() throws Exception {
        Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        return (String) info.getClass().getMethod("getId").invoke(info);
    }
}
