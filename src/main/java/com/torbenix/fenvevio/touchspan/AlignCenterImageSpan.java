/*
 * Draws an image span so the image sits vertically centred in its line instead of on the baseline
 * or bottom. The constructors only pass their arguments to ImageSpan, and draw() does the
 * positioning.
 */
package com.torbenix.fenvevio.touchspan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * 自定义图片显示样式，垂直居中
 */
public class AlignCenterImageSpan extends ImageSpan {
    public AlignCenterImageSpan(Context context, int res) {
        super(context, res);
    }

    public AlignCenterImageSpan(Context context, int res, int verticalAlignment) {
        super(context, res, verticalAlignment);
    }

    public AlignCenterImageSpan(Context context, Bitmap res) {
        super(context, res);
    }

    public AlignCenterImageSpan(Context context, Bitmap res, int verticalAlignment) {
        super(context, res, verticalAlignment);
    }

    public AlignCenterImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public AlignCenterImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public AlignCenterImageSpan(Drawable b) {
        super(b);
    }

    public AlignCenterImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public AlignCenterImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public AlignCenterImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The drawable's bounds bottom is used as the image height, which matches the real height
        // only when the bounds top is 0.
        Drawable b = getDrawable();
        // Save and restore keep the translation from shifting anything else drawn on this canvas
        // afterwards.
        canvas.save();
        // For any other alignment value transY stays 0, so only the horizontal offset x is
        // applied.
        int transY = 0;
        if (mVerticalAlignment == ALIGN_BASELINE || mVerticalAlignment == ALIGN_BOTTOM) {
            // Centres the image in the line box: with top 10, bottom 50 and an image 20 high, (40
            // - 20) / 2 + 10 = 20, so the image covers 20 to 40.
            transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
