package cn.melbenex.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

/** Gson helpers of the SDK. */
public class JsonUtils {
    private static final Gson GSON = new Gson();
    /** Writes only the fields marked with Expose. */
    private static final Gson EXPOSED = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return EXPOSED;
    }

    /**
     * An org.json value or a String is read as JSON text, anything else (a number, a Map, a bean)
     * goes through Gson. A String that is no JSON text (a bare word) throws JsonSyntaxException.
     */
    public static JsonElement toJsonElement(Object obj) {
        if (obj instanceof String) {
            String text = ((String) obj).trim();
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && !text.startsWith("\"")) {
                throw new JsonSyntaxException("not JSON text: " + text);
            }
            return e;
        }
        if (obj instanceof JSONObject || obj instanceof JSONArray) {
            return JsonParser.parseString(obj.toString());
        }
        return GSON.toJsonTree(obj);
    }

    /** null when the value is not a JSON object. */
    public static JsonObject toJsonObject(Object obj) {
        JsonElement e = obj == null ? null : toJsonElement(obj);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The typed value of a number, boolean or JSON text; null for anything else. */
    public static Object parseValue(String value) {
        if (value == null) {
            return null;
        }
        String s = value.trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject() || e.isJsonArray()) {
                return e;
            }
            if (e.isJsonPrimitive()) {
                if (e.getAsJsonPrimitive().isBoolean()) {
                    return e.getAsBoolean();
                }
                if (e.getAsJsonPrimitive().isNumber()) {
                    return e.getAsNumber();
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    public static JsonObject parseJsonObject(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
