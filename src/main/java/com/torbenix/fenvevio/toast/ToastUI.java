/*
 * Shows a toast in its own floating window built on EjoyWindow. Each show call creates a new
 * window, puts the message in a ToastView, displays it, and posts a destroy after the given
 * milliseconds through UIHandler. The window is centred and wraps its content. It is neither
 * focusable nor touchable, so input goes to whatever lies beneath it. Overlapping calls stack
 * separate windows.
 */
package com.torbenix.fenvevio.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.floater.EjoyWindow;
import com.torbenix.fenvevio.utils.UIHandler;

public class ToastUI extends EjoyWindow {
    public ToastUI(Context context) {
        super(context);
    }

    public static void show(Context context, String msg,long duration) {
        final ToastUI toastUi = new ToastUI(context);
        // The cast holds because initialContentView below returns a ToastView, which is a
        // TextView.
        TextView text = (TextView) toastUi.getContentView();
        text.setText(msg);
        toastUi.show();

        // The Runnable keeps a reference to the window, so it is torn down after duration
        // milliseconds even though no caller keeps it.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastUi.destroy();
            }
        }, duration);
    }

    @Override
    protected View initialContentView(Context context) {
        View contentView = new ToastView(context);

        return contentView;
    }

    @Override
    protected WindowManager.LayoutParams initialWindowLayoutParms() {
        WindowManager.LayoutParams wmDlgParams = super.initialWindowLayoutParms();
        // Assigning replaces any flags set by the base params instead of adding to them.
        wmDlgParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wmDlgParams.gravity = Gravity.CENTER;
        wmDlgParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmDlgParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmDlgParams.windowAnimations = android.R.style.Animation_Toast;

        // A transparent pixel format lets the rounded-corner background show without a square
        // backdrop.
        wmDlgParams.format = PixelFormat.TRANSPARENT;

        return wmDlgParams;
    }

    private static class ToastView extends TextView {
        public ToastView(Context context) {
            super(context);

            setBackgroundResource(R.drawable.fenvevio_round_corner);

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setTextColor(Color.WHITE);

            // setTextAlignment exists only from API 17, so older devices keep the default
            // alignment.
            if (Build.VERSION.SDK_INT >= 17) {
                setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
            }
        }
    };


}
