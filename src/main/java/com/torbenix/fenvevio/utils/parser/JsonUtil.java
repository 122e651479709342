/*
 * Maps between JSON and objects by reflection, using only fields marked with Config.Key and taking
 * the annotation value as the JSON key. beanToJson walks the class chain and recurses into nested
 * objects and lists. jsonToBean constructs a bean and hands it to updateBean, which turns nested
 * JSON objects and arrays back into beans and lists of the field's types. Parse and put errors are
 * swallowed, so bad input yields an empty object or a missing key instead of an exception.
 */
package com.torbenix.fenvevio.utils.parser;

import android.text.TextUtils;

import com.torbenix.fenvevio.utils.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static final String TAG = "JsonUtil";

    public static JSONArray beanListToJson(List<?> list) {
        // Strings and primitive-like values are stored as they are, and any other element is
        // converted with beanToJson; the list must be non-null, and so must each element, since
        // getClass is called on it.
        Iterator<Object> iterator = (Iterator<Object>)(list.iterator());
        JSONArray array = new JSONArray();
        while (iterator.hasNext()) {
            Object val = iterator.next();
            if (!isPrimitive(val.getClass())) {
                val = beanToJson(val);
            }
            array.put(val);
        }
        return array;
    }

    public static JSONObject beanToJson(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }

        // Subclass fields are gathered first, then each superclass up to Object; for two fields
        // sharing a key the later put wins, so the superclass value is kept.
        List<Field> allFields = new ArrayList<>();
        Class cls = bean.getClass();
        while (cls != null && cls != Object.class)
        {
            allFields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();
        }

        for (Field field : allFields) {
            if (field.isAnnotationPresent(Config.Key.class)) {
                Config.Key annotation = field.getAnnotation(Config.Key.class);
                String key = annotation.value();
                Object value = ReflectionUtil.getFieldValue(bean, field);
                // A null value still goes to put, and org.json's put with null removes the key, so
                // null fields are left out.
                if (value != null) {
                    if (value instanceof List) {
                        value = beanListToJson((List<?>)value);
                    } else if (!isPrimitive(value.getClass())) {
                        value = beanToJson(value);
                    }
                }
                put(json, key, value);
            }
        }
        return json;
    }

    public static JSONObject buildJson(String content) {
        // Null, empty or malformed text all yield an empty JSONObject.
        if (!TextUtils.isEmpty(content)) {
            try {
                return new JSONObject(content);
            } catch (JSONException e) {
            }
        }

        return new JSONObject();
    }

    private static boolean isPrimitive(Class<?> type) {
        // Uses the raw type, which maps boxed types such as Integer to their primitive, so they
        // count as primitive too and are written as values.
        return ReflectionUtil.rawType(type).isPrimitive() || String.class.equals(type);
    }

    public static <T> T jsonToBean(String content, Class<T> beanType) {
        return jsonToBean(buildJson(content), beanType);
    }

    public static <T> T jsonToBean(JSONObject json, Class<T> beanType) {
        return JsonUtil.<T>updateBean(json, ReflectionUtil.<T>construct(beanType, null, null));
    }

    public static <T> List<T> jsonToBeanList(JSONArray array, Class<T> beanType) {
        if (array != null) {
            List<T> list = new ArrayList<T>(array.length());
            int i = 0;
            int length = array.length();
            while (i < length) {
                Object value = array.opt(i);
                // Elements pass through unchanged when beanType is primitive-like; otherwise
                // objects become beans and nested arrays become nested lists of the same beanType.
                // The cast to T is unchecked, and a null array gives an empty list rather than
                // null.
                if (!isPrimitive(beanType)) {
                    if (value instanceof JSONObject) {
                        value = jsonToBean((JSONObject) value, beanType);
                    } else if (value instanceof JSONArray) {
                        value = jsonToBeanList((JSONArray) value, beanType);
                    }
                }
                list.add((T)(value));
                i++;
            }
            return list;
        }
        return new ArrayList<>(0);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static <T> T updateBean(String content, T bean) {
        // Empty text or a null bean returns the bean untouched, without parsing.
        if (TextUtils.isEmpty(content) || bean == null) {
            return bean;
        }
        return updateBean(buildJson(content), bean);
    }

    public static <T> T updateBean(JSONObject json, T bean) {
        if (bean == null) {
            return bean;
        }
        List<Field> allFields = ReflectionUtil.getAllField(bean.getClass());
        for (Field field : allFields) {
            if (field.isAnnotationPresent(Config.Key.class)) {
                Config.Key annotation = field.getAnnotation(Config.Key.class);
                String key = annotation.value();
                // opt gives null for a missing key, and that null is still passed to setField.
                Object value = json.opt(key);
                if (value instanceof JSONArray) {
                    value = jsonToBeanList((JSONArray) value, ReflectionUtil.getGenericClass(field));
                } else if (value instanceof JSONObject) {
                    // A nested object bound to a String field is kept as its JSON text, and a
                    // JSONObject field takes it as is; any other field type is read as a bean of
                    // the declared type, while plain values pass through.
                    if (String.class.equals(field.getType())) {
                        value = value.toString();
                    } else if (!JSONObject.class.equals(field.getType())) {
                        value = jsonToBean((JSONObject) value, field.getType());
                    }
                }

                ReflectionUtil.setField(bean, key, field, value);
            }
        }
        return bean;
    }
}
