/*
 * Wraps window content and turns a touch gesture into drag callbacks, using raw screen
 * coordinates. onInterceptTouchEvent watches each gesture. Once the finger moves more than
 * MIN_MOVE_DISTANCE from where it went down, it reports a start and takes over the gesture.
 * onTouchEvent then reports the moves and the drop as the window position that keeps the touched
 * point under the finger. A release without a drag triggers callOnClick instead.
 */
package com.torbenix.fenvevio.floater.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torbenix.fenvevio.floater.interfaces.drag.DragListener;

public class DragableWindowView extends FrameLayout {
    private static final int MIN_MOVE_DISTANCE = 10;


    /**
     * Distance from the window's layout x/y to the down point; subtracting it from a raw touch
     * point gives the matching window position.
     */
    private float  mDownOffsetX, mDownOffsetY;
    private float mOriginX, mOriginY;
    private float mDownX, mDownY;
    private boolean mDragging = false;
    private boolean mTouchIntercepted = false;
    private DragListener mDragListener;
    private boolean mDragable = true;

    public DragableWindowView(Context context) {
        super(context);
        setClickable(true);
    }

    /**
     * True once either axis moves strictly more than 10 px from the down point. Example: down at
     * (100,200) and now at (105,212) gives dy of 12, so the result is true.
     */
    private boolean needUpdatePosition() {
        if(Math.abs(mOriginX - mDownX) > MIN_MOVE_DISTANCE || Math.abs(mOriginY - mDownY) > MIN_MOVE_DISTANCE) {
            return true;
        }
        return false;
    }
    private void onDragCancel(float x, float y) {
        if(mDragListener != null) {
            mDragListener.onCancel(x, y);
        }
    }

    private void onDragDrop(float x, float y) {
        if(mDragListener != null) {
            mDragListener.onDrop(x, y);
        }
    }
    private void onDragMoving(float x, float y) {
        if(mDragListener != null) {
            mDragListener.onMoving(x, y);
        }
    }
    private void onDragStart(float x, float y) {
        if(mDragListener != null) {
            mDragListener.onStart(x, y);
        }
    }
    /**
     * Example: a window at x=50, y=80 touched at raw (120,300) gives offset (70,220), and a later
     * move to (200,400) reports (130,180). Other layout params leave the previous offset in place.
     */
    private void updateDownOffset(float x, float y) {
        ViewGroup.LayoutParams lp  = getLayoutParams();
        if(!(lp instanceof WindowManager.LayoutParams )) {
            return;
        }
        WindowManager.LayoutParams windowLP = (WindowManager.LayoutParams) lp;
        mDownOffsetX = x - windowLP.x;
        mDownOffsetY = y - windowLP.y;
    }

    /**
     * Clickable children consume ACTION_DOWN, so the rest of the gesture keeps passing through
     * onInterceptTouchEvent, where drags are detected.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        child.setClickable(true);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        child.setClickable(true);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        child.setClickable(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setClickable(true);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        child.setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(mDragable) {
            final int action = event.getAction();
            mOriginX = event.getRawX();
            mOriginY = event.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture clears the drag state and records the down point and the
                    // window offset.
                    mTouchIntercepted = false;
                    mDragging = false;
                    mDownX = mOriginX;
                    mDownY = mOriginY;
                    updateDownOffset(mDownX, mDownY);
                    break;
                case MotionEvent.ACTION_UP:
                    if(!mDragging) {
                        callOnClick();
                        break;
                    }
                    // a release while dragging is handled like a move
                case MotionEvent.ACTION_MOVE:
                    // Once this is true, returning it takes the gesture away from the children,
                    // and later events arrive at onTouchEvent.
                    mTouchIntercepted = needUpdatePosition();
                    if(mTouchIntercepted && !mDragging && mDragable) {
                        // The start is reported with raw coordinates, not offset-adjusted ones.
                        onDragStart(mOriginX, mOriginY);
                        mDragging = true;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    if(mDragging) {
                        onDragCancel(mOriginX, mOriginY);
                    }
                    mTouchIntercepted = false;
                    mDragging = false;
                default:
                    break;
            }
            // Uses a non-short-circuit OR so that the FrameLayout handling always runs too.
            return mTouchIntercepted | super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a drag this view behaves as a plain clickable FrameLayout.
        if(!mDragging) {
            return super.onTouchEvent(event);
        }
        mOriginX = event.getRawX();
        mOriginY = event.getRawY();
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves and the drop report the window position, while cancel reports the raw
                // point.
                onDragMoving(mOriginX - mDownOffsetX, mOriginY - mDownOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                onDragDrop(mOriginX - mDownOffsetX, mOriginY - mDownOffsetY);
                break;
            case MotionEvent.ACTION_CANCEL:
                onDragCancel(mOriginX, mOriginY);
                mTouchIntercepted = false;
                mDragging = false;
                break;
        }
        return true;
    }
    public void setDragListener(DragListener dragListener) {
        this.mDragListener = dragListener;
    }

    public void setDragable(boolean dragable) {
        mDragable = dragable;
    }
}
