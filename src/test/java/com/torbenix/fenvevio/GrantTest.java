package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torbenix.fenvevio.grant.GrantActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lua's permission checks and requests, through GrantActivity for the system dialog. */
@RunWith(RobolectricTestRunner.class)
public class GrantTest {
    private Activity activity;

    @Before
    public void start() {
        activity = LuaEngine.start();
    }

    private JSONObject detect(int cbid) throws Exception {
        LuaCall.async_call("DETECT_PERMISSION", cbid, "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}", null);
        return LuaEngine.answer(cbid, 2000);
    }

    /** CHECK_PERMISSION_V2 starts GrantActivity, which asks and hands the system's answer back. */
    private JSONObject request(int cbid, int grant) throws Exception {
        LuaCall.async_call("CHECK_PERMISSION_V2", cbid, "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}", null);
        LuaEngine.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrantActivity.class.getName(), started.getComponent().getClassName());
        GrantActivity grantActivity = Robolectric.buildActivity(GrantActivity.class, started).setup().get();
        String[] asked = shadowOf(grantActivity).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(grantActivity).getLastRequestedPermission().requestCode;
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        grantActivity.onRequestPermissionsResult(code, asked, new int[]{grant});
        assertTrue(grantActivity.isFinishing());
        return LuaEngine.answer(cbid, 2000);
    }

    @Test
    public void detectTellsGrantedFromNotYetAsked() throws Exception {
        assertEquals(0, detect(1).getInt("status"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, detect(2).getInt("status"));
    }

    @Test
    public void aGrantedRequestAnswersSuccess() throws Exception {
        assertTrue(request(3, PackageManager.PERMISSION_GRANTED).getBoolean("succ"));
    }

    @Test
    public void aDeniedRequestCountsAsNeverAskAgainAfterwards() throws Exception {
        assertFalse(request(4, PackageManager.PERMISSION_DENIED).getBoolean("succ"));
        assertEquals(-1, detect(5).getInt("status"));
    }
}
