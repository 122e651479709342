/*
 * Sends module function calls to Lua as Base64-encoded MessagePack maps and routes Lua's replies
 * back to registered callbacks. Outgoing parameters are converted to MessagePack values; any
 * callback among them, and the reply callback of a synchronous call, is stored in callbackCache
 * under a counter id that travels as _func_id. Replies arrive through sendToJS as JSON holding a
 * _func_id and params, where params may itself be Base64 MessagePack. Each reply becomes a
 * LuaResponse and goes to the matching callback, which is removed after a successful reply unless
 * it is retained. syncInvoke waits on a latch for that reply except on the Lua thread.
 */
package com.torbenix.fenvevio.lua.channel;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.lua.ILuaCallback;
import com.torbenix.fenvevio.lua.LuaResponse;
import com.torbenix.fenvevio.lua.channel.callback.InvokeCallback;
import com.torbenix.fenvevio.lua.channel.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.BinaryValue;
import org.msgpack.value.BooleanValue;
import org.msgpack.value.FloatValue;
import org.msgpack.value.IntegerValue;
import org.msgpack.value.StringValue;
import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

public class JavaChannel extends Channel {

    /**
     * Next callback id, starting at 1; it is only incremented, so ids are not reused.
     */
    private final AtomicInteger counter;
    /**
     * Callbacks by id; a concurrent map, since entries are added by callers and looked up and
     * removed in sendToJS.
     */
    private final Map<Integer, ILuaCallback> callbackCache;
    /**
     * Name prefix of the thread Lua runs on, taken from the ejoy_lua_thread_name attribute or else
     * from the main thread's name; syncCall compares the current thread against it.
     */
    private final String runningThreadName;

    private static final String TAG = "Channel";

    public JavaChannel() {
        this(null);
    }

    public JavaChannel(HashMap<String, String> params) {
        this.counter = new AtomicInteger(1);
        this.callbackCache = new ConcurrentHashMap<>();
        String c;
        if (params != null && params.containsKey("ejoy_lua_thread_name")) {
            c = params.get("ejoy_lua_thread_name");
        } else {
            c = Looper.getMainLooper().getThread().getName();
        }
        this.runningThreadName = c;
    }

    /**
     * Copies varargs into a mutable list; a null array, such as an explicit null passed to invoke,
     * becomes an empty list.
     */
    private List buildParamsList(Object[] params) {
        List list;
        if (params != null) {
            list = new ArrayList(params.length);
            for (Object param : params) list.add(param);
        } else {
            list = new ArrayList(0);
        }
        return list;
    }

    /**
     * Synchronized so that the put and the increment use the same id: with the counter at 5, the
     * callback is stored under 5, 5 is returned and the counter becomes 6. A null callback gets
     * -1, which no entry uses.
     */
    private synchronized int cacheCallback(ILuaCallback callback) {
        if (callback == null) {
            return -1;
        }
        callbackCache.put(counter.get(), callback);
        return counter.getAndIncrement();
    }

    private List<Value> convertArray(Object[] array) {
        List<Value> paramsList = new ArrayList<>(array.length);
        for (Object file : array) {
            paramsList.add(convertValue(file));
        }
        return paramsList;
    }

    private List<Value> convertList(List list) {
        return convertArray(list.toArray());
    }

    private Map<Value, Value> convertMap(Map<Object, Object> map) {
        Map<Value, Value> convertedMap = new HashMap<>();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            convertedMap.put(convertValue(entry.getKey()), convertValue(entry.getValue()));
        }
        return convertedMap;
    }

    /**
     * Turns an unpacked MessagePack value into Java objects usable with org.json. Integers take
     * the smallest type that fits: 7 becomes an Integer, 2^40 a Long, and values beyond the long
     * range a BigInteger. Nil and any other type give null.
     */
    private Object convertObject(Value value) throws JSONException {
        Value ret = null;
        if (value == null) {
            return null;
        }
        switch (value.getValueType()) {
            case NIL:
                break;
            case BOOLEAN:
                ret = value.asBooleanValue();
                return ((BooleanValue) ret).getBoolean();
            case INTEGER:
                ret = value.asIntegerValue();
                IntegerValue iret = (IntegerValue) ret;
                if (iret.isInIntRange()) {
                    return iret.toInt();
                } else if (iret.isInLongRange()) {
                    return iret.toLong();
                } else {
                    return iret.toBigInteger();
                }
            case FLOAT:
                ret = value.asFloatValue();
                // Doubles keep their full precision here.
                return ((FloatValue) ret).toDouble();
            case STRING:
                ret = value.asStringValue();
                return ((StringValue) ret).asString();
            case BINARY:
                ret = value.asBinaryValue();
                return ((BinaryValue) ret).asByteArray();
            case ARRAY:
                ret = value.asArrayValue();
                JSONArray array = new JSONArray();
                for (Value v : (ArrayValue) ret) {
                    array.put(convertObject(v));
                }
                return array;
            case MAP:
                ret = value;
                // Maps go through the library's JSON text and are parsed again, so values nested
                // in a map follow that text form rather than the cases above.
                return new JSONObject(ret.toJson());
            default:
                break;
        }

        return null;
    }

    /**
     * The checks run in order: byte[] becomes binary before the general array branch is reached,
     * and unsupported types, including null, become nil.
     */
    private Value convertValue(Object value) {
        if (value instanceof String)
            return ValueFactory.newString((String) value);
        if (value instanceof Integer)
            return ValueFactory.newInteger((Integer) value);
        if (value instanceof Boolean)
            return ValueFactory.newBoolean((Boolean) value);
        if (value instanceof Float)
            return ValueFactory.newFloat((Float) value);
        if (value instanceof Double)
            return ValueFactory.newFloat((Double) value);
        if (value instanceof Long)
            return ValueFactory.newInteger((Long) value);
        if (value instanceof byte[])
            return ValueFactory.newBinary((byte[]) value);
        if (value != null && value.getClass().isArray())
            return ValueFactory.newArray(convertArray((Object[]) value));
        if (value instanceof List)
            return ValueFactory.newArray(convertList((List) value));
        // JSONArray elements pass through JsonUtil.jsonArrayToList with String.class as the
        // element type before conversion.
        if (value instanceof JSONArray)
            return ValueFactory.newArray(convertList(JsonUtil.jsonArrayToList((JSONArray) value, String.class)));
        if (value instanceof JSONObject)
            return ValueFactory.newMap(convertMap((Map) JsonUtil.toMap((JSONObject) value)));
        if (value instanceof Map)
            return ValueFactory.newMap(convertMap((Map) value));
        // A callback object is sent as the map {_func_id: id}, so a later reply carrying that id
        // reaches it.
        if (value != null && ILuaCallback.class.isAssignableFrom(value.getClass()))
            return ValueFactory.newMap(
                    ValueFactory.newString("_func_id"),
                    ValueFactory.newInteger(cacheCallback((ILuaCallback) value)));
        return ValueFactory.newNil();
    }

    /**
     * Packs the call as a map with the keys module, function and params, plus _func_id when a
     * reply callback is given. It then Base64-encodes the bytes without line breaks and passes
     * them to FenveVio's onJSMessage. Returns false only when a parameter check fails or packing
     * throws.
     */
    private boolean innerInvoke(String model, String method, List params, InvokeCallback callback) {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        try {
            List valueParams;
            if (params != null && params.size() > 0) {
                valueParams = new ArrayList(params.size());
                for (Object param : params) {
                    Value value;
                    if ((value = convertValue(param)) == null) {
                        Log.w(TAG, "参数类型不支持");
                        return false;
                    }
                    valueParams.add(value);
                }
            } else {
                valueParams = new ArrayList(0);
            }
            // The map header count must match the number of pairs written: 3 without a callback, 4
            // with _func_id.
            MessagePacker packer = messageBufferPacker.packMapHeader(callback == null ? 3 : 4)
                    .packString("module")
                    .packString(model)
                    .packString("function")
                    .packString(method)
                    .packString("params")
                    .packValue(ValueFactory.newArray(valueParams));
            if (callback != null)
                packer.packString("_func_id")
                        .packInt(cacheCallback(callback));
            byte[] packMsg = messageBufferPacker.toByteArray();
            String invokeMsg = Base64.encodeToString(packMsg, Base64.NO_WRAP);
            FenveVio.getInstance().onJSMessage(invokeMsg);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the call with a one-shot callback that stores the reply and releases the latch. On a
     * thread whose name starts with runningThreadName it does not wait and returns whatever reply
     * has already arrived, which is null if none has; an interrupt also ends the wait early.
     */
    private LuaResponse syncCall(final String model, final String method, final List params) {
        final CountDownLatch latch = new CountDownLatch(1);
        final LuaResponse[] luaCallbacks = new LuaResponse[1];
        innerInvoke(model, method, params, new InvokeCallback<LuaResponse>() {
            @Override
            public void onResp(LuaResponse response) {
                luaCallbacks[0] = response;
                latch.countDown();
            }
        });
        // 在 Lua 运行线程上调用时不能等待，否则会阻塞响应
        if (!Thread.currentThread().getName().startsWith(runningThreadName)) {
            try {
                latch.await();
            } catch (InterruptedException ignore) {
            }
        }
        return luaCallbacks[0];
    }

    private Object unpacker(String base64) throws Exception {
        // Decodes only the first MessagePack value; an empty payload gives null.
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(Base64.decode(base64, Base64.NO_WRAP));
        if (messageUnpacker.hasNext()) {
            return convertObject(messageUnpacker.unpackValue());
        }
        return null;
    }

    @Override
    public boolean invoke(String model, String method, Object... params) {
        // No reply callback is registered here, though callbacks passed among the params still
        // are.
        return innerInvoke(model, method, buildParamsList(params), null);
    }

    @Override
    public void sendToJS(String arg) {
        // Empty messages are ignored, and parse errors are printed and swallowed, so a malformed
        // reply never reaches a callback.
        if (TextUtils.isEmpty(arg)) {
            return;
        }

        try {
            JSONObject recvMsg = new JSONObject(arg);
            // A missing _func_id gives -1, which matches no cached callback, so the message is
            // dropped, like replies for unknown ids.
            int funcId = recvMsg.optInt("_func_id", -1);
            ILuaCallback luaCallback = callbackCache.get(funcId);
            if (luaCallback != null) {
                Object params = recvMsg.get("params");
                if (params instanceof String) {
                    params = unpacker((String) params);
                }
                // A params array whose first element is an object with type "formatted" is
                // unwrapped to that object, for example
                // [{"type":"formatted","code":200,"data":"{}"}]; any other non-empty array is
                // passed whole as unformatted data.
                boolean fmt = false;
                if (params instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) params;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        params = jsonArray.opt(0);
                        if (params != null && (params instanceof JSONObject)) {
                            String eJoy = ((JSONObject) params).optString("type");
                            fmt = "formatted".equals(eJoy);
                        }
                        if (!fmt)
                            params = jsonArray;
                    }
                }
                LuaResponse response = new LuaResponse(fmt, params);
                luaCallback.onResp(response);
                // Failed replies keep the callback cached, so the same id can still receive a
                // later reply.
                if (response.succ && !luaCallback.isRetained()) {
                    callbackCache.remove(funcId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public <T> T syncInvoke(String model, String method, Class<T> valueClass, Object... params) {
        LuaResponse response = syncCall(model, method, buildParamsList(params));
        // Array data is narrowed to its first element through JsonUtil before the type check. Data
        // of another type, such as an Integer when Long.class is requested, gives null.
        if (response != null && response.code == 200) {
            Object data = response.data;
            if (data instanceof JSONArray) {
                data = JsonUtil.getValueFromArray((JSONArray) data, 0, valueClass);
            }
            if (valueClass != null && data != null && valueClass.isAssignableFrom(data.getClass())) {
                return (T) data;
            }
        }
        return null;
    }
}
