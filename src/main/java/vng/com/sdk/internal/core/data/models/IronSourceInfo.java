/*
 * Gson model of three maps read from the JSON keys adapter, afterInit and beforeInit. Getters and
 * setters expose the maps directly.
 */
package vng.com.sdk.internal.core.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public final class IronSourceInfo extends ModelInfoImpl {

    /**
     * Nested map in which each outer key has its own inner map of keys to values.
     */
    @SerializedName("adapter")
    private HashMap<String, HashMap<String,Object>> adapter;
    /**
     * Values typed Object hold whatever Gson's default handling gives, so a JSON number 5 arrives
     * as the Double 5.0.
     */
    @SerializedName("afterInit")
    private HashMap<String, Object> afterInit;
    @SerializedName("beforeInit")
    private HashMap<String, Object> beforeInit;

    public IronSourceInfo(HashMap<String, HashMap<String, Object>> adapter, HashMap<String, Object> afterInit, HashMap<String, Object> beforeInit) {
        this.adapter = adapter;
        this.afterInit = afterInit;
        this.beforeInit = beforeInit;
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes alter this model.
     */
    public final HashMap<String, HashMap<String, Object>> getAdapter() {
        return adapter;
    }

    public final HashMap<String, Object> getAfterInit() {
        return afterInit;
    }

    public final HashMap<String, Object> getBeforeInit() {
        return beforeInit;
    }

    public final void setAdapter(HashMap<String, HashMap<String, Object>> hashMap) {
        adapter = hashMap;
    }

    public final void setAfterInit(HashMap<String, Object> hashMap) {
        afterInit = hashMap;
    }

    public final void setBeforeInit(HashMap<String, Object> hashMap) {
        beforeInit = hashMap;
    }
}
