/*
 * Shows a message as a centred dialog with white text on translucent black. The text comes from an
 * arguments bundle with "message" and "option" keys, where option is JSON parsed by ToastOption.
 * show() records the fragment in a static slot and onDismiss clears it, so ToastOpener can update
 * or dismiss the toast on screen instead of stacking new ones. After a caller edits the bundle,
 * update() re-reads it into the live view.
 */
package com.torbenix.fenvevio.toast;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbenix.fenvevio.utils.LogUtil;

public class ToastDialogFragment extends DialogFragment {
    private static final String TAG = "ToastDialogFragment";

    private String message = "";
    private ToastOption option = null;
    private TextView textView = null;

    /**
     * Holds at most one fragment; it is set in show and cleared in onDismiss, so a fragment shown
     * any other way is not tracked.
     */
    private static ToastDialogFragment showingInstance = null;

    public static ToastDialogFragment getShowingInstance() {
        return showingInstance;
    }

    /**
     * Requires setArguments to have been called; option text that fails to parse yields a
     * non-modal ToastOption.
     */
    private void initArguments() {
        Bundle args = getArguments();

        message = args.getString("message");
        option = new ToastOption(args.getString("option"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initArguments();

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Panel);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Log.d(TAG, "ToastDialogFragment onCreateDialog savedInstanceState:" + savedInstanceState);
        // A fragment recreated by the system after a state save is dismissed rather than
        // redisplaying a stale toast. setShowsDialog(false) stops the fragment from using the null
        // dialog returned below.
        if (savedInstanceState != null) {
            LogUtil.d(TAG, "onCreateDialog restore from saveInstance, dismiss first");

            setShowsDialog(false);

            dismiss();
            return null;
        }

        Window window = dialog.getWindow();
        // Must run before any content is set on the window, which happens later when the view from
        // onCreateView is attached.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        // A modal toast cannot be closed by back or an outside touch, only by dismiss.
        setCancelable(!option.modal);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();

        textView = new TextView(activity);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        // Alpha 0xCC is 204 of 255, about 80% opaque black.
        textView.setBackgroundColor(0xCC000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Padding is a third of the text size in pixels; at a scaled density of 3, 16sp is 48px
        // and the padding is 16px on each side.
        int padding = (int)(textView.getTextSize()/3);
        textView.setPadding(padding, padding, padding, padding);

        FrameLayout view = new FrameLayout(getActivity());
        view.addView(textView);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showingInstance = null;

        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set before super.show, so a second open call made before the fragment is attached
        // already finds this instance.
        showingInstance = this;
        super.show(manager, tag);
    }

    public void update() {
        initArguments();

        // Before onCreateView there is no view yet; onCreateView then reads the updated message
        // itself.
        if (textView != null)
            textView.setText(message);

        setCancelable(!option.modal);
    }
}
