package com.torbenix.fenvevio.utils;

import java.lang.reflect.Method;

public class ReflectionUtil {
    public static Method getDeclaredMethodRecursive(Class<?> cls, String method, Class<?>[] paramsType) {
        Method ref;
        do {
            try {
                ref = cls.getDeclaredMethod(method, paramsType);
            }catch (Exception e) {
                ref = null;
            }
            cls = cls.getSuperclass();
        }while (ref == null && cls != Object.class);
        if(ref != null)  ref.setAccessible(true);
        return ref;
    }

    public static Object invoke(Object _this, Class<?> cls, String method, Class<?>[] paramsType, Object... args) {
        try {
            Method ref = getDeclaredMethodRecursive(cls, method, paramsType);
            // Any failure, including a method not found (null ref), yields null, indistinguishable
            // from a null return value.
            return ref.invoke(_this, args);
        }catch (Throwable e) {
        }
        return null;
    }
}
