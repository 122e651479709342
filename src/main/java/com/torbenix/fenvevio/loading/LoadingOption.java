/*
 * Parses the loading options from a JSON string and serializes them back; modal is the only field.
 */
package com.torbenix.fenvevio.loading;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingOption {
    public boolean modal = true; // 是否为模态，模态即除loading以外其他区域不响应事件

    public LoadingOption(String option){
        JSONObject options = null;
        // Null input or text that is not a JSON object keeps modal at true, and a missing "modal"
        // key also keeps the current value through optBoolean's fallback.
        if (option == null) {
            return;
        }
        try {
            options = new JSONObject(option);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        this.modal = options.optBoolean("modal", this.modal);
    }

    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("modal", this.modal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
