/*
 * Runs the camera scan loop: the constructor starts a decode thread and asks for the first preview
 * frame, each frame is decoded on that thread, and the outcome comes back to the main looper. A
 * found code goes to the activity's handleDecode and no further frame is asked for, while a miss
 * asks for the next one-shot frame, so one frame at a time is in work. quitSynchronously stops the
 * loop and drops replies still queued.
 */
package com.torbenix.fenvevio.scan.qrcode.core.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torbenix.fenvevio.scan.qrcode.core.camera.CameraManager;

/**
 * The scan loop of CaptureActivity: takes a preview frame, decodes it on a thread of its own and
 * gives a found code to the activity on the UI thread; otherwise it takes the next frame.
 */
public class CaptureActivityHandler extends Handler implements CameraManager.PreviewCallback {
    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("fenvevio-qrcode-decode");
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread, and reset after every frame so one frame's decoding state
     * does not carry into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        activity.drawViewfinder();
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final int width, final int height) {
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
                } catch (Exception e) {
                    // no code in this frame
                } finally {
                    reader.reset();
                }
                final Result found = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main looper before acting on a reply, so a decode that
                        // ends after quitSynchronously neither reaches the activity nor asks for
                        // another frame.
                        if (!running) {
                            return;
                        }
                        if (found != null) {
                            activity.handleDecode(found);
                        } else {
                            // The camera delivers one frame per request, so a miss must ask again
                            // to keep the loop going.
                            cameraManager.requestPreviewFrame(CaptureActivityHandler.this);
                        }
                    }
                });
            }
        });
    }

    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Runs after the join so that replies the decode thread posted before it quit are removed
        // as well.
        removeCallbacksAndMessages(null);
    }
}
