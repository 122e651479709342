/*
 * Full-screen camera scanner that returns decoded text to the OnResultCallback that start stored
 * in a static field. onResume builds a fresh CameraManager and opens the camera at once if the
 * preview surface already exists; otherwise it waits for surfaceCreated. CaptureActivityHandler is
 * created once the driver opens. The album button instead picks an image, downsamples it and
 * decodes it on a DecodeImgThread. Exits that go through finishActivity clear the static callback,
 * so any later events are dropped.
 */
package com.torbenix.fenvevio.scan.qrcode.core.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.scan.base.QRConstants;
import com.torbenix.fenvevio.scan.base.ScanQrCodeEngine;
import com.torbenix.fenvevio.scan.qrcode.core.bean.ZxingConfig;
import com.torbenix.fenvevio.scan.qrcode.core.camera.CameraManager;
import com.torbenix.fenvevio.scan.qrcode.core.decode.DecodeImgCallback;
import com.torbenix.fenvevio.scan.qrcode.core.decode.DecodeImgThread;
import com.torbenix.fenvevio.scan.qrcode.core.view.ViewfinderView;
import com.google.zxing.Result;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Static so that start, called from another activity, can hand the callback to the instance
     * the system creates; it is cleared on finishActivity and on back.
     */
    private static ScanQrCodeEngine.OnResultCallback sOnResultCallback;

    public ZxingConfig config;
    private SurfaceView previewView;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera directly or waits for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private SurfaceHolder surfaceHolder;
    /**
     * The orientation seen at the last onResume; onConfigurationChanged compares against it to
     * decide whether to relaunch.
     */
    private int currentOrientation;

    /**
     * Returns a power of two. Each pass halves the width and then the height, and doubles the
     * factor only when both halves stay at or above the target. Example with target 400 and a
     * 1600x1200 image: 800 and 600 give 2, then width 400 passes but height 300 stops the loop, so
     * it returns 2 and the image is decoded at 800x600.
     */
    private static int calculateInSampleSize(BitmapFactory.Options option, int reqWidth, int reqHeight) {
        int height = option.outHeight;
        int width = option.outWidth;
        int inSampleSize = 1;
        // 宽高逐次减半，直到小于目标尺寸
        while (true) {
            width >>= 1;
            if (width < reqWidth) {
                return inSampleSize;
            }
            height >>= 1;
            if (height < reqHeight) {
                break;
            }
            inSampleSize <<= 1;
        }
        return inSampleSize;

    }

    /**
     * ScanQrCodeEngine turns the resulting onScanError into ERR_SCAN_INTERNAL_EXCEPTION.
     */
    private void displayFrameworkBugMessageAndExit(Exception e) {
        if (sOnResultCallback != null) {
            sOnResultCallback.onScanError(e);
        }
        finishActivity();
    }

    /**
     * Safe to call from the decode thread, because the report and the finish are posted to the UI
     * thread.
     */
    private void exitAndCallbackFail(final int errCode, final String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sOnResultCallback != null) {
                    sOnResultCallback.onScanFail(errCode, errMsg);
                }
                finishActivity();
            }
        });
    }

    /**
     * Returns early while the driver is open. The handler is created only after openDriver
     * succeeds, and any IOException or RuntimeException while opening ends the screen with
     * onScanError.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            cameraManager.openDriver(surfaceHolder, rotation);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit(ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit(e);
        }
    }

    /**
     * Taps on the preview, the close icon and the album row all route to onClick; the viewfinder
     * receives the same config object that each CameraManager is built with.
     */
    private void initView() {

        previewView = (SurfaceView) findViewById(R.id.preview_view);
        previewView.setOnClickListener(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setZxingConfig(config);

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        LinearLayout albumLayout = (LinearLayout) findViewById(R.id.albumLayout);
        albumLayout.setOnClickListener(this);
    }

    /**
     * Overwrites any earlier callback, so only the latest caller hears the outcome;
     * REORDER_TO_FRONT brings an already running scanner forward instead of stacking a second one.
     */
    public static void start(Activity activity, ScanQrCodeEngine.OnResultCallback callback) {
        sOnResultCallback = callback;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(activity, CaptureActivity.class.getName());
        activity.startActivity(intent);
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Clearing the static callback before finish keeps late events, such as an album decode that
     * completes after closing, from reaching the caller.
     */
    public void finishActivity() {
        sOnResultCallback = null;
        finish();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    // 根据图片的url,获取图片的压缩后的bitmap
    public Bitmap getSmallerBitmap(Uri uri, int size) throws Exception {

        // The stream is opened twice because the bounds-only pass consumes it; any exception
        // thrown here is caught in onActivityResult, which then reports ERR_SCAN_RECOGNIZED_FAIL.
        InputStream inputStream = getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the bounds, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        int inSampleSize = calculateInSampleSize(options, size, size);
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        inputStream = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        return bitmap;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Resets the inactivity timer, delivers the text and finishes, so one successful decode ends
     * the scan.
     */
    public void handleDecode(Result rawResult) {
        inactivityTimer.onActivity();

        String result = rawResult.getText();
        LogUtil.i(TAG, "zxing code result >> " + result);
        if (sOnResultCallback != null) {
            sOnResultCallback.onScanResult(result);
        }
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 matches the request code of the album pick in onClick; a cancelled pick or a null Uri
        // leaves the scanner running.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            Bitmap bitmap = null;
            try {
                bitmap = getSmallerBitmap(uri, 400);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap == null) {
                exitAndCallbackFail(QRConstants.ERR_CODE.ERR_SCAN_RECOGNIZED_FAIL, getString(R.string.ejoy_scan_get_bitmap_fail));
                return;
            }

            // Decoding runs off the UI thread. Success is posted back to the UI thread before
            // handleDecode, and failure goes through exitAndCallbackFail, which does its own
            // posting.
            new DecodeImgThread(bitmap, new DecodeImgCallback() {
                @Override
                public void onImageDecodeSuccess(final Result result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleDecode(result);
                        }
                    });
                }

                @Override
                public void onImageDecodeFailed() {
                    exitAndCallbackFail(QRConstants.ERR_CODE.ERR_SCAN_RECOGNIZED_FAIL, getString(R.string.ejoy_scan_unrecognize_picture));
                }
            }).start();
        }
    }

    /**
     * Default back handling finishes the screen directly, bypassing finishActivity, which is why
     * the clearing is done by hand here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back reports a cancel to the caller, then the callback is cleared.
        if (sOnResultCallback != null) {
            sOnResultCallback.onScanCancel();
        }
        sOnResultCallback = null;
    }

    @Override
    public void onClick(View view) {
        // When the picker cannot be launched the error is reported, but the scanner stays open;
        // the pick returns through onActivityResult.
        if (view.getId() == R.id.albumLayout) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.PICK");
                intent.setType("image/*");
                startActivityForResult(intent, 10);
            } catch (Exception e) {
                LogUtil.e("ScanQrCodeActivity.startActivityForResult error=" + e.getMessage());
                sOnResultCallback.onScanError(e);
            }
        } else if (view.getId() == R.id.iv_close) {
            if (sOnResultCallback != null) {
                sOnResultCallback.onScanCancel();
            }
            finishActivity();
        }
    }

    /**
     * After an orientation change the scanner relaunches itself and finishes the old instance
     * instead of reconfiguring the camera in place. The static callback survives because finish is
     * called directly, and the isFinishing check stops an instance that is already closing from
     * launching another.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Log.i(TAG, "onConfigurationChanged newConfig.orientation:" + newConfig.orientation + ", currentOrientation:" + currentOrientation
                + ", " + hashCode() + ", w" + display.getWidth() + ", h:" + display.getHeight() + ", finishing:" + isFinishing());
        if (!isFinishing() && newConfig.orientation != currentOrientation) {
            currentOrientation = newConfig.orientation;

            Log.i(TAG, "restart capture activity");
            startActivity(new Intent(this, CaptureActivity.class));

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // 保持Activity处于唤醒状态
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setStatusBarColor needs API 21 and the display-cutout mode below needs API 28, hence the
        // two version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.setStatusBarColor(Color.BLACK);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            //允许使用挖孔区域
            attributes.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }

        // Defaults are created only when no config is present, and the same instance then reaches
        // the viewfinder and every CameraManager.
        if (config == null) {
            config = new ZxingConfig();
        }

        setContentView(R.layout.fenvevio_activity_capture);
        initView();

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * The decode handler is stopped and dropped before the camera driver closes, so initCamera
     * builds a new one on the next resume. The surface callback is removed only if the surface
     * never appeared.
     */
    @Override
    protected void onPause() {
        LogUtil.i("CaptureActivity", "onPause");
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is built on every resume, because onPause closed the previous
        // driver.
        cameraManager = new CameraManager(getApplication(), config);
        viewfinderView.setCameraManager(cameraManager);
        handler = null;

        surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
        }

        inactivityTimer.onResume();

        // Recorded after setup, so a later configuration change can be compared with the
        // orientation the camera was opened under.
        currentOrientation = getResources().getConfiguration().orientation;
        LogUtil.i(TAG, "onResume currentOrientation:"
                + currentOrientation + ", this：" + hashCode());

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The guard keeps a repeated callback from reopening the camera; initCamera also returns early
     * while the driver is open.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Only the flag is reset here; the camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
