package com.torbenix.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/** The device id (utdid): 24 characters made once per install and kept in preferences. */
public class UTDevice {
    private static final String PREFS = "com.torbenix.ut.device";
    private static final String KEY_UTDID = "utdid";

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
}
