/*
 * Follows the QR flow end to end. QRCODE_SCAN starts CaptureActivity, which the test builds from
 * the recorded intent. Two tests drive the screen: one feeds it a generated code image through the
 * BackCamera test camera, the other presses back, and each then reads the answer for its call id
 * from LuaEngine. A third test skips the screen and decodes a generated bitmap on a
 * DecodeImgThread, waiting on a latch for the callback. Camera permission is granted in setup,
 * before any capture screen starts.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.torbenix.fenvevio.scan.base.QRConstants;
import com.torbenix.fenvevio.scan.qrcode.core.android.CaptureActivity;
import com.torbenix.fenvevio.scan.qrcode.core.decode.DecodeImgCallback;
import com.torbenix.fenvevio.scan.qrcode.core.decode.DecodeImgThread;
import com.torbenix.fenvevio.utils.QRCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.robolectric.BackCamera;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** QRCODE_SCAN opens the camera screen, which decodes the code before the camera and hands it back to Lua. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    private Activity activity;

    @Before
    public void start() {
        activity = LuaEngine.start();
        // Granted before the screen exists, so the capture screen can open the camera without a
        // permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aCodeBeforeTheCameraIsTheAnswer() throws Exception {
        // Registers the test camera before the scan starts, so the capture screen opens it.
        BackCamera.register();
        LuaCall.async_call("QRCODE_SCAN", 1, "{}", null);
        LuaEngine.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        // Calls surfaceCreated directly with the preview view's holder, so the camera preview
        // starts on that surface.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        File code = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(code)) {
            // Writes the generated code as a PNG into the cache directory; the quality value 100
            // has no effect for PNG.
            QRCodeUtil.createCode(activity, "https://example.com/code").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test requires show to accept the file path; the decoded text then arrives as the
        // answer to call 1.
        assertTrue(BackCamera.show(code.getPath()));
        JSONObject answer = LuaEngine.answer(1, 5000);
        assertTrue(answer.getBoolean("succ"));
        assertEquals("https://example.com/code", answer.getString("result"));
        // After a successful decode, the capture screen finishes itself.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void goingBackFromTheCameraAnswersCancelled() throws Exception {
        LuaCall.async_call("QRCODE_SCAN", 2, "{}", null);
        LuaEngine.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A back press with no code decoded makes the screen answer call 2 with the cancelled
        // error code.
        Robolectric.buildActivity(CaptureActivity.class, started).setup().get().onBackPressed();
        JSONObject answer = LuaEngine.answer(2, 5000);
        assertFalse(answer.getBoolean("succ"));
        assertEquals(QRConstants.ERR_CODE.ERR_SCAN_CANCELLED, answer.getInt("err_code"));
    }

    @Test
    public void anAlbumImageOfAShownCodeDecodes() throws Exception {
        Bitmap code = QRCodeUtil.createCode(activity, "hello qr");
        // A one-element array lets the anonymous callback hand the text back from the decoder
        // thread.
        final String[] text = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new DecodeImgThread(code, new DecodeImgCallback() {
            @Override public void onImageDecodeSuccess(Result result) { text[0] = result.getText(); done.countDown(); }
            // Failure also counts down, so the wait ends early; text stays null and the assertion
            // fails.
            @Override public void onImageDecodeFailed() { done.countDown(); }
        }).start();
        // The await's return value is ignored; on a 10-second timeout, text is still null and the
        // assertion fails.
        done.await(10, TimeUnit.SECONDS);
        assertEquals("hello qr", text[0]);
    }
}
