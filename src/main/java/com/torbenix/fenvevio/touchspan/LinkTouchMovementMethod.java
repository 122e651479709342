/*
 * Sends touches on a TextView to the TouchableSpan under the finger. A down presses and selects
 * that span, and an up clicks the span under the finger. Moving off the pressed span, or any other
 * action, releases it and clears the selection. One shared instance holds the pressed span and a
 * flag that is set after a down or up lands on a span. TouchableSpan.onClick clears that flag 100
 * ms after its listener runs.
 */
package com.torbenix.fenvevio.touchspan;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 自定义的文本点击事件处理
 */
public class LinkTouchMovementMethod  extends LinkMovementMethod{

    /**
     * The span pressed on the last down, kept through moves that stay on it.
     */
    private TouchableSpan mPressedSpan;
    private static LinkTouchMovementMethod sInstance;
    private boolean mIsTouchableEdgeTouched;
    /**
     * Created on the first call; every caller shares this instance and therefore its pressed span
     * and flag.
     */
    public static LinkTouchMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkTouchMovementMethod();
        }
        return sInstance;
    }

    /**
     * Converts view coordinates to layout coordinates: a touch at x 50 with left padding 16 and
     * scrollX 0 becomes 34.
     */
    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        // Gives the nearest offset, so a touch past the end of a line still maps to a character on
        // that line.
        int off = layout.getOffsetForHorizontal(line, x);

        // Returns every span covering the offset; when spans overlap, only the first one returned
        // is used.
        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    /**
     * 返回true说明已经点中了敏感内容，消费掉本次事件
     */
    public boolean isTouchableEdgeTouched() {
        return mIsTouchableEdgeTouched;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Looked up again at the lift point, so the span clicked is the one under the finger
            // now, not necessarily the one pressed.
            mPressedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan == null) {
                // With no span under the finger the event is still consumed, and the flag keeps
                // its previous value.
                return true;
            }
            mPressedSpan.setPressed(false, widget);
            mPressedSpan.onClick(widget);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan == null) {
                return true;
            }
            mPressedSpan.setPressed(true, widget);
            // Selects the span's text so the touched range is highlighted while pressed.
            Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan),
                    buffer.getSpanEnd(mPressedSpan));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Only leaving the pressed span cancels it; moving onto a span when none is pressed
            // does not press it.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false, widget);
                mPressedSpan = null;
                Selection.removeSelection(buffer);
                mIsTouchableEdgeTouched = false;
            }
            return true;
        } else {
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false, widget);
                // The superclass handler is called only when a span was pressed.
                super.onTouchEvent(widget, buffer, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(buffer);
            mIsTouchableEdgeTouched = false;
            return true;
        }

        // Reached only after a down or an up that found a span.
        mIsTouchableEdgeTouched = true;
        return true;
    }

    public void setIsTouchableEdgeTouched(boolean isTouchableEdgeTouched) {
        mIsTouchableEdgeTouched = isTouchableEdgeTouched;
    }
}
