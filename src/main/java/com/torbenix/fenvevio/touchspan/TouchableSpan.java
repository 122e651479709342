/*
 * A clickable text span that holds any content object and hands it to its listener on click. It
 * draws with a normal text colour, or a pressed text colour and background when pressed.
 * LinkTouchMovementMethod toggles the state through setPressed, which invalidates the host so
 * updateDrawState repaints. The colour setters return this so calls can be chained.
 */
package com.torbenix.fenvevio.touchspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 自定义的SPAN，带有浏览器连接颜色变化效果
 */

public class TouchableSpan extends ClickableSpan {

    private int mNormalTextColor;
    private int mPressedTextColor;
    private int mPressedBackgroundColor;
    private boolean mIsPressed;
    /**
     * Passed unchanged to the listener on click; may be null.
     */
    private Object mContent;
    /**
     * Underline is on unless turned off.
     */
    private boolean mIsUnderlineEnable = true;
    /**
     * Held as a raw type, so mContent reaches it with no check against the listener's T.
     */
    private OnClickListener mListener;

    public interface OnClickListener<T> {
        void onClick(T content);
    }

    /**
     * No content and no listener, so a click only clears the parent's pressed state.
     */
    public TouchableSpan(int normalTextColor) {
        this(null, normalTextColor, null);
    }

    public TouchableSpan(Object content, int normalTextColor) {
        this(content, normalTextColor, null);
    }

    public TouchableSpan(Object content, int color, OnClickListener listener) {
        // The one colour is used for the normal text, the pressed text and the pressed background,
        // so pressed text is drawn on a background of its own colour.
        this(content, color, color, color, listener);
    }

    public TouchableSpan(Object content, int normalTextColor,
                         int pressedTextColor, int pressedBackgroundColor,
                         OnClickListener listener) {
        mListener = listener;
        mContent = content;
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mPressedBackgroundColor = pressedBackgroundColor;
    }

    public Object getContent() {
        return mContent;
    }

    public OnClickListener getOnClickListener() {
        return mListener;
    }

    @Override
    public void onClick(final View widget) {

        // Clears the parent view's pressed state when the span is clicked.
        if (widget.getParent() != null) {
            ((View) widget.getParent()).setPressed(false);
        }
        if (mListener != null) {
            mListener.onClick(mContent);
            // Clears the shared flag 100 ms later; without a listener the flag stays set until the
            // next cancelling move or other action.
            widget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinkTouchMovementMethod.getInstance().setIsTouchableEdgeTouched(false);
                }
            }, 100);
        }
    }

    public void onLongClick(final View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // A bgColor of 0 draws no background while the span is not pressed.
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : 0;
        ds.setUnderlineText(mIsUnderlineEnable);
    }

    public TouchableSpan setNormalTextColor(int normalTextColor) {
        mNormalTextColor = normalTextColor;
        return this;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setPressed(boolean isPressed, View host) {
        mIsPressed = isPressed;
        // Invalidating makes the host redraw, which runs updateDrawState with the new state.
        host.invalidate();
    }

    public TouchableSpan setPressedBackgroundColor(int pressedBackgroundColor) {
        mPressedBackgroundColor = pressedBackgroundColor;
        return this;
    }

    public TouchableSpan setPressedTextColor(int pressedTextColor) {
        mPressedTextColor = pressedTextColor;
        return this;
    }

    public void setUnderlineEnable(boolean underlineEnable) {
        mIsUnderlineEnable = underlineEnable;
    }
}
