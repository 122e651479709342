/*
 * Helpers around org.json: a shallow reflective copy of an object's fields into a JSONObject,
 * null-tolerant getters and putters that catch and log JSONException, parsers that fall back to
 * empty values, and a recursive conversion of JSON trees into plain Java lists and maps.
 */
package com.torbenix.fenvevio.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Only fields declared on the object's own class are read, not inherited ones. Each must be
     * public, not final, and primitive or String, which also lets public static fields through.
     * Primitive values are boxed, and a null String puts no key because JSONObject.put removes the
     * mapping for null.
     */
    public static JSONObject beanToJsonObject(Object obj) {
        JSONObject jobj = new JSONObject();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                Class type = field.getType();
                int mod = field.getModifiers();
                if (!Modifier.isPublic(mod)) {
                    continue;
                }
                if (Modifier.isFinal(mod)) {
                    continue;
                }

                if (type.isPrimitive() || type == String.class) {
                    jobj.put(field.getName(), field.get(obj));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobj;
    }

    /**
     * A missing key makes getString throw, which is caught and logged, so the default comes back;
     * a null object or empty key also yields the default.
     */
    public static String getString(JSONObject object, String key, String defaultObj) {
        String value = defaultObj;
        if (object != null && !TextUtils.isEmpty(key)) {
            try {
                value = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;


    }

    /**
     * Does nothing for a null object or empty key; a JSONException from put is logged and the
     * object keeps its previous contents.
     */
    public static void pubObject(JSONObject obj, String key, Object value) {
        if (obj != null && !TextUtils.isEmpty(key)) {
            try {
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void putInt(JSONObject obj, String key, int value) {
        pubObject(obj, key, value);
    }

    public static void putJSONObject(JSONObject obj, String key, JSONObject value) {
        pubObject(obj, key, value);
    }

    public static void putLong(JSONObject obj, String key, long value) {
        pubObject(obj, key, value);
    }

    public static void putString(JSONObject obj, String key, String value) {
        pubObject(obj, key, value);
    }

    /**
     * Null, empty or malformed input all return an empty array; only the malformed case logs a
     * stack trace.
     */
    public static JSONArray toJSONArray(String str) {
        JSONArray j = new JSONArray();
        if (TextUtils.isEmpty(str)) {
            return j;
        }
        try {
            j = new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    public static JSONObject toJSONObject(String str) {
        JSONObject j = new JSONObject();
        if (TextUtils.isEmpty(str)) {
            return j;
        }
        try {
            j = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Nested arrays and objects are converted recursively; other values, including
     * JSONObject.NULL, are added as they are.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // A HashMap is used, so the key order of the JSON object is not kept.
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

}
