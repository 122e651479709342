/*
 * Stand-in for the native side of the cocos2d-x engine: libcocos2dlua.so with its Lua state and the
 * Lua game, and the fenvevio Lua library that it loads (none of them is part of this project). It
 * plays the engine's part and no more: it hands out one Lua state, answers FenveVio's JNI methods
 * (FenveVio.setFenvevioJniHandler) and the app's native callbacks by printing each one with its
 * arguments, starts the app's Lua side on the GL thread (AppActivity.initLuaState, as the engine
 * does once Lua runs), polls the events that FenveVio queues for Lua on each SDK-loop tick and
 * prints them, and makes the Lua game's calls into Java, one a line (see call), on the GL thread.
 * The app's own natives reach it through stubs/robolectric's ShadowAppActivity.
 */
package org.cocos2dx.lib;

import android.content.res.AssetManager;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;

import org.json.JSONArray;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Cocos2dxEngine {
    /** Where the engine's lines go: native callbacks, Lua events, calls and their answers. */
    public static volatile PrintStream out = System.out;
    /** The one Lua state of the stand-in (a pointer for Java, never 0). */
    public static final long LUA_STATE = 0x10;

    /** The packages whose classes the Lua game calls by simple name. */
    private static final String[] PACKAGES = {"org.cocos2dx.lua.", "com.torbenix.fenvevio."};

    private Cocos2dxEngine() {
    }

    /** A native method of the app, answered by printing it. */
    public static void nativeCallback(String name, Object... args) {
        StringBuilder line = new StringBuilder("native ").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(format(args[i]));
        }
        out.println(line.append(')'));
    }

    /** Lua is up: load fenvevio's JNI side, then call the app's initLuaState(L) on the GL thread. */
    static void startLua(final Cocos2dxActivity activity) {
        FenveVio.getInstance().setFenvevioJniHandler(new FenvevioJni());
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method init = activity.getClass().getDeclaredMethod("initLuaState", long.class);
                    init.setAccessible(true);
                    init.invoke(null, LUA_STATE);
                } catch (ReflectiveOperationException e) {
                    out.println("error initLuaState " + e);
                }
            }
        });
    }

    /** One tick of the engine's SDK loop: hands Lua each event that FenveVio queued for it. */
    public static void onSDKLoop() {
        FenveVio.LuaCallbackAction action;
        while ((action = LuaCall.tick()) != null) {
            printLuaEvent(action.cb_type, action.cbid, action.msg);
        }
    }

    private static void printLuaEvent(String type, int id, String msg) {
        out.println("lua " + type + " " + id + " " + msg);
    }

    /**
     * Makes one call of the Lua game on the GL thread and prints it with its answer. A line is
     * {@code method(args)} for a static method of AppActivity, or {@code Class.method(args)} for
     * one of another class of org.cocos2dx.lua or com.torbenix.fenvevio (LuaCall.sync_call ...);
     * args are JSON values, and a JSON object or array stands for a String parameter as its text.
     */
    public static void call(Cocos2dxActivity activity, final String line) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                out.println("call " + line);
                try {
                    out.println("=> " + invoke(line));
                } catch (java.lang.reflect.InvocationTargetException e) {
                    out.println("error " + e.getCause());
                } catch (Exception e) {
                    out.println("error " + e);
                } finally {
                    done.countDown();
                }
            }
        });
        done.await(30, TimeUnit.SECONDS);
    }

    /** Makes the call; answers the result as printed, "void" for a method without one. */
    static String invoke(String line) throws Exception {
        int open = line.indexOf('(');
        if (open < 0 || !line.endsWith(")")) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        String name = line.substring(0, open).trim();
        int dot = name.lastIndexOf('.');
        String className = dot < 0 ? "AppActivity" : name.substring(0, dot);
        String methodName = name.substring(dot + 1);
        JSONArray args = new JSONArray("[" + line.substring(open + 1, line.length() - 1) + "]");
        Class<?> target = null;
        for (String pkg : PACKAGES) {
            try {
                target = Class.forName(pkg + className);
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (target == null) {
            throw new ClassNotFoundException(className);
        }
        for (Method m : target.getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length()
                    && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(args.isNull(i) ? null : args.get(i), types[i]);
                }
                m.setAccessible(true);
                Object answer = m.invoke(null, values);
                return m.getReturnType() == void.class ? "void" : format(answer);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName + " with " + args.length() + " argument(s)");
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return type.isPrimitive() ? convert(0, type) : null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == byte[].class) {
            return value.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (type == boolean.class || type == Boolean.class) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) {
            return n.intValue();
        }
        if (type == long.class || type == Long.class) {
            return n.longValue();
        }
        if (type == float.class || type == Float.class) {
            return n.floatValue();
        }
        return n.doubleValue();
    }

    private static String format(Object value) {
        if (value instanceof byte[]) {
            value = new String((byte[]) value, StandardCharsets.UTF_8);
        }
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        }
        return String.valueOf(value);
    }

    /** FenveVio's JNI methods, answered for the stand-in's Lua state. */
    private static final class FenvevioJni implements FenveVio.IFenvevioJniHandler {
        @Override
        public long luaNewState() {
            nativeCallback("luaNewState");
            return LUA_STATE;
        }

        @Override
        public long ejoySDKinit(long luaState, AssetManager assets) {
            nativeCallback("ejoySDKinit", luaState);
            return luaState;
        }

        @Override
        public String nativeDoString(long luaState, String luaCode) {
            nativeCallback("nativeDoString", luaState, luaCode);
            return null;
        }

        @Override
        public String nativeDoBuffer(long luaState, byte[] buffer, long len, String luaBufferName) {
            nativeCallback("nativeDoBuffer", luaState, len, luaBufferName);
            return null;
        }

        @Override
        public void luaCallback(long luaState, String cbType, int cbid, String data, byte[] chunk) {
            printLuaEvent(cbType, cbid, data);
        }

        @Override
        public void luaClose(long luaState) {
            nativeCallback("luaClose", luaState);
        }

        @Override
        public boolean isImplementJniMethod(String methodName) {
            return true;
        }
    }
}
