/*
 * Listens to the hinge-angle sensor, keeps the latest angle, and maps each reading to a posture,
 * calling back only when the posture changes. The constructor starts listening at once.
 * stopMonitor unregisters and clears the manager and sensor so that startMonitor can register
 * again. Below Android R nothing registers, so the posture stays POSTURE_UNKNOWN and the angle
 * stays -1.
 */
package com.torbenix.fenvevio.foldable;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.torbenix.fenvevio.FenveVioPrivacyManager;

public class WindowFoldStateMonitor implements SensorEventListener {
    public class WindowFoldState {
        final public static int POSTURE_UNKNOWN         = 0;
        final public static int POSTURE_CLOSED          = 1;
        final public static int POSTURE_HALF_OPENED     = 2;
        final public static int POSTURE_OPENED          = 3;
        final public static int POSTURE_FLIPPED         = 4;
    }

    public interface Callback {
        public void onStateChanged(int posture, float fold_angle);
    }

    final public static String KEY_FOLD_ANGLE = "fold_angle";
    final public static String KEY_FOLD_STATE = "fold_state";

    private Context              mCtx;
    private Callback             mCallback = null;
    private SensorManager        mSensorManager;
    private Sensor               mSensor;

    /**
     * -1 until the first reading arrives.
     */
    private float                mAngle = -1;
    private int                  mState = WindowFoldState.POSTURE_UNKNOWN;

    public WindowFoldStateMonitor(Activity ctx, Callback cb) {
        mCtx      = ctx;
        mCallback = cb;

        startMonitor();
    }

    /**
     * The callback receives the angle that caused the change; later angles within the same posture
     * update mAngle without a callback. Example: readings of 100 and then 120 give one callback,
     * with 100.
     */
    private void onStateChanged(int state) {
        if(mState != state) {
            mState = state;
            if(mCallback != null) {
                mCallback.onStateChanged(mState, mAngle);
            }
        }
    }

    public int getDeviceState() {
        return mState;
    }
    public float getFoldAngle() {
        return mAngle;
    }

    public boolean isSensorWakeup() {
        // False when no sensor is held, including before R or after stopMonitor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mSensor != null) {
            return mSensor.isWakeUpSensor();
        } else {
            return false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent se) {
        // For a hinge-angle sensor the first value is the angle in degrees.
        mAngle = se.values[0];

        // Bands in degrees: [0,45) closed, [45,170) half-open, [170,180] open, (180,330) flipped,
        // and anything else is unknown.
        if(mAngle >= 0 && mAngle < 45) { /* Close */
            onStateChanged(WindowFoldState.POSTURE_CLOSED);
        } else
        if(mAngle >= 45 && mAngle < 170) { /* Half-open */
            onStateChanged(WindowFoldState.POSTURE_HALF_OPENED);
        } else
        if(mAngle >= 170 && mAngle <= 180) { /* Open */
            onStateChanged(WindowFoldState.POSTURE_OPENED);
        } else
        if(mAngle > 180 && mAngle < 330) { /* Flipped */
            onStateChanged(WindowFoldState.POSTURE_FLIPPED);
        } else {
            onStateChanged(WindowFoldState.POSTURE_UNKNOWN);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void startMonitor() {
        // The null check keeps repeated calls from registering twice while monitoring is active.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (mSensorManager == null || mSensor == null)) {
            mSensorManager = (SensorManager) mCtx.getSystemService(Context.SENSOR_SERVICE);
            mSensor = FenveVioPrivacyManager.getDefaultSensor(mSensorManager, Sensor.TYPE_HINGE_ANGLE);

            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopMonitor() {
        if(mSensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            mSensorManager.unregisterListener(this);
        }
        mSensorManager = null;
        mSensor = null;
    }
}
