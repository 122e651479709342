/*
 * Shows a toast from script-supplied JSON. "message" and "option" are both required, option goes
 * to ToastOpener as JSON text, and any failure is only printed.
 */
package com.torbenix.fenvevio;

import com.torbenix.fenvevio.toast.ToastOpener;

import org.json.JSONObject;

public class EjoyToast {
    public static void open(final JSONObject jsonObj, byte[] is) {
        try {
            final String message = jsonObj.getString("message");
            final String option = jsonObj.getJSONObject("option").toString();
            ToastOpener.open(FenveVio.getInstance().getCtx(), message, option);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
