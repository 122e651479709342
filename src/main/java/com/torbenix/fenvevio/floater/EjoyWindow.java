/*
 * Manages a single view shown as its own window through the system WindowManager. The constructor
 * asks the subclass for the content view, builds the layout params and attaches them to it. show
 * adds the view, hide and destroy remove it, and mIsShowing tracks the outcome. Position and size
 * live in the shared mLayoutParams and change through updateFrame, which clamps the frame to the
 * physical screen when protectedBoard is set and pushes the change only while the view is
 * attached.
 */
package com.torbenix.fenvevio.floater;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;

import org.json.JSONObject;

public abstract class EjoyWindow {

    private WindowManager.LayoutParams mLayoutParams;
    private boolean mIsShowing ;
    private Context mAttachedContext;
    private View mContentView;
    protected boolean protectedBoard = true;

    public EjoyWindow(Context context) {
        this(context, null);
    }

    /**
     * initialContentView runs inside this constructor, before any subclass field initializers, so
     * an override can rely only on the context argument; the param argument is not used here.
     */
    public EjoyWindow(Context context, JSONObject param) {
        mAttachedContext = context;
        mContentView = initialContentView(mAttachedContext);
        mLayoutParams = initialWindowLayoutParms();
        mContentView.setLayoutParams(mLayoutParams);
        setContentView(mContentView);
    }

    /**
     * Returns the clamped frame packed into a Rect whose left and top hold the position and whose
     * right and bottom carry width and height, which is how updateFrame reads them. The position
     * is pushed left or up so the frame fits, then floored at zero. Example: on a 1080x1920
     * screen, x 1000, y -20 and size 200x200 give x 880, y 0; a frame wider than the screen ends
     * at x 0.
     */
    private Rect getSafeFrame(int x, int y, int width, int height) {

        DisplayMetrics dm = DeviceInfoUtil.getPhysicalResolution(mAttachedContext);
        int sw = dm.widthPixels;
        int sh = dm.heightPixels;;
        int rx = sw - width;
        int ry = sh - height;
        int w = width;
        int h = height;
        if(width > sw) {
            w = sw;
        }

        if(height > sh) {
            h = sh;
        }

        if(x > rx) {
            x = rx;
        }

        if(y > ry) {
            y = ry;
        }

        if(x < 0) {
            x = 0;
        }

        if(y < 0) {
            y = 0;
        }

        return new Rect(x, y, w, h);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Removes the view only when it has a parent, and a failed removal drops the content view
     * reference. The window is marked hidden either way.
     */
    protected void destroy() {
        WindowManager wm = getWindowManger();

        if(wm != null) {
            if(mContentView != null && mContentView.getParent() != null) {
                try {
                    wm.removeView(mContentView);
                } catch (Throwable t) {
                    mContentView = null;
                }
            }
        }
        mIsShowing = false;
    }

    public final View getContentView() {
        return mContentView;
    }

    public final Context getContext() {
        return mAttachedContext;
    }

    public final int [] getFrame() {
        return new int[] {
                mLayoutParams.x,
                mLayoutParams.y,
                mLayoutParams.width,
                mLayoutParams.height
        };
    }

    /**
     * Reads the gravity from the view's current params, defaulting to LEFT|TOP when there are
     * none.
     */
    public int getGravity() {
        if(mContentView != null
                && mContentView.getLayoutParams() != null) {
            WindowManager.LayoutParams rlp = (WindowManager.LayoutParams) mContentView.getLayoutParams();
            return rlp.gravity;
        }
        return Gravity.LEFT | Gravity.TOP;
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * Overwrites and returns the given point, treating its coordinates as percentages: 50 and 25
     * on a 1080x1920 screen become 540 and 480.
     */
    public final Point getPosByPercent(Point point) {
        //根据百分比计算具体位置
        Point screenSize = getScreenSize();
        point.x = (int)((point.x /100f)*screenSize.x);
        point.y = (int)((point.y /100f)*screenSize.y);

        return point;
    }

    /**
     * Returns the point unchanged here; subclasses may override it to map drag coordinates into
     * window positions before updatePosition is called.
     */
    protected Point getPosInScreen(Point point) {
        return point;
    }

    /**
     * Does the inverse of getPosByPercent and also changes its argument in place; fractions are
     * truncated, so 545 on a 1080-wide screen gives 50.
     */
    public final Point getPosPercentInScreen(Point point) {
        //将x,y计算为占屏幕大小百分比
        Point screenSize = getScreenSize();
        point.x =  (int) (( (float) (point.x)/ (float) screenSize.x) * 100f);
        point.y =  (int) (( (float) (point.y)/ (float) screenSize.y) * 100f);
        return point;
    }

    public int getPosX() {
        if(mContentView != null
                && mContentView.getLayoutParams() != null) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mContentView.getLayoutParams();
            return lp.x;
        }

        return 0;
    }

    public int getPosY() {

        if(mContentView != null
                && mContentView.getLayoutParams() != null) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mContentView.getLayoutParams();
            return lp.y;
        }

        return 0;
    }

    public final Point getScreenSize() {
        Point returnPoint = new Point();
        returnPoint.x = DisplayUtil.getScreenWidth(mAttachedContext);
        returnPoint.y = DisplayUtil.getScreenHeight(mAttachedContext);
        return returnPoint;
    }

    /**
     * Prefers the system service from FenveVio's context. Without that context, it falls back to
     * the view's own context, using the Activity's window manager when that context is an
     * Activity. It returns null if the lookup throws or neither source is available.
     */
    protected WindowManager getWindowManger () {
        WindowManager wm = null;
        Context context = FenveVio.getInstance().getCtx();
        if (context != null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } else if(mContentView != null) {
            try {
                context = mContentView.getContext();
                if (context instanceof Activity) {
                    wm = ((Activity) context).getWindowManager();
                } else {
                    wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                }
            } catch (Throwable t) {
            }
        }

        return wm;
    }

    /**
     * Returns true once the window is not showing. If removal throws, the content view reference
     * is dropped, so later show calls return false.
     */
    public boolean hide() {
        if(mIsShowing) {
            WindowManager wm = getWindowManger();

            if(wm != null) {
                try {
                    wm.removeView(mContentView);
                } catch (Throwable t) {
                    mContentView = null;
                }
            }
            mIsShowing = false;
        }

        return !mIsShowing;
    }

    protected void hideIME() {
        if(getContentView() != null) {
            InputMethodManager imm = (InputMethodManager) getContentView()
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getContentView().getWindowToken(),0);
        }
    }

    protected abstract View initialContentView(Context context);

    /**
     * Starts with fixed type and flag values and a 100 by 100 frame at LEFT gravity. When attached
     * to an Activity, it copies that Activity's system UI visibility and adds FLAG_FULLSCREEN if
     * the Activity's window has it.
     */
    protected WindowManager.LayoutParams initialWindowLayoutParms() {
        WindowManager.LayoutParams wp = new WindowManager.LayoutParams();
        wp.type = 1000;
        int flags = 552;
        wp.format = PixelFormat.RGBA_8888;
        if(mAttachedContext instanceof Activity) {
            Activity activity = (Activity) mAttachedContext;
            boolean isFullScreen = (activity.getWindow().getAttributes().flags& WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN ;
            int systemUIFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            if(isFullScreen) {
                flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            wp.systemUiVisibility = systemUIFlags;
        }

        wp.flags = flags;
        wp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wp.width = 100;
        wp.height = 100;
        wp.gravity = Gravity.LEFT;
        wp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        return wp;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    protected void setContentView(View contentView) {
        mContentView = contentView;
    }

    /**
     * A view that already has a parent is simply made visible; otherwise it is added with the
     * shared params. If addView throws, the content view is cleared, and every later call returns
     * false.
     */
    public boolean show() {
        if(mAttachedContext == null) {
            return false;
        }

        if(!mIsShowing && mContentView != null) {
            if(mContentView.getParent() != null) {
                mContentView.setVisibility(View.VISIBLE);
                mIsShowing = true;
            } else {
                try {
                    getWindowManger().addView(mContentView, mLayoutParams);
                    mIsShowing = true;
                } catch (Throwable t) {
                    mContentView = null;
                }
            }
        }

        return mIsShowing;
    }

    /**
     * Lists the matching sides in the order left, right, bottom, top, each followed by a comma, so
     * RIGHT|BOTTOM yields "right,bottom,".
     */
    public String side(int value) {
        StringBuilder sb = new StringBuilder();
        if ((value & Gravity.LEFT) == Gravity.LEFT) {
            sb.append("left,");
        }

        if ((value & Gravity.RIGHT) == Gravity.RIGHT) {
            sb.append("right,");
        }

        if ((value & Gravity.BOTTOM) == Gravity.BOTTOM) {
            sb.append("bottom,");
        }

        if ((value & Gravity.TOP) == Gravity.TOP) {
            sb.append("top,");
        }

        return sb.toString();
    }

    /**
     * The new values are stored even while the view is detached, so the next show uses them.
     * Passing ignoreBoard or having protectedBoard false skips the clamping.
     */
    public void updateFrame(int x, int y, int width, int height, boolean ignoreBoard) {
        if(mContentView != null) {
            if (mLayoutParams != null) {
                if(protectedBoard && !ignoreBoard) {
                    Rect r = getSafeFrame(x, y, width, height);
                    x = r.left;
                    y = r.top;
                    width = r.right;
                    height = r.bottom;
                }

                mLayoutParams.x = x;
                mLayoutParams.y = y;
                mLayoutParams.width = width;
                mLayoutParams.height = height;

                if (getContentView().getParent() != null) {
                    getWindowManger().updateViewLayout(getContentView(), mLayoutParams);
                }
            }
        }
    }

    /**
     * Keeps the current size and clamps only the new position.
     */
    public void updatePosition(int x, int y) {
        updateFrame(x, y, mLayoutParams.width, mLayoutParams.height, false);
    }

    /**
     * Keeps the current position, and the new size is clamped the same way as a position.
     */
    public void updateSize(int width, int height) {
        updateFrame(mLayoutParams.x, mLayoutParams.y, width, height, false);
    }
}
