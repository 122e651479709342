/*
 * Shows a new bottom-anchored Dialog on each call, holding one text field and two buttons, and
 * reports the result through the callback. The cancel button and the back key both end in
 * dialog.cancel, so the one OnCancelListener reports onCancel. Submit dismisses instead, which
 * doesn't fire that listener, so a submit is reported only as onSubmit.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.ali.games.ejoy.star001.R;

/**
 * A text input bar at the bottom of the screen (AppActivity.openInput): the title is the hint, the
 * text is the initial content; submit hands the content to the callback, cancel or back reports a
 * cancel.
 */
public class BottomSheetBar {
    private final Activity activity;

    private BottomSheetBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes a new instance on each call; it holds only the activity, so no state is shared between
     * bars.
     */
    public static BottomSheetBar delegation(Activity activity) {
        return new BottomSheetBar(activity);
    }

    public void show(String title, String text, final BottomDialogCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.BottomSheetEdit);
        dialog.setContentView(R.layout.layout_bottom_sheet_comment_bar);
        Window window = dialog.getWindow();
        // Pins the dialog to the bottom edge at full width, only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText editText = dialog.findViewById(R.id.et_content);
        // A null or empty title leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(title)) {
            editText.setHint(title);
        }
        // Moves the cursor to the end of the initial text; an empty string leaves it at 0.
        if (text != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onCancel();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel, not dismiss, so this button reaches the OnCancelListener just as
                // the back key does.
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read after dismissal; the EditText still holds its content at that
                // point.
                dialog.dismiss();
                callback.onSubmit(editText.getText().toString());
            }
        });
        dialog.show();
    }
}
