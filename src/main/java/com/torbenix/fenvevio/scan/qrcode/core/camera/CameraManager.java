/*
 * Opens the camera, turns and starts its preview on the holder, and only then records it, so
 * isOpen is true just for a camera whose preview started. requestPreviewFrame hands the next
 * single frame with the preview size to a PreviewCallback; after closeDriver has released the
 * camera, requests are ignored and no callback follows. The methods lock the instance, so open,
 * close and frame requests from different threads do not interleave.
 */
package com.torbenix.fenvevio.scan.qrcode.core.camera;

import android.app.Application;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.torbenix.fenvevio.scan.qrcode.core.bean.ZxingConfig;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on the holder's surface turned to the display's
 * rotation, and hands single preview frames to the decoder.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Application context;
    private final ZxingConfig config;
    private Camera camera;

    public CameraManager(Application context, ZxingConfig config) {
        this.context = context;
        this.config = config;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder, int rotation) throws IOException {
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("Camera.open() failed");
        }
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // The camera's mounting angle less the display rotation; adding 360 keeps it
            // non-negative, e.g. orientation 90 with ROTATION_270 gives (90 - 270 + 360) % 360 =
            // 180.
            theCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            theCamera.setPreviewDisplay(holder);
            theCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releases the camera before rethrowing, so a failed open does not leave it held.
            theCamera.release();
            throw e;
        }
        camera = theCamera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Sends the next preview frame to the callback, with its width and height. */
    public synchronized void requestPreviewFrame(final PreviewCallback callback) {
        if (camera == null) {
            return;
        }
        // Read when the frame is asked for and passed with the bytes, since the raw frame data
        // carries no dimensions.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                callback.onPreviewFrame(data, size.width, size.height);
            }
        });
    }

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }
}
