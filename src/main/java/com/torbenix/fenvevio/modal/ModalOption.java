/*
 * Parses a dialog's option JSON string into public fields, each with a default. Input that cannot
 * be parsed leaves every default in place. toJSONObject writes back only message and buttons.
 */
package com.torbenix.fenvevio.modal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModalOption {
    public String message = "";
    public String[] buttons = {};
    public boolean permanentScroller = true;
    public boolean modal = false;
    public boolean closeable = true;

    public ModalOption(String str) {
        JSONObject jsonObj;
        try {
            // Only this constructor can throw. The opt* reads after it fall back to their defaults
            // and do not throw.
            jsonObj = new JSONObject(str);
            this.message = jsonObj.optString("message", this.message);
            this.closeable = jsonObj.optBoolean("closeable", true);
            // The JSON key for permanentScroller is "perm_scroll".
            this.permanentScroller = jsonObj.optBoolean("perm_scroll", true);

            JSONArray jsonArray = jsonObj.optJSONArray("buttons");
            if (jsonArray != null) {
                buttons = new String[jsonArray.length()];
                for (int i = 0; i < buttons.length; i++) {
                    // Non-string elements are stored in their string form by optString.
                    buttons[i] = jsonArray.optString(i);
                }
            }
            this.modal = jsonObj.optBoolean("modal", modal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * closeable, modal and permanentScroller are not written, so a round trip through toString
     * resets them to their defaults.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();

        try {
            result.put("message", message);
            JSONArray json_buttons = new JSONArray();
            for (int i = 0; i < buttons.length; i++) {
                json_buttons.put(buttons[i]);
            }
            result.put("buttons", json_buttons);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String toString() {
        return this.toJSONObject().toString();
    }
}
