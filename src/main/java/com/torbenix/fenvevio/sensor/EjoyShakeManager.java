/*
 * Detects shakes from accelerometer readings and reports each shake's start and end as JSON events
 * on the SHAKE_EVENT channel of FenveVio.onLuaCallback. A single shared instance holds the sensor
 * manager, a main-looper Handler and the shake state. startMotionShake must run first: it creates
 * the handler, the end-check task and the callback, then registers for sensor events.
 * onSensorChanged starts a shake on a reading above the threshold and keeps postponing the
 * end-check task while strong readings keep arriving, so the end is reported once they stop for
 * mTimeThreshold milliseconds. onPause and onResume drop and restore the registration only while
 * listening is on.
 */
package com.torbenix.fenvevio.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EjoyShakeManager implements SensorEventListener {
    private static final String TAG = "EjoySensorManager";
    private static final String SHAKE_EVENT = "SHAKE_EVENT";
    private static final String SHAKE_EVENT_BEGIN = "SHAKE_BEGIN";
    private static final String SHAKE_EVENT_END = "SHAKE_END";

    /**
     * Compared with each signed axis value on its own, so only a reading above +17 on some axis
     * counts; for example (3, 18, 9) counts because y is 18.
     */
    private static final int SHAKE_THRESHOLD = 17;
    private static EjoyShakeManager sInstance;
    private SensorManager mSensorManager;
    private ShakeCallback mCallback;
    /**
     * Quiet time in milliseconds after which a shake is reported ended, and also the largest gap
     * between strong readings that still postpones that end; setTimeThreshold changes it.
     */
    private int mTimeThreshold = 300;

    /**
     * Set on the first strong reading and cleared only by checkRunnable, so one shake produces
     * exactly one shakeBegan/shakeEnd pair.
     */
    private boolean isShaking = false;
    /**
     * Wall-clock time in milliseconds of the most recent strong reading, used to measure the gap
     * to the next one.
     */
    private long lastShakeTimestamp = 0;
    private Handler mainHandler;
    private Runnable checkRunnable = null;
    private ShakeCallback defaultShakeCallback;

    private EjoyShakeManager() {
    }

    /**
     * Double-checked locking, so at most one instance is built even if several threads make the
     * first call together.
     */
    public static EjoyShakeManager getInstance() {
        if (sInstance == null) {
            synchronized (EjoyShakeManager.class) {
                if (sInstance == null) {
                    sInstance = new EjoyShakeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each piece is built only if it is missing, so repeated starts reuse the same handler, task
     * and callback. onSensorChanged needs mainHandler and checkRunnable, which are only created
     * here.
     */
    private void init(Activity activity) {
        if (mSensorManager == null && activity != null) {
            mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (checkRunnable == null) {
            checkRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper and clears the flag first, so the next strong
                    // reading starts a new shake. After stopMotionShake mCallback is null, so the
                    // state is reset without reporting an end.
                    if (isShaking) {
                        isShaking = false;
                        if (mCallback != null) {
                            mCallback.shakeEnd();
                        }
                    }
                }
            };
        }

        if (defaultShakeCallback == null) {
            // Logs through the base class and then forwards the event to the script side.
            defaultShakeCallback = new ShakeCallback() {
                @Override
                public void shakeBegan() {
                    super.shakeBegan();
                    onLuaCallback(SHAKE_EVENT_BEGIN);
                }

                @Override
                public void shakeEnd() {
                    super.shakeEnd();
                    onLuaCallback(SHAKE_EVENT_END);
                }
            };
        }
    }

    /**
     * Sends {"succ": true, "event": event} with code 0 and no extra data.
     */
    private static void onLuaCallback(String event) {
        JSONObject jsonRoot = new JSONObject();
        JsonUtil.pubObject(jsonRoot, "succ", true);
        JsonUtil.pubObject(jsonRoot, "event", event);
        FenveVio.getInstance().onLuaCallback(SHAKE_EVENT, 0, jsonRoot, null);
    }

    public JSONObject checkSupportShake(Activity activity) {
        boolean support = isSupport(activity);
        JSONObject json = new JSONObject();
        try {
            json.put("support", support);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Also caches the SensorManager from the activity as a side effect. Returns false when no
     * manager can be obtained, for example when activity is null on the first call, or when there
     * is no accelerometer.
     */
    public boolean isSupport(Activity activity) {
        if (this.mSensorManager == null && activity != null) {
            this.mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (this.mSensorManager != null &&
                FenveVioPrivacyManager.getDefaultSensor(this.mSensorManager, Sensor.TYPE_ACCELEROMETER) != null) {
            return true;
        }
        return false;
    }

    /**
     * True from startMotionShake until stopMotionShake; onResume registers again only while it is
     * set.
     */
    private boolean onShakingListening = false;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Unregisters without clearing onShakingListening or the callback, so onResume can restore
     * listening.
     */
    public void onPause() {
        if (this.mSensorManager != null) {
            this.mSensorManager.unregisterListener(this);
        }
    }

    public void onResume() {
        if (onShakingListening && this.mSensorManager != null) {
            Sensor sensor = FenveVioPrivacyManager.getDefaultSensor(this.mSensorManager, Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                this.mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            try {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                if (x > SHAKE_THRESHOLD || y > SHAKE_THRESHOLD || z > SHAKE_THRESHOLD) {
                    final long nowTimestamp = System.currentTimeMillis();
                    // Example with a threshold of 300: a strong reading at t=1000 schedules the
                    // end for about 1300. Another at 1200 (a gap of 200) moves it to about 1500.
                    // With no strong reading before then, shakeEnd fires.
                    if (!isShaking) {
                        isShaking = true;
                        if (mCallback != null) {
                            mCallback.shakeBegan();
                        }
                        mainHandler.postDelayed(checkRunnable, mTimeThreshold);
                    } else {
                        long timestampDuration = nowTimestamp - lastShakeTimestamp;
                        // A gap of at least mTimeThreshold does not reschedule anything, because
                        // the task posted earlier is already due.
                        if (timestampDuration < mTimeThreshold) {
                            this.mainHandler.removeCallbacks(checkRunnable);
                            this.mainHandler.postDelayed(checkRunnable, mTimeThreshold);
                        }
                    }
                    // Updated for every strong reading, whether it began a shake or continued one.
                    lastShakeTimestamp = nowTimestamp;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onSensorChanged handle error");
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * paramsJson must not be null. A missing or non-numeric "value" keeps the current setting; for
     * example {"value":500} sets 500, while {"value":0} or {"value":-1} is ignored.
     */
    public void setTimeThreshold(JSONObject paramsJson) {
        int temp = paramsJson.optInt("value", this.mTimeThreshold);
        if (temp > 0) {
            LogUtil.i(TAG, "update threshold >> " + temp);
            this.mTimeThreshold = temp;
        }
    }

    /**
     * Returns silently when the device is unsupported, with no event sent. Otherwise the order
     * matters: stop the earlier session, apply the threshold, build the helpers, install the
     * callback, register for sensor events, and then set the listening flag.
     */
    public void startMotionShake(Activity activity, JSONObject paramsJson) {
        if(!isSupport(activity)){
            LogUtil.e(TAG, "do not support shake");
            return;
        }
        // Clears any earlier registration and callback, so a repeated start begins from a clean
        // state.
        this.stopMotionShake();
        setTimeThreshold(paramsJson);
        this.init(activity);

        this.mCallback = defaultShakeCallback;
        if (this.mSensorManager != null) {
            Sensor sensor = FenveVioPrivacyManager.getDefaultSensor(this.mSensorManager, Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                this.mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        onShakingListening = true;
    }

    /**
     * Clears the flag so that a later onResume does not register again, and drops the callback, so
     * a pending end check only resets isShaking.
     */
    public void stopMotionShake() {
        onShakingListening = false;

        if (this.mSensorManager != null) {
            this.mSensorManager.unregisterListener(this);
        }

        if (mCallback != null) {
            mCallback = null;
        }
    }

    /**
     * The base behaviour only logs. The default callback overrides both methods and calls super
     * before forwarding the event.
     */
    public static class ShakeCallback {
        public void shakeBegan() {
            LogUtil.i(TAG, "shake begin");
        }

        public void shakeEnd() {
            LogUtil.i(TAG, "shake end");
        }
    }

}
