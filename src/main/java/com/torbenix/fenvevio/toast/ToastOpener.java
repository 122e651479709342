/*
 * Displays a message as either a native window toast or the dialog fragment, depending on the
 * options JSON. With "use_native" set, ToastUI shows it for "duration" seconds. Otherwise a blank
 * message dismisses any dialog toast on screen, an existing one has its text and options updated
 * in place, and only when none is showing is a new fragment created. Options that are not valid
 * JSON throw at the first line.
 */
package com.torbenix.fenvevio.toast;

import android.app.Activity;
import android.os.Bundle;

import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONObject;

public class ToastOpener {
    private static final String TAG = "ToastOpener";

    public static void open(Activity activity, String message, String options) throws Exception {
        JSONObject opt = new JSONObject(options);

        if (opt.optBoolean("use_native", false)) {
            // Seconds become milliseconds: the default 3.5 gives 3500, and 1.25 gives 1250.
            double duration = opt.optDouble("duration", 3.5);
            ToastUI.show(activity, message, (long)(duration*1000));
        } else {
            ToastDialogFragment toast = ToastDialogFragment.getShowingInstance();
            // A whitespace-only message acts as a close command and never creates a toast, even
            // when none is showing.
            if (message.trim().isEmpty()) {
                if (toast != null) {
                    try {
                        toast.dismiss();
                    } catch (IllegalStateException e) {
                        LogUtil.e(TAG, "dismiss failed: " + e.getMessage());
                    }
                }
                return;
            }

            if (toast != null) {
                // Edits the same bundle that update() reads back through initArguments.
                Bundle args = toast.getArguments();
                args.putString("message", message);
                args.putString("option", options);

                toast.update();

                return;
            }

            Bundle args = new Bundle();
            args.putString("message", message);
            args.putString("option", options);

            toast = new ToastDialogFragment();
            toast.setArguments(args);
            toast.show(activity.getFragmentManager(), "Toast DialogFragment");
        }
    }

}
