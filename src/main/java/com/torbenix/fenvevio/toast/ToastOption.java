/*
 * Holds toast display options parsed from JSON, currently only the modal flag. It defaults to
 * false, and text that fails to parse keeps that default. toJSONObject writes the flag back under
 * the same key.
 */
package com.torbenix.fenvevio.toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastOption {
    public boolean modal;

    public ToastOption(String optJson) {
        modal = false;

        JSONObject json = null;
        try {
            json = new JSONObject(optJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // Leaves modal at false.
            return;
        }

        // A missing key or a non-boolean value keeps the default false.
        modal = json.optBoolean("modal", modal);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("modal", modal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

}
