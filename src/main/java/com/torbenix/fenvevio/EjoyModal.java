/*
 * Opens and closes modal dialogs for script callers by posting the work onto the current
 * activity's decor view, so it runs on the UI thread. Both calls give up with only a warning when
 * FenveVio has no activity. Neither call answers the callback id itself; open passes cbid on to
 * ModalOpener.
 */
package com.torbenix.fenvevio;

import android.app.Activity;

import com.torbenix.fenvevio.browser.BrowserDialogFragment;
import com.torbenix.fenvevio.modal.ModalOpener;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONObject;

public class EjoyModal {
    private static final String TAG = "EjoyModal";

    public static synchronized void close() {
        Activity activity = FenveVio.getInstance().getCtx();
        if (null == activity) {
            LogUtil.w(TAG, "open failed, activity is null");
            return;
        }

        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ModalOpener.close();
            }
        });
    }

    public static synchronized void open(final int cbid, final JSONObject params, final byte[] is) {
        Activity activity = FenveVio.getInstance().getCtx();
        if (null == activity) {
            LogUtil.w(TAG, "open failed, activity is null");
            return;
        }

        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // optString without a fallback yields an empty title when none is given.
                String title = params.optString("title");
                // When params has no "option" object, option stays null.
                JSONObject rawOption = params.optJSONObject("option");
                JSONObject option = rawOption == null ? null : JsonUtil.toJSONObject(rawOption.toString());
                // forceopen closes any modal already shown before the new one opens.
                if (option != null && option.optBoolean("forceopen", false)) {
                    ModalOpener.close();
                }

                try {
                    // This opens the modal over the showing browser dialog's activity. When no
                    // browser dialog is showing, it falls through to the main context below.
                    if (option != null && option.optBoolean("is_open_from_webview", false)) {
                        BrowserDialogFragment instance = BrowserDialogFragment.getShowingInstance();
                        if (instance != null) {
                            ModalOpener.open(instance.getActivity(), cbid, title, option);
                            return;
                        }
                    }

                    ModalOpener.open(FenveVio.getInstance().getCtx(), cbid, title, option);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.w(TAG, "modal open failed, msg:" + e.getMessage());
                }
            }
        });
    }
}
