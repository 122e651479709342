/*
 * Exercises the Lua bridge under Robolectric. Each test starts the engine, which yields an
 * activity, then sends a request type with a JSON string through LuaCall.sync_call and reads the
 * JSON object that comes back. Device values are checked against the activity's own resources or
 * against the Robolectric shadows of the Android services. The fold test reaches into the FenveVio
 * singleton for its monitor.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Build;

import com.torbenix.fenvevio.foldable.WindowFoldStateMonitor;
import com.torbenix.fenvevio.push.LocalNotificationReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Device, network, cutout and fold info, and local notifications, as Lua asks for them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Activity activity;

    @Before
    public void start() {
        // Runs before each test; the returned activity supplies the resources and system services
        // that the checks read.
        activity = LuaEngine.start();
    }

    /**
     * The third argument is passed as null. A reply that is not a JSON object makes the
     * constructor throw JSONException, which fails the test.
     */
    private static JSONObject sync(String type, String json) throws Exception {
        return new JSONObject(LuaCall.sync_call(type, json, null));
    }

    @Test
    public void screenAndNetworkAreReported() throws Exception {
        JSONObject screen = sync("SYSINFO_SCREEN", "{}");
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, screen.getInt("width"));
        // Only the presence of the type key is checked, not its value.
        assertTrue(sync("SYSINFO_NETWORK_TYPE", "{}").has("type"));
    }

    @Test
    public void utdidIsMadeOnceAndKept() throws Exception {
        String first = sync("GET_UTDID", "{}").getString("value");
        assertFalse(first.isEmpty());
        assertEquals(first, sync("GET_UTDID", "{}").getString("value"));
    }

    @Test
    public void aManualCutoutForThisModelWins() throws Exception {
        // The entry is keyed by Build.MODEL so that it names the device the test runs on. With
        // safe_inset [10,20,30,40] and no type, the reported top stays 0. Once type 1 is added,
        // the same update reports top 20, the array's second value.
        JSONObject model = new JSONObject().put("safe_inset", new org.json.JSONArray("[10,20,30,40]"));
        JSONObject info = new JSONObject().put(Build.MODEL, model);
        LuaCall.sync_call("UPATE_CUTOUT_INFO", new JSONObject().put("cutout_info", info).toString(), null);
        assertEquals(0, sync("GET_CUTOUT_INFO", "{}").getJSONObject("value").getJSONObject("safe_inset").getInt("top"));
        model.put("type", 1);
        LuaCall.sync_call("UPATE_CUTOUT_INFO", new JSONObject().put("cutout_info", info).toString(), null);
        assertEquals(20, sync("GET_CUTOUT_INFO", "{}").getJSONObject("value").getJSONObject("safe_inset").getInt("top"));
    }

    @Test
    public void aHingeTurnSendsLuaTheConfigurationWithTheFoldState() throws Exception {
        // The monitor that FenveVio's first init made (FenveVio is one for the whole run) hears
        // the hinge sensor; the privacy rules let it look the sensor up once in two minutes, so
        // the reading is handed to it as the SensorManager would.
        WindowFoldStateMonitor monitor = ReflectionHelpers.getField(FenveVio.getInstance(), "foldStateMonitor");
        monitor.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_HINGE_ANGLE)).setValues(new float[] {90f}).build());

        // The event's msg carries the configuration JSON. The 90-degree reading must come back as
        // fold_angle 90 within 0.01 and as the POSTURE_HALF_OPENED fold state, alongside a width.
        JSONObject config = new JSONObject(LuaEngine.event("APP_EVENT", 3, 2000).msg);
        assertEquals(WindowFoldStateMonitor.WindowFoldState.POSTURE_HALF_OPENED, config.getInt("fold_state"));
        assertEquals(90, config.getDouble("fold_angle"), 0.01);
        assertTrue(config.has("width"));
    }

    @Test
    public void localNotificationIsScheduledAndShown() throws Exception {
        JSONObject out = sync("ADD_LOCAL_NOTIFICATION",
                "{\"title\":\"Hi\",\"content\":\"Lua says hi\",\"calendar\":{\"mode\":\"delay\",\"second\":5}}");
        int id = out.getInt("notify_id");
        // The shadow alarm manager only records the alarm, so the test takes the intent saved in
        // its PendingIntent and delivers it to a new receiver by hand. The notify_id from the
        // reply is then the id under which a notification titled Hi must appear.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new LocalNotificationReceiver().onReceive(activity.getApplication(), fired);
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals("Hi", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
