/*
 * Watches layout passes of the first child of the activity's content frame and turns changes in
 * the window's visible height into keyboard show and hide callbacks. The constructor records the
 * orientation, registers a global layout listener and stores the starting height as the baseline.
 * Each layout pass compares the new height with the baseline, tells the Callback, and then moves
 * the baseline. If the content frame or its first child is missing, the constructor returns early
 * with no listener, so no callbacks ever fire and destroy does nothing.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
  /**
   * Every usableHeight passed here is the visible frame's bottom minus its top, in pixels, as
   * computed by computeUsableHeight.
   */
  public interface Callback {
    public void keyboardShow(int usableHeight);

    public void keyboardHide(int usableHeight);

    public void keyboardMaybeChange(Rect visibleFrame, int usableHeight, int orientation);
  }

  /**
   * Orientation seen at the last height change, so a height change caused by rotation is not
   * reported as a keyboard event.
   */
  private int currentOrientation;

  // To use this class, simply invoke assistActivity() on an Activity that already has its content
  // view set.

  public static AndroidBug5497Workaround assistActivity(Activity activity, Callback callback) {
    return new AndroidBug5497Workaround(activity, callback);
  }

  private View mChildOfContent;
  private int usableHeightPrevious;
  private ViewTreeObserver.OnGlobalLayoutListener listener;
  // 设置一个callback接口，当键盘弹出/隐藏的时候，返回可用高度

  private AndroidBug5497Workaround(final Activity activity, final Callback callback) {
    currentOrientation = activity.getResources().getConfiguration().orientation;
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    // Returning here leaves mChildOfContent and listener null, which makes destroy skip the
    // removal.
    if (content == null) return;
    mChildOfContent = content.getChildAt(0);
    if (mChildOfContent == null) {
      return;
    }

    // 监听窗口的布局变换
    listener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            possiblyResizeChildOfContent(activity, callback);
          }
        };
    mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    // 通过Rect获得当前可用高度
    usableHeightPrevious = computeUsableHeight();
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    // 获取到当前窗口可显示大小
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    // For example, a visible frame with top 60 and bottom 1920 gives 1860.
    return (r.bottom - r.top);
  }

  /**
   * Set a callback for caller to get the softKeybroad show or hide when the height of visible
   * height has huge changing
   */
  private void possiblyResizeChildOfContent(Activity activity, Callback callback) {
    int usableHeightNow = computeUsableHeight();
    // Layout passes that leave the height unchanged are ignored, so each callback fires only once
    // per real change.
    if (usableHeightNow != usableHeightPrevious) {
      if (mChildOfContent != null) {
        mChildOfContent.requestLayout();
      }

      int orientation = activity.getResources().getConfiguration().orientation;
      // A rotation only updates the stored orientation and skips keyboardShow and keyboardHide,
      // but the baseline and keyboardMaybeChange below still run.
      if (currentOrientation != orientation) {
        currentOrientation = orientation;
      } else {
        // A shrinking height means the keyboard appeared: going from 1860 to 1100 calls
        // keyboardShow(1100), and going back to 1860 calls keyboardHide(1860).
        if (usableHeightNow < usableHeightPrevious) {
          // 键盘弹出的事件处理
          callback.keyboardShow(usableHeightNow);
        } else {
          // 键盘隐藏的事件处理
          callback.keyboardHide(usableHeightNow);
        }
      }
      // Moving the baseline here makes the next comparison relative to this height and not to the
      // first one.
      usableHeightPrevious = usableHeightNow;

      if (mChildOfContent != null) {
        Rect visibleFrame = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visibleFrame);
        // Called on every height change, rotations included, with the full visible frame and the
        // current orientation.
        callback.keyboardMaybeChange(visibleFrame, usableHeightNow, orientation);
      }
    }
  }

  /** remove listener when Fragment or Activity exit */
  public void destroy() {
    // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
    // stays registered.
    if (Build.VERSION.SDK_INT >= 16 && mChildOfContent != null && listener != null) {
      mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
  }
}
