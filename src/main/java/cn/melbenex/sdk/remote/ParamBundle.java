/*
 * String-keyed bag of mixed-type values handed to RemoteRequest.setParams, with chainable put and
 * typed reads that fall back to a default.
 */
package cn.melbenex.sdk.remote;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ParamBundle {
    private Map<String, Object> values = new HashMap<>();

    public ParamBundle() {
    }

    /**
     * Shallow copy: the map is new but the values are shared. A null or empty source gives an
     * empty bundle.
     */
    public ParamBundle(ParamBundle src) {
        if (src == null || src.isEmpty()) {
            return;
        }

        values.putAll(src.values);
    }

    public ParamBundle(String key, Object value) {
        values.put(key, value);
    }

    public static <T> T getOr(ParamBundle params, String key, T defaultValue) {
        if (params == null) {
            return defaultValue;
        }

        return params.get(key, defaultValue);
    }

    public ParamBundle put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    /**
     * A missing key and a stored null both return defaultValue. The cast is unchecked, so a value
     * of the wrong type fails with ClassCastException where the caller uses the result.
     */
    public <T> T get(String key, T defaultValue) {
        Object v = values.get(key);
        return v == null ? defaultValue : (T) v;
    }

    public void remove(String key) {
        values.remove(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
