/*
 * Converts between Java collections and org.json values in both directions. The outbound path
 * (mapToJson, listToArray) sends every value through convertObj, which recurses into Maps, Object
 * arrays and Lists and passes any other value through unchanged. The inbound path (toList, toMap)
 * sends every value through getValue, turning nested JSONArray and JSONObject values into List and
 * Map. getValueFromArray and jsonArrayToList read typed items out of a JSONArray.
 */
package com.torbenix.fenvevio.lua.channel.utils;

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
     * Copies the elements in order into a list so that listToArray can convert them.
     */
    private static List convertArray(Object[] array){
        ArrayList tmpData = new ArrayList(array.length);
        for(Object obj: array){
            tmpData.add(obj);
        }
        return tmpData;
    }
    private static Object convertObj(Object data) throws JSONException {
        if(data instanceof Map) {
            return mapToJson((Map) data);
        }else if(data != null && data.getClass().isArray()) {
            // A primitive array such as int[] is not an Object[], so this cast throws
            // ClassCastException for one.
            return listToArray(convertArray((Object[]) data));
        }else if(data instanceof List){
            return listToArray((List) data);
        }else{
            return data;
        }
    }

    private static Object getValue(Object valueObj) {
        Object value = valueObj;
        if (valueObj instanceof JSONArray) {
            value = toList((JSONArray) valueObj);
        } else if (valueObj instanceof JSONObject) {
            value = toMap((JSONObject) valueObj);
        }
        return value;
    }

    public static Object getValueFromArray(JSONArray array, int index, Class target) {
        // A null array or an index outside 0..length-1 gives null. An index in range gives the
        // opt* default instead: "" for String, false, 0, or NaN for double when the element is
        // missing or cannot be converted.
        if (array == null || index < 0 || index >= array.length()) {
            return null;
        }
        if (String.class.equals(target)) {
            return array.optString(index);
        } else if (boolean.class.equals(target) || Boolean.class.equals(target)) {
            return array.optBoolean(index);
        } else if (int.class.equals(target) || Integer.class.equals(target)) {
            return array.optInt(index);
        } else if (long.class.equals(target) || Long.class.equals(target)) {
            return array.optLong(index);
        } else if (double.class.equals(target) || Double.class.equals(target)) {
            return array.optDouble(index);
        } else if (JSONArray.class.equals(target)) {
            return array.optJSONArray(index);
        } else if (JSONObject.class.equals(target)) {
            return array.optJSONObject(index);
        } else {
            // Any other target returns the raw element, including JSONObject.NULL, with no
            // conversion.
            return array.opt(index);
        }
    }

    public static <T> List<T> jsonArrayToList(JSONArray array, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    // Requires an exact class match, so subclasses are skipped and a primitive
                    // class never matches. For example, with Integer.class an Integer 5 is added
                    // and a Long 5 is dropped.
                    if (item.getClass() == cls) {
                        list.add((T) item);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception ends the scan, and the items gathered so far are returned.
        return list;
    }

    public static JSONArray listToArray(List list) throws JSONException {
        JSONArray array = new JSONArray();
        for(Object obj:list){
            array.put(convertObj(obj));
        }
        return array;
    }

    public static JSONObject mapToJson(Map<String, Object> map)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Entries whose key is not a String are skipped. This can happen when raw Maps
                // reach this method through convertObj.
                if(key instanceof String) {
                    jsonObject.put((String) key, convertObj(value));
                }
            }
        }
        return jsonObject;
    }

    /**
     * array must not be null. Elements keep their order, and JSONObject.NULL values are kept as
     * they are, because getValue only converts arrays and objects.
     */
    public static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object valueObj = array.opt(i);
            Object value = getValue(valueObj);
            list.add(value);
        }
        return list;
    }

    /**
     * jsonObject must not be null. The result is a HashMap, so the JSON key order is not
     * preserved.
     */
    public static Map<java.lang.Object, java.lang.Object> toMap(JSONObject jsonObject) {
        Map<java.lang.Object, java.lang.Object> map = new HashMap<java.lang.Object, java.lang.Object>();
        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object valueObj = jsonObject.opt(key);
            Object value = getValue(valueObj);
            map.put(key, value);
        }
        return map;
    }
}
