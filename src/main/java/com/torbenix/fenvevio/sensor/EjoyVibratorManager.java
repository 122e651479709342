/*
 * Wraps the system Vibrator, fetched lazily from the FenveVio context and cached in a single
 * shared instance. support reports whether the device can vibrate and the VIBRATE permission is
 * granted. The vibrate overloads use VibrationEffect on API 26 and above and the older Vibrator
 * calls below that.
 */
package com.torbenix.fenvevio.sensor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.androidcompact.EjoyActivityCompat;

import org.json.JSONObject;

public class EjoyVibratorManager {

    private static final String TAG = "EjoyVibratorManager";
    private static EjoyVibratorManager sInstance = null;
    /**
     * Fetched on first use by support or either raw vibrate overload, then reused.
     */
    private Vibrator vibrator;

    private EjoyVibratorManager() {
        // Do nothing
    }

    public static EjoyVibratorManager getInstance() {
        if (sInstance == null) {
            synchronized (EjoyVibratorManager.class) {
                if (sInstance == null) {
                    sInstance = new EjoyVibratorManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reports "value" as the string "true" or "false", not as a boolean. Both the hardware check
     * and the permission must pass. If an exception occurs, the returned object may be empty.
     */
    public JSONObject support() {
        JSONObject json = new JSONObject();
        try {
            if (vibrator == null) {
                vibrator = (Vibrator)FenveVio.getInstance().getCtx().getSystemService(Context.VIBRATOR_SERVICE);
            }
            boolean support = false;
            if (vibrator != null) {
                boolean checkVibrate = vibrator.hasVibrator();
                boolean hasVibrateQ = EjoyActivityCompat.checkSelfPermission(FenveVio.getInstance().getCtx(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
                support = hasVibrateQ && checkVibrate;
            }
            json.put("value", String.valueOf(support));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * time is in milliseconds. On API 26 and above, createOneShot rejects values that are not
     * positive, so callers should pass values above zero, as the JSON overload ensures.
     */
    public void vibrate(long time) {
        if (vibrator == null) {
            vibrator = (Vibrator)FenveVio.getInstance().getCtx().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if(Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(time);
        }
    }

    /**
     * Reads "time" in milliseconds. A missing, zero or negative value does nothing; for example
     * {"time":200} vibrates for 200 ms.
     */
    public void vibrate(JSONObject params) {
        long time = params.optLong("time", 0);
        if (time <= 0) {
            return;
        }
        vibrate(time);
    }

    /**
     * pattern alternates off and on durations in milliseconds, starting with a wait. repeat is the
     * index to loop back to, or -1 to play the pattern once.
     */
    public void vibrate(long[] pattern, int repeat) {
        if (vibrator == null) {
            vibrator = (Vibrator)FenveVio.getInstance().getCtx().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if(Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
        } else {
            vibrator.vibrate(pattern, repeat);
        }
    }

}
