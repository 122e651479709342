/*
 * TextView that, after its parent is laid out, lowers its extra line spacing from 10 toward 0
 * until its estimated wrapped text fits the available height. The work runs in a global-layout
 * listener on the parent's tree observer. The listener is added on every attach and removes itself
 * after its first run.
 */
package com.torbenix.fenvevio.modal;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
    private static final float TARGET_SPACE = 10;
    private static final float MIN_SPACE = 0;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The parent must be a View, or this cast throws.
        final View parent = (View) getParent();
        ViewTreeObserver vto = parent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int availableWidth = getMeasuredWidth();
                // The height limit is the smaller of this view's and the parent's measured
                // heights.
                int availableHeight = Math.min(getMeasuredHeight(), parent.getMeasuredHeight());

                String text = getText().toString();
                // For empty text the spacing is left as it is, but the listener is still removed
                // below.
                if (null != text && !text.isEmpty()) {
                    Paint textPaint = new Paint(getPaint());
                    textPaint.setTypeface(getTypeface());
                    textPaint.setTextSize(getTextSize());
                    // Line height is approximated by the text size in pixels, plus the extra
                    // spacing.
                    float singleLineHeight = textPaint.getTextSize();
                    // The line count is an estimate from total text width, ignoring word breaks.
                    // Width 250 in 100 available gives ceil(2.5) = 3 lines.
                    int lines = (int) Math.ceil(textPaint.measureText(text) / availableWidth);

                    float spacing = TARGET_SPACE;
                    // Each step lowers spacing by 1. With 3 lines of size 30 and 110 px available:
                    // 10 gives 120, 9 gives 117, and so on, until 6 gives 108, which fits. If
                    // nothing fits, the loop stops at -1.
                    while (((int) (lines * (singleLineHeight + spacing))) > availableHeight && spacing >= MIN_SPACE) {
                        spacing--;
                    }

                    if (((int) (lines * (singleLineHeight + spacing))) > availableHeight) {
                        // When even the lowest spacing overflows, the full spacing of 10 is used
                        // instead.
                        setLineSpacing(TARGET_SPACE, 1);
                    } else {
                        // If the fit was only reached at -1, spacing is raised back to 0.
                        spacing = Math.max(MIN_SPACE, spacing);
                        setLineSpacing(spacing, 1);
                    }
                }

                // removeOnGlobalLayoutListener exists from API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= 16) {
                    parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }
}
