/*
 * Single-line button that, on every measure, picks the largest text size, in half-sp steps from 3
 * sp up to about 20 sp, at which its text fits the padded width and height on one line. The normal
 * measure runs first, and the chosen size is then applied with setTextSize in sp.
 */
package com.torbenix.fenvevio.modal;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

public class AutoFitButton extends Button {
    private static final float MIN_TEXT_SIZE = 3;
    private float targetTextSize = 20;

    public AutoFitButton(Context context) {
        super(context);
        this.setSingleLine(true);
    }

    public AutoFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSingleLine(true);
    }

    public AutoFitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setSingleLine(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float textSize = MIN_TEXT_SIZE;


        int availableWidth = getMeasuredWidth() - getTotalPaddingRight() - getTotalPaddingLeft();
        int availableHeight = getMeasuredHeight() - getTotalPaddingTop() - getTotalPaddingBottom();

        while (textSize < targetTextSize) {
            TextPaint textPaint = new TextPaint(getPaint());
            // Each pass tests the next candidate, textSize + 0.5, and adopts it only if it fits.
            // If 3.5 fits but 4.0 does not, the result is 3.5; if 3.5 does not fit, the result
            // stays at 3.
            textPaint.setTextSize(DisplayUtil.sp2px(getContext(), textSize + 0.5f));
            String text = getText().toString();
            float width = textPaint.measureText(text);
            // ascent is negative, so the absolute value of leading plus ascent, plus descent,
            // gives the full line height in pixels.
            float height = Math.abs(textPaint.getFontMetrics().leading + textPaint.getFontMetrics().ascent) + textPaint.getFontMetrics().descent;
            // Rounding ratio + 0.5 gives 1 only while width is below availableWidth. Width 90 in
            // 100 gives 1.4, so 1 line; width 120 gives 1.7, so 2 lines, and the loop stops. A
            // zero available width gives an infinite ratio and also stops the loop.
            long lines = Math.round((width / availableWidth + 0.5));
            // Only one line may be used, since the button is single-line, and the lines times the
            // font height must fit in the available height.
            if (width <= availableWidth * lines && height * lines <= availableHeight && lines <= 1) {
                textSize += 0.5f;
            } else {
                break;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
