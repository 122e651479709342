/*
 * Adds dragging to the window base class. The content view is a draggable view whose listener is
 * this window, so drag callbacks record the drag phase in mDragStatus. While moving and on drop,
 * they also pass the touch point through getPosInScreen into updatePosition, which clamps it to
 * the screen. currentSide reports which screen edge the window's center lies nearest to.
 */
package com.torbenix.fenvevio.floater;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import com.torbenix.fenvevio.floater.interfaces.drag.DragEvent;
import com.torbenix.fenvevio.floater.interfaces.drag.DragListener;
import com.torbenix.fenvevio.floater.view.DragableWindowView;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

import org.json.JSONObject;

public abstract class EjoyFloatWindow extends EjoyWindow implements DragListener {

    protected DragEvent.Status mDragStatus = DragEvent.Status.IDLE;
    protected DragableWindowView mDragableView;

    public EjoyFloatWindow(Context context) {
        this(context, null);
    }

    public EjoyFloatWindow(Context context, JSONObject param) {
        super(context, param);
    }

    /**
     * Measures the content view's center from the left, right, top and bottom edges and returns
     * the Gravity constant of the closest edge, with ties going first to LEFT, then RIGHT, then
     * TOP, then BOTTOM. Example: on a 1080x1920 screen, a 100x100 view at (100,800) has distances
     * 150, 930, 850 and 1070, so it returns LEFT.
     */
    protected int currentSide() {

        Point point = new Point(getPosX(), getPosY());
        point = getPosInScreen(point);

        final float screenWidth = DisplayUtil.getScreenWidth(getContext());
        final float screenHeight = DisplayUtil.getScreenHeight(getContext());
        int halfWidth = 0, halfHeight = 0;
        if(getContentView() != null) {
            halfWidth = getContentView().getWidth()/2;
            halfHeight = getContentView().getHeight()/2;
        }

        int distance1 = point.x + halfWidth;//本身一半宽度
        int distance2 = point.y + halfHeight;//本身一半高度
        int distance3 = (int) (screenWidth - distance1);
        int distance4 = (int) (screenHeight - distance2);

        int side = Gravity.LEFT;

        if(distance1 > distance3) {
            side = Gravity.RIGHT;
            distance1 = distance3;
        }

        // After this step, distance2 holds the smaller of the nearest horizontal distance and the
        // top distance, ready to be compared with the bottom distance.
        if(distance1 > distance2) {
            side = Gravity.TOP;
        } else {
            distance2 = distance1;
        }

        if(distance2 > distance4) {
            side = Gravity.BOTTOM;
        }

        return side;
    }

    protected abstract DragableWindowView initialDragableView(Context context);

    @Override
    public void onMoving(float x, float y) {
        mDragStatus = DragEvent.Status.MOVING;
        Point point = new Point((int)x, (int)y);
        point = getPosInScreen(point);
        updatePosition(point.x, point.y);
    }

    @Override
    public void onStart(float x, float y) {
        mDragStatus = DragEvent.Status.START;
    }

    @Override
    public void onDrop(float x, float y) {
        mDragStatus = DragEvent.Status.DROP;

        Point point = new Point((int)x, (int)y);
        point = getPosInScreen(point);
        updatePosition(point.x, point.y);
    }

    @Override
    public void onCancel(float x, float y) {
        mDragStatus = DragEvent.Status.CANCEL;
    }

    /**
     * Called from the base constructor, so the draggable view is created and wired to this
     * listener before the layout params are attached to it.
     */
    @Override
    protected View initialContentView(Context context) {
        mDragableView = initialDragableView(context);
        mDragableView.setDragListener(this);
        return mDragableView;
    }
}
