package com.torbenix.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The device's utdid: a random 24-character id made once and kept in the app's preferences.
 * Nothing is sent anywhere; enableUpload only keeps the switch that privacy consent turns off.
 */
public class UTDevice {
    private static final String PREFS = "ut_device";
    private static final String KEY_UTDID = "utdid";
    static volatile boolean sUploadEnabled = true;

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString(KEY_UTDID, utdid).apply();
        }
        return utdid;
    }

    public static void enableUpload(boolean enable) {
        sUploadEnabled = enable;
    }
}
