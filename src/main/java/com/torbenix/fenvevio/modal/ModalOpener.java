/*
 * Opens at most one modal dialog at a time, and closes the one currently showing. open packs the
 * callback id, title and option JSON into fragment arguments, chooses the fragment class from the
 * option's "style" field, and shows it on the activity's fragment manager.
 */
package com.torbenix.fenvevio.modal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torbenix.fenvevio.modal.permission.SettingsDialogFragment;

import org.json.JSONObject;

public class ModalOpener {

    private static final String TAG = "ModalOpener";

    public static void close() {
        if(ModalDialogFragment.getShowingInstance() != null)
            ModalDialogFragment.getShowingInstance().close();
    }

    public static void open(Activity activity, int cbid, String title, JSONObject option) throws Exception {
        // While a dialog is showing, the new request is dropped after a warning, and no response
        // is sent for its cbid.
        if(ModalDialogFragment.getShowingInstance() != null) {
            Log.w("FenveVio", "should not open two modal in the same time");
            return;
        }

        Bundle args = new Bundle();
        args.putInt("cbid", cbid);
        args.putString("title", title);
        args.putString("option", option != null ? option.toString() : "");
        ModalDialogFragment newFragment;
        String style = "system";
        // A null option, or one with no "style" key, uses "system".
        if(option != null)
            style = option.optString("style", "system");

        // "setting" opens SettingsDialogFragment, "lingxi" opens ModalUIDialogFragment, and
        // "system" or any unknown value opens the plain ModalDialogFragment.
        switch (style){
            case "setting":
                newFragment = new SettingsDialogFragment();
                break;
            case "lingxi":
                newFragment = new ModalUIDialogFragment();
                break;
            case "system":
            default:
                newFragment = new ModalDialogFragment();
                break;
        }

        newFragment.setArguments(args);
        newFragment.show(activity.getFragmentManager(), "Modal DialogFragment");
    }
}
