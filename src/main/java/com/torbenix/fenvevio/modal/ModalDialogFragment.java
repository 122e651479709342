/*
 * Shows a dialog built from fragment arguments (a callback id, a title and an option JSON string)
 * and reports which button closed it. show registers the fragment in a static showingInstance,
 * reads the arguments into fields and adds the fragment with a state-loss-tolerant commit.
 * onCreateDialog builds the AlertDialog from those fields, and onClick records the index of the
 * pressed button. onDismiss clears the registration and sends {"index": n} to LuaCall for the
 * callback id, with -1 when no button was pressed. ModalOpener uses getShowingInstance to keep to
 * one dialog at a time.
 */
package com.torbenix.fenvevio.modal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModalDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String TAG = "ModalDialogFragment";

    /**
     * Static and shared with subclasses. It is set in show and cleared in close or onDismiss.
     */
    private static ModalDialogFragment showingInstance;

    public static ModalDialogFragment getShowingInstance() {
        return showingInstance;
    }

    private int cbid = 0;
    protected String title = "";
    protected ModalOption option = null;
    /**
     * Stays -1 unless a button click sets it, so back presses and other dismissals report -1.
     */
    protected int clickedButtonIndex = -1;

    public void close() {
        // The reference is cleared before dismiss, so if dismiss throws IllegalStateException the
        // static slot is still freed.
        showingInstance = null;
        try {
            dismiss();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "close dismiss failed:" + e.getMessage());
        }
    }

    protected AlertDialog.Builder getDialogBuilder() {
        Context ctx = this.getLightThemeContext(this.getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(title);

        // option must already be set by initArguments.
        if (!TextUtils.isEmpty(option.message))
            builder.setMessage(option.message);

        // The first label goes on the negative button (index 0), or "OK" when there are no labels.
        // A second label goes on the positive button (index 1). Any further labels are not shown.
        String negBtnLabel = "OK";
        if (option.buttons.length > 0)
            negBtnLabel = option.buttons[0];
        builder.setNegativeButton(negBtnLabel, this);

        String posBtnLabel;
        if (option.buttons.length > 1) {
            posBtnLabel = option.buttons[1];
            builder.setPositiveButton(posBtnLabel, this);
        }

        return builder;
    }

    @SuppressWarnings("deprecation")
    protected Context getLightThemeContext(Activity activity) {
        // Uses the Holo light dialog theme on Honeycomb and later, and the plain light theme
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        else
            return new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
    }

    public void hideNavKey() {
        Dialog dlg = this.getDialog();
        if (dlg == null)
            return;

        Window window = dlg.getWindow();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE;

            View v = window.getDecorView();
            v.setSystemUiVisibility(uiFlags);
        }
    }

    protected void initArguments() {
        // setArguments must have been called before show, which calls this method.
        Bundle args = getArguments();
        cbid = args.getInt("cbid");
        title = args.getString("title");
        option = new ModalOption(args.getString("option"));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    //                                 lifecycle & event
    /////////////////////////////////////////////////////////////////////////////////////////////
    //<OnClickListener>
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Maps the DialogInterface codes to the same indexes used for the labels in
        // getDialogBuilder. Any other code leaves the index unchanged.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                clickedButtonIndex = 0;
                break;

            case DialogInterface.BUTTON_POSITIVE:
                clickedButtonIndex = 1;
                break;
        }
    }

    //</OnClickListener>
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // option is only set by initArguments inside show. Without it, the fragment turns off
        // showsDialog, dismisses itself and creates no dialog.
        if (option == null) {
            this.setShowsDialog(false);
            this.dismiss();
            return null;
        }

        AlertDialog.Builder builder = getDialogBuilder();
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // A modal option blocks the back key from canceling, and outside touches never cancel.
        dialog.setCancelable(!option.modal);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The reference is cleared only if it still points here, so a dialog opened after close()
        // stays registered.
        if (showingInstance == this)
            showingInstance = null;

        try {
            JSONObject rspData = new JSONObject();
            rspData.put("index", clickedButtonIndex);
            // Sent on every dismiss, whether it came from a button, close(), or a cancel.
            LuaCall.onAsyncCallResponse(cbid, rspData, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        float widthPx = this.getResources().getDimensionPixelSize(R.dimen.lingxi_modal_dialog_max_width);
        int width = (int) widthPx;
        Dialog dlg = this.getDialog();

        // The width comes from a dimension resource, and the height wraps the content. This is
        // reapplied on every resume.
        dlg.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        hideNavKey();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Arguments are read here, so option exists before onCreateDialog runs. The fragment's
        // cancelable flag mirrors the dialog's.
        showingInstance = this;
        this.initArguments();
        this.setCancelable(!option.modal);
        LogUtil.d(TAG, "show modal dialog begin, tag:" + tag);

        // Create and show the dialog.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allows showing after the activity has saved its state, at the risk that the transaction
        // is lost on restore.
        ft.commitAllowingStateLoss();
    }
}
