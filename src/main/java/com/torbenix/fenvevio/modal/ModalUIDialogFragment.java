/*
 * Custom-layout variant of the modal dialog. Instead of an AlertDialog, it inflates its own view
 * with a title, a scrollable message, a close button and up to two buttons, and puts that view in
 * a Dialog with a transparent window background. Button clicks pass through the parent's onClick
 * with DialogInterface codes, so the parent records the index and its onDismiss reports it. The
 * close button dismisses without setting an index, so it reports -1.
 */
package com.torbenix.fenvevio.modal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.utils.LogUtil;

public class ModalUIDialogFragment extends ModalDialogFragment {
    private static final String TAG = "ModalUIDialogFragment";

    private View modalDialogView = null;

    private void createModalDialogView() {
        Activity activity = this.getActivity();

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflating with a null root means layout params on the layout's root element are not
        // applied from a parent.
        this.modalDialogView = layoutInflater.inflate(R.layout.fenvevio_modal_dialog, null);

        TextView titleView = (TextView) this.modalDialogView.findViewById(R.id.dialog_title);
        titleView.setText(this.title);

        // Keeps the scrollbar visible permanently instead of letting it fade.
        if (this.option.permanentScroller) {
            ScrollView scrollView = (ScrollView) this.modalDialogView.findViewById(R.id.content_scrollview);
            scrollView.setScrollbarFadingEnabled(false);
            scrollView.setVerticalScrollBarEnabled(true);
        }

        TextView messageView = (TextView) this.modalDialogView.findViewById(R.id.dialog_message);
        messageView.setText(this.option.message);

        View closeButton = this.modalDialogView.findViewById(R.id.dialog_close_btn);
        if (!this.option.closeable) {
            LogUtil.d(TAG, "option set not closeable");
            // INVISIBLE hides the button but keeps its space in the layout.
            closeButton.setVisibility(View.INVISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without calling onClick, so the reported index stays -1.
                ModalUIDialogFragment.this.getDialog().dismiss();
            }
        });

        Button[] buttonViews;
        // A single button uses the positive view slot; two use negative then positive. Labels
        // beyond the second are not shown.
        if (this.option.buttons.length <= 1) {
            buttonViews = new Button[]{(Button) this.modalDialogView.findViewById(R.id.btn_positive)};
        } else {
            buttonViews = new Button[]{
                    (Button) this.modalDialogView.findViewById(R.id.btn_negative),
                    (Button) this.modalDialogView.findViewById(R.id.btn_positive)
            };
        }

        // Each slot that has a label is made visible and wired. The loop stops at whichever is
        // shorter, the labels or the slots.
        for (int i = 0; i < this.option.buttons.length && i < buttonViews.length; i++) {
            String btnLable = this.option.buttons[i];
            buttonViews[i].setText(btnLable);
            buttonViews[i].setVisibility(View.VISIBLE);

            final int buttonIndex = i;
            buttonViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // buttonIndex - 2 maps 0 to -2 (BUTTON_NEGATIVE) and 1 to -1
                    // (BUTTON_POSITIVE), so the parent records 0 or 1. A single label uses index 0
                    // in the positive slot, so it still reports 0.
                    ModalUIDialogFragment.super.onClick(null, buttonIndex - 2);
                    ModalUIDialogFragment.this.getDialog().dismiss();
                }
            });
        }
    }

    @Override
    protected Context getLightThemeContext(Activity activity) {
        return new ContextThemeWrapper(activity, com.torbenix.fenvevio.R.style.EjoyLingxiDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same guard as the parent: without a parsed option, no dialog is built.
        if (this.option == null) {
            this.setShowsDialog(false);
            this.dismiss();
            return null;
        }

        // The view must exist before setContentView below.
        createModalDialogView();


        Dialog dialog = new Dialog(getActivity(), R.style.EjoyLingxiDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(!option.modal);
        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(this.modalDialogView);

        return dialog;
    }
}
