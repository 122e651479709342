/*
 * Draws a dimmed overlay with a clear square in the middle, sized from the view's current size on
 * each draw; drawViewfinder only invalidates, so onDraw runs again.
 */
package com.torbenix.fenvevio.scan.qrcode.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torbenix.fenvevio.scan.qrcode.core.bean.ZxingConfig;
import com.torbenix.fenvevio.scan.qrcode.core.camera.CameraManager;

/**
 * The overlay over the camera preview: a dimmed screen with a clear square in its middle, where
 * the code is to be held.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ZxingConfig config;
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZxingConfig(ZxingConfig config) {
        this.config = config;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The square is three fifths of the shorter side, centred with integer math: a 1080x1920
        // view gives side 648, left 216 and top 636.
        int side = Math.min(w, h) * 3 / 5;
        int left = (w - side) / 2, top = (h - side) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four rectangles (above, below, left, right) dim everything except the square itself.
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top + side, w, h, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, w, top + side, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        // The 4-pixel stroke is centred on the square's edge, so it reaches 2 pixels into the
        // dimmed area.
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
