/*
 * Draws a filled and/or outlined circle inside the drawable's bounds, or an arc when a positive
 * sweep is set. draw paints the fill first and the stroke on top, each through drawArcOrCircle,
 * using one static Paint that every instance shares and reconfigures on each pass. Fill and stroke
 * colors come from fixed ints or from ColorStateLists, which onStateChange resolves against the
 * current state. A color of 0 skips that layer, and the setters return this so calls can be
 * chained.
 */
package com.torbenix.fenvevio.floater.graphics;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleColorDrawable extends Drawable {
    protected ColorFilter mColorFilter;

    protected int mFillColor;

    private ColorStateList mFillColorList;

    protected boolean mGradientVertical;
    protected int mGradientEndColor;
    protected float mStrokeWidth;
    protected int mStrokeColor;
    private ColorStateList mStrokeColorList;

    private float mStartAngle = 0f;
    private float mSweepAngle = 0f;

    /**
     * Every instance shares this Paint, so draw sets the filter, style, shader and color again
     * before each layer instead of relying on earlier settings.
     */
    private static final Paint sPaint = new Paint();

    public CircleColorDrawable() {
        sPaint.setAntiAlias(true);
    }

   

    /**
     * With a positive sweep, draws an arc in the bounds inset by the stroke width on every side;
     * otherwise draws a circle at half the bounds size. Example: bounds of 100x60 with stroke 4
     * give centre (50,30) and radius min(50,30)-4 = 26. The radius is clamped at 0 when the stroke
     * exceeds the half size.
     */
    private void drawArcOrCircle(Canvas canvas) {
        final Rect bounds = getBounds();
        if(mSweepAngle > 0f){
            RectF rect = new RectF(bounds);
            rect.inset(mStrokeWidth, mStrokeWidth);
            canvas.drawArc(rect, mStartAngle, mSweepAngle, false, sPaint);
        } else {
            float cx = bounds.width() / 2f;
            float cy = bounds.height() / 2f;
            float r = Math.max(0f, Math.min(cx, cy) - mStrokeWidth);
            canvas.drawCircle(cx, cy, r, sPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        sPaint.setColorFilter(mColorFilter);

        if (mFillColor != 0) {
            initFillPaint(sPaint);
            drawArcOrCircle(canvas);
        }

        if (mStrokeColor != 0 && mStrokeWidth != 0) {
            sPaint.setStyle(Paint.Style.STROKE);
            // Clears any gradient shader that the fill step left on the shared paint, so the
            // stroke uses the flat stroke color.
            sPaint.setShader(null);
            sPaint.setColor(mStrokeColor);
            sPaint.setStrokeWidth(mStrokeWidth);
            drawArcOrCircle(canvas);
        }

    }

    /**
     * Combines the alpha bytes of both colors: both 0 is transparent, both 255 is opaque, and
     * anything else is translucent. Example: fill 0xFFFF0000 and stroke 0x80000000 give alphas 255
     * and 128; the OR is nonzero and the AND is 128, so the result is translucent.
     */
    @Override
    public int getOpacity() {
        final int fillAlpha = mFillColor >>> 24, strokeAlpha = mStrokeColor >>> 24;
        if ((fillAlpha | strokeAlpha) == 0) {
            return PixelFormat.TRANSPARENT;
        }
        if ((fillAlpha & strokeAlpha) == 255) {
            return PixelFormat.OPAQUE;
        }
        return PixelFormat.TRANSLUCENT;
    }

    protected void initFillPaint(Paint paint) {
        if (paint != null && mFillColor != 0) {
            // With an end color set, the fill uses a mirrored linear gradient across the full
            // height or width; otherwise the plain fill color, with no shader.
            if (mGradientEndColor != 0) {
                Shader shader;
                if (mGradientVertical) {
                    shader = new LinearGradient(0, 0, 0, getBounds().height(), mFillColor, mGradientEndColor,
                            Shader.TileMode.MIRROR);
                } else {
                    shader = new LinearGradient(0, 0, getBounds().width(), 0, mFillColor, mGradientEndColor,
                            Shader.TileMode.MIRROR);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(shader);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(null);
                paint.setColor(mFillColor);
            }

        }
    }

    /**
     * True when either color list holds state-specific colors, which tells the hosting view that
     * this drawable needs state updates.
     */
    @Override
    public boolean isStateful() {
        return (mFillColorList != null && mFillColorList.isStateful())
                || (mStrokeColorList != null && mStrokeColorList.isStateful());
    }

    /**
     * Takes the fill and stroke colors for the new state from their color lists, where set.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        // Each list falls back to the current color when it has no entry for the state, so an
        // unmatched state leaves that color unchanged. One redraw covers both changes.
        boolean changed = false;
        if (mFillColorList != null) {
            int color = mFillColorList.getColorForState(state, mFillColor);
            changed = color != mFillColor;
            mFillColor = color;
        }
        if (mStrokeColorList != null) {
            int color = mStrokeColorList.getColorForState(state, mStrokeColor);
            changed |= color != mStrokeColor;
            mStrokeColor = color;
        }
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * A sweep above zero makes drawArcOrCircle draw an arc from startAngle; a zero or negative
     * sweep draws the full circle.
     */
    public CircleColorDrawable setAngle(float startAngle, float sweepAngle) {
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        return this;
    }

    public CircleColorDrawable setColor(int color) {
        // Dropping the list keeps a later state change from overwriting this fixed color.
        mFillColorList = null;
        if (mFillColor != color) {
            mFillColor = color;
            invalidateSelf();
        }
        return this;
    }

    public CircleColorDrawable setColor(ColorStateList colors) {
        if (mFillColorList != colors) {
            mFillColorList = colors;
            // A null list sets the fill to 0, which draw treats as no fill; a non-null list is
            // resolved at once for the current state.
            if (colors == null) {
                mFillColor = 0;
            } else {
                onStateChange(getState());
            }
        }
        return this;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (mColorFilter != cf) {
            mColorFilter = cf;
            invalidateSelf();
        }
    }

    public CircleColorDrawable setStrokeColor(int color) {
        // Also runs when a list was set, so switching to a fixed color of the same value still
        // drops the list and redraws.
        if (mStrokeColorList != null || mStrokeColor != color) {
            mStrokeColorList = null;
            mStrokeColor = color;
            invalidateSelf();
        }
        return this;
    }

    public CircleColorDrawable setStrokeColor(ColorStateList colors) {
        if (mStrokeColorList != colors) {
            mStrokeColorList = colors;
            if (colors == null) {
                mStrokeColor = 0;
            } else {
                onStateChange(getState());
            }
        }
        return this;
    }

    public CircleColorDrawable setStrokeWidth(float width) {
        if (mStrokeWidth != width) {
            mStrokeWidth = width;
            invalidateSelf();
        }
        return this;
    }

}
