/*
 * Decodes one bitmap off the calling thread: run calls decode and then one of the two callback
 * methods, on this thread rather than the UI thread.
 */
package com.torbenix.fenvevio.scan.qrcode.core.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes a code in a bitmap on a thread of its own and tells the callback.
 */
public class DecodeImgThread extends Thread {
    private final Bitmap bitmap;
    private final DecodeImgCallback callback;

    public DecodeImgThread(Bitmap bitmap, DecodeImgCallback callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result result = decode(bitmap);
        if (result != null) {
            callback.onImageDecodeSuccess(result);
        } else {
            callback.onImageDecodeFailed();
        }
    }

    static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Reads ARGB pixels row by row with a stride equal to the width, the layout
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            // Any failure, including finding no code, gives null, which run reports as
            // onImageDecodeFailed.
            return null;
        }
    }
}
